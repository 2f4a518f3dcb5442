/*
 * Binds a list of video items to a RecyclerView, showing each item either as a normal video row or
 * as a row holding a middle sticky ad, depending on the item's story type. Normal rows show a
 * title, a thumbnail, a date/author line and three tap targets. The thumbnail opens the player
 * screen. The share icon shortens the video link on a background thread, then hands the result to
 * Custom_Share on the UI thread. The checkbox toggles a per-position flag in an array that the
 * caller must size or supply. The hosting VideosFragment shows and hides a progress view around
 * the link shortening, and checkboxes appear only while isFavEdit mode is on.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivavan.R;
import com.brivavan.YouTubeVideoPlayerActivity;
import com.brivavan.application.AppConstants;
import com.brivavan.fragments.VideosFragment;
import com.brivavan.model.BaseHomeDataEntity;
import com.brivavan.model.VideoItemModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.Custom_Share;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Self-reference, set in the constructor, so the checkbox listeners can refresh the whole
     * list.
     */
    private VideoAdapter adapter;
    private Context context;
    private ArrayList<VideoItemModel> displayedList;
    VideosFragment videosFragment;
    /**
     * One selection flag per adapter position; it is null until setBooleanArraySize or
     * setBooleanArray runs, and binding a row with isFavEdit on reads it, so one of those must be
     * called first.
     */
    private boolean[] selectedValues;
    private boolean isFavEdit = false;
    /**
     * Section names passed to the ad helper to pick the middle sticky ad unit; both may be null.
     */
    private String parentName = null;
    private String childName = null;

    public VideoAdapter(Context context, ArrayList<VideoItemModel> displayedList, VideosFragment videosFragment, String pName, String cName) {
        this.context = context;
        this.displayedList = displayedList;
        this.videosFragment = videosFragment;
        adapter =this;
        this.parentName = pName;
        this.childName = cName;
    }

    /**
     * Swaps the list reference only: it neither notifies the RecyclerView nor resizes
     * selectedValues, so both stay the caller's job.
     */
    public void setDataList(ArrayList<VideoItemModel> list) {
        this.displayedList = list;
    }
    /**
     * Affects rows bound afterwards; rows already on screen change only when they are rebound.
     */
    public void isFavEdit(boolean flag) {
        this.isFavEdit = flag;
    }
    /**
     * Allocates a fresh all-false array sized to the current list and drops earlier selections;
     * with 5 items, flags 0 to 4 start false.
     */
    public void setBooleanArraySize() {
        selectedValues =  new boolean[displayedList.size()];
    }
    public boolean[] getBooleanArray(){
        return selectedValues;
    }
    /**
     * Adopts the caller's array as it is, so it needs at least getItemCount entries before rows
     * are bound in edit mode.
     */
    public void setBooleanArray(boolean[] check){
        selectedValues = check;
    }
    /**
     * Shared by both view types; a view id missing from the inflated layout leaves its field null,
     * so sticky ad holders have no title, image or checkbox.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtDateAndAuthor;
        public ImageView imgShare, imgCar,checkbox;
        public RelativeLayout ads;

        public NewsViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtAdapterHeadline);
            imgCar = view.findViewById(R.id.imgAdapterNormal);
            txtDateAndAuthor = view.findViewById(R.id.txtDate);
            imgShare = view.findViewById(R.id.shareBtn);
            checkbox = view.findViewById(R.id.checkbox);
            // the root view is a RelativeLayout only for the sticky ad layout
            try {
                ads = (RelativeLayout) view;
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A story type equal to MIDDLE_STICKY, ignoring case, makes an ad row; any other story
        // type makes a normal row.
        if (displayedList.get(position).getStotyType().equalsIgnoreCase(AppConstants.MIDDLE_STICKY)) {
            return AppConstants.STICKY_ADS;
        } else {
            return AppConstants.ONE_COLUMN;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case AppConstants.STICKY_ADS:
                View stickyView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sticky_ads_with_black_bg, parent, false);
                RelativeLayout relative = stickyView.findViewById(R.id.base_detail_admobi_root_sticky);
                // The ad is looked up and attached once, when the holder is created, and
                // onBindViewHolder does nothing for this type, so a recycled sticky holder keeps
                // the ad it already has.
                Utils.getInstance().setDfpMiddleStickyAds(Utils.getInstance().getDfpMiddleSticky(parentName, childName, context), relative, context);
                return new NewsViewHolder(stickyView);
            default:
                View oneColumn = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.video_item, parent, false);
                return new NewsViewHolder(oneColumn);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, final int position) {
        final VideoItemModel videoModel = displayedList.get(position);
        switch (getItemViewType(position)) {
            case AppConstants.ONE_COLUMN: {
                final NewsViewHolder newsViewHolder = (NewsViewHolder) recyclerViewHolder;
                newsViewHolder.txtTitle.setText(videoModel.getVideoTitle());
                FontUtils.setCustomFont(newsViewHolder.txtTitle, context, "Bitter-Regular.ttf");
                // Only the high-resolution thumbnail URL is used.
                String singleFeedImage = videoModel.getVideoImage().getHigh();
                if (!TextUtils.isEmpty(singleFeedImage)) {
                    Glide.with(context)
                            .load(singleFeedImage)
                            .placeholder(R.drawable.large_box_image)
                            .into(newsViewHolder.imgCar);
                } else {
                    // Loading null still replaces whatever image this recycled holder showed for
                    // an earlier row with the placeholder.
                    Glide.with(context).load((String) null).placeholder(R.drawable.large_box_image).into(newsViewHolder.imgCar);
                }
                // With both a date and an author this gives "<parsed date> / By Name"; with only
                // an author it gives "By Name"; with neither it stays empty and the line is hidden
                // below.
                String dateAndAuthor = "";
                if (!TextUtils.isEmpty(videoModel.getVideoPublished()) && !TextUtils.isEmpty(videoModel.getVideoAuthor())) {
                    dateAndAuthor = String.format("%s / %s %s", Utils.getInstance().parseDate(videoModel.getVideoPublished()), "By", videoModel.getVideoAuthor());
                } else if (!TextUtils.isEmpty(videoModel.getVideoPublished())) {
                    dateAndAuthor = Utils.getInstance().parseDate(videoModel.getVideoPublished());
                } else if (!TextUtils.isEmpty(videoModel.getVideoAuthor())) {
                    dateAndAuthor = String.format("%s %s", "By", videoModel.getVideoAuthor());
                }
                if (!TextUtils.isEmpty(dateAndAuthor)) {
                    newsViewHolder.txtDateAndAuthor.setVisibility(View.VISIBLE);
                    newsViewHolder.txtDateAndAuthor.setText(dateAndAuthor);
                    FontUtils.setCustomFont(newsViewHolder.txtDateAndAuthor, context, "Arial.ttf");
                } else {
                    // Hiding the line keeps a recycled holder from showing an earlier row's date
                    // and author.
                    newsViewHolder.txtDateAndAuthor.setVisibility(View.GONE);
                }
                newsViewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When offline, a toast is shown and no request is started.
                        if (NetworkCheck.getInstance().isOnline(context)) {
                            if (videoModel.getVideoUrl() != null && !TextUtils.isEmpty(videoModel.getVideoUrl())) {
                                getShortenURL(videoModel.getVideoUrl(), videoModel.getVideoTitle(), videoModel);
                            } else if (videoModel.getVideoId() != null && !TextUtils.isEmpty(videoModel.getVideoId())) {
                                String videoUrl = "https://www.youtube.com/watch?v=" + videoModel.getVideoId();
                                getShortenURL(videoUrl, videoModel.getVideoTitle(), videoModel);
                            } else {
                                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Utils.getInstance().createToast(context, context.getResources().getString(R.string.please_check_internet_connection));
                        }
                    }
                });

                // Listeners are set again on every bind, so each one captures the model for the
                // row now shown.
                newsViewHolder.imgCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openConsumptionPage(videoModel);
                    }
                });
                newsViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips this row's flag, then refreshes every row so the checkbox
                        // background below is redrawn.
                        selectedValues[position] = !selectedValues[position];
                        adapter.notifyDataSetChanged();
                    }
                });

                // Outside edit mode the flag array is not read, so it may still be null here.
                if (!isFavEdit){
                    newsViewHolder.checkbox.setVisibility(View.GONE);
                }else{
                    newsViewHolder.checkbox.setVisibility(View.VISIBLE);
                    if (selectedValues[position]) {
                        newsViewHolder.checkbox.setBackgroundResource(R.drawable.fuel_type_circle_active);
                    } else {
                        newsViewHolder.checkbox.setBackgroundResource(R.drawable.fuel_type_circle);
                    }
                }
            }
            break;
            // Nothing to bind, because the ad was attached in onCreateViewHolder.
            case AppConstants.STICKY_ADS: {
               NewsViewHolder newsViewHolder = (NewsViewHolder) recyclerViewHolder;
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        return displayedList.size();
    }

    /**
     * Passes the consumption URL and the whole model as extras; putting the model in an Intent
     * requires VideoItemModel to be Serializable or Parcelable.
     */
    private void openConsumptionPage(VideoItemModel videoData) {
        Intent intent = new Intent(context, YouTubeVideoPlayerActivity.class);
        intent.putExtra(AppConstants.VIDEO_URL, videoData.getConsumptionUrl());
        intent.putExtra(AppConstants.VIDEO_PHOTO_CONS, videoData);
        context.startActivity(intent);
    }

    /**
     * Shows the fragment's progress view, fetches a short link on a new thread, then builds a
     * share entity from the result on the UI thread; any failure yields an empty short link rather
     * than cancelling the share.
     */
    private void getShortenURL(final String url, final String postTitle, final VideoItemModel videoModel) {
        videosFragment.showProgressView();
        // Created on the UI thread that ran the click, so handleMessage runs there and may touch
        // the fragment and start the share task.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                videosFragment.hideProgressView();
                BaseHomeDataEntity baseRowItem = new BaseHomeDataEntity();
                // msg.obj is the shortened link, or an empty string if shortening failed; the
                // share goes ahead in both cases.
                baseRowItem.setWeburl((String) msg.obj);
                baseRowItem.setTitle(postTitle);
                baseRowItem.setConsumptionURL(videoModel.getConsumptionUrl());
                baseRowItem.setStory_id(videoModel.getVideoId());
                baseRowItem.setCategory("video");
                baseRowItem.setSubcategory("videos");
                // The cast requires the adapter's context to be an Activity.
                Custom_Share task = new Custom_Share((Activity) context, baseRowItem);
                task.execute();
            }
        };

        new Thread() {
            public void run() {
                String tinyUrl = "";
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    Log.i("Api Hit ->", "->" + url);
                    // The long URL is URL-encoded and placed into the format placeholder of the
                    // short_url_api string resource.
                    HttpResponse response = httpclient.execute(new HttpGet(String.format(context.getString(R.string.short_url_api), URLEncoder.encode(url))));
                    HttpEntity entity = response.getEntity();
                    InputStream instream = entity.getContent();
                    // Only a 200 response is read, and only its first line is taken as the link;
                    // an empty body makes readLine return null, which becomes an empty string.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        InputStreamReader isr = new InputStreamReader(instream, "utf-8");
                        BufferedReader reader = new BufferedReader(isr);
                        tinyUrl = reader.readLine();
                        if (tinyUrl == null)
                            tinyUrl = "";
                    } else {
                        tinyUrl = "";
                    }
                    instream.close();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } finally {
                    // Sending from finally means one message per request, so the progress view is
                    // hidden and the share opens even after an exception.
                    handler.sendMessage(handler.obtainMessage(0, tinyUrl));
                    // Each share creates its own client, so shutting down its connection manager
                    // releases that client's connections.
                    httpclient.getConnectionManager().shutdown();
                }
            }
        }.start();
    }
}
