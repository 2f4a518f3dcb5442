/*
 * Shows car makes as a RecyclerView grid of logos, and tapping a logo opens SelectCarModelActivity
 * for that make. Each bind loads the logo, or the placeholder when the URL is empty, and attaches
 * a click listener tied to that row's item. The section type given to the constructor is passed
 * unchanged to the opened screen.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivavan.R;
import com.brivavan.SelectCarModelActivity;
import com.brivavan.model.SelectCarItemModel;

import java.util.ArrayList;

public class SelectCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Declare Array List to Hold List Data
    private ArrayList<SelectCarItemModel> displayedList;

    private Activity activity;
    private String compareSectionType;


    public SelectCarAdapter(Activity activity, ArrayList<SelectCarItemModel> displayedList, String compareSectionType) {
        this.activity = activity;
        this.displayedList = displayedList;
        this.compareSectionType = compareSectionType;

    }

    // Refresh Data List
    public void setDataList(ArrayList<SelectCarItemModel> displayedList) {
        // Replaces the list only; the caller must notify the adapter for the grid to redraw.
        this.displayedList = displayedList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses one layout, so the view type argument is not read.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_car_grid_item, viewGroup, false);
        // Create Custom Object
        SelectCarViewHolder vi = new SelectCarViewHolder(v);
        // Return Custom Object
        return vi;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final SelectCarViewHolder vi = (SelectCarViewHolder) viewHolder;
        final SelectCarItemModel selectCarItemModel = displayedList.get(i);

        String imageURL = selectCarItemModel.getLogo();
        // With no URL, the earlier Glide request on this recycled view is cleared first, so a late
        // load cannot replace the placeholder.
        if (!TextUtils.isEmpty(imageURL)) {
            // load image using Glide
            Glide.with(activity).load(imageURL).placeholder(R.drawable.small_box_image).into(vi.logo);
        } else {
            Glide.with(activity).clear(vi.logo);
            vi.logo.setImageResource(R.drawable.small_box_image);
        }
        // The listener is set again on each bind so a recycled view opens its current item, not
        // the one it showed before.
        vi.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openConsumptionPage(selectCarItemModel);
            }
        });

    }


    @Override
    public int getItemCount() {
        return displayedList.size();
    }

    private void openConsumptionPage(SelectCarItemModel selectCarItemModel) {
        // The make's model-list URL goes under the key "CAR MAKE", and the opened screen also gets
        // the section type.
        Intent intent = new Intent(activity, SelectCarModelActivity.class);
        intent.putExtra("CAR MAKE", selectCarItemModel.getModelListUrl());
        intent.putExtra("compareSectionType", compareSectionType);
        activity.startActivity(intent);
    }

    public static class SelectCarViewHolder extends RecyclerView.ViewHolder {
        // List Items Counts and Type will change according to List Items
        public ImageView logo;
        public RelativeLayout itemLayout;

        /**
         * Looks up the logo and the clickable layout once per created view; binds reuse these
         * fields.
         */
        public SelectCarViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            //Find Id's from Custom Model Row.xml Layout
            //Id Name Must be same as Row.xml
            logo = (ImageView) itemLayoutView.findViewById(R.id.logo);
            itemLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.itemLayout);

        }
    }
}
