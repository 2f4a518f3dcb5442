/*
 * Shows a scrolling list of news items for one sub-menu or one search query. onCreateView reads
 * the arguments and builds the request URL, and onActivityCreated starts the first load. Items
 * come either from the network or, when offline, from a local database cache. Each fetch runs on a
 * worker thread that stores its parsed result in newsModel, then signals a Handler on the calling
 * thread. That Handler appends the items to newsItemList and calls setNewsAdapter, which rebuilds
 * newsList as display rows with optional ad rows. Scrolling to the last row, swipe-to-refresh and
 * the retry button all go back through fetchLatestNewsData.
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
import com.brivavan.NewsActivity;
import com.brivavan.R;
import com.brivavan.adapters.NewsRecycleAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.DfpMiddleStickyNode;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.NewsModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.StickyRefreshLayout;

import java.util.ArrayList;

public class LatestNewsFragment extends Fragment {
    private RecyclerView recyclerView;
    private Activity activity;
    private View progressView;
    private String url;
    private LinearLayoutManager linearLayoutManager;
    /**
     * performingPagination is true while a next-page request is in flight, so repeated scroll
     * events don't start a second one. isFirstAdded tells setNewsAdapter whether the first
     * repeated ad row has already been placed in this rebuild.
     */
    private boolean performingPagination = false, isFirstAdded;
    /**
     * pageNo is the page the next request asks for. pageCount is the total reported by the server;
     * while it stays 0, no further pages are requested. count is reset to 1 on each rebuild and
     * goes up by one for each later repeated ad row.
     */
    private int pageNo = 1, pageCount = 0, count = 1;
    private NewsRecycleAdapter newsRecycleAdapter;
    private SubMenuModel subMenuModel;
    private String queryString = "";
    /**
     * Written by the worker threads and read by their Handlers on the main thread. It holds the
     * result of the most recent load only, not the accumulated list.
     */
    private NewsModel newsModel;
    private RelativeLayout emptyListLayout, searchTextLayout, tryagain;
    private TextView emptyText, errorTxtView;
    /**
     * Taken from the arguments; when it is 1, the adapter's showcase view is handed to
     * NewsActivity after each non-empty rebuild.
     */
    private int index = 0;
    /**
     * newsItemList is the flat list of items from every page loaded so far. newsList is rebuilt
     * from it and holds rows of one or two items, or a single ad marker.
     */
    private ArrayList<NewsItemModel> newsItemList;
    private ArrayList<ArrayList<NewsItemModel>> newsList;
    private StickyRefreshLayout mSwipeRefreshLayout;
    private GlobalApplication globalData;

    private ImageView retryButton;
    /**
     * Set when the list was filled from the offline cache. The first scroll event while online
     * then reloads page 1 from the network and clears the flag.
     */
    private boolean isDbExists = false;
    private int adapterItemCount = 0;

    /**
     * parentName and childName are the keys used to look up the ad configuration in
     * setNewsAdapter.
     */
    private String parentName = null;
    private String childName = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        Bundle bundle = getArguments();
        newsItemList = new ArrayList<>();
        newsList = new ArrayList<>();

        // Without arguments, subMenuModel and url stay null, so no request is ever sent.
        if (bundle != null) {
            subMenuModel = (SubMenuModel) bundle.getSerializable("sub_menu_data");
            queryString = bundle.getString("QUERY_STRING", "");
            index = bundle.getInt("index");
            parentName = bundle.getString("parent_name", "");
            // parentName defaults to an empty string. For search, the child key is "Search" as
            // well; otherwise it is the sub-menu's slug.
            if (parentName.equalsIgnoreCase("Search")) {
                childName = parentName;
            } else {
                childName = subMenuModel.getSlug();
            }
        }
        View view = inflater.inflate(R.layout.fragment_latest_news, container, false);
        initView(view);
        if (subMenuModel != null) {

            if (!TextUtils.isEmpty(queryString)) {
                // Uri.encode is told to leave spaces alone, and the next step turns them into '+'.
                // For example, the query "india news" is appended to the API URL as "india+news".
                url = String.format("%s%s", subMenuModel.getApiUrl(), Uri.encode(queryString, " "));
                // Spaces left in the URL become '+' so it can be requested.
                if (url.contains(" "))
                    url = url.replaceAll(" ", "+");

                searchTextLayout.setVisibility(View.VISIBLE);
                TextView searchText = (TextView) view.findViewById(R.id.searchText);
                // Shows the capitalised query in quotes and red, followed by "search result" in
                // dark grey.
                searchText.setText(Html.fromHtml("<font color= \"#ec1c2d\">\"" + Utils.getInstance().makeFirstAlphabetCapital(queryString) + "\" </font><font color=\"#222222\">search result </font>"));
                FontUtils.setCustomFont(searchText, activity, "Arial.ttf");
            } else {
                url = subMenuModel.getApiUrl();
                searchTextLayout.setVisibility(View.GONE);
            }
        }
        Log.e("onCreateView ", "onCreateView");
        return view;
    }

    /**
     * Looks up the views, installs the retry, scroll and refresh listeners, and starts the loader
     * GIF. No data is loaded here.
     */
    private void initView(View view) {
        if (view != null) {
            recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
            linearLayoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(linearLayoutManager);
            progressView = view.findViewById(R.id.progress);
            try {
                // Any failure while loading the animated loader is caught and printed, so the rest
                // of the views are still set up.
                Ion.with(((ImageView) view.findViewById(R.id.gif))).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            searchTextLayout = (RelativeLayout) view.findViewById(R.id.searchTextLayout);
            emptyListLayout = (RelativeLayout) view.findViewById(R.id.emptyListLayout);
            tryagain = (RelativeLayout) view.findViewById(R.id.tryagain);
            tryagain.setVisibility(View.GONE);
            emptyText = (TextView) view.findViewById(R.id.emptyText);
            errorTxtView = (TextView) view.findViewById(R.id.errorText);
            errorTxtView.setTextColor(Color.parseColor("#000000"));
            FontUtils.setCustomFont(errorTxtView, getActivity(), "Bitter-Regular.ttf");
            retryButton = (ImageView) view.findViewById(R.id.retryButton);

            // Retries the current pageNo; when there is no network, it only shows a toast.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                        tryagain.setVisibility(View.GONE);
                        fetchLatestNewsData(false);
                    } else
                        Utils.getInstance().createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    Log.i("getLastVisiblePosition ", "" + linearLayoutManager.findLastVisibleItemPosition());
                    if (NetworkCheck.getInstance().isOnline(activity)) {
                        // Cached content is thrown away on the first scroll event once the device
                        // is online, and is replaced by a fresh page 1.
                        if (isDbExists) {
                            pageNo = 1;
                            refreshAction();
                            isDbExists = false;
                        } else {
                            if ((newsList != null && newsList.size() > 0))
                                if (linearLayoutManager.findLastVisibleItemPosition() == newsList.size() - 1) {
                                    if (!performingPagination && pageCount != 0) {
                                        // pageNo is incremented before the comparison. With pageNo
                                        // 1 and pageCount 3 it becomes 2, and page 2 is fetched.
                                        if (++pageNo <= pageCount) {
                                            performingPagination = true;
                                            fetchLatestNewsData(false);
                                        }
                                    }
                                }
                        }

                    }
                }

            });
        }

        mSwipeRefreshLayout = (StickyRefreshLayout) view.findViewById(R.id.main_menu_swipe_refresh_layout);

        // After a 2-second delay, this goes back to page 1 and reloads, then hides the refresh
        // spinner. If the device is offline, refreshAction does nothing and the current list
        // stays.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        refreshAction();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Clears the accumulated items so the page 1 result replaces them instead of being appended.
     * It passes true so the full-screen loader is not shown during a pull-to-refresh.
     */
    private void refreshAction() {
        if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            performingPagination = false;
            newsItemList.clear();
            fetchLatestNewsData(true);
        }
    }

    /**
     * Sets each item's position to its index in the flat list. It then stores that same list in
     * the GlobalApplication object.
     */
    private void setPositionInList() {
        for (int i = 0; i < newsItemList.size(); i++) {
            NewsItemModel bItem = newsItemList.get(i);
            bItem.setPositionInList(i);
        }
        globalData = ((GlobalApplication) activity.getApplicationContext());
        globalData.setNewsItemList(newsItemList);
    }

    /**
     * Rebuilds newsList from scratch out of the whole newsItemList on every call. Earlier pages
     * are therefore regrouped together with the newly appended ones.
     */
    private void setNewsAdapter() {
        setPositionInList();
        newsList.clear();
        isFirstAdded = false;
        count = 1;

        // The ad settings are read in steps. A missing entry, a lookup error or a non-numeric
        // field leaves that value at 0, which switches off the ad insertion below.
        DfpMiddleStickyNode dfpMiddleSticky = null;
        try {
            if (parentName != null && !TextUtils.isEmpty(parentName)) {
                if (childName != null && !TextUtils.isEmpty(childName)) {
                    dfpMiddleSticky = Utils.getInstance().getDfpMiddleSticky(parentName, childName, getActivity());
                }
            }
        } catch (Throwable th) {
            dfpMiddleSticky = null;
        }
        int stickyposition = 0;
        try {
            stickyposition = Integer.parseInt(dfpMiddleSticky.getPosition());
        } catch (Throwable th) {
            stickyposition = 0;
        }
        int adRepeatMultiplyer = 0;
        try {
            adRepeatMultiplyer = Integer.parseInt(dfpMiddleSticky.getAdRepeatMultiplyer());
        } catch (Throwable th) {
            adRepeatMultiplyer = 0;
        }
        int Flag = 0;
        try {
            Flag = Integer.parseInt(dfpMiddleSticky.getActiveFlag());
        } catch (Throwable th) {
            Flag = 0;
        }
        ArrayList<NewsItemModel> list = null;
        // i is 1 when no pair is open and 2 when one item is waiting for a partner.
        int i = 1;
        // Every fifth item gets a row of its own; the items in between are paired into rows of two,
        // and a leftover unpaired item gets a row of its own.
        for (int code = 0; code < newsItemList.size(); code++) {
            // For 8 items with indices 0 to 7, the rows are [0], [1,2], [3,4], [5], [6,7].
            if (code % 5 == 0) {
                ArrayList<NewsItemModel> singleList = new ArrayList<NewsItemModel>();
                singleList.add(newsItemList.get(code));
                newsList.add(singleList);
            } else if (i == 1) {
                i = i + 1;
                list = new ArrayList<NewsItemModel>();
                list.add(newsItemList.get(code));
            } else if (i == 2) {
                list.add(newsItemList.get(code));
                newsList.add(list);
                i = 1;
            }
        }

        // For 7 items, item 6 is still waiting when the loop ends, so it is added as a one-item
        // row.
        if (i == 2) {
            newsList.add(list);
        }

        // Categories "photo"/"photos" and "video"/"videos" are matched without regard to case and
        // set the story type to PHOTOS or VIDEOS. Other categories keep their type.
        for (int index = 0; index < newsList.size(); index++) {
            ArrayList<NewsItemModel> rowList = newsList.get(index);
            for (int j = 0; j < rowList.size(); j++) {
                if (rowList.get(j).getCategory().equalsIgnoreCase("photo") || rowList.get(j).getCategory().equalsIgnoreCase("photos")) {
                    rowList.get(j).setStotyType("PHOTOS");
                }

                if (rowList.get(j).getCategory().equalsIgnoreCase("video") || rowList.get(j).getCategory().equalsIgnoreCase("videos")) {
                    rowList.get(j).setStotyType("VIDEOS");
                }
            }
        }

        // Ads are inserted only when the configuration exists, is active (flag 1), and both
        // position and repeat multiplier are non-zero. The first ad row goes to index
        // stickyposition-1, and only when there are more rows than stickyposition.
        if (dfpMiddleSticky != null) {
            if (adRepeatMultiplyer != 0 && stickyposition != 0 && Flag == 1) {
                if (newsList.size() > stickyposition && stickyposition != 0) {
                    ArrayList<NewsItemModel> list2 = new ArrayList<NewsItemModel>();
                    NewsItemModel model = new NewsItemModel();
                    model.setStotyType("MIDDLE STICKY");
                    list2.add(model);
                    newsList.add(stickyposition - 1, list2);
                }
                // The loop bound is re-read as rows are inserted. Example: 12 rows, position 3,
                // multiplier 4. The first ad goes to index 2 (13 rows). At i1=7 an ad is inserted
                // at 7 (14 rows). At i1=11 one is inserted at 12 (15 rows). The loop then ends,
                // leaving ads at indices 2, 7 and 12.
                int oldPosition = stickyposition;
                for (int i1 = 0; i1 < newsList.size(); i1++) {
                    if (i1 != 0) {
                        if (i1 == oldPosition + adRepeatMultiplyer) {
                            if (i1 > stickyposition) {
                                if (adRepeatMultiplyer != 0) {
                                    ArrayList<NewsItemModel> list3 = new ArrayList<NewsItemModel>();
                                    NewsItemModel itemModel1 = new NewsItemModel();
                                    itemModel1.setStotyType("MIDDLE STICKY");
                                    list3.add(itemModel1);
                                    if (!isFirstAdded) {
                                        newsList.add(i1, list3);
                                        isFirstAdded = true;
                                    } else {
                                        try {
                                            newsList.add(i1 + 1, list3);
                                            count = count + 1;
                                        } catch (Exception e) {

                                        }
                                    }
                                    oldPosition = i1;
                                }
                            }
                        }
                    }
                }
            }
        }

        // The adapter is created once, on the first non-empty rebuild. Later rebuilds hand it the
        // new row list and redraw the whole list.
        if (newsList.size() > 0) {
            emptyListLayout.setVisibility(View.GONE);
            if (newsRecycleAdapter == null) {
                newsRecycleAdapter = new NewsRecycleAdapter(activity, newsList, subMenuModel.getName(),newsItemList,parentName,childName);
                recyclerView.setAdapter(newsRecycleAdapter);
                newsRecycleAdapter.setProgressBar(progressView);
            } else {
                newsRecycleAdapter.setDataList(newsList);
                newsRecycleAdapter.notifyDataSetChanged();
            }

            if(index == 1){
                // Waits 500 ms before asking the adapter for its showcase view, and only passes it
                // on when the host is a NewsActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(activity instanceof NewsActivity){
                            ((NewsActivity)activity).setBookmarkView(newsRecycleAdapter.getShowCaseView());
                        }
                    }
                },500);
            }

        } else {
            // Empty result: shows the server's message if the response carries one, otherwise the
            // default "no result" string.
            if (newsModel.getMsg() != null) {
                emptyText.setText(newsModel.getMsg());
            } else {
                emptyText.setText(R.string.no_result_found);
            }
            FontUtils.setCustomFont(emptyText, activity, "Bitter-Regular.ttf");
            emptyListLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Pushes the current rows to the adapter again when the fragment comes back, provided there is
     * anything to show.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null) {
            if (newsRecycleAdapter != null) {
                if (newsList != null && newsList.size() > 0) {
                    newsRecycleAdapter.setDataList(newsList);
                    newsRecycleAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * The Handler is created on the calling thread, which is the main thread for every caller
     * here, so handleMessage can touch views. A refresh passes true and keeps the full-screen
     * loader hidden.
     */
    private void fetchLatestNewsData(final boolean isRefresh) {
        if (!isRefresh)
            progressView.setVisibility(View.VISIBLE);

        final Handler newsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                // On success, the new page's items are added to the ones already loaded and the
                // rows are rebuilt. Only a page 1 response replaces the offline cache.
                if (newsModel != null) {
                    tryagain.setVisibility(View.GONE);
                    if (newsModel.getPagecount() != null) {
                        pageCount = newsModel.getPagecount();
                    }
                    for (NewsItemModel itemModel : newsModel.getNewsItemList()) {
                        newsItemList.add(itemModel);
                    }
                    performingPagination = false;
                    setNewsAdapter();

                    if (pageNo == 1) {
                        insertIntoDB();
                    }
                } else if (newsRecycleAdapter == null ||
                        (newsRecycleAdapter != null && newsRecycleAdapter.getItemCount() == 0)) {
                    tryagain.setVisibility(View.VISIBLE);

                }
            }
        };

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    NetworkTask networkTask = NetworkTask.getInstance();
                    // Swaps the current pageNo into the URL's "&p=" parameter before requesting.
                    String response = networkTask.getResponseFromUrl(getNextPageUrl(url, pageNo));
                    newsModel = new GSONParser().getModel(response, NewsModel.class);
                    Log.i("fetchLatestNewsData ", "" + newsModel.getNewsItemList().size());
                } catch (Exception e) {
                    newsModel = null;
                    if (performingPagination)
                        pageNo--;
                    performingPagination = false;
                    e.printStackTrace();
                } finally {
                    // The Handler is always signalled, so the loader is hidden on failure too.
                    newsHandler.sendEmptyMessage(0);
                    Log.i("", "");
                }
            }
        };

        thread.start();
    }

    /**
     * Loads the cached response for this sub-menu's slug on a worker thread. It then follows the
     * same main-thread path as a network load, except the result is not written back to the cache.
     */
    public void fetchDataFromDB() {
        progressView.setVisibility(View.VISIBLE);
        final Handler newsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                if (newsModel != null) {
                    tryagain.setVisibility(View.GONE);
                    if (newsModel.getPagecount() != null) {
                        pageCount = newsModel.getPagecount();
                    }
                    for (NewsItemModel itemModel : newsModel.getNewsItemList()) {
                        newsItemList.add(itemModel);
                    }
                    performingPagination = false;
                    setNewsAdapter();

                } else if (newsRecycleAdapter == null ||
                        (newsRecycleAdapter != null && newsRecycleAdapter.getItemCount() == 0)) {
                    tryagain.setVisibility(View.VISIBLE);

                }
            }
        };

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // If this read fails, newsModel keeps whatever it held before.
                    newsModel = DatabaseHandler.getSingleTon(activity).getDataFromNewsDetailOfflineTable(subMenuModel.getSlug());
                    Log.i("fetchLatestNewsData ", "" + newsModel.getNewsItemList().size());
                } catch (Exception e) {
                    performingPagination = false;
                    e.printStackTrace();
                } finally {
                    newsHandler.sendEmptyMessage(0);
                }
            }
        };

        thread.start();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("onActivityCreated ", "onActivityCreated");
        // Sends the first request only when onCreateView could build a URL from the arguments.
        if (!TextUtils.isEmpty(url))
            sendNetworkRequest();

    }

    /**
     * Online: fetch from the network. Offline: load from the cache if it has rows for this slug,
     * otherwise show the retry panel. Exceptions are printed and no state is changed.
     */
    private void sendNetworkRequest() {
        try {
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                fetchLatestNewsData(false);
            } else {
                if (DatabaseHandler.getSingleTon(activity).isNewsDetailOfflineTableHasValueForSlug(subMenuModel.getSlug())) {
                    isDbExists = true;
                    fetchDataFromDB();
                } else
                    tryagain.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exactly one character after "&p=" is dropped, so the template must carry a single-digit page
     * there. Example: "a?c=x&p=1&n=20" with pageNo 3 becomes "a?c=x&p=3&n=20". A URL without "&p="
     * is returned unchanged for every page.
     */
    private String getNextPageUrl(String url, int pageNo) {
        if (url.contains("&p=")) {
            String[] array = url.split("&p=");
            array[1] = array[1].substring(1);
            url = array[0] + "&p=" + pageNo + array[1];
        }
        return url;
    }

    /**
     * Resets paging and empties both lists when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        pageNo = 1;
        newsItemList.clear();
        newsList.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * newsModel is copied into a local before the thread starts, because a later fetch may replace
     * the field while this write is still running. Old rows for the slug are deleted before the
     * new ones are inserted, so the cache holds only the latest page 1.
     */
    private void insertIntoDB() {
        final NewsModel modelToCache = newsModel;
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatabaseHandler.getSingleTon(activity).deleteDataFromNewsDetailOfflineTable(subMenuModel.getSlug());
                DatabaseHandler.getSingleTon(activity).insertDataInNewsDetailOfflineTable(modelToCache, subMenuModel.getSlug());
            }
        }).start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getActivity();
    }
}
