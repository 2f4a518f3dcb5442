/*
 * Shows a paged list of car or bike results from a URL passed in the Intent, with a letter strip
 * that refilters the list and a footer holding popular vehicles and a load-more control. onCreate
 * reads the extras and starts the first fetch. fetchFilterResultData downloads and parses a page
 * on a worker thread and hands the model to a main-thread Handler. That Handler appends rows and,
 * on the first non-empty result, builds the adapter, header and footer. pageNo, pageCount,
 * alphabet and performingPagination are shared by the fetch, the letter taps and the load-more
 * tap, and requestSerial lets only the newest response update the screen.
 */
package com.brivavan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.adapters.CarsBikesAdapter;
import com.brivavan.adapters.CarsBikesFilterResultAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.model.CarsBikesFilterResultModel;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.model.CompareResultItemModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

public class CarsBikesFilterResultActivity extends BaseActivity implements OnClickListener {

    private View progressView;

    private ListView filterViewPagerList;
    
    private RelativeLayout emptyListLayout, tryagain;
    private TextView emptyText;
    /**
     * True from the start of a fetch until its response is handled; onClick ignores load-more taps
     * while it is set, so two pages are not requested at once.
     */
    private boolean performingPagination = false;
    /**
     * Incremented by every fetch; each response handler keeps the value it started with and drops
     * its result once a newer fetch has begun, e.g. a letter tap while a later page is still
     * loading.
     */
    private int requestSerial = 0;

    /**
     * pageNo is the last page requested, starting at 1; pageCount comes from the response and
     * stays 0 until a response supplies it.
     */
    private int pageNo = 1, pageCount = 0;
    /**
     * Selected letter; empty means no letter filter, which is also what the "all" entry maps to.
     */
    private String alphabet = "";

