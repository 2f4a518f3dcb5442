/*
 * Shows a side-by-side comparison of two vehicles, fetched as JSON from a URL passed in the
 * launching intent. onCreate reads the intent extras and starts the first fetch.
 * fetchCompareResultData parses the response on a worker thread and hands the model to a
 * main-thread Handler, which fills a ListView adapter with spec rows. On the first successful
 * render a header is built with variant pagers and spec-type tabs, and a footer lists related
 * articles. Swiping either pager or pressing its arrows rebuilds the URL from the chosen variant
 * ids and fetches again. A request counter lets only the newest response reach the UI.
 */
package com.brivavan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.adapters.CompareResultAdapter;
import com.brivavan.adapters.VariantPagerAdapterWithTwoItemOnly;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.CompareDetail;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.model.CompareResultModel;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.DownloadHelper;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

/**
 * Single screen that both shows a comparison and starts new ones. Its fields hold the latest
 * parsed response, the current variant selection and the header views, which are created only once
 * per activity. It also acts as the click listener for the four pager arrows in the header.
 */
public class CompareResultActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CompareResultActivity";
    private CompareResultAdapter adapter;
    private ImageView arrowLeft1;
    private ImageView arrowLeft2;
    private ImageView arrowRight1;
    private ImageView arrowRight2;
    /**
     * Spec groups of the first and second compared vehicle, both taken from the latest response. A
     * tab index or adapter index refers to the same position in both lists.
     */
    private ArrayList<CompareDetail> compareDetailList1;
    private ArrayList<CompareDetail> compareDetailList2;
    private ImageView compareImg1;
    private ImageView compareImg2;
    private ListView compareResultList;
    /**
     * Latest non-null model from the worker thread; addHeaderView, addFooterView and
     * setNotificationData all read it, so it must be assigned before any of them runs.
     */
    private CompareResultModel compareResultModel;
    /**
     * Read from the intent and compared case-insensitively in setImageData, so it has to be
     * non-null by the time the header is built.
     */
    private String compareSectionType;
    private TextView compareTxt1;
    private TextView compareTxt2;
    private TextView errorTxtView;
    private GlobalApplication globalData;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Ids of the variant currently shown in each pager; both go into every rebuilt URL and into
     * the detail screen opened from the header images.
     */
    private String id1;
    private String id2;
    private View progressView;
    private ImageView retryButton;
    private RelativeLayout tryagain;
    private ArrayList<CompareItemDetailModel> variantDetail1;
    private ArrayList<CompareItemDetailModel> variantDetail2;
    private ViewPager viewPager1;
    private ViewPager viewPager2;
    /**
     * URL of the next fetch; it starts as the intent's "compareResult" extra and is replaced by
     * getNewUrl on each pager change.
     */
    private String url = "";
    /**
     * Generation counter: each fetch takes the next value, and a response whose value no longer
     * matches is ignored, so a slow old reply cannot overwrite a newer one.
     */
    private int fetchRequestId = 0;
    /**
     * Set from the "fromnotificationhub" extra; together with the inherited isFromNoti it decides
     * whether header titles come from the response instead of the stored compare models.
     */
    private boolean fromNotificationHub = false;

    /**
     * Sets up the layout, ads and counters, reads the launch extras, then prepares views and
     * starts loading. initViews has to run before sendNetworkRequest, because the latter shows the
     * try-again layout and the fetch shows the progress view, and both are looked up in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_result);
        // The bottom and top banner containers get their ad views from the shared Utils singleton,
        // one for each placement string.
        Utils.getInstance().setConsumptionBottomBannerAdView(Utils.getInstance().getDFPConsumption("bottom", this), (RelativeLayout) findViewById(R.id.compareresult_admobi_root), this);
        Utils.getInstance().setConsumptionTopBannerAdView(Utils.getInstance().getDFPConsumption("top", this), (RelativeLayout) findViewById(R.id.cons_admobi_root), this);
        Utils.getInstance().doInterstitialSetup(this);
        Utils.getInstance().increasePVCounterForUpdateApp(this);
        Utils.getInstance().increasePVCounterForRateAlert(this);
        Utils.getInstance().increasePVCounterForShareAlert(this);
        isDoubleTapToExit = true;
        this.globalData = (GlobalApplication) getApplicationContext();
        Intent intent = getIntent();
        // "yes" in any letter case marks a launch from a notification; a missing or empty extra
        // leaves the inherited flag unchanged.
        String notiString = getIntent().getStringExtra("fromnotification");
        if (!TextUtils.isEmpty(notiString) && notiString.equalsIgnoreCase("yes")) {
            isFromNoti = true;
        }
        // The extra is read twice: once for the null check and again for the comparison, so a
        // missing extra never reaches equalsIgnoreCase.
        if (getIntent().getStringExtra("fromnotificationhub") != null && getIntent().getStringExtra("fromnotificationhub").equalsIgnoreCase("yes")) {
            this.fromNotificationHub = true;
        }
        type = getIntent().getStringExtra("type");
        pushCat = getIntent().getStringExtra("pushcat");
        this.compareSectionType = intent.getStringExtra("compareSectionType");
        // Without this extra the url stays "", and the fetch is still attempted with it.
        if (intent.hasExtra("compareResult")) {
            this.url = intent.getStringExtra("compareResult");
        }
        // Order matters: views first, then the request that uses them.
        initViews();
        sendNetworkRequest();
    }

    /**
     * Looks up the list, progress and error views and wires the retry button. The header and
     * footer are not built here; they wait until a response arrives.
     */
    private void initViews() {
        this.compareResultList = (ListView) findViewById(R.id.compareResultList);
        this.progressView = findViewById(R.id.progress);
        // Starts the asset loader animation through Ion. Any Throwable is only printed, so a
        // failure here does not stop the rest of the view setup.
        try {
            Ion.with((ImageView) findViewById(R.id.gif)).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.tryagain = (RelativeLayout) findViewById(R.id.tryagain);
        this.tryagain.setVisibility(View.GONE);
        this.errorTxtView = (TextView) findViewById(R.id.errorText);
        this.errorTxtView.setTextColor(Color.parseColor("#000000"));
        FontUtils.setCustomFont(this.errorTxtView, this, "Bitter-Regular.ttf");
        this.retryButton = (ImageView) findViewById(R.id.retryButton);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry fetches again only when the network is reachable; offline it shows a toast
                // and leaves the try-again layout visible.
                if (NetworkCheck.getInstance().isNetworkAvailable(CompareResultActivity.this)) {
                    CompareResultActivity.this.tryagain.setVisibility(View.GONE);
                    CompareResultActivity.this.fetchCompareResultData();
                    return;
                }
                Utils.getInstance().createToast(CompareResultActivity.this, CompareResultActivity.this.getResources().getString(R.string.please_check_internet_connection));
            }
        });
    }

    /**
     * Called from the main thread: by sendNetworkRequest, the retry button and both pager
     * listeners. The no-argument Handler binds to that thread's Looper, so handleMessage runs on
     * the UI thread while the download runs on a new plain Thread.
     */
    private void fetchCompareResultData() {
        this.progressView.setVisibility(View.VISIBLE);
        // Pre-increment claims a fresh generation. Example: two quick swipes give ids 2 and 3;
        // when reply 2 arrives the field is 3, so it is discarded.
        final int requestId = ++this.fetchRequestId;
        // Handles exactly one message, the parsed model or null, and updates the views for it.
        final Handler newsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only the most recent request is applied; results of older requests are dropped.
                if (requestId != CompareResultActivity.this.fetchRequestId) {
                    return;
                }
                CompareResultActivity.this.progressView.setVisibility(View.GONE);
                // If the request or parse failed, no model arrives: the try-again layout is shown
                // and nothing is rendered.
                if (msg.obj == null) {
                    CompareResultActivity.this.tryagain.setVisibility(View.VISIBLE);
                    return;
                }
                CompareResultActivity.this.compareResultModel = (CompareResultModel) msg.obj;
                // The list is rendered only when the response has at least one result item.
                if (CompareResultActivity.this.compareResultModel != null && CompareResultActivity.this.compareResultModel.getNode() != null && CompareResultActivity.this.compareResultModel.getNode().getCompareResultItemList() != null && CompareResultActivity.this.compareResultModel.getNode().getCompareResultItemList().size() > 0) {
                    CompareResultActivity.this.tryagain.setVisibility(View.GONE);
                    // The first result item's spec groups feed the left column and also decide how
                    // many spec-type tabs exist.
                    CompareResultActivity.this.compareDetailList1 = (ArrayList) CompareResultActivity.this.compareResultModel.getNode().getCompareResultItemList().get(0).getCompareDetails();
                    // With a single result item compareDetailList2 is not reassigned, so it keeps
                    // whatever an earlier response left, or null on the first load.
                    if (CompareResultActivity.this.compareResultModel.getNode().getCompareResultItemList().size() > 1) {
                        CompareResultActivity.this.compareDetailList2 = (ArrayList) CompareResultActivity.this.compareResultModel.getNode().getCompareResultItemList().get(1).getCompareDetails();
                    }
                    // On the first render this builds the adapter together with the header and
                    // footer; on later renders it only swaps in the index-0 rows of the new lists.
                    CompareResultActivity.this.setCompareResultAdapter(0);
                    // The header field exists only once addHeaderView has run. After a refetch the
                    // tab strip is rebuilt for the new spec groups and scrolled back to the first
                    // tab, which matches the index-0 data just loaded.
                    if (CompareResultActivity.this.horizontalScrollView != null) {
                        CompareResultActivity.this.horizontalScrollView.scrollTo(0, 0);
                        CompareResultActivity.this.setButtonData();
                    }
                    // Notification launches show names and images from the response itself,
                    // overwriting what setImageData took from the stored compare models.
                    if (CompareResultActivity.this.isFromNoti || CompareResultActivity.this.fromNotificationHub) {
                        CompareResultActivity.this.setNotificationData();
                    }
                } else if (CompareResultActivity.this.adapter == null || (CompareResultActivity.this.adapter != null && CompareResultActivity.this.adapter.getCount() == 0)) {
                    CompareResultActivity.this.tryagain.setVisibility(View.VISIBLE);
                }
            }
        };
        // Network and parsing run off the main thread. The finally block makes sure a message is
        // posted even after an exception, so the progress view is always hidden and the screen
        // never waits forever.
        new Thread() {
            @Override
            public void run() {
                CompareResultModel model = null;
                try {
                    String result = NetworkTask.getInstance().getResponseFromUrl(CompareResultActivity.this.url);
                    // The parsed model is handed to handleMessage in the message, which assigns
                    // the field on the main thread.
                    model = new GSONParser().getModel(result, CompareResultModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // model is still null when the download or the parse threw, which
                    // handleMessage treats as failure.
                    newsHandler.sendMessage(newsHandler.obtainMessage(0, model));
                }
            }
        }.start();
    }

    /**
     * Fills the header titles and images from the first two result items: each image loads with
     * its car placeholder, and each title is make and model, both bold.
     */
    private void setNotificationData() {
        try {
            // Needs at least two result items; with fewer, nothing changes, and any exception,
            // such as a missing node, is only printed.
            if (this.compareResultModel != null && this.compareResultModel.getNode().getCompareResultItemList().size() >= 2) {
                Glide.with(this).load(this.compareResultModel.getNode().getCompareResultItemList().get(0).getImage()).placeholder(R.drawable.compare_car_1).into(this.compareImg1);
                this.compareTxt1.setText(Html.fromHtml("<B>" + this.compareResultModel.getNode().getCompareResultItemList().get(0).getMakeName() + "</B> <B>" + this.compareResultModel.getNode().getCompareResultItemList().get(0).getModelName() + "</B>"));
                Glide.with(this).load(this.compareResultModel.getNode().getCompareResultItemList().get(1).getImage()).placeholder(R.drawable.comapre_car_2).into(this.compareImg2);
                this.compareTxt2.setText(Html.fromHtml("<B>" + this.compareResultModel.getNode().getCompareResultItemList().get(1).getMakeName() + "</B> <B>" + this.compareResultModel.getNode().getCompareResultItemList().get(1).getModelName() + "</B>"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * variableIndex selects the spec group shown in both columns. On the first call it is ignored
     * and index 0 is used, because the adapter does not exist yet. Later calls expect the index to
     * be valid for both lists.
     */
    private void setCompareResultAdapter(int variableIndex) {
        if (this.adapter == null) {
            ArrayList<CompareDetail> arrayList = this.compareDetailList1;
            if (arrayList != null && arrayList.size() > 0) {
                ArrayList<CompareDetail> arrayList2 = this.compareDetailList2;
                if (arrayList2 != null && arrayList2.size() > 0) {
                    // First-time setup happens only when both detail lists are non-empty;
                    // otherwise it returns without an adapter, and no header or footer is added,
                    // so a later response can still create them.
                    this.adapter = new CompareResultAdapter(this, this.compareDetailList1.get(0).getDetails(), this.compareDetailList2.get(0).getDetails(), this.compareDetailList1.get(0).getSpecType());
                    // The header and footer are added before setAdapter. They read
                    // compareResultModel, so the response must already be assigned and must hold
                    // at least two result items.
                    this.compareResultList.addHeaderView(addHeaderView());
                    this.compareResultList.addFooterView(addFooterView());
                    this.compareResultList.setDivider(null);
                    this.compareResultList.setDividerHeight(0);
                    this.compareResultList.setAdapter(this.adapter);
                    return;
                }
                return;
            }
            return;
        }
        // Reuses the existing adapter and header and only swaps its data lists. Example: tapping
        // tab 2 shows compareDetailList1.get(2) beside compareDetailList2.get(2).
        this.adapter.setDataLists(this.compareDetailList1.get(variableIndex).getDetails(), this.compareDetailList2.get(variableIndex).getDetails(), this.compareDetailList1.get(variableIndex).getSpecType());
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Entry point for the first load. Offline, it shows the try-again layout, whose button fetches
     * again. Exceptions from the network check are only printed.
     */
    private void sendNetworkRequest() {
        try {
            if (NetworkCheck.getInstance().isNetworkAvailable(this)) {
                fetchCompareResultData();
            } else {
                this.tryagain.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the comparison header: two tappable vehicle images, titles, a variant pager with
     * left and right arrows for each vehicle, and the spec-type tab strip. Both result items must
     * have at least one variant, since entry 0 of each seeds id1 and id2.
     */
    private View addHeaderView() {
        View v = getLayoutInflater().inflate(R.layout.popular_compare_header_new, null);
        this.horizontalScrollView = (HorizontalScrollView) v.findViewById(R.id.horizontalView);
        this.compareImg1 = (ImageView) v.findViewById(R.id.image1);
        // Tapping the first image opens a detail list for that vehicle. The API URL is found by
        // walking the app's "CARS & BIKES" menu tree.
        this.compareImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkCheck.getInstance().isNetworkAvailable(CompareResultActivity.this)) {
                    String vehicleType;
                    String vehicleCat = CompareResultActivity.this.variantDetail1.get(0).getVehicleCategory();
                    // Only "bike" or "bikes", ignoring case, counts as a bike. Null, empty or any
                    // other category falls back to "CARS".
                    if (vehicleCat != null && vehicleCat.length() > 0 && (vehicleCat.equalsIgnoreCase("bike") || vehicleCat.equalsIgnoreCase("bikes"))) {
                        vehicleType = "BIKES";
                    } else {
                        vehicleType = "CARS";
                    }
                    // The "CARS & BIKES" entry and, in the loop below, a submenu whose slug equals
                    // vehicleType must exist, because bikeCatSubMenu is used without a null check.
                    ArrayList<SubMenuModel> carBikeSubMenu = (ArrayList<SubMenuModel>) CompareResultActivity.this.globalData.getMenuItemModelByName("CARS & BIKES").getSubMenu();
                    ArrayList<SubMenuModel> bikeCatSubMenu = null;
                    int i2 = 0;
                    while (true) {
                        if (i2 >= carBikeSubMenu.size()) {
                            break;
                        }
                        // Example: category "Bikes" gives "BIKES", so the loop stops at the
                        // submenu whose slug is "bikes" in any case.
                        if (carBikeSubMenu.get(i2).getSlug().equalsIgnoreCase(vehicleType)) {
                            bikeCatSubMenu = (ArrayList) carBikeSubMenu.get(i2).getSubMenu();
                            break;
                        }
                        i2++;
                    }
                    int i3 = 0;
                    // Within that submenu, looks for "CAR CONSUMPTION" for cars or "BIKE
                    // CONSUMPTION" for bikes; the first match supplies the API URL.
                    int size = bikeCatSubMenu.size();
                    // Stays "" when no submenu entry matches, and the activity is still started
                    // with it.
                    String carsBikesResultUrl = "";
                    while (true) {
                        if (i3 >= size) {
                            break;
                        }
                        SubMenuModel menuItem = bikeCatSubMenu.get(i3);
                        if (vehicleType.equalsIgnoreCase("CARS") && menuItem.getSlug().equalsIgnoreCase("CAR CONSUMPTION")) {
                            carsBikesResultUrl = menuItem.getApiUrl();
                            break;
                        } else if (vehicleType.equalsIgnoreCase("BIKES") && menuItem.getSlug().equalsIgnoreCase("BIKE CONSUMPTION")) {
                            carsBikesResultUrl = menuItem.getApiUrl();
                            break;
                        } else {
                            i3++;
                        }
                    }
                    Intent intent = new Intent(CompareResultActivity.this, CarsAndBikesResultActivity.class);
                    intent.putExtra("carsBikesResult", carsBikesResultUrl);
                    // id1 is the variant currently selected in the first pager, not necessarily
                    // entry 0, because onPageSelected keeps it up to date.
                    intent.putExtra("carsBikesResultId", CompareResultActivity.this.id1);
                    intent.putExtra("compareSectionType", vehicleType);
                    CompareResultActivity.this.startActivity(intent);
                    return;
                }
                Toast.makeText(CompareResultActivity.this, CompareResultActivity.this.getResources().getString(R.string.alert_need_internet_connection), 0).show();
            }
        });
        this.compareImg2 = (ImageView) v.findViewById(R.id.image2);
        // Same lookup as for the first image, but it uses the second vehicle's variants and id2.
        this.compareImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkCheck.getInstance().isNetworkAvailable(CompareResultActivity.this)) {
                    String vehicleType;
                    // Category comes from the first variant of the second vehicle, whichever
                    // variant the pager shows.
                    String vehicleCat = CompareResultActivity.this.variantDetail2.get(0).getVehicleCategory();
                    if (vehicleCat != null && vehicleCat.length() > 0 && (vehicleCat.equalsIgnoreCase("bike") || vehicleCat.equalsIgnoreCase("bikes"))) {
                        vehicleType = "BIKES";
                    } else {
                        vehicleType = "CARS";
                    }
                    ArrayList<SubMenuModel> carBikeSubMenu = (ArrayList<SubMenuModel>) CompareResultActivity.this.globalData.getMenuItemModelByName("CARS & BIKES").getSubMenu();
                    ArrayList<SubMenuModel> bikeCatSubMenu = null;
                    int i2 = 0;
                    while (true) {
                        if (i2 >= carBikeSubMenu.size()) {
                            break;
                        } else if (carBikeSubMenu.get(i2).getSlug().equalsIgnoreCase(vehicleType)) {
                            bikeCatSubMenu = (ArrayList) carBikeSubMenu.get(i2).getSubMenu();
                            break;
                        } else {
                            i2++;
                        }
                    }
                    int i3 = 0;
                    int size = bikeCatSubMenu.size();
                    String carsBikesResultUrl = "";
                    while (true) {
                        if (i3 >= size) {
                            break;
                        }
                        SubMenuModel menuItem = bikeCatSubMenu.get(i3);
                        if (vehicleType.equalsIgnoreCase("CARS") && menuItem.getSlug().equalsIgnoreCase("CAR CONSUMPTION")) {
                            carsBikesResultUrl = menuItem.getApiUrl();
                            break;
                        } else if (vehicleType.equalsIgnoreCase("BIKES") && menuItem.getSlug().equalsIgnoreCase("BIKE CONSUMPTION")) {
                            carsBikesResultUrl = menuItem.getApiUrl();
                            break;
                        } else {
                            i3++;
                        }
                    }
                    Intent intent = new Intent(CompareResultActivity.this, CarsAndBikesResultActivity.class);
                    intent.putExtra("carsBikesResult", carsBikesResultUrl);
                    // Passes the second pager's current variant id to the detail screen.
                    intent.putExtra("carsBikesResultId", CompareResultActivity.this.id2);
                    intent.putExtra("compareSectionType", vehicleType);
                    CompareResultActivity.this.startActivity(intent);
                    return;
                }
                Toast.makeText(CompareResultActivity.this, CompareResultActivity.this.getResources().getString(R.string.alert_need_internet_connection), 0).show();
            }
        });
        this.compareTxt1 = (TextView) v.findViewById(R.id.title1);
        this.compareTxt2 = (TextView) v.findViewById(R.id.title2);
        // All four arrows route to this activity's onClick, which moves the matching pager by one
        // page.
        this.arrowLeft1 = (ImageView) v.findViewById(R.id.leftArrow1);
        this.arrowRight1 = (ImageView) v.findViewById(R.id.rightArrow1);
        this.arrowLeft2 = (ImageView) v.findViewById(R.id.leftArrow2);
        this.arrowRight2 = (ImageView) v.findViewById(R.id.rightArrow2);
        this.arrowLeft1.setOnClickListener(this);
        this.arrowRight1.setOnClickListener(this);
        this.arrowLeft2.setOnClickListener(this);
        this.arrowRight2.setOnClickListener(this);
        ((Button) v.findViewById(R.id.compareNowBtn)).setVisibility(View.GONE);
        ((LinearLayout) v.findViewById(R.id.popularHeader)).setVisibility(View.GONE);
        this.viewPager1 = (ViewPager) v.findViewById(R.id.viewPager1);
        this.viewPager2 = (ViewPager) v.findViewById(R.id.viewPager2);
        // Variant lists of the two vehicles; their first entries give the starting ids, matching
        // the pagers' initial page 0.
        this.variantDetail1 = (ArrayList<CompareItemDetailModel>) this.compareResultModel.getNode().getCompareResultItemList().get(0).getVariantDetails();
        this.id1 = this.variantDetail1.get(0).getID();
        this.variantDetail2 = (ArrayList<CompareItemDetailModel>) this.compareResultModel.getNode().getCompareResultItemList().get(1).getVariantDetails();
        this.id2 = this.variantDetail2.get(0).getID();
        // Each pager shows one vehicle's variants. Changing pages triggers a new comparison fetch,
        // so the variant lists stay those of the first response while the spec rows change.
        this.viewPager1.setAdapter(new VariantPagerAdapterWithTwoItemOnly(this, this.variantDetail1));
        this.viewPager2.setAdapter(new VariantPagerAdapterWithTwoItemOnly(this, this.variantDetail2));
        this.viewPager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("onPageSelected 1", "onPageSelected 1");
                // Records the newly selected variant; id2 keeps the second pager's current choice.
                CompareResultActivity.this.id1 = CompareResultActivity.this.variantDetail1.get(position).getID();
                // The base URL comes from the chosen variant's compare URL, and both current ids
                // are appended before refetching.
                CompareResultActivity.this.url = CompareResultActivity.this.getNewUrl(CompareResultActivity.this.variantDetail1.get(position).getCompareUrl(), CompareResultActivity.this.id1, CompareResultActivity.this.id2);
                CompareResultActivity.this.fetchCompareResultData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.viewPager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("onPageSelected 2", "onPageSelected 2");
                // Mirror of the first pager: updates id2 and builds the URL from the second
                // vehicle's chosen variant.
                CompareResultActivity.this.id2 = CompareResultActivity.this.variantDetail2.get(position).getID();
                CompareResultActivity.this.url = CompareResultActivity.this.getNewUrl(CompareResultActivity.this.variantDetail2.get(position).getCompareUrl(), CompareResultActivity.this.id1, CompareResultActivity.this.id2);
                CompareResultActivity.this.fetchCompareResultData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setImageData sets titles from the stored compare models; for notification launches
        // handleMessage later overwrites them. The tab strip is first built here, which needs
        // compareDetailList1.
        setImageData();
        setButtonData();
        return v;
    }

    /**
     * Builds the related-articles footer. Its "data" section is hidden when there are no result
     * items or no news items, or when reading them throws.
     */
    private View addFooterView() {
        View v = getLayoutInflater().inflate(R.layout.compare_result_footer, null);
        try {
            // Each check runs only if the one before it passed, so a null node or null list is
            // never dereferenced.
            if (this.compareResultModel.getNode() == null || this.compareResultModel.getNode().getCompareResultItemList() == null || this.compareResultModel.getNode().getCompareResultItemList().size() <= 0 || this.compareResultModel.getNode().getNewsItemList() == null || this.compareResultModel.getNode().getNewsItemList().size() <= 0) {
                v.findViewById(R.id.data).setVisibility(View.GONE);
            } else {
                addNewsList(v);
            }
        } catch (Throwable th) {
            // Any Throwable, including one from addNewsList, leaves the footer present but with
            // the data section hidden.
            v.findViewById(R.id.data).setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Adds one inflated row per news item to the footer's reviews layout: title, excerpt, parsed
     * date, image and a bookmark icon. Any Throwable stops the loop silently, and rows added
     * before it stay.
     */
    private void addNewsList(View vView) {
        try {
            TextView header = (TextView) vView.findViewById(R.id.popularText);
            FontUtils.setCustomFont(header, this, "Bitter-Bold.ttf");
            header.setText("RELATED ARTICLES");
            LinearLayout newsLayout = (LinearLayout) vView.findViewById(R.id.reviewsLayout);
            final ArrayList<NewsItemModel> newsList = (ArrayList<NewsItemModel>) this.compareResultModel.getNode().getNewsItemList();
            // Without news the review header is hidden and the loop below adds nothing.
            if (newsList == null || newsList.size() == 0) {
                vView.findViewById(R.id.reviewHeader).setVisibility(View.GONE);
            }
            for (int i = 0; newsList != null && i < newsList.size(); i++) {
                View child = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.espeak_child_item, null);
                ((RelativeLayout) child.findViewById(R.id.parentRL)).setPadding(0, 0, 0, 0);
                TextView txtTitle = (TextView) child.findViewById(R.id.txtTitleChild);
                txtTitle.setPadding(0, 0, 5, 0);
                TextView txtExcerpt = (TextView) child.findViewById(R.id.txtExcerptChild);
                txtExcerpt.setPadding(0, 0, 5, 0);
                TextView txtDate = (TextView) child.findViewById(R.id.txtDateChild);
                ImageView postImage = (ImageView) child.findViewById(R.id.childImage);
                ImageView bookmarkView = (ImageView) child.findViewById(R.id.bookmark);
                // The bookmark icon shows the saved state when the local database already has this
                // news id.
                if (DatabaseHandler.getSingleTon(this).isNewsDetailTableHasValueForNewsID(newsList.get(i).getID())) {
                    bookmarkView.setImageResource(R.drawable.save_article_hover);
                } else {
                    bookmarkView.setImageResource(R.drawable.save_article);
                }
                String title = newsList.get(i).getPostTitle();
                txtTitle.setText(title);
                FontUtils.setCustomFont(txtTitle, this, "Bitter-Regular.ttf");
                txtExcerpt.setText(newsList.get(i).getPostExcerpt());
                FontUtils.setCustomFont(txtExcerpt, this, "Arial.ttf");
                txtDate.setText(Utils.getInstance().parseDate(newsList.get(i).getPublishDate()));
                FontUtils.setCustomFont(txtDate, this, "Arial.ttf");
                String imgUrl = newsList.get(i).getPostImage();
                if (!TextUtils.isEmpty(imgUrl)) {
                    Glide.with(this).load(imgUrl).placeholder(R.drawable.small_box_image).into(postImage);
                }
                // The row and its bookmark both store their list index in the tag, so each click
                // handler can find its item in newsList.
                child.setTag(Integer.valueOf(i));
                bookmarkView.setTag(Integer.valueOf(i));
                bookmarkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = ((Integer) v.getTag()).intValue();
                        NewsItemModel tempData = newsList.get(index);
                        ImageView bookmarkImage = (ImageView) v;
                        // Only unsaved articles start a download. The helper gets the icon and the
                        // progress view, so it can update the UI; tapping a saved article's
                        // bookmark does nothing.
                        if (!DatabaseHandler.getSingleTon(CompareResultActivity.this).isNewsDetailTableHasValueForNewsID(tempData.getID())) {
                            DownloadHelper.getInstance().downloadNewsData(bookmarkImage, false, CompareResultActivity.this, tempData.getID(), tempData.getPostContentType(), tempData.getCreationdate() + "", tempData.getPostTitle(), tempData.getPostExcerpt(), tempData.getCategory(), tempData.getPostDate(), tempData.getPublishDate(), tempData.getPostImage(), tempData.getPostThumbnail(), tempData.getStoryUrl(), tempData.getDisplayName(), CompareResultActivity.this.progressView);
                        }
                    }
                });
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the tapped article by its list position.
                        CompareResultActivity.this.callReviewConsumption(newsList, ((Integer) v.getTag()).intValue());
                    }
                });
                // Rows are appended in list order, so a row's index in the layout equals its tag.
                newsLayout.addView(child);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Opens the news reader at the tapped article.
     */
    private void callReviewConsumption(ArrayList<NewsItemModel> newsList, int tag) {
        Intent intent = new Intent(this, NewsConsumptionActivity.class);
        // The whole list goes through the shared application object; the intent carries only the
        // position and the section labels.
        this.globalData.setNewsItemList(newsList);
        intent.putExtra("position", tag);
        intent.putExtra("CONS_HEADER_TEXT", "NEWS");
        intent.putExtra("PARENT_SECTION", "NEWS");
        startActivity(intent);
    }

    /**
     * Rebuilds the spec-type tab strip from compareDetailList1, one text tab per group, with the
     * first one highlighted. It runs on each successful render, so the tabs always match the
     * latest response.
     */
    private void setButtonData() {
        // Old tabs are removed first; otherwise each refetch would add a second row of tabs.
        this.horizontalScrollView.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(0);
        linearLayout.setPadding(0, 8, 0, 8);
        final ArrayList<TextView> textViewList = new ArrayList<>();
        // Orientation 0 is horizontal, so tabs sit in one scrollable row.
        for (int i = 0; i < this.compareDetailList1.size(); i++) {
            final TextView textView = new TextView(this);
            textView.setTag(Integer.valueOf(i));
            textView.setPadding(15, 20, 15, 20);
            textView.setTextSize(12.0f);
            textView.setTextColor(getResources().getColor(R.color.white));
            // Only tab 0 starts with the border drawable, matching the index-0 data the adapter
            // shows after each load.
            if (i == 0) {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.compare_result_border));
            }
            textView.setText("" + this.compareDetailList1.get(i).getSpecType());
            FontUtils.setCustomFont(textView, this, "Arial.ttf");
            linearLayout.addView(textView);
            textViewList.add(i, textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights only the tapped tab and resets every other one to the plain
                    // colour, then loads that index into the list.
                    for (int j = 0; j < CompareResultActivity.this.compareDetailList1.size(); j++) {
                        if (j == ((Integer) textView.getTag()).intValue()) {
                            textViewList.get(j).setBackgroundDrawable(CompareResultActivity.this.getResources().getDrawable(R.drawable.compare_result_border));
                        } else {
                            textViewList.get(j).setBackgroundColor(CompareResultActivity.this.getResources().getColor(R.color.compare_result_color));
                        }
                    }
                    // The tab index is passed to the adapter as the spec group for both columns.
                    CompareResultActivity.this.setCompareResultAdapter(((Integer) textView.getTag()).intValue());
                }
            });
        }
        // The new row replaces the removed content of the scroll view.
        this.horizontalScrollView.addView(linearLayout);
    }

    /**
     * Alternative tab builder that uses the header's scroll view: each tab is a bordered layout
     * with the spec type in white, or red when selected. A logo, normal or selected, is loaded
     * into an image view for each tab, and the tap handler restyles all tabs and reloads the list.
     */
    private void setDetailButtons(View header) {
        this.horizontalScrollView = (HorizontalScrollView) header.findViewById(R.id.horizontalView);
        this.horizontalScrollView.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(0);
        final ArrayList<TextView> textViewList = new ArrayList<>();
        final ArrayList<LinearLayout> linearList = new ArrayList<>();
        final ArrayList<ImageView> imageViewList = new ArrayList<>();
        for (int i = 0; i < this.compareDetailList1.size(); i++) {
            final LinearLayout tabLinearLayout = new LinearLayout(this);
            final TextView textView = new TextView(this);
            ImageView logoImg = new ImageView(this);
            textView.setTag(Integer.valueOf(i));
            tabLinearLayout.setTag(Integer.valueOf(i));
            logoImg.setTag(Integer.valueOf(i));
            tabLinearLayout.setOrientation(0);
            // Every tab starts disabled, and tab 0 is then switched to enabled below.
            tabLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.cars_bikes_tab_disabled));
            setLinearLayoutParam(tabLinearLayout);
            textView.setPadding(5, 5, 5, 5);
            textView.setTextSize(12.0f);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setText("" + this.compareDetailList1.get(i).getSpecType());
            FontUtils.setCustomFont(textView, this, "Arial.ttf");
            Glide.with(this).load(this.compareDetailList1.get(i).getLogo()).into(logoImg);
            LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(-2, -2);
            imageParam.gravity = 16;
            logoImg.setLayoutParams(imageParam);
            // Initial selection is index 0, matching what setCompareResultAdapter shows after a
            // load.
            if (i == 0) {
                Glide.with(this).load(this.compareDetailList1.get(i).getSelectedLogo()).into(logoImg);
                textView.setTextColor(getResources().getColor(R.color.red));
                tabLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.cars_bikes_tab_enabled));
                setLinearLayoutParam(tabLinearLayout);
            }
            tabLinearLayout.addView(textView);
            linearLayout.addView(tabLinearLayout);
            linearList.add(i, tabLinearLayout);
            textViewList.add(i, textView);
            imageViewList.add(i, logoImg);
            tabLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loops over all tabs: the tapped one gets the enabled drawable, the selected
                    // logo and red text; the rest get disabled styling, the normal logo and black
                    // text.
                    for (int j = 0; j < CompareResultActivity.this.compareDetailList1.size(); j++) {
                        if (j == ((Integer) tabLinearLayout.getTag()).intValue()) {
                            linearList.get(j).setBackgroundDrawable(CompareResultActivity.this.getResources().getDrawable(R.drawable.cars_bikes_tab_enabled));
                            Glide.with(CompareResultActivity.this.getApplication()).load(CompareResultActivity.this.compareDetailList1.get(j).getSelectedLogo()).into(imageViewList.get(j));
                            textViewList.get(j).setTextColor(CompareResultActivity.this.getResources().getColor(R.color.red));
                            CompareResultActivity.this.setLinearLayoutParam(linearList.get(j));
                        } else {
                            linearList.get(j).setBackgroundDrawable(CompareResultActivity.this.getResources().getDrawable(R.drawable.cars_bikes_tab_disabled));
                            Glide.with(CompareResultActivity.this.getApplication()).load(CompareResultActivity.this.compareDetailList1.get(j).getLogo()).into(imageViewList.get(j));
                            textViewList.get(j).setTextColor(CompareResultActivity.this.getResources().getColor(R.color.black));
                            CompareResultActivity.this.setLinearLayoutParam(linearList.get(j));
                        }
                    }
                    // Uses the text view's tag, which equals the tab's own index.
                    CompareResultActivity.this.setCompareResultAdapter(((Integer) textView.getTag()).intValue());
                }
            });
        }
        this.horizontalScrollView.addView(linearLayout);
    }

    /**
     * Full width, content height, 5px side margins and fixed padding. It is applied again after
     * each background change, because a background drawable with its own padding replaces the
     * view's padding.
     */
    private void setLinearLayoutParam(LinearLayout linearLayout) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
        param.setMargins(5, 0, 5, 0);
        linearLayout.setPadding(5, 10, 5, 10);
        linearLayout.setLayoutParams(param);
    }

    /**
     * Sets the header images and titles from the compare models stored in the application object.
     * A title is make and model, each in bold, parsed with Html.fromHtml. Without a stored model a
     * fixed label such as "Car 1" or "Bike 2" is used.
     */
    private void setImageData() {
        // Only "Popular Cars Compare" and "CARS", in any case, take the car branch. Every other
        // section type uses the bike compare models. A selected bike loads over the bike
        // drawables; an empty slot shows the car drawables in both branches.
        if (this.compareSectionType.equalsIgnoreCase("Popular Cars Compare") || this.compareSectionType.equalsIgnoreCase("CARS")) {
            if (this.globalData.getCarCompareItemModel1() != null) {
                // Glide shows the placeholder drawable until the remote image loads, and keeps it
                // if the load fails.
                Glide.with(this).load(this.globalData.getCarCompareItemModel1().getImage()).placeholder(R.drawable.compare_car_1).into(this.compareImg1);
                this.compareTxt1.setText(Html.fromHtml("<B>" + this.globalData.getCarCompareItemModel1().getMakeName() + "</B> <B>" + this.globalData.getCarCompareItemModel1().getModelName() + "</B>"));
            } else {
                this.compareImg1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.compare_car_1));
                this.compareTxt1.setText("Car 1");
            }
            if (this.globalData.getCarCompareItemModel2() != null) {
                Glide.with(this).load(this.globalData.getCarCompareItemModel2().getImage()).placeholder(R.drawable.comapre_car_2).into(this.compareImg2);
                this.compareTxt2.setText(Html.fromHtml("<B>" + this.globalData.getCarCompareItemModel2().getMakeName() + "</B> <B>" + this.globalData.getCarCompareItemModel2().getModelName() + "</B>"));
                return;
            }
            this.compareImg2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.comapre_car_2));
            this.compareTxt2.setText("Car 2");
            return;
        }
        if (this.globalData.getBikeCompareItemModel1() != null) {
            Glide.with(this).load(this.globalData.getBikeCompareItemModel1().getImage()).placeholder(R.drawable.compare_bike_1).into(this.compareImg1);
            this.compareTxt1.setText(Html.fromHtml("<B>" + this.globalData.getBikeCompareItemModel1().getMakeName() + "</B> <B>" + this.globalData.getBikeCompareItemModel1().getModelName() + "</B>"));
        } else {
            this.compareImg1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.compare_car_1));
            this.compareTxt1.setText("Bike 1");
        }
        if (this.globalData.getBikeCompareItemModel2() != null) {
            Glide.with(this).load(this.globalData.getBikeCompareItemModel2().getImage()).placeholder(R.drawable.compare_bike_2).into(this.compareImg2);
            this.compareTxt2.setText(Html.fromHtml("<B>" + this.globalData.getBikeCompareItemModel2().getMakeName() + "</B> <B>" + this.globalData.getBikeCompareItemModel2().getModelName() + "</B>"));
            return;
        }
        this.compareImg2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.comapre_car_2));
        this.compareTxt2.setText("Bike 2");
    }

    /**
     * Moves to the next variant. ViewPager keeps the index within its pages, and a real page
     * change fires onPageSelected, which starts a new fetch.
     */
    private void increaseVariantItem(ViewPager viewpager) {
        viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
    }

    /**
     * Moves to the previous variant; on the first page the index cannot go below zero.
     */
    private void decreaseVariantItem(ViewPager viewpager) {
        viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
    }

    /**
     * Dispatches the four arrow ids to their pager; other views registered with this listener are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftArrow1:
                decreaseVariantItem(this.viewPager1);
                return;
            case R.id.leftArrow2:
                decreaseVariantItem(this.viewPager2);
                return;
            case R.id.rightArrow1:
                increaseVariantItem(this.viewPager1);
                return;
            case R.id.rightArrow2:
                increaseVariantItem(this.viewPager2);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        // A response that arrives after the screen is gone is dropped like that of an older
        // request, so it starts no image load for a destroyed activity.
        ++this.fetchRequestId;
        super.onDestroy();
    }

    // Appends both variant ids, comma separated, to the compare url
    private String getNewUrl(String urlToChange, String id1Paramter, String id2Paramter) {
        // Plain concatenation, no separator before the ids. Example: getNewUrl("base", "12", "34")
        // returns "base12,34".
        return String.format("%s%s,%s", urlToChange, id1Paramter, id2Paramter);
    }
}
