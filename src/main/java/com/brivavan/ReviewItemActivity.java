/*
 * Shows a paged list of review items fetched from the URL passed in the launching intent, with
 * middle-sticky ad rows mixed in. onCreate wires the views and starts the first fetch.
 * fetchReviewsData downloads and parses one page on a background thread and hands the model to a
 * main-thread Handler, which appends the items to newsItemList and calls setAdapter to rebuild the
 * displayed rows. Scrolling to the last row requests the next page, pull-to-refresh clears
 * everything and restarts at page 1, and the retry button refetches the current page. pageNo,
 * pageCount, performingPagination and refreshGeneration keep these paths from overlapping.
 */
package com.brivavan;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.adapters.ReviewItemRecycleAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.model.DfpMiddleStickyNode;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.NewsModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.StickyRefreshLayout;

import java.util.ArrayList;

public class ReviewItemActivity extends BaseActivity {

    private LinearLayout headerLayout;
    private TextView errorTxtView, emptyText;
    private ListView listView;
    private ReviewItemActivity activity;
    /**
     * Every item received so far across all loaded pages, in server order; setPositionInList
     * numbers these and stores them on the application object.
     */
    private ArrayList<NewsItemModel> newsItemList;


    private String url, typeName;
    /**
     * True while a next-page request is in flight, so further scroll events at the bottom do not
     * start another; cleared when a response arrives or the download thread throws.
     */
    private boolean performingPagination = false;
    /**
     * Page number the next request will use, starting at 1; the scroll listener raises it and a
     * failed response lowers it again.
     */
    private int pageNo = 1;
    /**
     * Total pages reported by the server; while it stays 0 the scroll listener never paginates.
     */
    private int pageCount = 0;
    /**
     * Bumped on pull-to-refresh so responses to requests started before it are ignored.
     */
    private int refreshGeneration = 0;
    private View progressView;
    private NewsModel newsModel;
    private RelativeLayout tryagain, emptyListLayout;
    private ImageView retryButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ReviewItemRecycleAdapter reviewItemRecycleAdapter;
    /**
     * Rows handed to the adapter: one single-item list per review plus inserted ad rows, so its
     * size and positions differ from newsItemList.
     */
    private ArrayList<ArrayList<NewsItemModel>> newsList;
    /**
     * Section names used as the lookup key for the middle-sticky ad settings in setAdapter.
     */
    private String parentName = "Reviews";
    private String childName = "Reviews";
    /**
     * Ad insertion state for setAdapter; both are reset at the start of every rebuild.
     */
    private boolean isFirstAdded = false;
    private int count = 1;
    private StickyRefreshLayout mSwipeRefreshLayout;
    private GlobalApplication globalData;
    private TextView txtforheader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_item_activity);
        Utils.getInstance().setDfpBannerAds(Utils.getInstance().getDFPBanner("reviews", "reviews", ReviewItemActivity.this), (RelativeLayout) findViewById(R.id.reviewitem_admobi_root), ReviewItemActivity.this);
        Utils.getInstance().doInterstitialSetup(this);
        Utils.getInstance().increasePVCounterForUpdateApp(this);
        Utils.getInstance().increasePVCounterForRateAlert(this);
        Utils.getInstance().increasePVCounterForShareAlert(this);
        isDoubleTapToExit = true;
        activity = ReviewItemActivity.this;
        newsItemList = new ArrayList<>();
        newsList = new ArrayList<>();
        initViews();
        url = getIntent().getStringExtra("API_URL");
        typeName = getIntent().getStringExtra("name");
        txtforheader.setText(typeName);
        // The header becomes visible only after a page parses successfully in the fetch handler.
        headerLayout.setVisibility(View.INVISIBLE);
        Log.i("var", "url = " + url);
        // Without an API_URL extra no request is made and the header stays hidden.
        if (!TextUtils.isEmpty(url) && url != null) {
            sendNetworkRequest();
        }

    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        progressView = findViewById(R.id.progress);
        // A failure to load the loader animation is swallowed so the screen still opens without
        // it.
        try {
            ImageView gifImage = (ImageView) findViewById(R.id.gif);
            Ion.with(gifImage).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        emptyListLayout = (RelativeLayout) findViewById(R.id.emptyListLayout);
        emptyText = (TextView) findViewById(R.id.emptyText);
        tryagain = (RelativeLayout) findViewById(R.id.tryagain);
        tryagain.setVisibility(View.GONE);
        errorTxtView = (TextView) findViewById(R.id.errorText);
        errorTxtView.setTextColor(Color.parseColor("#000000"));
        FontUtils.setCustomFont(errorTxtView, ReviewItemActivity.this, "Roboto-Regular.ttf");
        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
        txtforheader = (TextView) findViewById(R.id.txtforheader);
        FontUtils.setCustomFont(txtforheader, activity, "Bitter-Regular.ttf");
        retryButton = (ImageView) findViewById(R.id.retryButton);
        // Retry refetches the current pageNo without clearing the lists, so rows already loaded
        // stay on screen.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkCheck.getInstance().isNetworkAvailable(ReviewItemActivity.this)) {
                    tryagain.setVisibility(View.GONE);
                    fetchReviewsData(false);
                } else {
                    Utils.getInstance().createToast(activity, getResources().getString(R.string.please_check_internet_connection));
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (NetworkCheck.getInstance().isOnline(activity)) {
                    Log.i("getLastVisiblePosition ", linearLayoutManager.findLastVisibleItemPosition() + "");
                    // The comparison uses newsList, whose size includes ad rows, because the
                    // layout manager's positions count those rows too.
                    if (newsList != null && newsList.size() > 0 && linearLayoutManager.findLastVisibleItemPosition() == (newsList.size() - 1) && !performingPagination) {
                        if (pageCount != 0) {
                            // pageNo is raised before the check: with pageCount 3 and pageNo 2
                            // this fetches page 3, while at pageNo 3 it moves to 4 and nothing is
                            // fetched.
                            if (++pageNo <= pageCount) {
                                performingPagination = true;
                                fetchReviewsData(false);
                            }
                        }
                    }
                }
            }
        });
        mSwipeRefreshLayout = (StickyRefreshLayout) findViewById(R.id.main_menu_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Handler handler = new Handler();
                        // After a fixed 2-second delay the state is reset and page 1 is fetched
                        // with the swipe flag, so the full-screen progress view is not shown over
                        // the refresh indicator.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Bumping the generation first makes any page still downloading
                                // drop its result instead of appending to the cleared lists;
                                // pageCount keeps its old value until the new response replaces
                                // it.
                                refreshGeneration++;
                                pageNo = 1;
                                performingPagination = false;
                                newsList.clear();
                                newsItemList.clear();
                                fetchReviewsData(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000);
                    }
                }
        );
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the retry layout instead of fetching when there is no connection; any exception is
     * only logged.
     */
    private void sendNetworkRequest() {
        try {
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                fetchReviewsData(false);
            } else {
                tryagain.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page and merges it into the list; isSwipe only suppresses the progress view.
     */
    private void fetchReviewsData(boolean isSwipe) {
        if (!isSwipe) {
            progressView.setVisibility(View.VISIBLE);
        }
        // Page and generation are captured now, so the background request uses the page current at
        // call time and the handler can tell whether a refresh happened meanwhile.
        final int page = pageNo;
        final int generation = refreshGeneration;
        // Created on the calling main thread, so handleMessage runs there and may touch views and
        // the shared lists.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (generation != refreshGeneration) {
                    return;
                }
                progressView.setVisibility(View.GONE);
                newsModel = (NewsModel) msg.obj;
                if (newsModel != null) {
                    headerLayout.setVisibility(View.VISIBLE);
                    tryagain.setVisibility(View.GONE);
                    if (newsModel.getPagecount() != null) {
                        pageCount = newsModel.getPagecount();
                    }
                    for (NewsItemModel newsItemModel : newsModel.getNewsItemList()) {
                        newsItemList.add(newsItemModel);
                    }
                    // Cleared before rebuilding so the next scroll to the bottom can request
                    // another page.
                    performingPagination = false;
                    // An empty page shows the empty-state message only when nothing is on screen
                    // yet; with rows already shown it changes nothing visible.
                    if (newsModel.getNewsItemList().size() > 0) {
                        emptyListLayout.setVisibility(View.GONE);
                        setAdapter();
                    } else {
                        if (reviewItemRecycleAdapter == null || (reviewItemRecycleAdapter != null && reviewItemRecycleAdapter.getItemCount() == 0)) {
                            if (newsModel.getMsg() != null) {
                                emptyText.setText(newsModel.getMsg());
                            } else {
                                emptyText.setText(R.string.no_result_found);
                            }
                            FontUtils.setCustomFont(emptyText, activity, "Bitter-Regular.ttf");
                            emptyListLayout.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    // newsModel is null here, meaning this request did not parse. The page is
                    // requested again next time, and retry is offered only if the list has no rows.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    if (reviewItemRecycleAdapter == null || (reviewItemRecycleAdapter != null && reviewItemRecycleAdapter.getItemCount() == 0)) {
                        tryagain.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                String url1;
                String rsp = null;
                NewsModel model = null;
                try {
                    url1 = getNextPageUrl(url, page);
                    rsp = NetworkTask.getInstance().getResponseFromUrl(url1);
                    GSONParser gsonParser = new GSONParser();
                    // The parsed model is handed to the handler with the message below.
                    model = gsonParser.getModel(rsp, NewsModel.class);
                    // If parsing gave null this call throws, which lands in the catch and leaves
                    // model null for the handler.
                    Log.i("fetchReviewsData ", model.getNewsItemList().size() + "");
                } catch (Exception e) {
                    // The handler's null branch does not clear the pagination flag, so it is
                    // cleared here on any exception.
                    performingPagination = false;
                    e.printStackTrace();
                } finally {
                    // Sent in finally so the handler always runs and hides the progress view, with
                    // a null model after any failure.
                    handler.sendMessage(handler.obtainMessage(0, model));
                }
            }
        };
        thread.start();
    }

    /**
     * Rewrites the page value that follows "&p=" to pageNo. Example for page 3: "...?c=r&p=1&n=10"
     * splits into "...?c=r" and "1&n=10", the tail loses its first character to "&n=10", giving
     * "...?c=r&p=3&n=10". A URL without "&p=" is returned unchanged, so every page requests the
     * same address.
     */
    private String getNextPageUrl(String url, int pageNo) {
        String[] splitStr1;
        String url1 = "";
        if (url.contains("&p=")) {
            splitStr1 = url.split("&p=");
            // Only one character of the old value is dropped, so this keeps the rest of the query
            // intact only when the existing page value is a single digit; a URL ending in "&p="
            // splits into one element and index 1 throws, which the thread's catch turns into a
            // null model.
            splitStr1[1] = splitStr1[1].substring(1);
            url1 = splitStr1[0] + "&p=" + pageNo + splitStr1[1];
        } else {
            url1 = url;
        }
        return url1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageNo = 1;
        newsItemList.clear();
        newsList.clear();
    }

    /**
     * Rebuilds newsList from scratch from every item in newsItemList and then inserts ad rows, so
     * each page load redraws the whole list rather than appending.
     */
    private void setAdapter() {
        isFirstAdded = false;
        count = 1;
        setPositionInList();
        newsList.clear();
        DfpMiddleStickyNode dfpTopStickyNodeModel = null;
        int listposition = 0, adRepeatMultiplicationFactor = 0, flag = 0;
        // Each setting is read in its own try, so a missing ad config or a non-numeric value
        // leaves that value at 0, which disables ad insertion below.
        try {
            if (parentName != null && !TextUtils.isEmpty(parentName)) {
                if (childName != null && !TextUtils.isEmpty(childName)) {
                    dfpTopStickyNodeModel = Utils.getInstance().getDfpMiddleSticky(parentName, childName, activity);
                }
            }
        } catch (Throwable e) {
        }
        try {
            listposition = Integer.parseInt(dfpTopStickyNodeModel.getPosition());
        } catch (Throwable e) {
        }
        try {
            adRepeatMultiplicationFactor = Integer.parseInt(dfpTopStickyNodeModel.getAdRepeatMultiplyer());
        } catch (Throwable e) {
        }
        try {
            flag = Integer.parseInt(dfpTopStickyNodeModel.getActiveFlag());
        } catch (Throwable e) {
        }
        for (int i = 0; i < newsItemList.size(); i++) {
            ArrayList<NewsItemModel> itemsList = new ArrayList<>();
            itemsList.add(newsItemList.get(i));
            newsList.add(itemsList);
        }
        // Ads are inserted only when the config is active (flag 1) and both position and repeat
        // factor are non-zero.
        if (dfpTopStickyNodeModel != null && adRepeatMultiplicationFactor != 0 && listposition != 0 && flag == 1) {
            // The first ad goes at index position-1, and only when there are more rows than that
            // position.
            if (newsList.size() > listposition && listposition != 0) {
                ArrayList<NewsItemModel> itemsList1 = new ArrayList<>();
                NewsItemModel newsItemModel = new NewsItemModel();
                newsItemModel.setStotyType("MIDDLE STICKY");
                itemsList1.add(newsItemModel);
                newsList.add(listposition - 1, itemsList1);
            }
            // Later ads follow every repeat-factor rows after the previous trigger index j, and
            // the loop bound is re-read as newsList grows. Example with 10 reviews, position 3,
            // factor 4: an ad goes to index 2 (size 11), i=7 inserts at 7 (size 12), i=11 inserts
            // at count+i=12 (size 13), then the loop ends, leaving ads at 2, 7 and 12.
            int j = listposition;
            for (int i = 0; i < newsList.size(); i++) {
                if (i != 0 && i == (adRepeatMultiplicationFactor + j)) {
                    if (i > listposition && adRepeatMultiplicationFactor != 0) {
                        ArrayList<NewsItemModel> itemsList1 = new ArrayList<>();
                        NewsItemModel newsItemModel = new NewsItemModel();
                        newsItemModel.setStotyType("MIDDLE STICKY");
                        itemsList1.add(newsItemModel);
                        Log.i("var", "value of i = " + i);
                        if (!isFirstAdded) {
                            newsList.add(i, itemsList1);
                            isFirstAdded = true;
                        } else {
                            // An insertion index past the end throws and is swallowed, so that ad
                            // is skipped and count is not raised.
                            try {
                                newsList.add(count + i, itemsList1);
                                count++;
                            } catch (Throwable e) {
                            }
                        }
                        j = i;
                    }
                }
            }
        }
        Log.i("pageNo:", " " + pageNo);
        Log.i("pageCount:", " " + pageCount);
        Log.i("newsItemList - actual ", newsItemList.size() + "");
        Log.i("newslist - UI ", newsList.size() + "");
        if (newsList.size() > 0) {
            emptyListLayout.setVisibility(View.GONE);
            // The adapter is created once and receives the progress view; later rebuilds pass it
            // the new list and refresh it.
            if (reviewItemRecycleAdapter == null) {
                reviewItemRecycleAdapter = new ReviewItemRecycleAdapter(activity, newsList, newsItemList);
                reviewItemRecycleAdapter.setProgressBar(progressView);
                recyclerView.setAdapter(reviewItemRecycleAdapter);
            } else {
                reviewItemRecycleAdapter.setDataList(newsList);
                reviewItemRecycleAdapter.notifyDataSetChanged();
            }
        } else {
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
     * Stores each item's index within newsItemList, where ad rows are not counted, and then sets
     * the list on the application object.
     */
    private void setPositionInList() {
        for (int i = 0; i < newsItemList.size(); i++) {
            NewsItemModel newsItemModel = newsItemList.get(i);
            newsItemModel.setPositionInList(i);
        }
        globalData = (GlobalApplication) activity.getApplicationContext();
        globalData.setNewsItemList(newsItemList);
    }
}
