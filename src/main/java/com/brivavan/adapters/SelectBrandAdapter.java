/*
 * Feeds a grid of brand logos in which a chosen brand gets a red border. The caller sizes the
 * selectedValues flags with setBooleanArraySize before the grid draws, marks chosen positions with
 * setBooleanArray and reads them back with getBooleanArray. getView loads each logo with Glide and
 * picks the border from the flag at its position.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.brivavan.R;
import com.brivavan.model.SelectCarItemModel;

import java.util.ArrayList;

public class SelectBrandAdapter extends BaseAdapter {

    /**
     * One flag per list position, false until setBooleanArray marks it; all are reset when
     * setBooleanArraySize runs again.
     */
    private boolean[] selectedValues;
    // Context Object
    private Activity activity;
    // Declare Array List to Hold List Data
    private ArrayList<SelectCarItemModel> displayedList;
    private String compareSectionType;


    // Constructor
    public SelectBrandAdapter(Activity activity, ArrayList<SelectCarItemModel> displayedList, String compareSectionType) {
        // Init Fields
        this.activity = activity;
        this.displayedList = displayedList;
        this.compareSectionType = compareSectionType;
    }

    public void setBooleanArraySize() {
        // Must follow any setDataList that changes the length, since getView indexes this array by
        // list position.
        selectedValues = new boolean[displayedList.size()];

    }

    public boolean[] getBooleanArray() {
        return selectedValues;
    }

    public void setBooleanArray(int pos) {
        selectedValues[pos] = true;
    }

    // Refresh Data List
    public void setDataList(ArrayList<SelectCarItemModel> displayedList) {
        this.displayedList = displayedList;
    }

    @Override
    public final int getCount() {
        return displayedList.size();
    }

    @Override
    public final Object getItem(int i) {
        return displayedList.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Row ids are just positions.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        // ViewHolder Object
        ViewHolder holder = null;
        // If Convert View is empty
        if (convertView == null) {
            //Inflate grid item layout
            convertView = activity.getLayoutInflater().inflate(R.layout.brand_grid, viewGroup, false);
            // Initialize holder Object
            holder = new ViewHolder();
            // Find Id's
            holder.logo = (ImageView) convertView.findViewById(R.id.logo);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
            // Keep Data as Tag
            convertView.setTag(holder);
        } else {
            // Load Data From Recycled Tag
            holder = (ViewHolder) convertView.getTag();
        }
        // Bind Data
        final SelectCarItemModel dataModel = displayedList.get(position);
        // The logo is loaded on every bind, replacing whatever a recycled view showed before.
        Glide.with(activity).load(dataModel.getLogo()).placeholder(R.drawable.small_box_image).into(holder.logo);
        // Both branches set the background so a reused cell drops the previous item's red border.
        if (selectedValues[position]) {
            holder.itemLayout.setBackgroundResource(R.drawable.grid_border_red);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.grid_border);
        }
        // Return Completed View
        return convertView;
    }

    public class ViewHolder {
        public ImageView logo;
        public RelativeLayout itemLayout;
    }

}
