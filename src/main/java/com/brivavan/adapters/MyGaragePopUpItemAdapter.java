/*
 * Shows each CarAndBike of a list as one row, with its name and an icon loaded through Glide. Rows
 * are inflated from share_row and reused through a ViewHolder kept in each view's tag, so
 * findViewById runs only when a row is first created.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavan.R;
import com.brivavan.model.CarAndBike;

import java.util.ArrayList;

public class MyGaragePopUpItemAdapter extends BaseAdapter
{
    private Activity activity;
    private ArrayList<CarAndBike> list;
    private LayoutInflater layoutInflater;
    public MyGaragePopUpItemAdapter(Activity activity ,ArrayList<CarAndBike> list)
    {
        this.activity=activity;
        this.list=list;
        layoutInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount()
    {
        // The list must not be null, because every call reads it directly.
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view=convertView;
        final ViewHolder viewHolder;
        if(convertView == null)
        {
            viewHolder=new ViewHolder();
            // The row is inflated with no parent, so layout parameters declared on the row's root
            // are not applied.
            view= layoutInflater.inflate(R.layout.share_row,null);
            viewHolder.vchName=(TextView)view.findViewById(R.id.label);
            viewHolder.Icon=(ImageView)view.findViewById(R.id.icon);
            // The holder is stored in the tag so that a recycled row can be rebound without
            // searching its views again.
            view.setTag(viewHolder);
        }
        else
        {
            // A recycled convertView always comes from an earlier call, so its tag holds the
            // holder set when it was created.
            viewHolder=(ViewHolder)view.getTag();
        }
        viewHolder.vchName.setText(list.get(position).getVchName());
        //loading vehicle icon

        if(list.get(position).getVchImage().size()>0)
        {

            // Only the first image is loaded. An empty image list shows the placeholder.
            Glide.with(activity)
                    .load(list.get(position).getVchImage().get(0).getUrl())
                    .placeholder(R.drawable.small_box_image).into(viewHolder.Icon);

        }
        else
        {
            // Glide still loads a null model here so that the placeholder replaces any icon a
            // recycled row was showing for another vehicle.
            Glide.with(activity)
                    .load((String) null)
                    .placeholder(R.drawable.small_box_image).into(viewHolder.Icon);
        }
        return view;
    }
    static class ViewHolder
    {
        public ImageView Icon;
        public TextView vchName;
    }

}
