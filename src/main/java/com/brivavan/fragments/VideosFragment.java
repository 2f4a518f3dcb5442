/*
 * Shows a scrolling list of videos in one of two modes, chosen by the IS_FROM_FAV argument. In
 * favorites mode it lists bookmarked videos read from the local video detail table, with edit,
 * mark-all and delete controls. In network mode it shows a paged list fetched from the sub-menu's
 * API URL, optionally with a search query appended. Network pages are fetched on a background
 * thread into the shared videoModel field and handed to the main thread through a Handler, which
 * appends them to videoList; page 1 is also cached per slug and shown when there is no network.
 * Before display, videoList is copied into videoList_temp with "MIDDLE STICKY" placeholder rows
 * inserted from the DfpMiddleStickyNode configuration, and onCreateView must run first because it
 * finds every view and builds the URL the later steps use.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.R;
import com.brivavan.adapters.VideoAdapter;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.DfpMiddleStickyNode;
import com.brivavan.model.SubMenuModel;
import com.brivavan.model.VideoConsumptionModel;
import com.brivavan.model.VideoImage;
import com.brivavan.model.VideoItemModel;
import com.brivavan.model.VideoModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.StickyRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Registered as the click listener only for the favorites layout's edit, mark-all, cancel and
 * delete views; the network layout wires its own anonymous listeners in initView.
 */
public class VideosFragment extends Fragment implements View.OnClickListener {

    /**
     * queryString defaults to empty, so the search branch in onCreateView is skipped without a
     * query. url stays null in favorites mode or without a SubMenuModel, which makes
     * onActivityCreated skip loading. childName is always set to parentName, and both are passed
     * to the ad lookup and the adapter.
     */
    private String queryString = "", url, parentName, childName;
    private RecyclerView videoRecyclerView;
    private View progressView;
    private Activity activity;
    private VideoModel videoModel;
    /**
     * videoList holds the loaded video items in order, with pages appended. videoList_temp is the
     * list the adapter shows, rebuilt from videoList with ad placeholder rows inserted and
     * reversed in favorites mode, so adapter positions index videoList_temp, not videoList.
     */
    private ArrayList<VideoItemModel> videoList, videoList_temp;
    private VideoAdapter videoAdapter;
    /**
     * True while a page fetch started by scrolling is outstanding, so further scroll events do not
     * start another; cleared by the result handlers, on fetch failure and on refresh.
     */
    private boolean performingPagination = false;
    /**
     * pageNo is the 1-based page requested. pageCount comes from the server response; while it is
     * 0, scrolling never requests more pages, which is always the case in favorites mode.
     */
    private int pageNo = 1, pageCount = 0;
    private RelativeLayout searchTextLayout, emptyListLayout, tryagain;
    private SubMenuModel subMenuModel;
    private TextView emptyText, errorTxtView;
    private ImageView retryButton;

    private LinearLayoutManager linearLayoutManager;
    private boolean isFromFav = false;
    /**
     * Set when the offline cache was shown for lack of network. While it is set, setVideoAdapter
     * inserts no ad rows, and the next scroll event with connectivity reloads page 1 from the
     * network and clears the flag.
     */
    private boolean isDbExists = false;

    // SWIPE REFRESH LAYOUT
    private StickyRefreshLayout mSwipeRefreshLayout;

    // Favorite layout.
    private RelativeLayout edit, deleteLayout;
    private TextView markAll, cancel, delete;

    /**
     * State of the ad insertion loop: isFirstAdded marks whether the first repeated ad row has
     * been placed, and count is the extra offset added to later insertion indexes; both are reset
     * before each rebuild.
     */
    private boolean isFirstAdded = false;
    private int count = 1;


