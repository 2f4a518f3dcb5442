/*
 * Shows a comparison screen for cars or bikes. It lists just-launched items one per row and
 * popular items two per row, under a header with four filters (price, brand, body type and fuel
 * type) that lead to a filtered results screen. onActivityCreated reads each section from the
 * database cache and from the network on worker threads. Each finished read posts to a main-thread
 * Handler, which builds or refreshes the adapter through setCarsBikesAdapter and
 * createListForAdapter. Filter picks return from FilterActivity into four result lists, which
 * createFilterUrl turns into query parameters. The header and its filter views exist only after
 * the adapter is first built.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.CarsBikesFilterResultActivity;
import com.brivavan.FilterActivity;
import com.brivavan.R;
import com.brivavan.adapters.CarsBikesAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.model.BodyTypeItemModel;
import com.brivavan.model.CarsBikesListModel;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.model.DfpMiddleStickyNode;
import com.brivavan.model.FuelTypeItemModel;
import com.brivavan.model.PriceItemModel;
import com.brivavan.model.SelectCarItemModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves as the click listener for the four filter circles, the four cancel icons and the apply
 * image in the header; onClick tells them apart by view id.
 */
public class CarsBikesFragment extends Fragment implements View.OnClickListener {
    private Activity activity;
    private GlobalApplication globalData;
    private DatabaseHandler db;
    /**
     * Written by worker threads and read by the main-thread handlers. It stays null until a cache
     * or network read parses, and while it is null no adapter is built.
     */
    private ArrayList<CompareItemDetailModel> justLaunchedList;//items of the just launched section
    /**
     * May stay null when the popular read fails; createListForAdapter then builds only
     * just-launched rows.
     */
    private ArrayList<CompareItemDetailModel> popularList;//items of the popular section, i.e popular cars or popular bikes
    private RelativeLayout tryagain;
    private View headerView;
    private ListView compareListView;
    private ImageView retryButton;
    private RelativeLayout resultLayout, relativeLayout1, relativeLayout2, relativeLayout3,
            relativeLayout4, resultLayout1, resultLayout2, resultLayout3, resultLayout4;
    private ImageView cancel1, cancel2, cancel3, cancel4;
    /**
     * Null means no price filter. setApplyButton and createFilterUrl both test the four result
     * lists for null to decide whether any filter is set.
     */
    private ArrayList<PriceItemModel> priceResultList;
    private ArrayList<SelectCarItemModel> brandResultList;
    /**
     * Checked state of the brand picker. It is returned by FilterActivity, sent back on the next
     * open so earlier picks show, and cleared by the brand cancel icon.
     */
    boolean[] brandselectedValues;
    private ArrayList<BodyTypeItemModel> bodyTypeResultList;
    /**
     * Checked state of the body type picker, kept and cleared the same way as the brand state.
     */
    boolean[] bodyselectedValues;
    private ArrayList<FuelTypeItemModel> fuelTypeResultList;
    /**
     * Checked state of the fuel type picker, kept and cleared the same way as the brand state.
     */
    boolean[] fuelselectedValues;
    /**
     * Stays empty until setCarsBikesAdapter looks it up. The apply action passes it on to the
     * results screen.
     */
    private String consumptionUrl = "";
    private CarsBikesAdapter carsBikesAdapter;
    private SubMenuModel subMenuModel;
    /**
     * Read from the arguments, with CARS as the default; any value other than CARS (case ignored)
     * takes the bike branches throughout.
     */
    private String compareSectionType;//type of Compare user selecting CARS or BIKES
    private TextView errorTxtView;
    private View progressView;
    /**
     * Set when cached just-launched data is found and cleared when popular data is not cached;
     * while true, network results do not rebuild an adapter that exists.
     */
    private boolean isDbExists = false;
    /**
     * Menu names given to the ad lookup in createListForAdapter; the lookup runs only when both
     * are non-empty.
     */
    private String parentName = "Cars & Bikes",childName = "Cars & Bikes";
    /**
     * Ad insertion state. It is reset at the start of every createListForAdapter call, so rebuilt
     * lists start the ad pattern again.
     */
    private boolean isFirstAdded = false;
    private int count = 1;

