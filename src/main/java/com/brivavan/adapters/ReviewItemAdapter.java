/*
 * Lists NewsItemModel entries as review cards, with "MIDDLE STICKY" entries rendered as an ad slot
 * instead. actualList drives what is displayed and counted. orignalList is only handed to
 * GlobalApplication when a card is tapped, and then NewsConsumptionActivity opens at the item's
 * stored position in that list, flagged as coming from favourites. An edit mode shows per-position
 * selection markers from a boolean array that callers size or supply before enabling it.
 */
package com.brivavan.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivavan.NewsConsumptionActivity;
import com.brivavan.R;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.NewsItemModel;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

public class ReviewItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to GlobalApplication on click together with each item's getPositionInList value. That
     * value must therefore index into this list, not into actualList.
     */
    private ArrayList<NewsItemModel> orignalList;
    private ArrayList<NewsItemModel> actualList;
    private Context context;
    private ReviewItemAdapter adapter;
    /**
     * Indexed by position during bind whenever isFavEdit is true, so it must be non-null and as
     * long as actualList by then.
     */
    private boolean[] selectedValues;

    private boolean isFavEdit = false;
    private String parentName, childName;

    public ReviewItemAdapter(Context context, ArrayList<NewsItemModel> actualList, String parentName, String childName, ArrayList<NewsItemModel> orignalList) {
        this.context = context;
        this.actualList = actualList;
        this.adapter = this;
        this.orignalList = orignalList;

        // A null or empty section name falls back to "Favorite". Because of this fallback, the ad
        // lookup for sticky rows always receives non-empty names.
        if(parentName != null && !TextUtils.isEmpty(parentName)){
            this.parentName  = parentName;
        }else{
            this.parentName  = "Favorite";
        }
        if(childName != null && !TextUtils.isEmpty(childName)){
            this.childName  = childName;
        }else{
            this.childName  = "Favorite";
        }
    }

    public void setDataList(ArrayList<NewsItemModel> actualList) {
        this.actualList = actualList;
    }

    public void isFavEdit(boolean flag) {
        this.isFavEdit = flag;
    }

    /**
     * Replaces any earlier array with an all-false one sized to the current actualList, clearing
     * all selections.
     */
    public void setBooleanArraySize() {
        selectedValues = new boolean[actualList.size()];
    }

    public boolean[] getBooleanArray() {
        return selectedValues;
    }

    public void setBooleanArray(boolean[] values) {
        this.selectedValues = values;
    }

    @Override
    public int getItemViewType(int position) {
        // Entries typed "MIDDLE STICKY" in any case map to view type 2 and all others to 0. A null
        // type throws a NullPointerException.
        if (actualList.get(position).getStotyType().equalsIgnoreCase("MIDDLE STICKY")) {
            return 2;
        } else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_single_child_item, parent, false);
                return new NewsViewHolder(v);

            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_ads, parent, false);
                // The ad is attached once per created sticky holder, so recycling reuses that ad
                // rather than requesting a new one.
                Utils.getInstance().setDfpMiddleStickyAds(Utils.getInstance().getDfpMiddleSticky(parentName, childName, context) , (RelativeLayout) v.findViewById(R.id.base_detail_admobi_root_sticky),context);
                return new NewsViewHolder(v);

            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_single_child_item, parent, false);
                return new NewsViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NewsItemModel newsItemModel = actualList.get(position);
        switch (getItemViewType(position)) {
            case 0:
                NewsViewHolder viewHolder = (NewsViewHolder) holder;
                // The child layout carries a section header and "see all" link that this list
                // never uses, so both are hidden on every bind.
                viewHolder.HeaderLayout.setVisibility(View.GONE);
                viewHolder.seeall.setVisibility(View.GONE);
                // The saved or unsaved icon is chosen by whether the news detail table holds this
                // item's ID.
                if (DatabaseHandler.getSingleTon(context).isNewsDetailTableHasValueForNewsID(newsItemModel.getID())) {
                    viewHolder.bookmark.setImageResource(R.drawable.save_article_hover);
                } else {
                    viewHolder.bookmark.setImageResource(R.drawable.save_article);
                }
                viewHolder.modelName.setText(newsItemModel.getPostTitle());
                FontUtils.setCustomFont(viewHolder.modelName, context, "Bitter-Regular.ttf");
                viewHolder.modelName2.setText(newsItemModel.getPostExcerpt());
                FontUtils.setCustomFont(viewHolder.modelName2, context, "Bitter-Regular.ttf");
                // The displayed date prefers the publish date and falls back to the post date.
                // With neither present the text is blanked, so a recycled holder does not keep
                // another item's date.
                if (!TextUtils.isEmpty(newsItemModel.getPublishDate())) {
                    viewHolder.date.setText(Utils.getInstance().parseDate(newsItemModel.getPublishDate()));
                    FontUtils.setCustomFont(viewHolder.date, context, "Bitter-Regular.ttf");
                } else if (!TextUtils.isEmpty(newsItemModel.getPostDate())) {
                    viewHolder.date.setText(Utils.getInstance().parseDate(newsItemModel.getPostDate()));
                    FontUtils.setCustomFont(viewHolder.date, context, "Bitter-Regular.ttf");
                } else {
                    viewHolder.date.setText("");
                }
                String url = newsItemModel.getPostImage();
                // Either branch loads through Glide into image1. A null model replaces any
                // leftover request on a recycled view and keeps the small placeholder.
                if (!TextUtils.isEmpty(url))
                    Glide.with(context).load(url).placeholder(R.drawable.small_box_image).into(viewHolder.image1);
                else
                    Glide.with(context).load((String) null).placeholder(R.drawable.small_box_image).into(viewHolder.image1);

                // The whole item container opens the detail screen. The position passed is the
                // model's stored list index, not the adapter position.
                viewHolder.newsItem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openConsumptionPage(newsItemModel, newsItemModel.getPositionInList());
                    }
                });
                viewHolder.bookmark.setVisibility(View.GONE);
                viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the flag for the position captured at bind time. The full
                        // refresh then re-binds every card so its marker drawable matches the
                        // array.
                        selectedValues[position] = !selectedValues[position];
                        adapter.notifyDataSetChanged();
                    }
                });
                // Both branches set visibility on every bind because recycled holders would
                // otherwise keep the previous card's edit-mode state.
                if (!isFavEdit) {
                    viewHolder.checkbox.setVisibility(View.GONE);
                } else {
                    viewHolder.checkbox.setVisibility(View.VISIBLE);
                    if (selectedValues[position]) {
                        viewHolder.checkbox.setBackgroundResource(R.drawable.fuel_type_circle_active);
                    } else {
                        viewHolder.checkbox.setBackgroundResource(R.drawable.fuel_type_circle);
                    }
                }

                break;

            // Sticky rows need no binding because their ad was set up when the holder was created.
            case 2:
                NewsViewHolder itembViewHolder = (NewsViewHolder) holder;
                break;
        }

    }

    @Override
    public int getItemCount() {
        return actualList.size();
    }

    /**
     * Single holder type for both layouts. Views missing from an inflated layout come back null
     * from findViewById, and only the type 0 bind path dereferences these fields.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {


        public LinearLayout HeaderLayout;
        public TextView modelName, modelName2, date, txtforheader, seeall;
        public ImageView image1, checkbox;
        public RelativeLayout newsItem1;
        public ImageView bookmark;

        public NewsViewHolder(View v) {
            super(v);

            this.HeaderLayout = (LinearLayout) v.findViewById(R.id.headerLayout);
            this.modelName = (TextView) v.findViewById(R.id.txtTitleChild);
            this.modelName2 = (TextView) v.findViewById(R.id.txtExcerptChild);
            this.date = (TextView) v.findViewById(R.id.txtDateChild);
            this.image1 = (ImageView) v.findViewById(R.id.childImage);
            this.txtforheader = (TextView) v.findViewById(R.id.txtforheader);
            this.seeall = (TextView) v.findViewById(R.id.seeAll);
            this.newsItem1 = (RelativeLayout) v.findViewById(R.id.newsItem1);
            this.bookmark = (ImageView) v.findViewById(R.id.bookmark);
            this.checkbox = (ImageView) v.findViewById(R.id.checkbox);


        }
    }

    private void openConsumptionPage(NewsItemModel model, int position) {

        Intent intent = new Intent(context, NewsConsumptionActivity.class);
        ((GlobalApplication) context.getApplicationContext()).setNewsItemList(orignalList);
        intent.putExtra("position", position);
        // The favourites flag is always true here, whatever screen built the adapter, and the
        // header and parent section extras are fixed strings.
        intent.putExtra("IS_FROM_FAV",true);
        intent.putExtra("CONS_HEADER_TEXT", "STORIES");
        intent.putExtra("PARENT_SECTION", "News");
        context.startActivity(intent);
    }


}
