/*
 * Shows car models in a RecyclerView grid, one cell per SelectedCarItemModel, with its image and
 * model name. onCreateViewHolder inflates a cell, and SelectCarViewHolder looks up its views once.
 * onBindViewHolder fills those views for a position and wires a tap to openConsumptionPage, which
 * starts SelectCarVariantActivity for that model. Binding and navigation share two pieces of
 * state: the list and the compareSectionType given at construction.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivavan.R;
import com.brivavan.SelectCarVariantActivity;
import com.brivavan.model.SelectedCarItemModel;
import com.brivavan.utils.FontUtils;

import java.util.ArrayList;

public class SelectedCarModelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to the same list appear here
     * after a refresh.
     */
    private ArrayList<SelectedCarItemModel> displayedList;
    private Activity activity;
    private String compareSectionType;

    public SelectedCarModelsAdapter(Activity activity, ArrayList<SelectedCarItemModel> displayedList, String compareSectionType){
        this.activity = activity;
        this.displayedList = displayedList;
        this.compareSectionType = compareSectionType;
    }

    /**
     * Only replaces the reference; the RecyclerView redraws only after the caller calls
     * notifyDataSetChanged or another notify method.
     */
    public void setDataList(ArrayList<SelectedCarItemModel> displayedList){
        this.displayedList = displayedList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_car_model_grid, parent, false);
        return new SelectCarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectCarViewHolder selectCarHolder = (SelectCarViewHolder) holder;
        final SelectedCarItemModel selectCarItemModel = displayedList.get(position);
        String image = selectCarItemModel.getImage();
        // A recycled holder may still have a pending Glide request from the item it showed before.
        // The empty-image branch clears that request before setting the placeholder, so the old
        // image cannot arrive later and cover it.
        if(!TextUtils.isEmpty(image)){
            Glide.with(activity).load(image)
                    .placeholder(R.drawable.small_box_image).into(selectCarHolder.logo);
        } else {
            Glide.with(activity).clear(selectCarHolder.logo);
            selectCarHolder.logo.setImageResource(R.drawable.small_box_image);
        }
        selectCarHolder.modelName.setText(selectCarItemModel.getModelName());
        FontUtils.setCustomFont(selectCarHolder.modelName, activity, "Arial.ttf");
        // Each bind creates a fresh listener that captures this position's model, so a recycled
        // cell never opens the item it showed earlier.
        selectCarHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConsumptionPage(selectCarItemModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return displayedList.size();
    }

    private void openConsumptionPage(SelectedCarItemModel selectCarItemModel) {
        Intent intent = new Intent(activity, SelectCarVariantActivity.class);
        // The model's variant-list URL goes under the extra key "CAR MAKE", and the section type
        // goes alongside it, so the next screen receives both.
        intent.putExtra("CAR MAKE", selectCarItemModel.getVariantListUrl());
        intent.putExtra("compareSectionType", compareSectionType);
        activity.startActivity(intent);
    }

    public static class SelectCarViewHolder extends RecyclerView.ViewHolder{
        public ImageView logo;
        public TextView modelName;
        public RelativeLayout itemLayout;

        public SelectCarViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.logo);
            modelName = (TextView) itemView.findViewById(R.id.modelName);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
        }
    }
}