    /*
     * Initialization of objects.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        db = DatabaseHandler.getSingleTon(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application object supplies getSubMenuModelByName, which maps a menu name to its API
        // URL or logo for every request and filter on this screen.
        globalData = (GlobalApplication) activity.getApplicationContext();

        // Without arguments, subMenuModel stays null and onActivityCreated loads nothing.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            subMenuModel = (SubMenuModel) mBundle.getSerializable("sub_menu_data");
            compareSectionType = mBundle.getString("compareSectionType", "CARS");
            // Clears the stored price choice for this section under a key such as CARSprice, so
            // each new screen starts with no saved price.
            SharedPreference.saveData(activity, compareSectionType + "price", "");
        }

        final View view = inflater.inflate(R.layout.fragment_compare, container, false);

        initView(view);

        return view;
    }

    /**
     * To initialize views from layout XML
     *
     * @param view
     */
    private void initView(final View view) {
        if (view != null) {
            compareListView = (ListView) view.findViewById(R.id.compareList);

            progressView = view.findViewById(R.id.progress);
            ImageView loaderImage = (ImageView) view.findViewById(R.id.gif);
            try {
                // Any Throwable from the loader animation is caught, so a failed GIF load leaves
                // the image blank and the view still builds.
                Ion.with(loaderImage)
                        .animateGif(AnimateGifMode.ANIMATE) // Animate load
                        .load("file:///android_asset/loader_animation.gif");
            } catch (Throwable e) {
                e.printStackTrace();
            }


            tryagain = (RelativeLayout) view.findViewById(R.id.tryagain);
            tryagain.setVisibility(View.GONE);
            errorTxtView = (TextView) view.findViewById(R.id.errorText);
            errorTxtView.setTextColor(Color.parseColor("#000000"));
            FontUtils.setCustomFont(errorTxtView, getActivity(), "Bitter-Regular.ttf");
            retryButton = (ImageView) view.findViewById(R.id.retryButton);
            // Retry goes straight to the network for both sections, skipping the cache. The
            // handlers then show the list, or show this panel again when nothing arrives.
            retryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                        tryagain.setVisibility(View.GONE);
                        // The just-launched cache key carries the section prefix, such as CARSJUST
                        // LAUNCHED. The popular keys need no prefix because their names already
                        // name the section.
                        fetchCarsBikeData(globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "JUST LAUNCHED").getApiUrl(), "JUST LAUNCHED", compareSectionType + "JUST LAUNCHED");
                        if (compareSectionType.equalsIgnoreCase("CARS")) {
                            fetchCarsBikeData(globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "POPULAR CARS").getApiUrl(), "POPULAR CARS", "POPULAR CARS");
                        } else {
                            fetchCarsBikeData(globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "POPULAR BIKES").getApiUrl(), "POPULAR BIKES", "POPULAR BIKES");
                        }
                    } else {
                        Utils.getInstance().createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
                    }
                }
            });


        }
    }

    /**
     * Runs once from addHeaderView, after headerView has been inflated.
     */
    private void setFonts() {
        FontUtils.setCustomFont(headerView.findViewById(R.id.price), activity, "Arial.ttf");
        FontUtils.setCustomFont(headerView.findViewById(R.id.brand), activity, "Arial.ttf");
        FontUtils.setCustomFont(headerView.findViewById(R.id.bodyType), activity, "Arial.ttf");
        FontUtils.setCustomFont(headerView.findViewById(R.id.fuelType), activity, "Arial.ttf");
        FontUtils.setCustomFont(headerView.findViewById(R.id.text1), activity, "Arial.ttf");
        FontUtils.setCustomFont(headerView.findViewById(R.id.text2), activity, "Arial.ttf");
        FontUtils.setCustomFont(headerView.findViewById(R.id.text3), activity, "Arial.ttf");
        FontUtils.setCustomFont(headerView.findViewById(R.id.text4), activity, "Arial.ttf");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both sections load independently, each with up to one cache read and one network read.
        // Their handlers may finish in any order, so each one builds or refreshes the adapter on
        // its own.
        if (subMenuModel != null) {
            checkDbForJustLaunched();
            checkDbForPopular();
        }
    }

    /*
     * first check for JUST LAUNCHED data in db & fetch its data
     * then fetch data from network
     * and then insert data in db
     */
    private void checkDbForJustLaunched() {
        // A cache hit shows stored data at once. The network read that follows then refreshes the
        // fields and the cache.
        if (db.isCarsBikesExists(compareSectionType + "JUST LAUNCHED")) {
            isDbExists = true;

            fetchCarsBikeDataFromDb("JUST LAUNCHED", compareSectionType + "JUST LAUNCHED");
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                fetchCarsBikeData(globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "JUST LAUNCHED").getApiUrl(), "JUST LAUNCHED", compareSectionType + "JUST LAUNCHED");
            }
        } else {
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                fetchCarsBikeData(globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "JUST LAUNCHED").getApiUrl(), "JUST LAUNCHED", compareSectionType + "JUST LAUNCHED");
            } else {
                // With no cache and no network, the retry panel shows at once and no read is
                // started.
                tryagain.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkDbForPopular() {
        if (compareSectionType.equalsIgnoreCase("CARS")) {
            checkDbForPopularCars();
        } else {
            checkDbForPopualarBikes();
        }
    }

    /**
     * The network read runs whether or not the cache hit. A cache miss clears isDbExists, which
     * lets network results refresh the adapter.
     */
    private void checkDbForPopularCars() {
        if (db.isCarsBikesExists("POPULAR CARS")) {
            fetchCarsBikeDataFromDb("POPULAR CARS", "POPULAR CARS");
        } else {
            isDbExists = false;
        }
        if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            fetchCarsBikeData(globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "POPULAR CARS").getApiUrl(), "POPULAR CARS", "POPULAR CARS");
        }
    }

    private void checkDbForPopualarBikes() {
        if (db.isCarsBikesExists("POPULAR BIKES")) {
            fetchCarsBikeDataFromDb("POPULAR BIKES", "POPULAR BIKES");
        } else {
            isDbExists = false;
        }
        if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            fetchCarsBikeData(globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "POPULAR BIKES").getApiUrl(), "POPULAR BIKES", "POPULAR BIKES");
        }
    }

    /*
     * for fetching(network)data of Cars & Bikes
     */
    private void fetchCarsBikeData(final String url, final String type, final String uniqueKey) {
        progressView.setVisibility(View.VISIBLE);
        // The Handler binds to the looper of the calling thread, which is the main thread for
        // every caller here, so handleMessage can touch views.
        final Handler newsHandler = new Handler() {
            public void handleMessage(Message msg) {
                // A screen left before the answer came has no activity to build the list in.
                if (!isAdded()) {
                    return;
                }
                progressView.setVisibility(View.GONE);

                if (justLaunchedList != null) {
                    tryagain.setVisibility(View.GONE);
                    // When cached data of both sections already built the list, a network result
                    // only updates the fields and the cache; the adapter is not rebuilt here.
                    if (!isDbExists || carsBikesAdapter == null)
                        setCarsBikesAdapter();
                } else {
                    // The retry panel shows only when no rows are displayed, so a failed refresh
                    // over a built list keeps the list visible.
                    if (carsBikesAdapter == null || (carsBikesAdapter != null && carsBikesAdapter.getCount() == 0)) {
                        tryagain.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The list fields are assigned on this worker thread and read later by the handler after
        // the message is posted.
        new Thread() {
            public void run() {
                try {
                    String response = NetworkTask.getInstance().getResponseFromUrl(url);
                    CarsBikesListModel listModel =
                            new GSONParser().getModel(response, CarsBikesListModel.class);
                    if (listModel != null) {

                        if (type.equalsIgnoreCase("JUST LAUNCHED")) {
                            justLaunchedList = (ArrayList<CompareItemDetailModel>) listModel.getNode();
                        } else {
                            popularList = (ArrayList<CompareItemDetailModel>) listModel.getNode();
                        }
                        // The raw response is cached only when it parsed to a model, so a failed
                        // request never overwrites a good cached row.
                        insertData(uniqueKey, response);

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Sent in finally, so the handler runs on success, on a null parse and on any
                    // exception, and the progress view is always hidden.
                    newsHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /*
     * for fetching data of Cars & Bikes from db
     */
    private void fetchCarsBikeDataFromDb(final String type, final String uniqueKey) {
        progressView.setVisibility(View.VISIBLE);
        final Handler newsHandler = new Handler() {
            public void handleMessage(Message msg) {
                // A screen left before the answer came has no activity to build the list in.
                if (!isAdded()) {
                    return;
                }
                progressView.setVisibility(View.GONE);
                if (justLaunchedList != null) {
                    tryagain.setVisibility(View.GONE);
                    // Unlike the network handler, a cache result always builds or refreshes the
                    // adapter when just-launched data exists.
                    setCarsBikesAdapter();
                } else {
                    if (carsBikesAdapter == null || (carsBikesAdapter != null && carsBikesAdapter.getCount() == 0)) {
                        tryagain.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        new Thread() {
            public void run() {
                try {
                    String dbResponse = db.getCarsBikesData(uniqueKey);
                    CarsBikesListModel dbModel =
                            new GSONParser().getModel(dbResponse, CarsBikesListModel.class);
                    if (dbModel != null) {

                        if (type.equalsIgnoreCase("JUST LAUNCHED")) {
                            justLaunchedList = (ArrayList<CompareItemDetailModel>) dbModel.getNode();
                        } else {
                            popularList = (ArrayList<CompareItemDetailModel>) dbModel.getNode();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    newsHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /*
     * for inserting new data of cars & bikes in db
     */
    private void insertData(final String uniqueKey, final String data) {
        // The insert runs on its own thread and is not awaited, so the order of writes for
        // different keys is not fixed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                db.insertDataInCarsBikesTable(uniqueKey, data);
            }
        }).start();
    }

    /**
     * The first call creates the adapter, adds the header and sets the consumption URL. Later
     * calls only replace the rows, so the header is added exactly once.
     */
    private void setCarsBikesAdapter() {
        if (carsBikesAdapter == null) {
            carsBikesAdapter =
                    new CarsBikesAdapter(activity, createListForAdapter(), justLaunchedList, popularList, compareSectionType);
            // Adding the header before setAdapter puts it at the top of the list and creates the
            // filter views that onClick and onActivityResult use.
            compareListView.addHeaderView(addHeaderView());
            compareListView.setAdapter(carsBikesAdapter);
            if (compareSectionType.equalsIgnoreCase("CARS")) {
                consumptionUrl = globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "CAR CONSUMPTION").getApiUrl();
                carsBikesAdapter.setConsumptionUrl(consumptionUrl);
            } else {
                consumptionUrl = globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "BIKE CONSUMPTION").getApiUrl();
                carsBikesAdapter.setConsumptionUrl(consumptionUrl);
            }
        } else {
            // Rebuilds the whole row list from the current fields, so a later popular result
            // appears next to just-launched rows that are already shown.
            carsBikesAdapter.setDataList(createListForAdapter());
            carsBikesAdapter.notifyDataSetChanged();
        }
    }

    /*
     * showing one item of just launched in one row
     * and showing two items of popular list in one row
     */
    private ArrayList<ArrayList<CompareItemDetailModel>> createListForAdapter() {
        ArrayList<ArrayList<CompareItemDetailModel>> compareList = new ArrayList<>();
        for (int i = 0; i < justLaunchedList.size(); i++) {
            ArrayList<CompareItemDetailModel> list = new ArrayList<>();
            justLaunchedList.get(i).setTypeOfItem(0);
            list.add(0, justLaunchedList.get(i));
            compareList.add(list);
        }
        int iterator = 0;
        if (popularList != null) {
            // An odd count is cut down to the last even index so that the i + 1 lookup in the pair
            // loop stays in range.
            if (popularList.size() % 2 == 0) {
                iterator = popularList.size();
            } else {
                iterator = popularList.size() - 1;
            }
            for (int i = 0; i < iterator; i = i + 2) {
                ArrayList<CompareItemDetailModel> list = new ArrayList<>();
                // Only the first popular item is flagged, letting the adapter mark where the
                // popular section starts.
                if (i == 0) {
                    popularList.get(i).setIsFirstItem(true);
                }
                popularList.get(i).setTypeOfItem(1);
                popularList.get(i + 1).setTypeOfItem(1);
                list.add(0, popularList.get(i));
                list.add(1, popularList.get(i + 1));

                compareList.add(list);
            }
        }
        //code for DFP Adds
        isFirstAdded = false;
        count = 1;
        DfpMiddleStickyNode node = null;
        try {
            if(parentName != null && !TextUtils.isEmpty(parentName)
                    && childName != null && !TextUtils.isEmpty(childName)){
                node = Utils.getInstance().getDfpMiddleSticky(parentName,childName,getActivity());
            }
        } catch (Throwable e) {

        }
        // A null node or a value that does not parse leaves the number at zero, and any zero or a
        // flag other than 1 skips every ad insert below.
        int position = 0,multiply = 0,activeFlag = 0;
        try {
            position = Integer.parseInt(node.getPosition());
        } catch (Throwable e){

        }
        try {
            multiply = Integer.parseInt(node.getAdRepeatMultiplyer());
        } catch (Throwable e){

        }
        try {
            activeFlag = Integer.parseInt(node.getActiveFlag());
        } catch (Throwable e){

        }

        if(node != null && multiply != 0 && position != 0 && activeFlag == 1){
            // The first ad goes at index position - 1, and only when the list is longer than
            // position. With position 2, multiply 3 and 5 rows, an ad is inserted at index 1 and
            // the list grows to 6 rows.
            if(compareList.size() > position){
                if(position != 0){
                    ArrayList<CompareItemDetailModel> arrayList = new ArrayList<>();
                    CompareItemDetailModel model = new CompareItemDetailModel();
                    model.setTypeOfItem(2);
                    arrayList.add(model);
                    compareList.add(position - 1,arrayList);
                }

            }
            // The loop bound is read again on each pass, so rows added inside the loop are walked
            // too. Continuing the example, i = 5 matches 2 + 3, so an ad goes in at index 5 and
            // position becomes 5. The next match, 8, lies past the 7 rows, so the loop ends with
            // ads at indexes 1 and 5.
            for (int i = 0; i < compareList.size(); i++){
                if(i != 0 && i == position + multiply) {
                    ArrayList<CompareItemDetailModel> arrayList = new ArrayList<>();
                    CompareItemDetailModel model = new CompareItemDetailModel();
                    model.setTypeOfItem(2);
                    arrayList.add(model);
                    if (!isFirstAdded) {
                        compareList.add(i,arrayList);
                        justLaunchedList.size();
                        isFirstAdded = true;
                    } else {
                        try {
                            // After the first ad, later ads go in at count + i and count grows
                            // each time. An index past the end throws, and the catch skips that
                            // ad.
                            compareList.add(count + i,arrayList);
                            justLaunchedList.size();
                            count++;
                        }catch (Throwable e){

                        }
                    }
                    position = i;
                }
            }
        }

        //End
        Log.i("var","compareList size = "+compareList.size());
        Log.i("var","justLaunchedList size = "+justLaunchedList.size());
        return compareList;
    }

    /**
     * Inflates the filter header, wires its circles and cancel icons to this fragment, and loads
     * the four filter logos from the menu entries.
     */
    private View addHeaderView() {
        headerView = getActivity().getLayoutInflater().inflate(R.layout.cars_bikes_hearder, null);
        resultLayout = (RelativeLayout) headerView.findViewById(R.id.resultLayout);
        relativeLayout1 = (RelativeLayout) headerView.findViewById(R.id.relativeLayout1);
        relativeLayout1.setOnClickListener(this);
        relativeLayout2 = (RelativeLayout) headerView.findViewById(R.id.relativeLayout2);
        relativeLayout2.setOnClickListener(this);
        relativeLayout3 = (RelativeLayout) headerView.findViewById(R.id.relativeLayout3);
        relativeLayout3.setOnClickListener(this);
        relativeLayout4 = (RelativeLayout) headerView.findViewById(R.id.relativeLayout4);
        relativeLayout4.setOnClickListener(this);
        resultLayout1 = (RelativeLayout) headerView.findViewById(R.id.resultLayout1);
        resultLayout2 = (RelativeLayout) headerView.findViewById(R.id.resultLayout2);
        resultLayout3 = (RelativeLayout) headerView.findViewById(R.id.resultLayout3);
        resultLayout4 = (RelativeLayout) headerView.findViewById(R.id.resultLayout4);

        ImageView image1 = (ImageView) headerView.findViewById(R.id.image1);
        ImageView image2 = (ImageView) headerView.findViewById(R.id.image2);
        ImageView image3 = (ImageView) headerView.findViewById(R.id.image3);
        ImageView image4 = (ImageView) headerView.findViewById(R.id.image4);
        Glide.with(activity).load(globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "Price").getLogo()).into(image1);
        Glide.with(activity).load(globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "Brand").getLogo()).into(image2);
        Glide.with(activity).load(globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "Body Type").getLogo()).into(image3);
        Glide.with(activity).load(globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "Fuel Type").getLogo()).into(image4);


        cancel1 = (ImageView) headerView.findViewById(R.id.cancel1);
        cancel1.setOnClickListener(this);
        cancel2 = (ImageView) headerView.findViewById(R.id.cancel2);
        cancel2.setOnClickListener(this);
        cancel3 = (ImageView) headerView.findViewById(R.id.cancel3);
        cancel3.setOnClickListener(this);
        cancel4 = (ImageView) headerView.findViewById(R.id.cancel4);
        cancel4.setOnClickListener(this);
        // The summary area starts hidden because no result layout is visible when the header is
        // new.
        setSeparatorVisibility();
        setFonts();
        return headerView;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.alert_need_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = null;
        // The filter cases open FilterActivity. The apply case replaces this with an intent for
        // the results screen.
        intent = new Intent(activity, FilterActivity.class);

        switch (v.getId()) {
            case R.id.relativeLayout1:
                intent.putExtra("FILTER_TYPE", "Price");
                intent.putExtra("FILTER_URL", globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "Price").getApiUrl());
                // Only the price filter gets the vehicle type. The other filters pass their
                // earlier checked state instead.
                intent.putExtra("vehicleType", compareSectionType);
                // Request codes 101 to 104 tie each filter to its branch in onActivityResult.
                startActivityForResult(intent, 101);
                break;
            case R.id.relativeLayout2:
                intent.putExtra("FILTER_TYPE", "Brand");
                intent.putExtra("FILTER_URL", globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "Brand").getApiUrl());
                intent.putExtra("brandposition", brandselectedValues);
                startActivityForResult(intent, 102);
                break;
            case R.id.relativeLayout3:
                intent.putExtra("FILTER_TYPE", "Body Type");
                intent.putExtra("FILTER_URL", globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "Body Type").getApiUrl());
                intent.putExtra("bodyposition", bodyselectedValues);
                startActivityForResult(intent, 103);
                break;
            case R.id.relativeLayout4:
                intent.putExtra("FILTER_TYPE", "Fuel Type");
                intent.putExtra("FILTER_URL", globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "Fuel Type").getApiUrl());
                intent.putExtra("fuelposition", fuelselectedValues);
                startActivityForResult(intent, 104);
                break;
            case R.id.cancel1:
                // Each cancel clears its result list (and checked state), hides its result area,
                // restores the inactive circle and then rechecks the summary area and the apply
                // button.
                priceResultList = null;
                resultLayout1.setVisibility(View.GONE);
                cancel1.setVisibility(View.INVISIBLE);
                relativeLayout1.setBackgroundResource(R.drawable.select_circle);
                setSeparatorVisibility();
                setApplyButton();
                break;
            case R.id.cancel2:
                brandResultList = null;
                brandselectedValues = null;
                resultLayout2.setVisibility(View.GONE);
                cancel2.setVisibility(View.INVISIBLE);
                relativeLayout2.setBackgroundResource(R.drawable.select_circle);
                setSeparatorVisibility();
                setApplyButton();
                break;
            case R.id.cancel3:
                bodyTypeResultList = null;
                bodyselectedValues = null;
                resultLayout3.setVisibility(View.GONE);
                cancel3.setVisibility(View.INVISIBLE);
                relativeLayout3.setBackgroundResource(R.drawable.select_circle);
                setSeparatorVisibility();
                setApplyButton();
                break;
            case R.id.cancel4:
                fuelTypeResultList = null;
                fuelselectedValues = null;
                resultLayout4.setVisibility(View.GONE);
                cancel4.setVisibility(View.INVISIBLE);
                relativeLayout4.setBackgroundResource(R.drawable.select_circle);
                setSeparatorVisibility();
                setApplyButton();
                break;
            case R.id.applyImg:
                // Builds the results URL from the RESULT SCREEN entry plus the selected filters.
                intent = new Intent(activity, CarsBikesFilterResultActivity.class);
                intent.putExtra("compareSectionType", compareSectionType);
                intent.putExtra("RESULT SCREEN", createFilterUrl(globalData.getSubMenuModelByName(subMenuModel.getSubMenu(), "RESULT SCREEN").getApiUrl()));
                intent.putExtra("CONSUMPTION_URL", consumptionUrl);
                startActivity(intent);
                break;
        }
    }

    /**
     * The apply image gets its listener only here, so it responds only after a filter has been
     * chosen or cancelled. The listener is attached in both branches, whichever image is shown.
     */
    private void setApplyButton() {
        ImageView applyImg = (ImageView) headerView.findViewById(R.id.applyImg);
        applyImg.setOnClickListener(this);
        if (priceResultList == null && brandResultList == null && bodyTypeResultList == null && fuelTypeResultList == null) {
            applyImg.setImageDrawable(getResources().getDrawable(R.drawable.apply_btn_deactive));
        } else {
            applyImg.setImageDrawable(getResources().getDrawable(R.drawable.apply_btn_active));
            applyImg.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    priceResultList = (ArrayList<PriceItemModel>) data.getSerializableExtra("Price");
                    resultLayout1.setVisibility(View.VISIBLE);
                    cancel1.setVisibility(View.VISIBLE);
                    relativeLayout1.setBackgroundResource(R.drawable.select_circle_active);
                    TextView priceValue = (TextView) headerView.findViewById(R.id.priceValue);

                    // The first two price entries form the range shown. The en-IN number format
                    // groups digits the Indian way, so 100000 and 1500000 show as Rs 1,00,000 -
                    // 15,00,000. Fewer than two entries, or a non-numeric price, throws here; the
                    // catch leaves the old text, but the list is still stored.
                    try {
                        long price1 = Long.parseLong(priceResultList.get(0).getPrice());
                        long price2 = Long.parseLong(priceResultList.get(1).getPrice());
                        priceValue.setText("Rs " +
                                String.format("%s - %s", NumberFormat.getNumberInstance(new Locale("en", "in")).format(price1), NumberFormat.getNumberInstance(new Locale("en", "in")).format(price2)));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    FontUtils.setCustomFont(priceValue, activity, "Arial.ttf");
                    setSeparatorVisibility();
                    setApplyButton();
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    brandResultList = (ArrayList<SelectCarItemModel>) data.getSerializableExtra("Brand");
                    brandselectedValues = data.getBooleanArrayExtra("brandposition");
                    resultLayout2.setVisibility(View.VISIBLE);
                    cancel2.setVisibility(View.VISIBLE);
                    relativeLayout2.setBackgroundResource(R.drawable.select_circle_active);
                    addBrandResultView(brandResultList);
                    setSeparatorVisibility();
                    setApplyButton();
                }
                break;
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    bodyTypeResultList = (ArrayList<BodyTypeItemModel>) data.getSerializableExtra("Body Type");
                    bodyselectedValues = data.getBooleanArrayExtra("bodyposition");
                    resultLayout3.setVisibility(View.VISIBLE);
                    cancel3.setVisibility(View.VISIBLE);
                    relativeLayout3.setBackgroundResource(R.drawable.select_circle_active);
                    addBodyTypeResultView();
                    setSeparatorVisibility();
                    setApplyButton();
                }
                break;
            case 104:
                if (resultCode == Activity.RESULT_OK) {
                    fuelTypeResultList = (ArrayList<FuelTypeItemModel>) data.getSerializableExtra("Fuel Type");
                    fuelselectedValues = data.getBooleanArrayExtra("fuelposition");
                    TextView fuelTypeValue = (TextView) headerView.findViewById(R.id.fuelValue);
                    FontUtils.setCustomFont(fuelTypeValue, activity, "Arial.ttf");
                    resultLayout4.setVisibility(View.VISIBLE);
                    cancel4.setVisibility(View.VISIBLE);
                    relativeLayout4.setBackgroundResource(R.drawable.select_circle_active);
                    // Joins the fuel names with a comma and a space and puts none after the last,
                    // so Petrol and Diesel show as "Petrol, Diesel".
                    String fuelValue = "";
                    for (int i = 0; i < fuelTypeResultList.size(); i++) {
                        if (i == fuelTypeResultList.size() - 1) {
                            fuelValue = fuelValue + fuelTypeResultList.get(i).getFuelType();
                        } else {
                            fuelValue = fuelValue + fuelTypeResultList.get(i).getFuelType() + ", ";
                        }
                    }

                    fuelTypeValue.setText(fuelValue);
                    setSeparatorVisibility();
                    setApplyButton();
                }
                break;
            default:
                break;
        }
    }

    /*
     *  for adding selected brands in horizontal list
     */
    private void addBrandResultView(ArrayList<SelectCarItemModel> list) {
        HorizontalScrollView scroll = (HorizontalScrollView) headerView.findViewById(R.id.brandScroll);
        scroll.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(10, 10, 10, 10);
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = null;
            RelativeLayout relativeLayout = null;
            relativeLayout = new RelativeLayout(activity);
            relativeLayout.setBackgroundResource(R.drawable.grid_border);
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 5, 5, 5);
            relativeLayout.setLayoutParams(lp);
            relativeLayout.requestLayout();
            imageView = new ImageView(activity);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(120, 120);
            imageView.setLayoutParams(lp1);
            relativeLayout.addView(imageView);
            Glide.with(activity).load(list.get(i).getLogo()).placeholder(R.drawable.red_alpha_bg).into(imageView);
            linearLayout.addView(relativeLayout);
        }
        scroll.addView(linearLayout);
    }

    /*
     *  for adding selected bodyType in horizontal list
     */
    private void addBodyTypeResultView() {
        HorizontalScrollView scroll = (HorizontalScrollView) headerView.findViewById(R.id.bodyTypeScroll);
        scroll.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(10, 10, 10, 10);
        for (int i = 0; i < bodyTypeResultList.size(); i++) {
            ImageView imageView = null;
            TextView textView = null;
            LinearLayout linearLayout1 = new LinearLayout(activity);
            linearLayout1.setOrientation(LinearLayout.VERTICAL);
            linearLayout1.setGravity(Gravity.CENTER);
            imageView = new ImageView(activity);
            linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            Glide.with(activity).load(bodyTypeResultList.get(i).getSelectedLogo()).
                    placeholder(R.drawable.red_alpha_bg).into(imageView);
            textView = new TextView(activity);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setText(bodyTypeResultList.get(i).getTypeName());
            textView.setTextColor(getResources().getColor(R.color.black));
            FontUtils.setCustomFont(textView, activity, "Arial.ttf");
            linearLayout1.addView(imageView);
            linearLayout1.addView(textView);
            linearLayout.addView(linearLayout1);
        }

        scroll.addView(linearLayout);
    }

    /**
     * Shows the selected-filters heading, separator and result area when at least one of the four
     * filter results is visible, and hides all three otherwise.
     */
    private void setSeparatorVisibility() {
        ImageView pointSeparator = (ImageView) headerView.findViewById(R.id.pointSeparator);
        TextView selectedParamsText = (TextView) headerView.findViewById(R.id.selectedParamsText);
        FontUtils.setCustomFont(selectedParamsText, activity, "Arial.ttf");
        if (resultLayout1.getVisibility() == View.VISIBLE ||
                resultLayout2.getVisibility() == View.VISIBLE ||
                resultLayout3.getVisibility() == View.VISIBLE ||
                resultLayout4.getVisibility() == View.VISIBLE) {
            pointSeparator.setVisibility(View.VISIBLE);
            selectedParamsText.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            pointSeparator.setVisibility(View.GONE);
            selectedParamsText.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends each non-null filter as a percent-encoded parameter: %26 encodes &, %3D encodes =
     * and %2C joins the values. A price list of 100000 and 500000 plus a fuel type of Petrol gives
     * url + %26price%3D100000%2C500000%26fuel_type%3DPetrol.
     */
    private String createFilterUrl(String url) {
        String filterUrl = "";
        String parameters = "";
        String price = "";
        String brandType = "";
        String bodyType = "";
        String fuelType = "";

        //for price
        if (priceResultList != null) {
            for (int i = 0; i < priceResultList.size(); i++) {
                if (i == priceResultList.size() - 1) {
                    price = price + priceResultList.get(i).getPrice();
                } else {
                    price = price + priceResultList.get(i).getPrice() + "%2C";
                }
            }
            parameters = parameters + "%26price%3D" + price;
        }

        //for brand
        if (brandResultList != null) {
            for (int i = 0; i < brandResultList.size(); i++) {
                if (i == brandResultList.size() - 1) {
                    brandType = brandType + brandResultList.get(i).getMakeName();
                } else {
                    brandType = brandType + brandResultList.get(i).getMakeName() + "%2C";
                }
            }
            parameters = parameters + "%26brand%3D" + brandType;
        }

        //for body type
        if (bodyTypeResultList != null) {
            for (int i = 0; i < bodyTypeResultList.size(); i++) {
                if (i == bodyTypeResultList.size() - 1) {
                    bodyType = bodyType + bodyTypeResultList.get(i).getTypeName();
                } else {
                    bodyType = bodyType + bodyTypeResultList.get(i).getTypeName() + "%2C";
                }
            }
            parameters = parameters + "%26body_type%3D" + bodyType;
        }

        //for fuel Type
        if (fuelTypeResultList != null) {
            for (int i = 0; i < fuelTypeResultList.size(); i++) {
                if (i == fuelTypeResultList.size() - 1) {
                    fuelType = fuelType + fuelTypeResultList.get(i).getFuelType();
                } else {
                    fuelType = fuelType + fuelTypeResultList.get(i).getFuelType() + "%2C";
                }
            }
            parameters = parameters + "%26fuel_type%3D" + fuelType;
        }
        filterUrl = url + parameters;
        // Spaces in names become +, so a body type named Sports Car is sent as Sports+Car.
        if (filterUrl.contains(" ")) {
            filterUrl = filterUrl.replaceAll(" ", "+");
        }
        Log.i("url***", filterUrl);
        return filterUrl;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getActivity();
    }
}
