/*
 * Shows a paged list of notification hub items from the API URL of the "Notification Hub" menu
 * entry, with pull-to-refresh and loading on scroll to the bottom. Network and database reads run
 * on plain threads. Each hands its result to a Handler made on the main thread, which appends to
 * notificationHubItem and copies that into notificatioList for the adapter. Page 1 of every
 * network result is saved to an offline table keyed by the menu slug. If there is no network at
 * start, that table is shown, and isDbExists makes the next scroll event while online reload page
 * 1. pageNo, pageCount and performingPagination are shared by the scroll listener, refresh and the
 * handlers.
 */
package com.brivavan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.adapters.NotificationHubAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.MenuItemModel;
import com.brivavan.model.NotificationHubItem;
import com.brivavan.model.NotificationHubResponseModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.StickyRefreshLayout;

import java.util.ArrayList;

public class NotificationHubActivity extends Activity {
    private ImageView retryButton;
    private Activity activity;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TextView headerText;
    private View progressView;
    private StickyRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout emptyListLayout, tryagain;
    private TextView emptyText, errorTxtView;
    private NotificationHubResponseModel notificationHubModel;

    private NotificationHubAdapter notificationHubAdapter;
    /**
     * Set only when the list came from the offline table. The scroll listener uses it once to
     * replace cached data with a fresh page 1.
     */
    private boolean isDbExists = false;
    /**
     * Keeps scroll events from starting a second page request while one is in flight; every
     * handler path resets it.
     */
    private boolean performingPagination = false;
    private int pageNo = 1;
    /**
     * Total page count from the last response. While it is 0, scroll-triggered pagination stays
     * off.
     */
    private int pageCount = 0;
    MenuItemModel menuItemModel;
    private String url = "";
    /**
     * Holds every item loaded so far across pages. It is cleared only by refreshAction.
     */
    private ArrayList<NotificationHubItem> notificationHubItem = new ArrayList<>();
    private ArrayList<NotificationHubItem> notificatioList = new ArrayList<>();
    private TextView aboutText;
    private String parentName = "";
    private String childName = "";
    private boolean comingFromSplash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_hub);
        activity = this;
        comingFromSplash = getIntent().getBooleanExtra("fromsplash", false);
        // Views must exist before networkCall, because the request paths immediately show
        // progressView or tryagain.
        initViews();
        getApiURL();
        networkCall();
    }

    private void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        headerText = (TextView) findViewById(R.id.headerText);
        FontUtils.setCustomFont(headerText, activity, "Bitter-Bold.ttf");
        progressView = findViewById(R.id.progress);

        try {
            // A failure loading the loader GIF is caught so the rest of the view setup still runs.
            Ion.with((ImageView) findViewById(R.id.gif)).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        emptyListLayout = (RelativeLayout) findViewById(R.id.emptyListLayout);

        tryagain = (RelativeLayout) findViewById(R.id.tryagain);
        tryagain.setVisibility(View.GONE);

        emptyText = (TextView) findViewById(R.id.emptyText);

        errorTxtView = (TextView) findViewById(R.id.errorText);
        errorTxtView.setTextColor(Color.parseColor("#000000"));
        FontUtils.setCustomFont(errorTxtView, NotificationHubActivity.this, "Bitter-Regular.ttf");
        retryButton = (ImageView) findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {

                    tryagain.setVisibility(View.GONE);
                    fetchNotificationHubData(false);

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
                    // After an offline start, the first scroll while online reloads page 1 from
                    // the network rather than paginating the cached list.
                    if (isDbExists) {
                        pageNo = 1;
                        refreshAction();
                        isDbExists = false;

                    } else {
                        if (notificatioList != null && notificatioList.size() > 0) {
                            // Paginates when the last item is visible. For example, with 20 items,
                            // pageNo 1 and pageCount 3, seeing index 19 moves pageNo to 2 and
                            // fetches it. Once pageNo passes pageCount, no request is made.
                            if ((linearLayoutManager.findLastVisibleItemPosition() == notificatioList.size() - 1) && !performingPagination && pageCount != 0) {
                                pageNo++;
                                if (pageNo <= pageCount) {
                                    performingPagination = true;
                                    fetchNotificationHubData(false);
                                }
                            }

                        }
                    }
                }

            }
        });

        mSwipeRefreshLayout = (StickyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The reload runs after 2000 ms. It resets to page 1 and lets refreshAction clear
                // the accumulated items, so the list is replaced rather than extended.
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
     * This method is used to fetch notification hub data from server.
     *
     * @param isFromPagination true to skip showing the progress view
     */
    private void fetchNotificationHubData(final boolean isFromPagination) {

        if (!isFromPagination)
            progressView.setVisibility(View.VISIBLE);
        // The Handler is created on the calling main thread, so handleMessage runs there and can
        // update views that the worker thread must not touch.
        final Handler newsHanlder = new Handler() {
            public void handleMessage(Message msg) {
                // msg.obj is null whenever the download or parsing failed, because the worker
                // starts with a null model and sends it from finally.
                notificationHubModel = (NotificationHubResponseModel) msg.obj;
                progressView.setVisibility(View.GONE);
                if (notificationHubModel != null) {
                    tryagain.setVisibility(View.GONE);
                    if (notificationHubModel.getTotalPage() != null)
                        pageCount = notificationHubModel.getTotalPage();
                    // Items are appended to the accumulated list, so each page extends the list
                    // unless refreshAction cleared it first.
                    for (NotificationHubItem solaItem : notificationHubModel.getNotificationHubItem()) {
                        notificationHubItem.add(solaItem);
                    }

                    performingPagination = false;
                    setNewsAdapter();

                    // Only page 1 is cached, so the offline table holds the first page of the
                    // latest successful load.
                    if (pageNo == 1)
                        insertIntoDB();
                } else {
                    // The failed page is requested again on the next scroll to the bottom.
                    if (pageNo > 1)
                        pageNo--;
                    performingPagination = false;
                    // The retry panel appears only when nothing is on screen; a failed later page
                    // leaves the current list visible.
                    if (notificationHubAdapter == null || (notificationHubAdapter != null && notificationHubAdapter.getItemCount() == 0)) {
                        tryagain.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        Thread newsThread = new Thread() {
            public void run() {
                NotificationHubResponseModel model = null;
                try {
                    // The request URL is rebuilt from the base url with the current pageNo each
                    // time.
                    String response = NetworkTask.getInstance().getResponseFromUrl(getNextPageUrl(url, pageNo));
                    model = new GSONParser().getModel(response, NotificationHubResponseModel.class);
                } catch (Exception ex) {
                    performingPagination = false;
                    ex.printStackTrace();
                } finally {
                    // Sending from finally means the handler always runs, so the progress view is
                    // hidden on failure too.
                    newsHanlder.sendMessage(newsHanlder.obtainMessage(0, model));
                    Log.i("", "");
                }
            }
        };
        newsThread.start();
    }

    private void setNewsAdapter() {
        // notificatioList is refilled in place from the accumulated items, so the adapter's list
        // object stays the same across updates.
        notificatioList.clear();
        notificatioList.addAll(notificationHubItem);
        if (notificatioList.size() > 0) {
            emptyListLayout.setVisibility(View.GONE);
            if (notificationHubAdapter == null) {
                notificationHubAdapter = new NotificationHubAdapter(activity, notificatioList, parentName, childName);
                recyclerView.setAdapter(notificationHubAdapter);
                notificationHubAdapter.setProgressBar(progressView);
            } else {
                notificationHubAdapter.setDataList(notificatioList);
                notificationHubAdapter.notifyDataSetChanged();
            }
        } else {
            // Both callers check notificationHubModel for null first. An empty result shows the
            // server's message, or no_result_found when there is none.
            if (notificationHubModel.getMsg() != null)
                emptyText.setText(notificationHubModel.getMsg());
            else
                emptyText.setText(R.string.no_result_found);
            FontUtils.setCustomFont(emptyText, activity, "Bitter-Regular.ttf");
            emptyListLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * This method is used to get next page start.
     */
    private String getNextPageUrl(String previousUrl, int pageNumber) {
        // Replaces the page value after "&page=". For "X&page=1" and pageNumber 3, the split gives
        // ["X", "1"], substring(1) drops the "1", and the result is "X&page=3". Only one character
        // is dropped, which matches the single-digit "page=1" that getApiURL puts on url. A URL
        // without "&page=" is returned unchanged.
        String nextPageUrl = previousUrl;
        if (previousUrl.contains("&page=")) {
            String[] spilitedUrl = previousUrl.split("&page=");
            spilitedUrl[1] = spilitedUrl[1].substring(1);
            nextPageUrl = spilitedUrl[0] + "&page=" + pageNumber + spilitedUrl[1];
        }
        return nextPageUrl;
    }

    private void getApiURL() {
        try {
            // If any step here throws, url stays empty and networkCall sends no request.
            menuItemModel = ((GlobalApplication) getApplicationContext()).getMenuItemModelByName("Notification Hub");
            url = menuItemModel.getApiUrl();
            url = url + "&deviceType=AndroidPhone&page=1";
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void refreshAction() {
        // Does nothing without network, so a refresh while offline keeps the current list.
        if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            performingPagination = false;
            notificationHubItem.clear();
            fetchNotificationHubData(true);

        }
    }


    private void networkCall() {
        if (!TextUtils.isEmpty(url))
            sendNetworkRequest();
    }

    private void sendNetworkRequest() {
        try {
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                fetchNotificationHubData(false);
            } else {
                // When offline, the cached first page for this menu slug is used if one exists;
                // otherwise the retry panel is shown.
                if (DatabaseHandler.getSingleTon(activity).isNotificationHubOfflineTableHasValueForSlug(menuItemModel.getSlug())) {
                    isDbExists = true;
                    fetchDataFromDB();
                } else
                    tryagain.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void fetchDataFromDB() {

        progressView.setVisibility(View.VISIBLE);
        // This handler reads the shared notificationHubModel field that the worker set. Unlike the
        // network path, it does not save to the database or change pageNo.
        final Handler newsHanlder = new Handler() {
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                if (notificationHubModel != null) {
                    tryagain.setVisibility(View.GONE);
                    if (notificationHubModel.getTotalPage() != null)
                        pageCount = notificationHubModel.getTotalPage();
                    for (NotificationHubItem solaItem : notificationHubModel.getNotificationHubItem()) {
                        notificationHubItem.add(solaItem);
                    }


                    performingPagination = false;

                    setNewsAdapter();


                } else {
                    if (notificationHubAdapter == null || (notificationHubAdapter != null && notificationHubAdapter.getItemCount() == 0)) {
                        tryagain.setVisibility(View.VISIBLE);
                    }
                }

            }
        };
        Thread newsThread = new Thread() {
            public void run() {
                try {
                    // The result is written straight into the shared field, and the empty message
                    // in finally tells the main thread to read it.
                    notificationHubModel = DatabaseHandler.getSingleTon(activity).getDataFromNotificationHubOfflineTable(menuItemModel.getSlug());
                } catch (Exception ex) {
                    performingPagination = false;
                    ex.printStackTrace();
                } finally {
                    newsHanlder.sendEmptyMessage(0);
                }
            }
        };
        newsThread.start();
    }

    private void insertIntoDB() {
        // The model is copied into a final local so a later fetch that reassigns
        // notificationHubModel cannot change what this thread stores.
        final NotificationHubResponseModel model = notificationHubModel;
        Thread dbThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Rows for the slug are deleted before the insert, so the table keeps only one
                // cached page per menu entry.
                DatabaseHandler.getSingleTon(activity).deleteDataFromNotificationHubOfflineTable(menuItemModel.getSlug());
                DatabaseHandler.getSingleTon(activity).insertDataInNotificationHubOfflineTable(model, menuItemModel.getSlug());
            }
        });
        dbThread.start();
    }


    @Override
    public void onBackPressed() {
        // When opened from the splash screen, the current task is cleared and NewsActivity is
        // started as its new root in place of the normal back behaviour.
        if (comingFromSplash) {
            Intent intent = new Intent(activity, NewsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else {
            super.onBackPressed();
        }
    }
}
