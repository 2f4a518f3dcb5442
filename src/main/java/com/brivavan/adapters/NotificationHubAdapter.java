/*
 * Lists notification-hub items in a RecyclerView with two row kinds, chosen by story type: a
 * notification row and a sticky ad row. Binding fills a notification row's message, date, optional
 * image and share action. Tapping a row whose status is 1 sends the item through
 * openConsumptionPage, which picks a news, compare, vehicle, photo or video screen from its post
 * type and category. parentName and childName fall back to "News" and "latest" and choose the ad
 * slot. The context must be an Activity for sharing, and its application a GlobalApplication for
 * the news routes.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Context;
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
import com.brivavan.CarsAndBikesResultActivity;
import com.brivavan.CompareResultActivity;
import com.brivavan.NewsConsumptionActivity;
import com.brivavan.PhotoVideoConsActivity;
import com.brivavan.R;
import com.brivavan.YouTubeVideoPlayerActivity;
import com.brivavan.application.GlobalApplication;
import com.brivavan.model.BaseHomeDataEntity;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.NotificationHubItem;
import com.brivavan.model.PhotoItemModel;
import com.brivavan.model.VideoItemModel;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.Custom_Share;

import java.util.ArrayList;

public class NotificationHubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<NotificationHubItem> displayedList;
    private View progressbar;
    private Context context;
    /**
     * These section names only choose which sticky ad unit is requested.
     */
    private String parentName = null, childName = null;


    public NotificationHubAdapter(Context context, ArrayList<NotificationHubItem> displayedList, String parentName, String childName) {
        this.context = context;
        this.displayedList = displayedList;
        // TextUtils.isEmpty is also true for null, so both null and "" fall back to the default.
        if (parentName != null && !TextUtils.isEmpty(parentName)) {
            this.parentName = parentName;
        }else{
            this.parentName = "News";
        }
        if (childName != null && !TextUtils.isEmpty(childName)) {
            this.childName = childName;
        }else{
            this.childName = "latest";
        }
    }

    /**
     * This only swaps the reference, so the caller must notify the adapter before the list
     * redraws.
     */
    public void setDataList(ArrayList<NotificationHubItem> displayedList) {
        this.displayedList = displayedList;
    }

    public void setProgressBar(View progressbar) {
        this.progressbar = progressbar;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder mRecyclerItem;
        View itemView = null;

        // The view types come from getItemViewType: 0 is a notification and 2 is a sticky ad. Any
        // other value is handled like 0.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_hub_inflator, parent, false);
                mRecyclerItem = new NotificationHubViewHolder(itemView);
                break;

            case 2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_ads, parent, false);
                // The ad is requested once, when the holder is created, not on each bind.
                Utils.getInstance().setDfpMiddleStickyAds(Utils.getInstance().getDfpMiddleSticky(parentName,childName,context),
                        (RelativeLayout) itemView.findViewById(R.id.base_detail_admobi_root_sticky),context);
                // The ad row reuses the notification holder, and onBindViewHolder binds nothing
                // for type 2.
                mRecyclerItem = new NotificationHubViewHolder(itemView);
                break;



            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_hub_inflator, parent, false);
                mRecyclerItem = new NotificationHubViewHolder(itemView);
                break;
        }


        return mRecyclerItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only notification rows (type 0) are bound; ad rows keep what onCreateViewHolder set.
        switch (getItemViewType(position)) {
            case 0:
                final NotificationHubViewHolder itemViewHolder = (NotificationHubViewHolder) holder;
                itemViewHolder.txtTitle.setText(displayedList.get(position).getMESSAGE());
                FontUtils.setCustomFont(itemViewHolder.txtTitle, context, "Bitter-Regular.ttf");
                itemViewHolder.txtDate.setText(displayedList.get(position).getNOTIFICATIONTSTAMP());

                // Status 1 marks an item that can open a page, so "read more" is shown only then.
                // The click listener below repeats the same check.
                if (displayedList.get(position).getSTATUS()==1) {
                    itemViewHolder.txtReadMore.setVisibility(View.VISIBLE);
                    FontUtils.setCustomFont(itemViewHolder.txtReadMore, context, "Bitter-Regular.ttf");
                }else {
                    itemViewHolder.txtReadMore.setVisibility(View.GONE);

                }

                if (!TextUtils.isEmpty(displayedList.get(position).getIMAGEURL())){
                    itemViewHolder.image.setVisibility(View.VISIBLE);
                    Glide.with(context).load(displayedList.get(position).getIMAGEURL())
                            .placeholder(R.drawable.large_box_image).into(itemViewHolder.image);
                }else {
                    itemViewHolder.image.setVisibility(View.GONE);

                }

                // The listener captures the bind position and reads the item from displayedList
                // only when it is clicked.
                itemViewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseHomeDataEntity baseHomeDataEntity = new BaseHomeDataEntity();
                        baseHomeDataEntity.setWeburl(displayedList.get(position).getSHARINGURL());
                        baseHomeDataEntity.setTitle(displayedList.get(position).getMESSAGE());
                        // The cast requires the adapter's context to be an Activity.
                        Custom_Share custom_share = new Custom_Share((Activity) context,
                                baseHomeDataEntity);
                        custom_share.execute();
                    }
                });

                itemViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (displayedList.get(position).getSTATUS()==1){
                            Log.i("var", "can hit consumption page");
                            openConsumptionPage(displayedList.get(position));
                        }else {
                            Log.i("var", "not permitted");
                        }
                    }
                });
                break;

        }
    }

    private void openConsumptionPage(NotificationHubItem data){
        // The post ID and the base URL must both be non-empty, or the tap does nothing. Most
        // routes join the two: RSS_URL "base/" and POSTID "42" give "base/42".
        if (!TextUtils.isEmpty(data.getPOSTID()) && !TextUtils.isEmpty(data.getRSS_URL())) {
            // The post type must not be null, and a type matched by no branch opens nothing.
            if (data.getPOST_TYPE().equalsIgnoreCase("news") || data.getPOST_TYPE().equalsIgnoreCase("blog") || data.getPOST_TYPE().equalsIgnoreCase("blogs")) {
                ArrayList<NewsItemModel> newsItemModels = new ArrayList<>();
                NewsItemModel newsItemModel = new NewsItemModel();
                newsItemModel.setStoryUrl(data.getRSS_URL() + data.getPOSTID());
                newsItemModel.setID("" + data.getPOSTID());
                newsItemModels.add(newsItemModel);
                Intent intent = new Intent(context, NewsConsumptionActivity.class);
                ((GlobalApplication) context.getApplicationContext())
                        .setNewsItemList(newsItemModels);
                intent.putExtra("position", 0);
                intent.putExtra("type", data.getPOST_TYPE());
                intent.putExtra("CONS_HEADER_TEXT", data.getPOST_TYPE());
                intent.putExtra("PARENT_SECTION", data.getPOST_TYPE());
                context.startActivity(intent);
            } else if (data.getPOST_TYPE().equalsIgnoreCase("Reviews") || data.getPOST_TYPE().equalsIgnoreCase("Review")) {
                ArrayList<NewsItemModel> newsItemModels = new ArrayList<>();
                NewsItemModel newsItemModel = new NewsItemModel();
                newsItemModel.setStoryUrl(data.getRSS_URL() + data.getPOSTID());
                newsItemModel.setID("" + data.getPOSTID());
                newsItemModels.add(newsItemModel);
                Intent intent = new Intent(context, NewsConsumptionActivity.class);
                ((GlobalApplication) context.getApplicationContext())
                        .setNewsItemList(newsItemModels);
                intent.putExtra("position", 0);
                intent.putExtra("type", data.getPOST_TYPE());
                intent.putExtra("CONS_HEADER_TEXT", data.getPOST_TYPE());
                intent.putExtra("PARENT_SECTION", data.getPOST_TYPE());
                context.startActivity(intent);
            } else if (data.getPOST_TYPE().equalsIgnoreCase("car") || data.getPOST_TYPE().equalsIgnoreCase("cars") ||
                    data.getPOST_TYPE().equalsIgnoreCase("bike") || data.getPOST_TYPE().equalsIgnoreCase("bikes")) {
                // The category must not be null. Only "compare" and "vehicle" open a screen, and
                // any other category does nothing.
                if (data.getCATEGORY().equalsIgnoreCase("compare")) {
                    // "car" or "cars" gives CARS, and "bike" or "bikes" gives BIKES.
                    String compareSectionType = "BIKES";
                    if (data.getPOST_TYPE().equalsIgnoreCase("car") || data.getPOST_TYPE().equalsIgnoreCase("cars")) {
                        compareSectionType = "CARS";
                    } else {
                        compareSectionType = "BIKES";
                    }
                    Intent intent = new Intent(context, CompareResultActivity.class);
                    intent.putExtra("fromnotificationhub", "yes");
                    intent.putExtra("type", data.getPOST_TYPE());
                    intent.putExtra("pushcat", data.getCATEGORY());
                    // The compare screen gets the joined URL, while the vehicle route below passes
                    // the base URL and the ID separately.
                    intent.putExtra("compareResult", data.getRSS_URL() + data.getPOSTID());
                    intent.putExtra("compareSectionType", compareSectionType);
                    context.startActivity(intent);
                } else if (data.getCATEGORY().equalsIgnoreCase("vehicle")) {

                    String compareSectionType = "BIKES";
                    if (data.getPOST_TYPE().equalsIgnoreCase("car") || data.getPOST_TYPE().equalsIgnoreCase("cars")) {
                        compareSectionType = "CARS";
                    } else {
                        compareSectionType = "BIKES";
                    }
                    Intent intent = new Intent(context, CarsAndBikesResultActivity.class);
                    intent.putExtra("carsBikesResult", data.getRSS_URL());
                    intent.putExtra("carsBikesResultId", data.getPOSTID());
                    intent.putExtra("fromnotificationhub", "yes");
                    intent.putExtra("type", data.getPOST_TYPE());
                    intent.putExtra("pushcat", data.getCATEGORY());
                    intent.putExtra("compareSectionType", compareSectionType);
                    context.startActivity(intent);

                }

            } else if (data.getPOST_TYPE().equalsIgnoreCase("photo") || data.getPOST_TYPE().equalsIgnoreCase("photos")) {
                PhotoItemModel photoItemModel = new PhotoItemModel();
                // The post ID serves as the gallery id, and the page URL is the joined base and
                // ID.
                photoItemModel.setGalleryId(data.getPOSTID());
                Intent intent = new Intent(context, PhotoVideoConsActivity.class);
                intent.putExtra("PHOTO_URL", data.getRSS_URL() + data.getPOSTID());
                intent.putExtra("VIDEO_PHOTO_CONS", photoItemModel);
                intent.putExtra("type", data.getPOST_TYPE());
                context.startActivity(intent);
            } else if (data.getPOST_TYPE().equalsIgnoreCase("video") || data.getPOST_TYPE().equalsIgnoreCase("videos")) {
                VideoItemModel videoItemModel = new VideoItemModel();
                // The post ID serves as the video id, passed along with the joined URL.
                videoItemModel.setVideoId(data.getPOSTID());
                Intent intent = new Intent(context, YouTubeVideoPlayerActivity.class);
                intent.putExtra("VIDEO_URL", data.getRSS_URL() + data.getPOSTID());
                intent.putExtra("VIDEO_PHOTO_CONS", videoItemModel);
                intent.putExtra("type", data.getPOST_TYPE());
                context.startActivity(intent);
            }
        }
    }

    @Override
    public int getItemCount() {
        // displayedList must not be null here, even though getItemViewType checks for null.
        return displayedList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A story type of "MIDDLE STICKY", with case ignored, gives 2. A null item or a null story
        // type gives 0.
        if (displayedList != null && displayedList.get(position) != null && displayedList.get(position).getStoryType() != null) {
            if (displayedList.get(position).getStoryType().equalsIgnoreCase("MIDDLE STICKY")) {
                return 2;
            } else {
                return 0;
            }
        } else {
            return 0;

        }
    }

    /**
     * One holder class serves both row kinds; its fields are looked up by id in whichever layout
     * was inflated.
     */
    public static class NotificationHubViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtDate, txtReadMore;
        public LinearLayout linearLayout;
        public ImageView imgShare,image;
        public RelativeLayout ads;

        public NotificationHubViewHolder(View v) {
            super(v);
            txtTitle = v.findViewById(R.id.txtTitle);
            imgShare = v.findViewById(R.id.imgshare);
            txtDate = v.findViewById(R.id.txtDate);
            linearLayout = v.findViewById(R.id.newsItem);
            txtReadMore = v.findViewById(R.id.txtReadMore);
            image = v.findViewById(R.id.image);
            try {
                ads = (RelativeLayout) v;
            } catch (Throwable e) {
            }

        }
    }

}
