/*
 * Feeds a grid of body types in which the caller marks choices by position. selectedValues holds
 * one flag per item, and setBooleanArraySize must run after the list is set and before the grid
 * draws, because getView reads the flag at each position. setBooleanArray only ever turns a flag
 * on, and the caller reads the choices back through getBooleanArray. A selected cell shows a
 * border and the selected logo; the others show a transparent background and the plain logo.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavan.R;
import com.brivavan.model.BodyTypeItemModel;
import com.brivavan.utils.FontUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SelectBodyTypeAdapter extends BaseAdapter {

    /**
     * Indexed by position in displayedList; calling setBooleanArraySize again clears every flag.
     */
    private boolean[] selectedValues;
    // Context Object
    private Activity activity;
    // Declare Array List to Hold List Data
    private ArrayList<BodyTypeItemModel> displayedList;
    private String compareSectionType;


    // Constructor
    public SelectBodyTypeAdapter(Activity activity, ArrayList<BodyTypeItemModel> displayedList, String compareSectionType) {
        // Init Fields
        this.activity = activity;
        this.displayedList = displayedList;
        this.compareSectionType = compareSectionType;
    }

    public void setBooleanArraySize() {
        // Sizes the flags to the current list; it has to be called again after setDataList changes
        // the list length, since getView indexes this array by position.
        selectedValues = new boolean[displayedList.size()];

    }

    public void setBooleanArray(int pos) {
        // No method clears a single flag; only resizing resets them, all at once.
        selectedValues[pos] = true;
    }

    public boolean[] getBooleanArray() {
        // Returns the field itself, so the caller sees flags set later.
        return selectedValues;
    }

    // Refresh Data List
    public void setDataList(ArrayList<BodyTypeItemModel> displayedList) {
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
        // The position doubles as the id, so ids change whenever the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        // ViewHolder Object
        ViewHolder holder = null;
        // If Convert View is empty
        if (convertView == null) {
            //Inflate grid item layout
            convertView = activity.getLayoutInflater().inflate(R.layout.select_bodytype_grid, viewGroup, false);
            // Initialize holder Object
            holder = new ViewHolder();
            // Find Id's
            holder.image = (ImageView) convertView.findViewById(R.id.logo);
            holder.select =  (RelativeLayout )convertView.findViewById(R.id.selected);
            holder.typeName = (TextView) convertView.findViewById(R.id.typeName);
            // Keep Data as Tag
            convertView.setTag(holder);
        } else {
            // Load Data From Recycled Tag
            holder = (ViewHolder) convertView.getTag();
        }
        // Bind Data
        final BodyTypeItemModel dataModel = displayedList.get(position);

        Glide.with(activity).load(dataModel.getLogo()).placeholder(R.drawable.small_box_image).into(holder.image);
        // Prefetch the selected logo so it shows at once when selected
        if (!TextUtils.isEmpty(dataModel.getSelectedLogo()))
            Picasso.get().load(dataModel.getSelectedLogo()).fetch();
        String carType = dataModel.getTypeName();
        holder.typeName.setText(carType);
        FontUtils.setCustomFont(holder.typeName, activity, "Arial.ttf");
        // Background and logo are set in both branches so a recycled cell never keeps the look of
        // its previous item.
        if (selectedValues[position]) {
            holder.select.setBackgroundResource(R.drawable.border);
            Glide.with(activity).load(dataModel.getSelectedLogo()).placeholder(R.drawable.small_box_image).into(holder.image);
        } else {
            holder.select.setBackgroundResource(R.color.transparent);
            Glide.with(activity).load(dataModel.getLogo()).placeholder(R.drawable.small_box_image).into(holder.image);
        }
        // Return Completed View
        return convertView;
    }

    public class ViewHolder {
        ImageView image;
        TextView typeName;
        RelativeLayout select;
    }

}
