/*
 * Feeds a grid of fuel types, each shown as text over a circle whose background marks selection.
 * As in the other selection grids, selectedValues must be sized with setBooleanArraySize before
 * the grid draws; positions are marked with setBooleanArray and read with getBooleanArray. No
 * image is loaded, and the ImageView only carries the circle background.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.R;
import com.brivavan.model.FuelTypeItemModel;
import com.brivavan.utils.FontUtils;

import java.util.ArrayList;

public class SelectFuelAdapter extends BaseAdapter {

    /**
     * One flag per list position, only ever set to true here; a new setBooleanArraySize call
     * clears them all.
     */
    private boolean[] selectedValues;
    // Context Object
    private Activity activity;
    // Declare Array List to Hold List Data
    private ArrayList<FuelTypeItemModel> displayedList;
    private String compareSectionType;


    // Constructor
    public SelectFuelAdapter(Activity activity, ArrayList<FuelTypeItemModel> displayedList, String compareSectionType) {
        // Init Fields
        this.activity = activity;
        this.displayedList = displayedList;
        this.compareSectionType = compareSectionType;
    }

    public void setBooleanArraySize() {
        // Call again after setDataList changes the list length, since getView indexes this array
        // by position.
        selectedValues = new boolean[displayedList.size()];

    }

    public void setBooleanArray(int pos) {
        selectedValues[pos] = true;
    }

    public boolean[] getBooleanArray() {
        return selectedValues;
    }

    // Refresh Data List
    public void setDataList(ArrayList<FuelTypeItemModel> displayedList) {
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
        // Positions double as ids, so they shift when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        // ViewHolder Object
        ViewHolder holder = null;
        // If Convert View is empty
        if (convertView == null) {
            //Inflate grid item layout
            convertView = activity.getLayoutInflater().inflate(R.layout.select_fueltype_grid, viewGroup, false);
            // Initialize holder Object
            holder = new ViewHolder();
            // Find Id's
            holder.image = (ImageView) convertView.findViewById(R.id.logo);
            holder.typeName = (TextView) convertView.findViewById(R.id.typeName);
            // Keep Data as Tag
            convertView.setTag(holder);
        } else {
            // Load Data From Recycled Tag
            holder = (ViewHolder) convertView.getTag();
        }
        // Bind Data
        final FuelTypeItemModel dataModel = displayedList.get(position);

        // The text and font are applied on every bind, so recycled cells get them too.
        holder.typeName.setText(dataModel.getFuelType());
        FontUtils.setCustomFont(holder.typeName, activity, "Arial.ttf");
        // Both the active and the inactive background are set so a reused cell does not keep an
        // earlier selection.
        if (selectedValues[position]) {
            holder.image.setBackgroundResource(R.drawable.fuel_type_circle_active);
        } else {
            holder.image.setBackgroundResource(R.drawable.fuel_type_circle);
        }
        // Return Completed View
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder {
        ImageView image;
        TextView typeName;
    }

}
