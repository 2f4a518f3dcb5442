/*
 * Shows a list of GalleryImageModel images, each with an optional caption and a "current/total"
 * counter. The current number comes from each item's own currentCount field, and the total comes
 * from the list size. It uses one layout and sets no click handling.
 */
package com.brivavan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivavan.R;
import com.brivavan.model.GalleryImageModel;
import com.brivavan.utils.FontUtils;

import java.util.ArrayList;

public class PhotosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed in. getItemCount dereferences it without the null check that
     * onBindViewHolder makes.
     */
    private ArrayList<GalleryImageModel> displayedList;

    private Context context;

    public PhotosListAdapter(Context context, ArrayList<GalleryImageModel> displayedList) {
        this.context = context;
        this.displayedList = displayedList;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root;
        root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_gallery, parent, false);
        return new PhotosListAdapter.PhotosViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (displayedList != null) {
            PhotosListAdapter.PhotosViewHolder PhotosViewHolder = (PhotosListAdapter.PhotosViewHolder) holder;


            // The title is hidden only for a non-null empty caption. A null caption leaves it
            // visible and sets null text.
            if (displayedList.get(position).getCaption() != null && displayedList.get(position).getCaption().isEmpty()) {
                PhotosViewHolder.txtTitle.setVisibility(View.GONE);

            } else {
                PhotosViewHolder.txtTitle.setVisibility(View.VISIBLE);
                PhotosViewHolder.txtTitle.setText(displayedList.get(position).getCaption());


            }


            FontUtils.setCustomFont(PhotosViewHolder.txtCurrentCount, context, "notoserif-bold.ttf");
            FontUtils.setCustomFont(PhotosViewHolder.txtCount, context, "notoserif-bold.ttf");
            FontUtils.setCustomFont(PhotosViewHolder.txtCurrentCount, context, "NotoserifRegular.ttf");

            // Glide shows the placeholder until the image loads, and it replaces any earlier
            // request left on a recycled holder's ImageView.
            Glide.with(context).load(displayedList.get(position).getImage())
                    .placeholder(R.drawable.large_box_image).into(PhotosViewHolder.imgCar);

            // For an item whose currentCount is 3 in a list of 12 entries, the counter reads "3/"
            // followed by "12".
            PhotosViewHolder.txtCurrentCount.setText(displayedList.get(position).currentCount + "/");
            PhotosViewHolder.txtCount.setText("" + displayedList.size());

        }


    }


    @Override
    public int getItemCount() {
        return displayedList.size();
    }

    public static class PhotosViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtCurrentCount, txtCount;
        public ImageView imgCar;


        public PhotosViewHolder(View v) {
            super(v);
            this.txtTitle = (TextView) v.findViewById(R.id.txt_photo_title);
            this.imgCar = (ImageView) v.findViewById(R.id.imgAdapterNormal);
            this.txtCurrentCount = (TextView) v.findViewById(R.id.txt_currentPage);
            this.txtCount = (TextView) v.findViewById(R.id.txt_page);



        }
    }


}
