/*
 * Shows review stories in a RecyclerView where each row is bound from an inner list of
 * NewsItemModel, and only the first item of that list is read. getItemViewType picks the row kind
 * from that first item's story type. onCreateViewHolder then inflates either a story card or a
 * sticky ad slot, and onBindViewHolder fills only story cards. Tapping a card stores the separate
 * flat actualList on the application object and opens NewsConsumptionActivity. Tapping the
 * bookmark downloads and saves the story through DownloadHelper when the local database has no
 * copy, passing along the view given to setProgressBar.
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
import com.brivavan.utils.DownloadHelper;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

/// Adapter for Review Category List
public class ReviewItemRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; no code here returns any other value, so every
     * non-sticky row uses FirstRow.
     */
    private static final int FirstRow = 0;
    private static final int Sticky = 2;
    private Context context;
    // Declare Array List to Hold List Data
    private ArrayList<ArrayList<NewsItemModel>> displayedList;
    /**
     * Flat list handed to the consumption screen; it is kept apart from the grouped rows in
     * displayedList.
     */
    private ArrayList<NewsItemModel> actualList;

    /**
     * Passed to DownloadHelper on bookmark taps; it stays null unless setProgressBar is called
     * before a tap.
     */
    private View progressbar;

    public ReviewItemRecycleAdapter(Context context, ArrayList<ArrayList<NewsItemModel>> displayedList, ArrayList<NewsItemModel> actualList) {
        this.context = context;
        this.displayedList = displayedList;
        this.actualList = actualList;
    }

    public void setProgressBar(View progressbar) {
        this.progressbar = progressbar;
    }

    // Refresh Data List
    public void setDataList(ArrayList<ArrayList<NewsItemModel>> displayedList) {
        // Only swaps the reference; the caller must notify the adapter for the new rows to be
        // drawn.
        this.displayedList = displayedList;
    }

    // Create ViewHolder to Hold List Item
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // viewType comes from getItemViewType, so only FirstRow and Sticky arrive here; default
        // builds a story card as a fallback.
        switch (viewType) {

            case FirstRow: {
                // Inflate Latest Story Custom View
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_single_child_item, parent, false);
                // Create Custom Object
                NewsViewHolder vi = new NewsViewHolder(v);
                // Return Custom Object
                return vi;
            }

              /*When Sticky Ads added*/
            case Sticky:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_ads, parent, false);
                // The ad is requested only when the holder is created; onBindViewHolder does
                // nothing for Sticky rows, so a recycled ad holder keeps the ad it already has.
                Utils.getInstance().setDfpMiddleStickyAds(Utils.getInstance().getDfpMiddleSticky("Reviews", "Reviews", context), (RelativeLayout) v1.findViewById(R.id.base_detail_admobi_root_sticky), context);
                return new NewsViewHolder(v1);

            default: {
                // Inflate Latest Story Custom View
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_single_child_item, parent, false);
                // Create Custom Object
                NewsViewHolder vi = new NewsViewHolder(v);
                // Return Custom Object
                return vi;
            }

        }
    }

    // Provide Data to List
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each row is one inner list and only its first element is shown, so every inner list
        // needs at least one item or get(0) throws.
        final ArrayList<NewsItemModel> newItemList = displayedList.get(position);
        switch (getItemViewType(position)) {

            case FirstRow:
                // Set Value to Object vi
                //  Typecasting or Type Casting or down casting
                // holder towards -> Custom Object
                final NewsViewHolder vi = (NewsViewHolder) holder;
                // The shared card layout has a section header and a see-all link; both are hidden
                // because these rows are not section headers.
                vi.HeaderLayout.setVisibility(View.GONE);
                vi.seeall.setVisibility(View.GONE);
                // The bookmark icon is chosen on every bind, since a recycled holder may still
                // show the saved state of a different story.
                if (DatabaseHandler.getSingleTon(context).isNewsDetailTableHasValueForNewsID(newItemList.get(0).getID())) {
                    vi.bookmark.setImageResource(R.drawable.save_article_hover);
                } else {
                    vi.bookmark.setImageResource(R.drawable.save_article);
                }
                vi.modelName.setText(newItemList.get(0).getPostTitle());
                FontUtils.setCustomFont(vi.modelName, context, "Bitter-Regular.ttf");
                vi.modelName2.setText(newItemList.get(0).getPostExcerpt());
                FontUtils.setCustomFont(vi.modelName2, context, "Bitter-Regular.ttf");
                String relatedImage = newItemList.get(0).getPostImage();
                vi.date.setText(Utils.getInstance().parseDate(newItemList.get(0).getPublishDate()));
                FontUtils.setCustomFont(vi.date, context, "Bitter-Regular.ttf");
                String image = newItemList.get(0).getPostImage();
                // If Image URL is not empty loading image using lazy loading image
                if (!TextUtils.isEmpty(image)) {

                    Glide.with(context).load(image).placeholder(R.drawable.small_box_image).into(vi.image1);
                } else {
                    // Loading null still goes through Glide, so a recycled ImageView drops its
                    // earlier image and shows the placeholder.
                    Glide.with(context).load((String) null).placeholder(R.drawable.small_box_image).into(vi.image1);
                }

                // Open the article on click
                vi.newsItem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openConsumptionPage(newItemList.get(0));
                    }
                });

                ///   Bookmark Functionality  //
                vi.bookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public
                    void onClick(View view) {
                        ImageView custImg = (ImageView) view;
                        //Get Post ID value to match ID value from server to identify particular news
                        String Id = newItemList.get(0).getID();
                        // Only an unsaved story starts a download; tapping a story already in the
                        // database does nothing here.
                        if (!DatabaseHandler.getSingleTon(context).isNewsDetailTableHasValueForNewsID(Id)) {
                            // News is not saved yet, therefore download and store it
                            DownloadHelper.getInstance().downloadNewsData(custImg,
                                    false, context, newItemList.get(0).getID(), newItemList.get(0).getPostContentType(), newItemList.get(0).getCreationdate() + "",
                                    newItemList.get(0).getPostTitle(), newItemList.get(0).getPostExcerpt(), newItemList.get(0).getCategory(),
                                    newItemList.get(0).getPostDate(), newItemList.get(0).getPublishDate(), newItemList.get(0).getPostImage(),
                                    newItemList.get(0).getPostThumbnail(), newItemList.get(0).getStoryUrl(), newItemList.get(0).getDisplayName(), progressbar);
                        }
                    }
                });
                break;
            /*When Sticky Ads added*/
            case Sticky:
                final NewsViewHolder vi1 = (NewsViewHolder) holder;
                break;


        }
    }

    // Return Total No of List Items
    @Override
    public int getItemCount() {
        // One row per inner list, sticky ad rows included.
        return displayedList.size();
    }

    // Return ViewType
    @Override
    public int getItemViewType(int position) {
        final ArrayList<NewsItemModel> newItemList = displayedList.get(position);
        // The match ignores case, so "Middle Sticky" also gives an ad row; any other story type
        // gives a story card.
        if (newItemList.get(0).getStotyType().equalsIgnoreCase("MIDDLE STICKY")) {
            return Sticky;
        } else {
            return FirstRow;
        }
    }

    /***********************************************************************
     * Open Consumption Page
     ***********************************************************************
     *
     * @param newsItemModel object
     */
    private void openConsumptionPage(NewsItemModel newsItemModel) {

        // The start index is the item's own getPositionInList value, not this adapter's row
        // position. The flat actualList goes to GlobalApplication instead of into the intent, and
        // both the header and parent section extras are fixed to REVIEWS.
        Intent intent = new Intent(context, NewsConsumptionActivity.class);
        ((GlobalApplication) (context.getApplicationContext())).setNewsItemList(actualList);
        intent.putExtra("position", newsItemModel.getPositionInList());
        intent.putExtra("CONS_HEADER_TEXT", "REVIEWS");
        intent.putExtra("PARENT_SECTION", "REVIEWS");
        context.startActivity(intent);

    }


    // ViewHolder Class Hold All List Items
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        // List Items Counts and Type will change according to List Items
        public RelativeLayout ads;
        public TextView modelName, modelName2, date, txtforheader, seeall;
        public ImageView image1, bookmark;
        public RelativeLayout newsItem1;
        public LinearLayout HeaderLayout;

        /**
         * The same holder serves both layouts, so lookups for ids that sticky_ads lacks leave
         * those fields null; only story cards read them.
         */
        public NewsViewHolder(View itemLayoutView) {
            super(itemLayoutView);


            HeaderLayout = itemLayoutView.findViewById(R.id.headerLayout);
            //Find Id's from Custom Model Row.xml Layout
            //Id Name Must be same as Row.xml
            modelName = itemLayoutView.findViewById(R.id.txtTitleChild);
            modelName2 = itemLayoutView.findViewById(R.id.txtExcerptChild);
            date = itemLayoutView.findViewById(R.id.txtDateChild);
            image1 = itemLayoutView.findViewById(R.id.childImage);
            txtforheader = itemLayoutView.findViewById(R.id.txtforheader);
            seeall = itemLayoutView.findViewById(R.id.seeAll);
            newsItem1 = itemLayoutView.findViewById(R.id.newsItem1);
            bookmark = itemLayoutView.findViewById(R.id.bookmark);

            try {
                // Holds the root view when it is a RelativeLayout; a failed cast is caught and ads
                // stays null.
                ads = (RelativeLayout) itemLayoutView;
            } catch (Throwable e) {

            }
        }
    }
}
