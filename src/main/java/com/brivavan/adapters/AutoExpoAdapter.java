/*
 * Feeds a RecyclerView with a mixed list of news, photo, video and review items plus middle sticky
 * ad rows. getItemViewType marks any item whose story type is "MIDDLE STICKY" as type 2.
 * onCreateViewHolder inflates an ad layout for that type and loads the ad at once, while every
 * other type gets the item layout, which onBindViewHolder fills. Tapping an item whose status
 * parses to 1 goes through openConsumptionPage, which picks a detail screen by post type and
 * passes a story URL built from the RSS URL plus the post ID. The hosting Activity must be an
 * AutoExpoActivity, because binding and navigation cast it to read isHitparticularSection and to
 * call detectApiCall.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivavan.AutoExpoActivity;
import com.brivavan.NewsConsumptionActivity;
import com.brivavan.PhotoConsumptionAutoExpo;
import com.brivavan.R;
import com.brivavan.YouTubeVideoPlayerAutoExpoActivity;
import com.brivavan.application.GlobalApplication;
import com.brivavan.model.AutoExpoItem;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.PhotoItemModel;
import com.brivavan.model.VideoItemModel;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

public class AutoExpoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared with the caller. setDataList swaps it without notifying the
     * RecyclerView, so new data shows only after the caller calls a notify method.
     */
    private ArrayList<AutoExpoItem> displayedList;
    private View progressbar;
    /**
     * Held as an Activity rather than a plain Context because navigation calls startActivity and
     * overridePendingTransition on it, and binding casts it to AutoExpoActivity.
     */
    private Activity context;

    /**
     * parentName and childName choose the ad unit for sticky ad rows. A null or empty value falls
     * back to "News" for the parent and "latest" for the child.
     */
    public AutoExpoAdapter(Activity context, ArrayList<AutoExpoItem> displayedList,String parentName,String childName) {
        this.context = context;
        this.displayedList = displayedList;

        if (parentName != null && !TextUtils.isEmpty(parentName)) {
            this.parentName = parentName;
        } else {
            this.parentName = "News";
        }

        if (childName != null && !TextUtils.isEmpty(childName)) {
            this.childName = childName;
        } else {
            this.childName = "latest";
        }


    }

    public void setDataList(ArrayList<AutoExpoItem> displayedList) {
        this.displayedList = displayedList;
    }

    public void setProgressBar(View progressbar){
        this.progressbar=progressbar;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 gets the sticky ad layout and requests its ad here at creation, so a recycled ad
        // holder keeps the ad it already loaded. Type 0 and any other value fall through to the
        // regular item layout.
        switch (viewType) {
            case 0:
                default:
                    View selectCarItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.varexpo_inflator, parent, false);
                     AutoExpoAdapter.AutoExpoViewHolder viewHolder = new AutoExpoAdapter.AutoExpoViewHolder(selectCarItem);
                    return viewHolder;

                case 2:
                    View stickyLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_ads, parent, false);
                    // The ad unit comes from the parentName and childName fixed in the
                    // constructor.
                    Utils.getInstance().setDfpMiddleStickyAds(Utils.getInstance().getDfpMiddleSticky(parentName, childName, context),
                            (RelativeLayout) stickyLayout.findViewById(R.id.base_detail_admobi_root_sticky), context);
                    AutoExpoAdapter.AutoExpoViewHolder viewHolderAds = new AutoExpoAdapter.AutoExpoViewHolder(stickyLayout);
                    return viewHolderAds;
        }

    }


    /**
     * One holder class serves both layouts. findViewById returns null for views that the inflated
     * layout lacks, so only the item layout's fields can be used on type 0 rows.
     */
    public static class AutoExpoViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle, txtDate;
        public ImageView imgShare, image, play;
        public ImageView viewicon;
        public TextView txtReadMore;
        public LinearLayout linearLayout;
        public  RelativeLayout ads;


        public AutoExpoViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            imgShare = (ImageView) itemView.findViewById(R.id.imgshare);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.newsItem);

            txtReadMore = (TextView) itemView.findViewById(R.id.txtReadMore);
            image = (ImageView) itemView.findViewById(R.id.image);
            play=itemView.findViewById(R.id.play);
            viewicon=itemView.findViewById(R.id.viewicon);
            // ads is the root view itself cast to RelativeLayout. If the root is another class,
            // the cast throws ClassCastException, the catch swallows it and ads stays null.
            try {
                ads = (RelativeLayout) itemView;
            }catch (Throwable e)
            {

            }

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Works out the row type again so each holder is handled by the same branch that created
        // it.
        int type = getItemViewType(position);

        switch (type) {
            case 0:
                    default:
                        AutoExpoViewHolder autoExpoListItemViewHolder = (AutoExpoViewHolder) holder;
                         autoExpoListItemViewHolder.txtTitle.setText(displayedList.get(position).getTitle());
                        FontUtils.setCustomFont(autoExpoListItemViewHolder.txtTitle, context, "Bitter-Bold.ttf");

                        autoExpoListItemViewHolder.txtDate.setText(displayedList.get(position).getPostDate());
                        FontUtils.setCustomFont(autoExpoListItemViewHolder.txtDate, context, "Bitter-Regular.ttf");

                        // The && binds only to the "video" comparison. So the play overlay shows
                        // for "video" posts that have an image URL and for every "videos" post.
                        // Example: a "videos" post with an empty image URL shows play while its
                        // image is hidden.
                        if ((TextUtils.isEmpty(displayedList.get(position).getImgUrl()) == false && displayedList.get(position).getPostType().equalsIgnoreCase("video")) || displayedList.get(position).getPostType().equalsIgnoreCase("videos")) {
                            autoExpoListItemViewHolder.play.setVisibility(View.VISIBLE);
                        } else {
                            autoExpoListItemViewHolder.play.setVisibility(View.GONE);
                        }

                        // Items without an image URL collapse the image view. Glide's placeholder
                        // only covers the time while an existing URL loads.
                        if (TextUtils.isEmpty(displayedList.get(position).getImgUrl()) == false) {
                            autoExpoListItemViewHolder.image.setVisibility(View.VISIBLE);
                            Glide.with(context)
                                    .load(displayedList.get(position).getImgUrl())
                                    .placeholder(R.drawable.large_box_image)
                                    .into(autoExpoListItemViewHolder.image);
                        } else {
                            autoExpoListItemViewHolder.image.setVisibility(View.GONE);
                        }

                        // Picks one icon per post type, using the blue variant when the activity's
                        // isHitparticularSection is set. Types that match no branch fall back to
                        // the plain news icon.
                        if (displayedList.get(position).getPostType().equalsIgnoreCase("news")) {
                            if(((AutoExpoActivity)context).isHitparticularSection) {
                                autoExpoListItemViewHolder.viewicon.setImageResource(R.drawable.news_blue);
                            }else{
                                autoExpoListItemViewHolder.viewicon.setImageResource(R.drawable.news);
                            }
                        } else if (displayedList.get(position).getPostType().equalsIgnoreCase("photo") || displayedList.get(position).getPostType().equalsIgnoreCase("photos")) {
                            if(((AutoExpoActivity)context).isHitparticularSection) {
                                autoExpoListItemViewHolder.viewicon.setImageResource(R.drawable.picture_blue);
                            }else{
                                autoExpoListItemViewHolder.viewicon.setImageResource(R.drawable.picture);
                            }
                        } else if (displayedList.get(position).getPostType().equalsIgnoreCase("video") || displayedList.get(position).getPostType().equalsIgnoreCase("videos")) {
                            if(((AutoExpoActivity)context).isHitparticularSection) {
                                autoExpoListItemViewHolder.viewicon.setImageResource(R.drawable.video_blue);
                            }else{
                                autoExpoListItemViewHolder.viewicon.setImageResource(R.drawable.video);
                            }


                        } else {
                            autoExpoListItemViewHolder.viewicon.setImageResource(R.drawable.news);
                        }

                        autoExpoListItemViewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                        // position is the final parameter captured at bind time, so the click
                        // reads whatever item sits at that index in displayedList. Only a status
                        // string that parses to 1 opens a detail screen, and a non-numeric status
                        // throws NumberFormatException.
                        autoExpoListItemViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(Integer.parseInt(displayedList.get(position).getStatus())==1) {
                                    Log.i("var", "can hit consumption page");
                                    openConsumptionPage(displayedList.get(position), position);
                                }else{
                                    Log.i("var","not permitted");
                                }
                            }
                        });


                        // Tapping the type icon asks the activity to load that post type's section
                        // through detectApiCall.
                        autoExpoListItemViewHolder.viewicon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((AutoExpoActivity) context).detectApiCall(displayedList.get(position).getPostType());
                            }
                        });

                return;



                // Ad rows need no binding, because their ad was loaded when the holder was
                // created.
                case 2:
                    AutoExpoViewHolder autoExpoListItemViewHolder1 = (AutoExpoViewHolder) holder;
                    return;

        }

    }


    /**
     * Does nothing unless the item has both a post ID and an RSS URL, since the story URL is the
     * two joined together. Example: RSS URL "a/" and post ID "42" give "a/42". A post type that
     * matches none of the branches also opens nothing.
     */
    private void openConsumptionPage(AutoExpoItem autoExpoModel,int position) {


        if(!TextUtils.isEmpty(autoExpoModel.getPostId()) && !TextUtils.isEmpty(autoExpoModel.getRssUrl()))
        {
            // In section mode every entry of displayedList is converted, whatever its type, so the
            // list indexes match the adapter positions and the detail screen can start at the
            // tapped position. Otherwise the list holds only this item and starts at 0.
            if(autoExpoModel.getPostType().equalsIgnoreCase("news")||autoExpoModel.getPostType().equalsIgnoreCase("blog")||autoExpoModel.getPostType().equalsIgnoreCase("blogs")) {
                ArrayList<NewsItemModel> mresNewsItemList = new ArrayList<NewsItemModel>();
                if(((AutoExpoActivity)context).isHitparticularSection){
                    for (int i = 0; i < displayedList.size(); i++) {
                        NewsItemModel newsItemModel = new NewsItemModel();
                        newsItemModel.setStoryUrl(displayedList.get(i).getRssUrl() + displayedList.get(i).getPostId());
                        newsItemModel.setID("" + displayedList.get(i).getPostId());
                        mresNewsItemList.add(newsItemModel);
                    }
                }else{
                    NewsItemModel newsItemModel = new NewsItemModel();
                    newsItemModel.setStoryUrl(autoExpoModel.getRssUrl() + autoExpoModel.getPostId());
                    newsItemModel.setID("" + autoExpoModel.getPostId());
                    mresNewsItemList.add(newsItemModel);

                }

                // The story list is handed over through GlobalApplication rather than the intent,
                // so it is stored before startActivity runs.
                Intent intent = new Intent(context, NewsConsumptionActivity.class);
                ((GlobalApplication) context.getApplicationContext()).setNewsItemList(mresNewsItemList);
                if(((AutoExpoActivity)context).isHitparticularSection) {
                    intent.putExtra("position", position);
                }else{
                    intent.putExtra("position", 0);
                }
                intent.putExtra("type", autoExpoModel.getPostType());
                intent.putExtra("CONS_HEADER_TEXT", autoExpoModel.getPostType());
                intent.putExtra("PARENT_SECTION", autoExpoModel.getPostType());
                context.startActivity(intent);
            } else if(autoExpoModel.getPostType().equalsIgnoreCase("Reviews") || autoExpoModel.getPostType().equalsIgnoreCase("Review"))
            {
                // Reviews always open as a single-story list at position 0, whatever the section
                // mode.
                ArrayList<NewsItemModel> mresNewsItemList = new ArrayList<NewsItemModel>();
                NewsItemModel newsItemModel = new NewsItemModel();
                newsItemModel.setStoryUrl(autoExpoModel.getRssUrl() + autoExpoModel.getPostId());
                newsItemModel.setID( "" + autoExpoModel.getPostId());
                mresNewsItemList.add(newsItemModel);
                Intent intent = new Intent(context, NewsConsumptionActivity.class);
                ((GlobalApplication) context.getApplicationContext()).setNewsItemList(mresNewsItemList);
                intent.putExtra("position", 0);
                intent.putExtra("type", autoExpoModel.getPostType());
                intent.putExtra("CONS_HEADER_TEXT", autoExpoModel.getPostType());
                intent.putExtra("PARENT_SECTION", autoExpoModel.getPostType());
                context.startActivity(intent);
            }
            else if(autoExpoModel.getPostType().equalsIgnoreCase("photo") || autoExpoModel.getPostType().equalsIgnoreCase("photos")){
                // The gallery ID travels in a PhotoItemModel extra next to the full URL.
                PhotoItemModel photoItemModel = new PhotoItemModel();
                photoItemModel.setGalleryId(autoExpoModel.getPostId());

                Intent intent = new Intent(context, PhotoConsumptionAutoExpo.class);
                intent.putExtra("PHOTO_URL", autoExpoModel.getRssUrl() + autoExpoModel.getPostId());
                intent.putExtra("VIDEO_PHOTO_CONS", photoItemModel);
                intent.putExtra("type", autoExpoModel.getPostType());
                context.startActivity(intent);

            }else if(autoExpoModel.getPostType().equalsIgnoreCase("video") || autoExpoModel.getPostType().equalsIgnoreCase("videos")){
                // Videos open in the YouTube player activity, with a slide-up transition.
                VideoItemModel videoPhotoConsModel = new VideoItemModel();
                videoPhotoConsModel.setVideoId(autoExpoModel.getPostId());
                Intent intent = new Intent(context, YouTubeVideoPlayerAutoExpoActivity.class);
                intent.putExtra("VIDEO_URL", autoExpoModel.getRssUrl() + autoExpoModel.getPostId());
                intent.putExtra("VIDEO_PHOTO_CONS", videoPhotoConsModel);
                intent.putExtra("fromautoexpo","yes");
                intent.putExtra("type", autoExpoModel.getPostType());
                context.startActivity(intent);
                // overridePendingTransition has to follow startActivity to apply to this launch.
                context.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }

        }

     }



    @Override
    public int getItemCount() {
        return displayedList.size();
    }

    // 2 marks a middle sticky ad row, 0 a regular item
    @Override
    public int getItemViewType(int position) {
        // Rows are typed only by story type. A null item or a null story type counts as a regular
        // row.
        if (displayedList != null && displayedList.get(position) != null && (displayedList.get(position).getStorytype() != null) && (displayedList.get(position).getStorytype().equalsIgnoreCase("MIDDLE STICKY"))) {
            return 2;
        }


        return 0;
    }

    /**
     * The ad names are fixed at construction and read only when onCreateViewHolder builds type 2
     * rows.
     */
    private String parentName = null, childName = null;
}