    /**
     * Reads the arguments and inflates the favorites or the network layout. It calls initView
     * before setDataFromDB because the bookmark loader needs the views. In network mode it only
     * builds url and leaves the loading to onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        videoList = new ArrayList<>();
        videoList_temp = new ArrayList<>();

        // Arguments are optional; without them the fragment is in network mode with no
        // SubMenuModel, so url stays null and nothing loads.
        Bundle bundle = getArguments();
        if (bundle != null) {
            subMenuModel = (SubMenuModel) bundle.getSerializable("sub_menu_data");
            queryString = bundle.getString("QUERY_STRING", "");
            isFromFav = bundle.getBoolean("IS_FROM_FAV", false);
            parentName = bundle.getString("parent_name", "");
            childName = parentName;
        }

        View view;
        if (isFromFav)
            view = inflater.inflate(R.layout.fragment_favorite_video, container, false);
        else
            view = inflater.inflate(R.layout.fragment_video, container, false);

        initView(view);

        if (isFromFav)
            setDataFromDB();
        else {
            if (subMenuModel != null) {
                // With a non-empty query the encoded query is appended to the API URL and the
                // search header is shown; otherwise the API URL is used as it is and the header is
                // hidden.
                if (!TextUtils.isEmpty(queryString)) {
                    // The query is percent-encoded, and its spaces become "+", so it is valid in
                    // the query part of the URL.
                    url = String.format("%s%s", subMenuModel.getApiUrl(), Uri.encode(queryString, " "));
                    if (url.contains(" "))
                        url = url.replaceAll(" ", "+");
                    searchTextLayout.setVisibility(View.VISIBLE);
                    TextView searchText = view.findViewById(R.id.searchText);
                    // The header shows the query with its first letter capitalised, in quotes and
                    // in red, followed by "search result" in dark grey.
                    searchText.setText(Html.fromHtml("<font color= \"#ec1c2d\">\"" + Utils.getInstance().makeFirstAlphabetCapital(queryString) + "\" </font><font color=\"#222222\">search result </font>"));
                    FontUtils.setCustomFont(searchText, activity, "Arial.ttf");
                } else {
                    url = subMenuModel.getApiUrl();
                    searchTextLayout.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Rebuilds the bookmark list by copying each row of the video detail table into a new
     * VideoItemModel, with only title, id, high image, publish date, author and consumption URL
     * set. Ad rows are inserted only while online. A new adapter is created on each call, which
     * also drops any edit mode or selection held by the previous one.
     */
    private void setDataFromDB() {
        VideoConsumptionModel videoConsumptionModel = DatabaseHandler.getSingleTon(activity).getDataFromVideoDetailTable();

        // Fresh lists are allocated on each reload, so nothing from the previous load carries over
        // into the rebuilt rows.
        videoList = new ArrayList<>();
        videoList_temp = new ArrayList<>();

        isFirstAdded = false;
        count =1;

        // An empty bookmark table takes the else branch, which empties any existing adapter, hides
        // the edit button and shows the empty message.
        if (videoConsumptionModel.getNode().size() > 0) {
            for (int i = 0; i < videoConsumptionModel.getNode().size(); i++) {
                VideoItemModel objInfoVideoModel = new VideoItemModel();
                objInfoVideoModel.setVideoTitle(videoConsumptionModel.getNode().get(i).getVideoTitle());
                objInfoVideoModel.setVideoId(videoConsumptionModel.getNode().get(i).getVideoId());
                VideoImage videoImage = new VideoImage();
                videoImage.setHigh(videoConsumptionModel.getNode().get(i).getVideoImage().getHigh());
                objInfoVideoModel.setVideoImage(videoImage);
                objInfoVideoModel.setVideoPublished(videoConsumptionModel.getNode().get(i).getVideoPublished());
                objInfoVideoModel.setVideoAuthor(videoConsumptionModel.getNode().get(i).getVideoAuthor());
                objInfoVideoModel.setConsumptionUrl(videoConsumptionModel.getNode().get(i).getVideoUrl());
                videoList.add(objInfoVideoModel);
            }
            videoList_temp.addAll(videoList);
            try{
                // Reversal turns the table order around for display, e.g. rows A, B, C are shown
                // as C, B, A; videoList keeps the table order.
                Collections.reverse(videoList_temp);
            } catch (Throwable ignore){}

            if (videoList_temp.size() > 0) {

                // Add Middle Sticky Flag.

                if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {

                    // DFP Middle Sticky.

                    DfpMiddleStickyNode dfpMiddleStickyNode = null;
                    try {

                        // The ad configuration is looked up by parentName and childName; any
                        // failure leaves the node null, which turns ad insertion off.
                        if (parentName != null && !TextUtils.isEmpty(parentName)) {
                            if (childName != null && !TextUtils.isEmpty(childName))
                                dfpMiddleStickyNode = Utils.getInstance().getDfpMiddleSticky(parentName, childName, getActivity());
                        }
                    } catch (Throwable ignore) {
                    }

                    // Each setting is parsed from the node's string. A null node or a non-numeric
                    // value throws and leaves the value at 0, and a 0 here, or an active flag
                    // other than 1, skips all ad rows below.
                    int adPosition = 0;
                    try {
                        adPosition = Integer.parseInt(dfpMiddleStickyNode.getPosition());
                    } catch (Throwable ignore) {
                    }

                    int adRepeatMultiplier = 0;
                    try {
                        adRepeatMultiplier = Integer.parseInt(dfpMiddleStickyNode.getAdRepeatMultiplyer());
                    } catch (Throwable ignore) {
                    }

                    int isActive = 0;
                    try {
                        isActive = Integer.parseInt(dfpMiddleStickyNode.getActiveFlag());
                    } catch (Throwable ignore) {
                    }

                    int firstPos = adPosition;
                    // Same placement as in setVideoAdapter, except that ads here depend on the
                    // network check instead of isDbExists, and a repeated row also needs i to
                    // exceed adPosition; the worked example is there.
                    if (dfpMiddleStickyNode != null && adRepeatMultiplier != 0 && adPosition != 0 && isActive == 1) {
                        // Add for first time

                        if (videoList_temp.size() > adPosition && adPosition != 0) {
                            VideoItemModel videoItemModel = new VideoItemModel();
                            videoItemModel.setStoryType("MIDDLE STICKY");
                            // The first ad row goes at index adPosition - 1, so adPosition is
                            // 1-based; it is added only when the list has more than adPosition
                            // rows.
                            videoList_temp.add(adPosition - 1, videoItemModel);
                        }

                        // Add after every X item loaded.
                        for (int i = 0; i < videoList_temp.size(); i++) {
                            if (i != 0 && i == (adRepeatMultiplier + firstPos)) {
                                if (i > adPosition && adRepeatMultiplier != 0) {
                                    VideoItemModel videoItemModel = new VideoItemModel();
                                    videoItemModel.setStoryType("MIDDLE STICKY");
                                    if (!isFirstAdded) {
                                        videoList_temp.add(i, videoItemModel);
                                        isFirstAdded = true;
                                    } else {
                                        try{
                                            videoList_temp.add(count + i, videoItemModel);
                                            count++;

                                        } catch (Throwable ignored){}
                                    }

                                    firstPos = i;
                                }
                            }
                        }
                    }

                } // Network Connectivity.
            }

            videoAdapter = new VideoAdapter(activity, videoList_temp, this, parentName, childName);
            // The adapter's per-row selection flags, read later by mark-all and delete, are sized
            // for videoList_temp before the adapter is attached.
            videoAdapter.setBooleanArraySize();
            videoRecyclerView.setAdapter(videoAdapter);
        } else {
            // videoList_temp is the new empty list here, so reversing it changes nothing, and
            // setDataList clears the rows the adapter showed before.
            if (videoAdapter != null) {
                try{
                    Collections.reverse(videoList_temp);
                }catch (Throwable ignore){}
                videoAdapter.setDataList(videoList_temp);
                videoAdapter.notifyDataSetChanged();
            }

            if (edit != null)
                edit.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.VISIBLE);
            emptyText.setText("No Bookmark(s) added.");
        }
    }

    /**
     * Finds the views shared by both layouts, then wires either the swipe-to-refresh control
     * (network mode) or the favorites edit controls. Every loader and handler uses the views found
     * here, so this must run before any of them.
     */
    private void initView(View view) {
        if (view != null) {
            videoRecyclerView = (RecyclerView) view.findViewById(R.id.videoList);
            linearLayoutManager = new LinearLayoutManager(activity);
            videoRecyclerView.setLayoutManager(linearLayoutManager);
            progressView = view.findViewById(R.id.progress);
            searchTextLayout = view.findViewById(R.id.searchTextLayout);

            try {
                // The loading animation is a GIF from the app assets played by Ion; if it fails,
                // the error is only printed and the rest of the setup continues.
                Ion.with((ImageView) view.findViewById(R.id.gif))
                        .animateGif(AnimateGifMode.ANIMATE)
                        .load("file:///android_asset/loader_animation.gif");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            emptyListLayout = (RelativeLayout) view.findViewById(R.id.emptyListLayout);
            emptyText = (TextView) view.findViewById(R.id.emptyText);
            tryagain = (RelativeLayout) view.findViewById(R.id.tryagain);
            tryagain.setVisibility(View.GONE);
            errorTxtView = (TextView) view.findViewById(R.id.errorText);
            errorTxtView.setTextColor(Color.parseColor("#000000"));
            FontUtils.setCustomFont(errorTxtView, getActivity(), "Bitter-Regular.ttf");
            retryButton = (ImageView) view.findViewById(R.id.retryButton);
            // Retry asks again for the current pageNo, which a failed fetch has already stepped
            // back; without network it only shows a toast.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                        tryagain.setVisibility(View.GONE);
                        fetchVideoData(false);
                    } else
                        Utils.getInstance().createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
                }
            });

            // Runs on every scroll state change, not only when scrolling stops, and does nothing
            // while offline.
            videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (NetworkCheck.getInstance().isOnline(activity)) {
                        Log.i("getLastVisiblePosition ", "" + linearLayoutManager.findLastVisibleItemPosition());
                        // After the offline cache was shown, the first scroll event with
                        // connectivity replaces it with a fresh page 1 from the network.
                        if (isDbExists) {
                            pageNo = 1;
                            refreshAction();
                            isDbExists = false;
                        } else {
                            if (videoList_temp != null && videoList_temp.size() > 0) {
                                // A next page is requested only when the last visible position is
                                // the final row of videoList_temp, which counts the ad rows too,
                                // and no page fetch is outstanding. A pageCount of 0 stops paging.
                                if (linearLayoutManager.findLastVisibleItemPosition() == videoList_temp.size() - 1) {
                                    if (!performingPagination) {
                                        if (pageCount != 0) {
                                            pageNo = pageNo + 1;
                                            if (pageNo <= pageCount) {
                                                performingPagination = true;
                                                fetchVideoData(false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });


            if (!isFromFav) {
                mSwipeRefreshLayout = (StickyRefreshLayout) view.findViewById(R.id.main_menu_swipe_refresh_layout);
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (NetworkCheck.getInstance().isOnline(activity)) {
                            // Pull-to-refresh waits 2000 ms, then resets to page 1, empties both
                            // lists and refetches without the progress view. The spinner is
                            // stopped right after the fetch starts, not when its result arrives.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pageNo = 1;
                                    performingPagination = false;
                                    videoList.clear();
                                    videoList_temp.clear();
                                    fetchVideoData(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 2000);
                        } else
                            mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                // Favorites mode has no swipe refresh; its edit, mark-all, cancel and delete
                // controls go to this fragment's onClick.
                edit = (RelativeLayout) view.findViewById(R.id.edit);
                deleteLayout = (RelativeLayout) view.findViewById(R.id.deleteLayout);
                markAll = (TextView) view.findViewById(R.id.markAll);
                cancel = (TextView) view.findViewById(R.id.cancel);
                delete = (TextView) view.findViewById(R.id.delete);

                edit.setOnClickListener(this);
                markAll.setOnClickListener(this);
                cancel.setOnClickListener(this);
                delete.setOnClickListener(this);
            }
        }
    }

    /**
     * Refetches from the network without the progress view; the caller sets pageNo first, and
     * without network nothing happens.
     */
    private void refreshAction() {
        if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            performingPagination = false;
            fetchVideoData(true);
        }
    }

    // Replaces the single character following "&p=" with the requested page number.
    private String getNextPageUrl(String url, int pageNumber) {
        String newUrl = url;
        // Example: for "a&p=1&s=x" and page 3 the parts are "a" and "1&s=x"; dropping the first
        // character gives "&s=x", so the result is "a&p=3&s=x". A URL without "&p=" is returned
        // unchanged for every page.
        if (newUrl.contains("&p=")) {
            String[] urlBrokenContainer = newUrl.split("&p=");
            urlBrokenContainer[1] = urlBrokenContainer[1].substring(1);
            newUrl = urlBrokenContainer[0] + "&p=" + pageNumber + urlBrokenContainer[1];
        }
        return newUrl;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here only when onCreateView built url, so favorites mode and a missing
        // SubMenuModel never reach sendNetworkRequest.
        if (!TextUtils.isEmpty(url))
            sendNetworkRequest();
    }

    /**
     * Fetches page pageNo of url on a background thread and applies the result on the main thread.
     * isRefresh only decides whether the progress view is shown. Page 1 replaces the lists and is
     * cached, while later pages are appended.
     */
    private void fetchVideoData(final boolean isRefresh) {
        if (!isRefresh)
            progressView.setVisibility(View.VISIBLE);
        // The Handler is bound to the calling thread, which is the main thread for every caller
        // here, so handleMessage may touch views; it reads the videoModel field written by the
        // worker thread.
        final Handler newsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                if (videoModel != null) {
                    tryagain.setVisibility(View.GONE);
                    Log.i("fetchVideoData ", "" + videoModel.getVideoItemList().size());
                    if (videoModel.getPagecount() != null) {
                        pageCount = videoModel.getPagecount();
                    }
                    // A page-1 result replaces whatever was shown, which covers both the first
                    // load and a refresh.
                    if (pageNo == 1) {
                        videoList.clear();
                        videoList_temp.clear();
                    }

                    for (VideoItemModel objInfoVideoModel : videoModel.getVideoItemList())
                        videoList.add(objInfoVideoModel);
                    performingPagination = false;
                    if (videoList.size() > 0) {
                        emptyListLayout.setVisibility(View.GONE);
                        setVideoAdapter();
                    } else {
                        // The empty message, taken from the server's msg or a default string, is
                        // shown only when nothing is on screen, so an empty later page keeps the
                        // existing rows.
                        if (videoAdapter == null || (videoAdapter != null && videoAdapter.getItemCount() == 0)) {
                            if (videoModel.getMsg() != null)
                                emptyText.setText(videoModel.getMsg());
                            else
                                emptyText.setText(R.string.no_result_found);
                            FontUtils.setCustomFont(emptyText, activity, "Bitter-Regular.ttf");
                            emptyListLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Only the first page is written to the offline cache, so offline mode shows
                    // at most that page for the slug.
                    if (pageNo == 1) {
                        insertIntoDB();
                    }
                } else {
                    // A failed fetch shows the try-again panel only when no rows are displayed;
                    // otherwise the list stays as it is.
                    if (videoAdapter == null || (videoAdapter != null && videoAdapter.getItemCount() == 0))
                        tryagain.setVisibility(View.VISIBLE);
                }
            }
        };
        new Thread() {
            public void run() {
                try {
                    // getNextPageUrl puts pageNo into the URL, and the response is parsed into the
                    // shared videoModel field.
                    String response = NetworkTask.getInstance().getResponseFromUrl(getNextPageUrl(url, pageNo));
                    videoModel = new GSONParser().getModel(response, VideoModel.class);
                } catch (Exception e) {
                    videoModel = null;
                    // On failure the page counter steps back so that retry or the next scroll
                    // requests the same page again, and the pagination guard is released.
                    if (pageNo > 1) pageNo--;
                    performingPagination = false;
                    e.printStackTrace();
                } finally {
                    // The message is sent in finally, so the handler runs and hides the progress
                    // view whatever the outcome.
                    newsHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Rebuilds videoList_temp from the whole of videoList on every call, so ad rows from earlier
     * passes are discarded and placed again over the full list. The adapter is created once and
     * afterwards only given the new list.
     */
    private void setVideoAdapter() {
        videoList_temp.clear();
        videoList_temp.addAll(videoList);

        isFirstAdded = false;
        count =1;

        // Add Middle Sticky Flag.

        DfpMiddleStickyNode dfpMiddleStickyNode = null;
        try {

            if (parentName != null && !TextUtils.isEmpty(parentName)) {
                if (childName != null && !TextUtils.isEmpty(childName))
                    dfpMiddleStickyNode = Utils.getInstance().getDfpMiddleSticky(parentName, childName, getActivity());
            }
        } catch (Throwable ignore) {}

        int adPosition = 0;
        try {
           adPosition = Integer.parseInt(dfpMiddleStickyNode.getPosition());
        }
        catch (Throwable ignore){}

        int adRepeatMultiplier = 0;
        try {
            adRepeatMultiplier = Integer.parseInt(dfpMiddleStickyNode.getAdRepeatMultiplyer());
        }
        catch (Throwable ignore){}

        int isActive = 0;
        try {
            isActive = Integer.parseInt(dfpMiddleStickyNode.getActiveFlag());
        }
        catch (Throwable ignore){}

        int firstPos = adPosition;
        // Ads are skipped entirely while the offline cache is shown (isDbExists), or when the
        // configuration is missing, inactive, or has a zero position or repeat.
        if (dfpMiddleStickyNode != null && adRepeatMultiplier != 0 && adPosition != 0 && !isDbExists && isActive == 1) {

            // Add for first time

            if (videoList_temp.size() > adPosition && adPosition != 0) {
                VideoItemModel videoItemModel = new VideoItemModel();
                videoItemModel.setStoryType("MIDDLE STICKY");
                videoList_temp.add(adPosition - 1, videoItemModel);
            }

            // Add after every X item loaded.
            for (int i = 0; i < videoList_temp.size(); i++) {
                // A repeated ad is due when i reaches the previous ad's index plus
                // adRepeatMultiplier. Example with adPosition 3, adRepeatMultiplier 5 and 20
                // videos: the first row goes at 2, then i = 8 adds at 8, i = 13 adds at 14, and i
                // = 18 adds at 20. At i = 23 it tries index 26 on a list of 24, which throws and
                // is skipped. Ads end at 2, 8, 14 and 20, five videos apart.
                if (i != 0 && i == (adRepeatMultiplier + firstPos)) {
                    // Add middle sticky ad
                    VideoItemModel videoItemModel = new VideoItemModel();
                    videoItemModel.setStoryType("MIDDLE STICKY");
                    if (!isFirstAdded) {
                        videoList_temp.add(i, videoItemModel);
                        isFirstAdded = true;
                    } else {
                        try{
                            // count grows by one per repeated ad, so later insertions move past
                            // the rows already added; an index beyond the end of the list throws,
                            // and that ad is dropped.
                            videoList_temp.add(count + i, videoItemModel);
                            count++;

                        } catch (Throwable ignored){}
                    }

                    firstPos = i;
                }
            }
        }

        if (videoAdapter == null) {
            videoAdapter = new VideoAdapter(activity, videoList_temp, this, parentName, childName);
            videoRecyclerView.setAdapter(videoAdapter);
        } else {
            videoAdapter.setDataList(videoList_temp);
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the network when available. Otherwise it falls back to the offline cache for this
     * sub-menu's slug and sets isDbExists, or shows the try-again panel when nothing is cached.
     * Any exception is only printed.
     */
    private void sendNetworkRequest() {
        try {
            if (NetworkCheck.getInstance().isNetworkAvailable(activity) && !isFromFav) {
                fetchVideoData(false);
            } else {
                if (DatabaseHandler.getSingleTon(activity).isVideoDetailOfflineTableHasValueForSlug(subMenuModel.getSlug())) {
                    isDbExists = true;
                    fetchVideoDataFromDB();
                } else
                    tryagain.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the cached VideoModel for the slug on a background thread and shows it like a network
     * page. Unlike fetchVideoData, it does not clear the lists first, writes nothing back to the
     * cache, and shows the empty message without checking the adapter.
     */
    private void fetchVideoDataFromDB() {
        progressView.setVisibility(View.VISIBLE);
        final Handler newsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                if (videoModel != null) {
                    tryagain.setVisibility(View.GONE);
                    Log.i("fetchVideoData ", "" + videoModel.getVideoItemList().size());
                    if (videoModel.getPagecount() != null) {
                        pageCount = videoModel.getPagecount();
                    }

                    for (VideoItemModel objInfoVideoModel : videoModel.getVideoItemList())
                        videoList.add(objInfoVideoModel);
                    performingPagination = false;
                    if (videoList.size() > 0) {
                        emptyListLayout.setVisibility(View.GONE);
                        setVideoAdapter();
                    } else {
                        if (videoModel.getMsg() != null)
                            emptyText.setText(videoModel.getMsg());
                        else
                            emptyText.setText(R.string.no_result_found);
                        FontUtils.setCustomFont(emptyText, activity, "Bitter-Regular.ttf");
                        emptyListLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (videoAdapter == null || (videoAdapter != null && videoAdapter.getItemCount() == 0))
                        tryagain.setVisibility(View.VISIBLE);
                }
            }
        };
        new Thread() {
            public void run() {
                try {
                    // Reads the VideoModel stored under this slug by insertIntoDB.
                    videoModel = DatabaseHandler.getSingleTon(activity).getDataFromVideoDetailOfflineTable(subMenuModel.getSlug());
                } catch (Exception e) {
                    performingPagination = false;
                    e.printStackTrace();
                } finally {
                    newsHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Lets other code show or hide the loader; progressView exists only after onCreateView has
     * run.
     */
    public void showProgressView() {
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgressView() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Handles the favorites controls; edit switches the adapter into selection mode and swaps the
     * edit button for the delete bar.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit:
                videoAdapter.isFavEdit(true);
                videoAdapter.notifyDataSetChanged();
                edit.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.delete:
                // The adapter's selection flags are indexed like videoList_temp, so flag i deletes
                // the video id of row i there; rows are removed from the database one at a time.
                boolean[] checkedArray = videoAdapter.getBooleanArray();
                boolean flagIsItemSelected = false;
                for (int i = 0; i < checkedArray.length; i++) {
                    if (checkedArray[i]) {
                        flagIsItemSelected = true;
                        DatabaseHandler.getSingleTon(activity).deleteSelectedVideoId(videoList_temp.get(i).getVideoId());
                    }
                }

                if (!flagIsItemSelected)
                    Utils.getInstance().createToast(activity, "No item selected.");
                deleteLayout.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                markAll.setText("Mark All");
                // The list is reloaded from the database whether or not anything was deleted,
                // which creates a new adapter and so leaves edit mode.
                setDataFromDB();
                break;

            case R.id.markAll:
                boolean[] arrayForMarkAll = videoAdapter.getBooleanArray();

                // The button's own label holds the mark-all state: "Mark All" selects every row
                // and flips the label, "Unmark All" clears every row; any other label changes
                // nothing.
                if (markAll.getText().toString().equalsIgnoreCase("Mark All")) {
                    for (int i = 0; i < arrayForMarkAll.length; i++)
                        arrayForMarkAll[i] = true;
                    markAll.setText("Unmark All");
                } else if (markAll.getText().toString().equalsIgnoreCase("Unmark All")) {
                    for (int i = 0; i < arrayForMarkAll.length; i++)
                        arrayForMarkAll[i] = false;
                    markAll.setText("Mark All");
                }
                videoAdapter.setBooleanArray(arrayForMarkAll);
                videoAdapter.notifyDataSetChanged();
                break;

            case R.id.cancel:
                deleteLayout.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                // Cancel leaves edit mode but does not clear the selection flags or reset the Mark
                // All label.
                videoAdapter.isFavEdit(false);
                videoAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Replaces the offline cache entry for the slug with the page-1 response, on its own thread so
     * the database work stays off the main thread.
     */
    private void insertIntoDB() {
        final VideoModel modelToCache = videoModel;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Delete before insert, so the offline table keeps one response per slug.
                // videoModel is read when this thread is started, not when it runs.
                DatabaseHandler.getSingleTon(activity).deleteDataFromVideoDetailOfflineTable(subMenuModel.getSlug());

                DatabaseHandler.getSingleTon(activity).insertDataInVideoDetailOfflineTable(modelToCache, subMenuModel.getSlug());
            }
        }).start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getActivity();
    }
}
