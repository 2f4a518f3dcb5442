/*
 * Shows a paged, pull-to-refresh list of items loaded from the API address of the application's
 * menu entry named "AUTO EXPO", with a sliding panel above it that holds a category fragment. Each
 * fetch runs the network request and parsing on a new thread and hands the parsed model to a
 * Handler on the UI thread, which appends its items to autoExpoItems and redraws the RecyclerView.
 * Scrolling to the last row asks for the next page. Pull-to-refresh and section selection reset
 * pageNo, clear the items and raise requestGeneration so that late responses are dropped. The
 * worker thread reads the shared fields url_temp and pageNo when it runs, so they must be set
 * before fetchAutoExpoData is called.
 */
package com.brivavan;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.adapters.AutoExpoAdapter;
import com.brivavan.adapters.NewsPagerAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.fragments.AutoExpoFragment;
import com.brivavan.fragments.CategoryFragment;
import com.brivavan.model.AutoExpoItem;
import com.brivavan.model.AutoExpoResponseModel;
import com.brivavan.model.ConfigModel;
import com.brivavan.model.MenuItemModel;
import com.brivavan.model.MenuModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.AnalyticsTrack;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.StickyRefreshLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class AutoExpoActivity extends BaseActivity {
    private static final String TAG = "AutoExpoActivity";

    private Activity activity;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout emptyListLayout;
    private RelativeLayout tryagain;
    private ImageView retryButton;
    private TextView emptyText;
    private TextView errorTxtView;
    private NewsPagerAdapter adapter;
    private AutoExpoAdapter autoExpoAdapter;
    private View progressView;
    /**
     * Set by the scroll listener before a page request and cleared when a response is applied,
     * when the worker throws, or by refreshAction; while true, scrolling sends no further page
     * request.
     */
    private boolean performingPagination = false;
    /**
     * One-based number of the page to request next; getNextPageUrl writes it into the &p=
     * parameter.
     */
    private int pageNo = 1;
    /**
     * Total pages reported by the server; stays 0 until a response reports a nonzero count, and
     * while it is 0 no further pages are requested.
     */
    private int pageCount = 0;
    /**
     * url is the base address from the menu entry; url_temp is the address actually requested,
     * either url itself or url with a section name appended by callSelectedAPI.
     */
    private String url = "", url_temp = "";
    /**
     * autoExpoItems accumulates the items of every loaded page; autoExpoList is rebuilt from it on
     * each response and is the list given to the adapter.
     */
    private ArrayList<AutoExpoItem> autoExpoItems = new ArrayList();
    private ArrayList<AutoExpoItem> autoExpoList = new ArrayList();
    private AutoExpoResponseModel autoExpoResponseModel;
    /**
     * Raised only by refreshAction, so page requests carry the generation of the refresh or
     * section change that came before them.
     */
    private int requestGeneration = 0;
    private MenuItemModel menuItemModel;
    private GlobalApplication globalAppData;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private TextView aboutText;
    private MenuModel menuModel;
    private ConfigModel configModel;
    private TextView headerText;
    private StickyRefreshLayout mSwipeRefreshLayout;
    /**
     * True while a section chosen through detectApiCall filters the list; the next detectApiCall
     * or a back press then returns to the full list.
     */
    public boolean isHitparticularSection = false;

    private SlidingUpPanelLayout mLayout;
    private RelativeLayout fragContainer;
    /**
     * Guards the one-time addition of CategoryFragment on the first panel slide.
     */
    private boolean mIsAdded;
    protected FragmentManager fragmentManager;
    CategoryFragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_autoexpo);
        activity = this;
        // initViews must run before networkCall, because fetchAutoExpoData uses progressView,
        // tryagain and the list views it looks up.
        initViews();
        // getApiURL must also run before networkCall, which sends nothing while url is empty.
        getApiURL();
        fragContainer = (RelativeLayout) findViewById(R.id.fragContainer);
        initializeSlidePanel();
        // An anchor point of 1.0 makes the anchored state cover the full slide range, so the panel
        // starts fully open.
        mLayout.setAnchorPoint(1.0f);
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        networkCall();
        AnalyticsTrack.analyticsSetPageView(AutoExpoActivity.this, "AutoExpoActivity");
        Toast.makeText(getApplicationContext(), "AutoExpoActivity", Toast.LENGTH_SHORT).show();
        hideExpoButton();


    }

    private void addFragment() {
        fragmentManager = getFragmentManager();
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        fragTransaction.replace(R.id.bonus, new AutoExpoFragment());
        fragTransaction.commit();
    }
    // Slide Panal Click
    public void initializeSlidePanel() {

        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        final ImageView slidePanel = (ImageView) findViewById(R.id.slidePanel);
        slidePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click opens the panel fully only from the collapsed state; from any other
                // state, including expanded or anchored, it collapses the panel.
                if (mLayout != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                } else {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        });
        mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // The fragment is created only once the panel first moves; mIsAdded keeps later
                // slide events from replacing it again.
                if (!mIsAdded) {
                    //add the fragment
                    fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragment = new CategoryFragment();
                    fragmentTransaction.replace(R.id.fragContainer, fragment);
                    fragmentTransaction.commit();
                    mIsAdded = true;
                }
            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.i(TAG, "var onPanelExpanded");
                // The handle image swaps between the pull-down and pull-up drawables to match the
                // direction the panel can move next.
                slidePanel.setBackgroundResource(R.drawable.pull_down);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                slidePanel.setBackgroundResource(R.drawable.pull_up);
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.i(TAG, "onPanelAnchored");
            }

            @Override
            public void onPanelHidden(View panel) {
                Log.i(TAG, "onPanelHidden");
            }
        });
    }


    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        // The custom manager makes smoothScrollToPosition bring the target row to the top of the
        // list.
        linearLayoutManager = new LinearLayoutManagerWithSmoothScroller(AutoExpoActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        progressView = findViewById(R.id.progress);
        // animated loader gif
        try {
            // Any failure while loading the animated loader is caught, so the remaining views are
            // still set up.
            ImageView gifWheelIcon = (ImageView) findViewById(R.id.gif);
            Ion.with(gifWheelIcon).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        emptyListLayout = (RelativeLayout) findViewById(R.id.emptyListLayout);
        tryagain = (RelativeLayout) findViewById(R.id.tryagain);
        tryagain.setVisibility(View.GONE);
        emptyText = (TextView) findViewById(R.id.emptyText);
        errorTxtView = (TextView) findViewById(R.id.errorText);
        errorTxtView.setTextColor(Color.parseColor("#000000"));
        FontUtils.setCustomFont(errorTxtView, this, "Bitter-Regular.ttf");
        retryButton = (ImageView) findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the current pageNo from url_temp with the progress view shown;
                // when offline it only shows a toast.
                if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                    tryagain.setVisibility(View.GONE);
                    fetchAutoExpoData(false);
                } else {
                    Utils.getInstance().createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.i("getLastVisiblePosition ", "" + linearLayoutManager.findLastVisibleItemPosition());
                if (NetworkCheck.getInstance().isOnline(activity)) {
                    // A page is requested only when the last loaded row is visible, and this is
                    // checked whenever the scroll state changes.
                    if (autoExpoList != null && autoExpoList.size() > 0 && linearLayoutManager.findLastVisibleItemPosition() == autoExpoList.size() - 1) {
                        // pageNo is incremented inside the condition, so only when no request is
                        // in flight and pageCount is known; with pageCount 3 and pageNo 2 it
                        // becomes 3 and page 3 is fetched, while a later scroll makes it 4, which
                        // exceeds 3, so nothing is sent.
                        if (!performingPagination && pageCount != 0 && ++pageNo <= pageCount) {
                            performingPagination = true;
                            fetchAutoExpoData(false);
                        }
                    }
                }
            }
        });
        mSwipeRefreshLayout = (StickyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset runs on the UI thread after a fixed 2000 ms delay; it clears the
                // section filter, so a refresh always returns to the full list from page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        isHitparticularSection = false;
                        url_temp = url;
                        refreshAction();
                        // The swipe spinner is turned off as soon as the fetch starts, without
                        // waiting for the response.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    private void getApiURL() {
        try {
            // Any exception from the lookup is caught and leaves url empty, so networkCall then
            // sends no request.
            menuItemModel = ((GlobalApplication) getApplicationContext()).getMenuItemModelByName("AUTO EXPO");
            url = menuItemModel.getApiUrl();
            url_temp = url;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves an active section filter and reloads the full list; only when no
        // filter is active, or when offline, does it act on the panel.
        if (isHitparticularSection && NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            isHitparticularSection = false;
            callSelectedAPI("other");
        } else {
            // When the panel is collapsed, back leaves the activity; otherwise it collapses the
            // panel first.
            if (mLayout != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                super.onBackPressed();
            } else {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                mLayout.setAnchorPoint(1.0f);
            }
        }
    }

    private void networkCall() {
        // TextUtils.isEmpty treats both null and "" as empty, so a failed lookup produces no
        // request.
        if (!TextUtils.isEmpty(url)) {
            sendNetworkRequest();
        }
    }

    private void sendNetworkRequest() {
        try {
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                fetchAutoExpoData(false);
            } else {
                // When offline at start, only the retry layout appears, and its button makes the
                // first request.
                tryagain.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchAutoExpoData(boolean isPullToRefresh) {
        // Only calls that pass false show the progress view; refreshAction, which serves both
        // pull-to-refresh and section changes, passes true.
        if (!isPullToRefresh) {
            progressView.setVisibility(View.VISIBLE);
        }
        // The Handler binds to the calling thread's looper, so this method must be called from the
        // UI thread. The response is passed through the message and stored in the field
        // autoExpoResponseModel on the UI thread. Responses of requests sent before the last
        // refresh are ignored.
        final int generation = requestGeneration;
        final Handler autoExpoResponseHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                if (generation != requestGeneration) {
                    return;
                }
                // The model is kept in a field because setNewsAdapter reads its message when the
                // list comes back empty.
                autoExpoResponseModel = (AutoExpoResponseModel) msg.obj;
                progressView.setVisibility(View.GONE);
                if (autoExpoResponseModel != null) {
                    tryagain.setVisibility(View.GONE);
                    // A zero count leaves the earlier total in place, so the pagination limit
                    // survives responses that report none.
                    if (autoExpoResponseModel.getPagecount() != 0) {
                        pageCount = autoExpoResponseModel.getPagecount();
                    }
                    // Items are appended, so each page adds to the ones before it; refreshAction
                    // empties the list before a fresh first page.
                    for (AutoExpoItem item : autoExpoResponseModel.getNode()) {
                        autoExpoItems.add(item);
                    }
                    performingPagination = false;
                    setNewsAdapter();
                } else {
                    // The retry layout appears only when nothing is displayed yet. A failed later
                    // page keeps the current list on screen and is asked for again on the next
                    // scroll.
                    if (pageNo > 1) pageNo--;
                    // For example, if page 3 fails after pages 1 and 2 have loaded, pageNo drops
                    // back to 2 and the retry layout stays hidden because the adapter still holds
                    // rows.
                    if (autoExpoAdapter == null || (autoExpoAdapter != null && autoExpoAdapter.getItemCount() == 0)) {
                        tryagain.setVisibility(View.VISIBLE);
                    }
                }
            }

        };
        Thread autoExpoThread = new Thread() {

            @Override
            public void run() {
                AutoExpoResponseModel model = null;
                try {
                    NetworkTask networkTask = NetworkTask.getInstance();
                    // url_temp and pageNo are read here on the worker thread, so the request uses
                    // whatever values the fields hold when the thread runs.
                    String rootData = networkTask.getResponseFromUrl(getNextPageUrl(url_temp, pageNo));
                    model = new GSONParser().getModel(rootData, AutoExpoResponseModel.class);

                } catch (Exception e) {
                    // Clearing the flag here lets a later scroll request the page again after a
                    // network or parse exception.
                    performingPagination = false;
                    e.printStackTrace();
                } finally {
                    // Sending from finally makes the handler run for every request, with a null
                    // model when the request or parse threw.
                    autoExpoResponseHandler.sendMessage(autoExpoResponseHandler.obtainMessage(0, model));
                    Log.i("", "");
                }
            }
        };
        autoExpoThread.start();
    }

    private void setNewsAdapter() {
        // The adapter always receives the same autoExpoList object, refilled from all accumulated
        // items, so earlier pages stay in the list.
        autoExpoList.clear();
        autoExpoList.addAll(autoExpoItems);
        if (autoExpoList.size() > 0) {

            emptyListLayout.setVisibility(View.GONE);
            // When the adapter is null, at first load or after callSelectedAPI discards it, a new
            // adapter is attached to the RecyclerView; otherwise the existing one is given the
            // list and redrawn in full.
            if (autoExpoAdapter == null) {
                autoExpoAdapter = new AutoExpoAdapter(activity, autoExpoList, "", "");
                recyclerView.setAdapter(autoExpoAdapter);
                autoExpoAdapter.setProgressBar(progressView);
            } else {
                autoExpoAdapter.setDataList(autoExpoList);
                autoExpoAdapter.notifyDataSetChanged();
            }
        } else {

            // The empty state shows the server's message when it has one and the stock no-result
            // text otherwise.
            if (autoExpoResponseModel.getMsg() != null && autoExpoResponseModel.getMsg().length() > 0) {
                emptyText.setText(autoExpoResponseModel.getMsg());
            } else {
                emptyText.setText(R.string.no_result_found);
            }
            FontUtils.setCustomFont(emptyText, activity, "Bitter-Regular.ttf");
            emptyListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the single character after &p= with the given page number and keeps the rest; for
     * example, x?a=1&p=1&n=10 with 3 splits into x?a=1 and 1&n=10, drops the leading 1 and returns
     * x?a=1&p=3&n=10. An address without &p= is returned unchanged.
     */
    private String getNextPageUrl(String urlString, int pageCount) {
        if (urlString.contains("&p=")) {
            String[] baseURL = urlString.split("&p=");
            String newString = baseURL[1].substring(1);
            urlString = baseURL[0] + "&p=" + pageCount + newString;
        }
        return urlString;
    }

    private void refreshAction() {
        // When offline, nothing is cleared and no request is sent, so the current list stays on
        // screen.
        if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            performingPagination = false;
            autoExpoItems.clear();
            // Raising the generation before the new fetch keeps a page still in flight from being
            // appended to the emptied list.
            requestGeneration++;
            fetchAutoExpoData(true);
        }
    }

    /**
     * Works as a toggle: when no section is active, the given item is loaded and the flag is set;
     * when one is active, the argument is ignored and the full list returns. When offline, neither
     * the flag nor the list changes.
     */
    public void detectApiCall(String navigationItem) {
        if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            if (isHitparticularSection) {
                isHitparticularSection = false;
                navigationItem = "other";
            } else {
                isHitparticularSection = true;
            }
            callSelectedAPI(navigationItem);
        } else {
            Utils.getInstance().createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
        }
    }

    private void callSelectedAPI(String navigationItem) {
        try {
            // The section name is appended to the base url exactly as given, so news, review and
            // reviews each produce a different address even though all three show the same toast;
            // any unmatched name, including other, requests the base url.
            if (navigationItem.equalsIgnoreCase("news") || navigationItem.equalsIgnoreCase("review") || navigationItem.equalsIgnoreCase("reviews")) {
                url_temp = url;
                url_temp = url_temp + navigationItem;
                Utils.getInstance().showToast(activity, "News selected");
            } else if (navigationItem.equalsIgnoreCase("photo") || navigationItem.equalsIgnoreCase("photos")) {
                url_temp = url;
                url_temp = url_temp + navigationItem;
                Utils.getInstance().showToast(activity, "Photos selected");
            } else if (navigationItem.equalsIgnoreCase("video") || navigationItem.equalsIgnoreCase("videos")) {
                url_temp = url;
                url_temp = url_temp + navigationItem;
                Utils.getInstance().showToast(activity, "Videos selected");
            } else {
                url_temp = url;
                Utils.getInstance().showToast(activity, "All selected");
            }
            pageNo = 1;
            // Dropping the adapter makes setNewsAdapter attach a new one for the section's first
            // page.
            autoExpoAdapter = null;
            refreshAction();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Layout manager whose smoothScrollToPosition scrolls until the target row's top edge meets
     * the top of the list, instead of stopping as soon as the row becomes visible.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {
        public LinearLayoutManagerWithSmoothScroller(Context context) {
            // Defaults to a vertical layout that is not reversed.
            super(context, VERTICAL, false);
        }

        public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller topSetSmoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
            topSetSmoothScroller.setTargetPosition(position);
            startSmoothScroll(topSetSmoothScroller);
        }

        private class TopSnappedSmoothScroller extends LinearSmoothScroller {
            public TopSnappedSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction comes from the enclosing manager, which the scroller needs in
                // order to move toward positions that are not yet laid out.
                return LinearLayoutManagerWithSmoothScroller.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        }
    }
}