    /**
     * Rows shown so far; a new call replaces it, later pages append to it, and
     * setFilterResultAdapter hands it to the adapter.
     */
    private ArrayList<CompareResultItemModel> filterResultList;
    private CarsBikesFilterResultModel filterResultModel;
    private CarsBikesFilterResultAdapter filterResultAdapter;
    /**
     * Lives in the footer, so it stays null when no footer is built, and then no page beyond the
     * first can be requested.
     */
    private RelativeLayout loadMoreLayout;
    private String compareSectionType, url;
    /**
     * Taken from the first non-null response only, so later letter-filtered responses do not
     * change the strip.
     */
    private ArrayList<String> alphabetsList;
    private ArrayList<CompareItemDetailModel> popularVehicles;
    private CarsBikesAdapter carsBikesAdapter;
    private String consumptionUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_carsbikes_filter_result);
        isDoubleTapToExit = true;
        hideExpandButton();


        RelativeLayout view = (RelativeLayout) findViewById(R.id.carbilefilter_admobi_root);
        Utils.getInstance().setDfpBannerAds(Utils.getInstance().getDFPBanner("cars & bikes", "cars & bikes",
                CarsBikesFilterResultActivity.this), view, CarsBikesFilterResultActivity.this);

        Utils.getInstance().doInterstitialSetup(CarsBikesFilterResultActivity.this);

        Utils.getInstance().increasePVCounterForUpdateApp(this);
        Utils.getInstance().increasePVCounterForRateAlert(this);
        Utils.getInstance().increasePVCounterForShareAlert(this);

        GlobalApplication globalVariable = (GlobalApplication) getApplicationContext();

        Intent intent = getIntent();
        compareSectionType = intent.getStringExtra("compareSectionType");
        // Base URL for every page and letter request; getNextPageUrl rewrites its page value per
        // request without changing this field.
        url = intent.getStringExtra("RESULT SCREEN");
        consumptionUrl = intent.getStringExtra("CONSUMPTION_URL");

        Log.i("filter result type", "" + compareSectionType);
        Log.i("filter result url", "" + url);

        initViews();
        // Runs after initViews because the fetch and its handler use the views found there.
        sendNetworkRequest();
    }

    private void initViews() {
        progressView = findViewById(R.id.progress);
        // A failure to start the loader animation is logged and ignored, so the screen still
        // opens.
        try {
            Ion.with((ImageView) findViewById(R.id.gif)).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");
        } catch (Throwable e1) {
            e1.printStackTrace();
        }

        filterViewPagerList = (ListView) findViewById(R.id.filterViewPagerList);

        filterResultList = new ArrayList<>();

        emptyListLayout = (RelativeLayout) findViewById(R.id.emptyListLayout);
        emptyText = (TextView) findViewById(R.id.emptyText);
        tryagain = (RelativeLayout) findViewById(R.id.tryagain);
        tryagain.setVisibility(View.GONE);
        TextView internetTxtMsg = (TextView) findViewById(R.id.errorText);
        internetTxtMsg.setTextColor(Color.parseColor("#000000"));
        FontUtils.setCustomFont(internetTxtMsg, CarsBikesFilterResultActivity.this, "Bitter-Regular.ttf");

        ImageView retryImage = (ImageView) findViewById(R.id.retryButton);
        retryImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkCheck.getInstance().isNetworkAvailable(CarsBikesFilterResultActivity.this)) {
                    tryagain.setVisibility(View.GONE);
                    // true restarts from page 1 with the current letter and discards the rows
                    // already held.
                    fetchFilterResultData(true);
                } else {
                    Utils.getInstance().createToast(CarsBikesFilterResultActivity.this,
                            getResources().getString(R.string.please_check_internet_connection));
                }
            }
        });

    }


    /**
     * Starts one request for the page in pageNo (page 1 when isNewCall) and the current letter,
     * downloading and parsing on a background thread and applying the result in newsHandler.
     */
    private void fetchFilterResultData(final boolean isNewCall) {
        progressView.setVisibility(View.VISIBLE);
        performingPagination = true;
        final int serial = ++requestSerial;
        if (isNewCall) {
            pageNo = 1;
            filterResultList = null;
            filterResultList = new ArrayList<>();
        }
        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so handleMessage can touch views while the worker thread never does.
        final Handler newsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A stale response returns without touching views or flags; the newer fetch resets
                // performingPagination when its own response arrives.
                if (serial != requestSerial) {
                    return;
                }
                filterResultModel = (CarsBikesFilterResultModel) msg.obj;

                progressView.setVisibility(View.GONE);
                if (filterResultModel != null) {
                    tryagain.setVisibility(View.GONE);

                    if (filterResultModel.getPagecount()!=null){
                        // If the response has no pagecount, the previous value is kept.
                        pageCount = filterResultModel.getPagecount();
                    }

                    if (loadMoreLayout!=null) {
                        // Example: with pageCount 3, load-more is hidden once page 3 is shown;
                        // with pageCount still 0 it stays visible, but onClick refuses the next
                        // page.
                        if (pageNo == pageCount) {
                            loadMoreLayout.setVisibility(View.GONE);
                        } else {
                            loadMoreLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (alphabetsList==null) {
                        alphabetsList = new ArrayList<>();
                        alphabetsList = (ArrayList<String>) filterResultModel.getAplhabets();
                    }
                    Log.i("pageCount pageCount ", "" + pageCount);

                    // Pages are appended, so after page 2 the list holds the page 1 rows followed
                    // by the page 2 rows.
                    for (CompareResultItemModel model : filterResultModel.getNode()) {
                        filterResultList.add(model);
                    }

                    // The empty message appears when nothing is shown yet, or when a new call (a
                    // letter or a retry) finds nothing, which also clears the earlier rows. A
                    // failed or empty later page leaves the current rows in place.
                    if (filterResultList.size() > 0) {
                        emptyListLayout.setVisibility(View.GONE);
                        setFilterResultAdapter();
                    } else if (filterResultAdapter == null || isNewCall
                            || filterResultAdapter != null && filterResultAdapter.getCount() == 0) {
                        if (filterResultAdapter != null) {
                            setFilterResultAdapter();
                        }
                        if (filterResultModel.getMsg() != null &&
                                filterResultModel.getMsg().trim().length() > 0) {
                            emptyText.setText(filterResultModel.getMsg());
                        } else {
                            emptyText.setText(R.string.no_result_found);
                        }
                        FontUtils.setCustomFont(emptyText, CarsBikesFilterResultActivity.this,
                                "Bitter-Regular.ttf");
                        emptyListLayout.setVisibility(View.VISIBLE);

                    }
                } else if (filterResultAdapter == null
                        || filterResultAdapter != null && filterResultAdapter.getCount() == 0) {
                    tryagain.setVisibility(View.VISIBLE);
                }
                // Cleared here on the main thread, so load-more works again after both success and
                // failure.
                performingPagination = false;
            }
        };

        Thread newsThread = new Thread() {
            @Override
            public void run() {
                CarsBikesFilterResultModel resultModel = null;
                try {
                    Log.d("tag", "In thread");
                    String filterResultResponse = "";
                    // Runs on the worker thread and reads alphabet and pageNo as they are at that
                    // moment.
                    if (TextUtils.isEmpty(alphabet)) {
                        filterResultResponse = NetworkTask.getInstance().getResponseFromUrl(getNextPageUrl(url, pageNo));
                    } else {
                        filterResultResponse = NetworkTask.getInstance().getResponseFromUrl(getPageUrlForAlphabet(alphabet));
                    }
                    resultModel = new GSONParser()
                            .getModel(filterResultResponse, CarsBikesFilterResultModel.class);
                } catch (Exception e) {
                    performingPagination = false;
                    e.printStackTrace();
                } finally {
                    // Runs on success and failure alike, so the handler gets either the parsed
                    // model or null.
                    newsHandler.sendMessage(newsHandler.obtainMessage(0, resultModel));
                }
            }
        };
        newsThread.start();
    }

    /**
     * The first call builds the adapter, header and footer and attaches them; later calls only
     * hand over the current row list and refresh.
     */
    private void setFilterResultAdapter() {

        if (filterResultAdapter == null) {
            filterResultAdapter = new CarsBikesFilterResultAdapter(CarsBikesFilterResultActivity.this, filterResultList, consumptionUrl, compareSectionType,"","");
            // Header and footer are added before setAdapter, as older ListView versions require;
            // the header reads alphabetsList, which the handler sets before calling here.
            filterViewPagerList.addHeaderView(addFilterHeaderView());
            popularVehicles = (ArrayList<CompareItemDetailModel>) filterResultModel.getPopularVehicles();

            // This branch runs once, so without popular vehicles in the first result no footer,
            // and no load-more control, is ever added.
            if (popularVehicles.size() > 0) {
                filterViewPagerList.addFooterView(addFilterFooterView());
            }
            filterViewPagerList.setAdapter(filterResultAdapter);
        } else {
            filterResultAdapter.setDataList(filterResultList);
            filterResultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the list header from the letter strip and a filter icon that finishes this activity.
     */
    private View addFilterHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.filter_result_header, null);
        HorizontalScrollView alphabetsScroll = (HorizontalScrollView) headerView.findViewById(R.id.horizontalView);
        ImageView filterIcon = (ImageView) headerView.findViewById(R.id.filterIcon);
        filterIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setAlphabetsLayout(alphabetsScroll);

        return headerView;
    }

    /**
     * Adds one tappable label per alphabetsList entry; the tag holds the entry's index so the
     * click handler can find its own view in textViewList.
     */
    private void setAlphabetsLayout(HorizontalScrollView alphabetsScroll) {
        final LinearLayout linearLayout = new LinearLayout(CarsBikesFilterResultActivity.this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(0, 0, 0, 0);

        final ArrayList<TextView> textViewList = new ArrayList<>();

        for (int i = 0; i < alphabetsList.size(); i++) {
            final TextView textView = new TextView(CarsBikesFilterResultActivity.this);
            textView.setTag(i);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(this.getResources().getColor(R.color.black));
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            linearParams.setMargins(20, 0, 20, 0);
            textView.setPadding(7, 7, 7, 7);
            textView.setLayoutParams(linearParams);
            textView.setText("" + alphabetsList.get(i));
            FontUtils.setCustomFont(textView, CarsBikesFilterResultActivity.this, "Arial.ttf");
            linearLayout.addView(textView);

            textViewList.add(i, textView);
            // The first entry starts highlighted, matching the unfiltered first load.
            if (i == 0) {
                textView.setPadding(7, 7, 7, 7);
                textView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.circular_border));
                textView.setTextColor(this.getResources().getColor(R.color.white));
            }

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Every label is restyled: the tapped one gets the circular border and
                        // white text, the others a white background and black text.
                        for (int j = 0; j < alphabetsList.size(); j++) {
                            if (j == (int) textView.getTag()) {
                                textViewList.get(j).setPadding(7, 7, 7, 7);
                                textViewList.get(j).setBackgroundDrawable(CarsBikesFilterResultActivity.this
                                        .getResources().getDrawable(R.drawable.circular_border));
                                textViewList.get(j).setTextColor(CarsBikesFilterResultActivity.this
                                        .getResources().getColor(R.color.white));
                            } else {
                                textViewList.get(j).setPadding(7, 7, 7, 7);
                                textViewList.get(j).setBackgroundColor(CarsBikesFilterResultActivity.this
                                        .getResources().getColor(R.color.white));
                                textViewList.get(j).setTextColor(CarsBikesFilterResultActivity.this
                                        .getResources().getColor(R.color.black));
                            }
                        }
                        alphabet = alphabetsList.get((int) textView.getTag());
                        // "all" clears the letter, so the next fetch uses the plain page URL.
                        if (alphabet.equalsIgnoreCase("all")) {
                            alphabet = "";
                        }
                        // A new call restarts at page 1 for the chosen letter.
                        fetchFilterResultData(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
        alphabetsScroll.addView(linearLayout);
    }

    /**
     * Builds the footer with the load-more control and a nested list of popular vehicles, two per
     * row; it runs from the first setFilterResultAdapter only.
     */
    private View addFilterFooterView() {
        View footerView = getLayoutInflater().inflate(R.layout.filter_result_footer, null);

        ListView compareResultList = (ListView) footerView.findViewById(R.id.compareResultList);
        TextView popularText = (TextView) footerView.findViewById(R.id.popularText);

        TextView loadMoreText = (TextView) footerView.findViewById(R.id.loadMore);
        FontUtils.setCustomFont(loadMoreText, CarsBikesFilterResultActivity.this, "Bitter-Regular.ttf");
        loadMoreLayout = (RelativeLayout) footerView.findViewById(R.id.loadMoreLayout);
        loadMoreLayout.setOnClickListener(this);
        if (pageCount == pageNo) {
            loadMoreLayout.setVisibility(View.GONE);
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
        }
        // Any type other than CARS, compared without case, gets the bikes heading.
        if (compareSectionType.equalsIgnoreCase("CARS")) {
            popularText.setText(R.string.recommended_cars);
        } else {
            popularText.setText(R.string.recommended_bikes);
        }
        if (carsBikesAdapter == null) {
            carsBikesAdapter = new CarsBikesAdapter(CarsBikesFilterResultActivity.this, createListForAdapter(),
                    new ArrayList<CompareItemDetailModel>(),
                    popularVehicles, compareSectionType);
            carsBikesAdapter.setIsFromFilterResult(true);
            compareResultList.setAdapter(carsBikesAdapter);
            carsBikesAdapter.setConsumptionUrl(consumptionUrl);
        }

        return footerView;
    }

    /**
     * Sets the list's height to the sum of its measured rows plus the dividers between them, so it
     * can sit inside another scrolling view; e.g. three 100 px rows with 2 px dividers give 300 +
     * 2 × 2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // One view is passed back as convertView for each row, since only its measured height
            // is needed.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }


    /**
     * Replaces the page parameter: the text is split at &p= and exactly one character after it is
     * dropped, so the incoming page value is one digit. Example: a=1&p=1&b=2 with pageNo 3 becomes
     * a=1&p=3&b=2. A URL without &p= is returned unchanged.
     */
    private String getNextPageUrl(String url, int pageNo) {

        if (url.contains("&p=")) {
            String[] urlpurl = url.split("&p=");
            String strAfterpura = urlpurl[1];
            strAfterpura = strAfterpura.substring(1);
            url = urlpurl[0] + "&p=" + pageNo + strAfterpura;
        }
        return url;
    }

    private String getPageUrlForAlphabet(String alphabet) {
        String nextPageUrl = getNextPageUrl(url, pageNo);
        // Adds the letter as a percent-encoded &alphabet= pair while keeping the same page number,
        // so load-more also pages through a filtered list.
        nextPageUrl += "%26alphabet%3D" + alphabet;
        return nextPageUrl;
    }

    /**
     * Without a network, only the retry layout is shown, and its button later starts the fetch.
     */
    private void sendNetworkRequest() {
        try {
            if (!NetworkCheck.getInstance().isNetworkAvailable(CarsBikesFilterResultActivity.this)) {
                tryagain.setVisibility(View.VISIBLE);
            } else {
                fetchFilterResultData(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pairs popular vehicles into two-item rows for CarsBikesAdapter and marks each as item type
     * 1; an odd last vehicle is dropped. Example: five vehicles give size 4 and rows [0,1] and
     * [2,3].
     */
    private ArrayList<ArrayList<CompareItemDetailModel>> createListForAdapter() {
        ArrayList<ArrayList<CompareItemDetailModel>> multiCellItemList = new ArrayList<>();
        if (popularVehicles != null) {
            int size;
            if (popularVehicles.size() % 2 == 0)
                size = popularVehicles.size();
            else
                size = popularVehicles.size() - 1;
            for (int i = 0; i < size; i += 2) {
                ArrayList<CompareItemDetailModel> tempList = new ArrayList<>();
                popularVehicles.get(i).setTypeOfItem(1);
                popularVehicles.get(i + 1).setTypeOfItem(1);
                tempList.add(0, popularVehicles.get(i));
                tempList.add(1, popularVehicles.get(i + 1));
                multiCellItemList.add(tempList);
            }
        }
        return multiCellItemList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadMoreLayout:
                // A tap while a page is loading is ignored.
                if (performingPagination) {
                    return;
                }
                // pageNo is raised before the check. Example: pageNo 2 with pageCount 3 requests
                // page 3, while pageNo 3 becomes 4 and returns without a request.
                ++pageNo;
                if (pageNo <= pageCount) {
                    performingPagination = true;
                }else {
                    return;
                }
                fetchFilterResultData(false);
                break;
        }
    }
}
