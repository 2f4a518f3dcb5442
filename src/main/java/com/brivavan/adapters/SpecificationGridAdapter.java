/*
 * Fills a grid of specification rows from a list of Detail items. Each row shows a name and either
 * a text value or, in feature mode, a tick or cross image. getView reuses row views through a
 * ViewHolder kept in the view's tag, so the three findViewById lookups run only when a row is
 * first inflated. isFeature is fixed at construction, so every row of one adapter takes the same
 * branch.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.R;
import com.brivavan.model.Detail;
import com.brivavan.utils.FontUtils;

import java.util.ArrayList;

public class SpecificationGridAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Detail> displayedList;
    /**
     * Chooses between showing the text value and showing the yes/no image; only the constructor
     * sets it.
     */
    private boolean isFeature = false;

    public SpecificationGridAdapter(Activity activity, ArrayList<Detail> displayedList, boolean isFeature){
        this.activity = activity;
        this.displayedList = displayedList;
        this.isFeature = isFeature;
    }

    /**
     * Swaps the list reference only; the grid shows the new data after notifyDataSetChanged.
     */
    public void setDataList(ArrayList<Detail> displayedList){
        this.displayedList = displayedList;
    }

    @Override
    public final int getCount() {
        return displayedList.size();
    }

    @Override
    public final Object getItem(int position) {
        return displayedList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to an item when the list
        // changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only when no recycled row is available; the row is then inflated and
        // its views are cached in the tag.
        if(convertView==null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.specification_item, parent, false);
            holder = new ViewHolder();
            holder.specificationType = (TextView) convertView.findViewById(R.id.specificationType);
            holder.specificationValue = (TextView) convertView.findViewById(R.id.specificationValue);
            holder.imgSign = (ImageView)convertView.findViewById(R.id.imgSign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        Detail carMakeModel = displayedList.get(position);
        holder.specificationType.setText(carMakeModel.getName());
        if(isFeature){
            // In feature mode getValue() must be non-null. The match ignores case: "yes" shows the
            // tick, "NO" the cross, and any other value clears the image.
            if(carMakeModel.getValue().equalsIgnoreCase("Yes")){
                holder.imgSign.setImageResource(R.drawable.check_green);
            } else if(carMakeModel.getValue().equalsIgnoreCase("No")){
                holder.imgSign.setImageResource(R.drawable.cross_red_icon);
            } else {
                holder.imgSign.setImageDrawable(null);
            }
        } else {
            // Text-mode rows never touch imgSign, and feature rows never set specificationValue,
            // which keeps whatever the layout gave it.
            holder.specificationValue.setText(carMakeModel.getValue());
        }
        FontUtils.setCustomFont(holder.specificationType, activity, "Arial-bold.ttf");
        return convertView;
    }

    public class ViewHolder {
        public TextView specificationType;
        public TextView specificationValue;
        public ImageView imgSign;
    }
}
