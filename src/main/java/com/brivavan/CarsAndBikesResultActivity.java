/*
 * Loads one vehicle and fills the page in two steps. onCreate reads the intent extras and wires
 * the click listeners. fetchResultData then downloads and parses the data on a worker thread and
 * posts to a main-thread Handler, which takes the first node and calls showResult to fill each
 * section. The city dialogs share state with setCityValue: showSelectCityDialog records which
 * price list is open (dialogVariantPos) and which city to preselect, so setCityValue must only run
 * after it. The chosen cities stay in showroomCityPos and variantCityPos, and indexMapForView
 * locates the variant page to update.
 */
package com.brivavan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.adapters.DealerAdapter;
import com.brivavan.adapters.GeneralGridAdapter;
import com.brivavan.adapters.SpecificationGridAdapter;
import com.brivavan.adapters.VariantPagerAdapter;
import com.brivavan.application.AppConstants;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.fragments.CarsBikesDialogListener;
import com.brivavan.fragments.LoginFragment;
import com.brivavan.fragments.OnRoadDialogFragment;
import com.brivavan.fragments.ReviewDialogFragment;
import com.brivavan.fragments.SelectCityDialogFragment;
import com.brivavan.model.CarBikeConsumptionItem;
import com.brivavan.model.CarBikeConsumptionModel;
import com.brivavan.model.CompareDetail;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.model.Dealers;
import com.brivavan.model.DealersInfo;
import com.brivavan.model.Detail;
import com.brivavan.model.GalleryImageModel;
import com.brivavan.model.ShowRoomItemModel;
import com.brivavan.model.ShowRoomPriceModel;
import com.brivavan.model.TempDealers;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.AnalyticsTrack;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The vehicle page. It GETs carsBikesResult + carsBikesResultId and shows the first
 * CarBikeConsumptionItem: name, image (opens the gallery), ratings, ex-showroom price by city,
 * on-road price by city, variants, specification sections, dealers, and a write-a-review button.
 * It hosts the city, on-road and review dialogs and takes their results as their listener.
 */
public class CarsAndBikesResultActivity extends BaseActivity implements CarsBikesDialogListener {

    /**
     * The dialog tags are compared with equalsIgnoreCase, and setCityValue treats every tag other
     * than SHOWROOM as an on-road request.
     */
    private static final String SHOWROOM = "SHOWROOM";
    private static final String ON_ROAD = "ONROAD";
    /** The four cities each variant carries prices for, in the order of its fields. */
    private static final String[] VARIANT_CITIES = {"Delhi", "Mumbai", "Chennai", "Kolkata"};

    /** Pages of the variant pager by position, filled by VariantPagerAdapter. */
    public HashMap<Integer, View> indexMapForView = new HashMap<Integer, View>();

    /**
     * Both default to empty so that a missing extra adds nothing when they are joined as url +
     * resultId.
     */
    private String url = "";
    private String resultId = "";
    /**
     * Comes from the intent, or showResult derives it from the vehicle category; it is passed to
     * the variant pager and to the review dialog.
     */
    private String compareSectionType;
    /**
     * Written on the worker thread and read in the Handler once its message arrives; it stays null
     * if the request or the parse fails.
     */
    private CarBikeConsumptionModel consumptionModel;
    /**
     * The first node of the model, null until a load succeeds; openGallery, writeReview and
     * showSelectCityDialog return early while it is null.
     */
    private CarBikeConsumptionItem consumptionItem;

    private View progressView;
    private RelativeLayout tryagain;
    private View resultContent;
    private TextView txtShowroomCity, txtShowroomPrice;
    private LinearLayout specContainer;
    private LinearLayout specTabs;

    /**
     * Index into the vehicle's ex-showroom list; showResult reapplies it, so a city chosen earlier
     * survives a reload.
     */
    private int showroomCityPos = 0;
    /** Variant whose city dialog is open; -1 when the dialog is for the vehicle's own price. */
    private int dialogVariantPos = -1;
    /**
     * Maps a variant's pager position to the index of its chosen city in VARIANT_CITIES order; it
     * preselects that city the next time the dialog opens.
     */
    private HashMap<Integer, Integer> variantCityPos = new HashMap<Integer, Integer>();
    /**
     * Keeps the most recent login dialog so onResume can close it after a Twitter login.
     */
    private LoginFragment loginFragment;
    /**
     * Set in onDestroy and checked by the Handler, so a response that arrives late does not touch
     * the views of a finished screen.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cars_and_bikes_result);
        // An inner screen: back leaves on a single press instead of asking for a second one.
        isDoubleTapToExit = true;
        Utils.getInstance().doInterstitialSetup(this);
        Utils.getInstance().increasePVCounterForUpdateApp(this);
        Utils.getInstance().increasePVCounterForRateAlert(this);
        Utils.getInstance().increasePVCounterForShareAlert(this);

        Intent intent = getIntent();
        String fromNotification = intent.getStringExtra("fromnotification");
        // Only the value "yes", in any case, marks a notification launch; BaseActivity then uses
        // type and pushCat to choose where back goes.
        if (!TextUtils.isEmpty(fromNotification) && fromNotification.equalsIgnoreCase("yes")) {
            isFromNoti = true;
        }
        type = intent.getStringExtra("type");
        pushCat = intent.getStringExtra("pushcat");
        compareSectionType = intent.getStringExtra(AppConstants.COMPARE_SECTION_TYPE);
        // A missing extra leaves the empty default in place.
        if (intent.getStringExtra(AppConstants.CARS_AND_BIKES_RESULT) != null) {
            url = intent.getStringExtra(AppConstants.CARS_AND_BIKES_RESULT);
        }
        if (intent.getStringExtra(AppConstants.CARS_AND_BIKES_RESULT_ID) != null) {
            resultId = intent.getStringExtra(AppConstants.CARS_AND_BIKES_RESULT_ID);
        }

        initViews();
        // Without a network the try-again panel is shown at once; its retry button checks the
        // network again before fetching.
        if (NetworkCheck.getInstance().isNetworkAvailable(this)) {
            fetchResultData();
        } else {
            tryagain.setVisibility(View.VISIBLE);
        }
        AnalyticsTrack.analyticsSetPageView(this, "CarsAndBikesResultActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a Twitter login the login dialog is closed on return, as in SettingActivity.
        if (AppConstants.IS_TWITTER_LOGIN && loginFragment != null) {
            loginFragment.dissmissDialog();
            AppConstants.IS_TWITTER_LOGIN = false;
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    private void initViews() {
        progressView = findViewById(R.id.progress);
        try {
            // Any failure while setting up the loader animation is printed and the screen carries
            // on.
            Ion.with((ImageView) findViewById(R.id.gif)).animateGif(AnimateGifMode.ANIMATE)
                    .load("file:///android_asset/loader_animation.gif");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        tryagain = (RelativeLayout) findViewById(R.id.tryagain);
        // The panel stays hidden until the Handler decides whether the load failed.
        tryagain.setVisibility(View.GONE);
        TextView errorText = (TextView) findViewById(R.id.errorText);
        errorText.setTextColor(Color.parseColor("#000000"));
        FontUtils.setCustomFont(errorText, this, "Bitter-Regular.ttf");
        findViewById(R.id.retryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkCheck.getInstance().isNetworkAvailable(CarsAndBikesResultActivity.this)) {
                    tryagain.setVisibility(View.GONE);
                    fetchResultData();
                } else {
                    Utils.getInstance().createToast(CarsAndBikesResultActivity.this,
                            getResources().getString(R.string.please_check_internet_connection));
                }
            }
        });
        resultContent = findViewById(R.id.resultContent);
        // Hidden until showResult runs, so a failed load shows no half-filled page.
        resultContent.setVisibility(View.GONE);
        txtShowroomCity = (TextView) findViewById(R.id.txtShowroomCity);
        txtShowroomPrice = (TextView) findViewById(R.id.txtShowroomPriceMain);
        specContainer = (LinearLayout) findViewById(R.id.specContainer);
        specTabs = (LinearLayout) findViewById(R.id.specTabs);

        findViewById(R.id.showroomLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 selects the vehicle's own price; the header views are passed so
                // setCityValue can write the chosen city into them.
                showSelectCityDialog(SHOWROOM, -1, txtShowroomPrice, txtShowroomCity);
            }
        });
        findViewById(R.id.btnOnRoadPrice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No views are passed, because the on-road result opens another dialog instead of
                // updating text.
                showSelectCityDialog(ON_ROAD, -1, null, null);
            }
        });
        findViewById(R.id.btnWriteReview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeReview();
            }
        });
        findViewById(R.id.imgVehicle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });
    }

    private void fetchResultData() {
        // Hidden again in the Handler, whether the load worked or not.
        progressView.setVisibility(View.VISIBLE);
        // Created on the main thread, so handleMessage may touch the views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The screen may have been destroyed while the request was running.
                if (destroyed) {
                    return;
                }
                progressView.setVisibility(View.GONE);
                // A failed request, a failed parse or an empty node list all lead to the try-again
                // panel.
                if (consumptionModel != null && consumptionModel.getNode() != null
                        && consumptionModel.getNode().size() > 0) {
                    consumptionItem = consumptionModel.getNode().get(0);
                    showResult();
                } else {
                    tryagain.setVisibility(View.VISIBLE);
                }
            }
        };
        // consumptionModel is assigned on this thread and read only after the Handler receives the
        // message.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The id is appended directly with no separator, so the url extra must already
                    // end where the id belongs.
                    String response = NetworkTask.getInstance().getResponseFromUrl(url + resultId);
                    // If this throws, consumptionModel keeps its earlier value.
                    consumptionModel = new GSONParser().getModel(response,
                            CarBikeConsumptionModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent in finally so the Handler runs even after an exception, which hides the
                    // progress view.
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    private void showResult() {
        resultContent.setVisibility(View.VISIBLE);
        tryagain.setVisibility(View.GONE);
        // Only a category of "car" or "cars" gives CARS; any other value, including null, gives
        // BIKE.
        if (TextUtils.isEmpty(compareSectionType)) {
            String category = consumptionItem.getVehicleCategory();
            compareSectionType = category != null && (category.equalsIgnoreCase("car")
                    || category.equalsIgnoreCase("cars")) ? AppConstants.CARS : AppConstants.BIKE;
        }

        TextView txtName = (TextView) findViewById(R.id.txtVehicleName);
        txtName.setText(consumptionItem.getName());
        FontUtils.setCustomFont(txtName, this, "Bitter-Bold.ttf");

        ImageView imgVehicle = (ImageView) findViewById(R.id.imgVehicle);
        if (!TextUtils.isEmpty(consumptionItem.getImage())) {
            Glide.with(this).load(consumptionItem.getImage()).placeholder(R.drawable.large_box_image)
                    .into(imgVehicle);
        }
        TextView txtGalleryCount = (TextView) findViewById(R.id.txtGalleryCount);
        // A null gallery counts as zero photos, and the label is hidden at zero.
        int photoCount = consumptionItem.getGalleryDetails() == null ? 0
                : consumptionItem.getGalleryDetails().size();
        txtGalleryCount.setText(photoCount + " PHOTOS");
        txtGalleryCount.setVisibility(photoCount > 0 ? View.VISIBLE : View.GONE);

        ((TextView) findViewById(R.id.txtExpertRating)).setText("Expert rating: "
                + ratingText(consumptionItem.getExpertRating()));
        ((TextView) findViewById(R.id.txtUserRating)).setText("User rating: "
                + ratingText(consumptionItem.getUserRating()));

        // Uses the remembered index, which is 0 on the first load.
        showShowroomCity(showroomCityPos);
        setVariants();
        setSpecTabs();
        setDealers();
    }

    /**
     * For example "7.5" becomes "7.5/10"; null or empty becomes "NA".
     */
    private String ratingText(String rating) {
        return TextUtils.isEmpty(rating) ? "NA" : rating + "/10";
    }

    private void showShowroomCity(int pos) {
        ShowRoomPriceModel price = consumptionItem.getPrice();
        // An index beyond the list, or missing price data, shows "NA" and leaves the city label
        // unchanged.
        if (price != null && price.getExShowroom() != null && pos < price.getExShowroom().size()) {
            ShowRoomItemModel item = price.getExShowroom().get(pos);
            txtShowroomCity.setText(item.getCity());
            txtShowroomPrice.setText(priceText(item.getPrice()));
        } else {
            txtShowroomPrice.setText("NA");
        }
    }

    /**
     * A price of "0" is treated as missing, the same as null or empty.
     */
    private String priceText(String price) {
        return TextUtils.isEmpty(price) || price.equals("0") ? "NA" : price;
    }

    private void setVariants() {
        List<CompareItemDetailModel> variants = consumptionItem.getVariantDetails();
        View variantLayout = findViewById(R.id.variantLayout);
        if (variants == null || variants.isEmpty()) {
            variantLayout.setVisibility(View.GONE);
            return;
        }
        variantLayout.setVisibility(View.VISIBLE);
        // The new adapter rebuilds every page, so the old position-to-view entries no longer
        // apply.
        indexMapForView.clear();
        ViewPager variantPager = (ViewPager) findViewById(R.id.variantPager);
        variantPager.setAdapter(new VariantPagerAdapter(this, compareSectionType,
                new ArrayList<CompareItemDetailModel>(variants), consumptionItem.getImage()));
    }

    /**
     * One tab per specification section. The "General" section is shown with its logos
     * (GeneralGridAdapter), a "Features" section as ticks and crosses, any other as name and value.
     */
    private void setSpecTabs() {
        // Cleared first so that a reload does not add a second row of tabs.
        specTabs.removeAllViews();
        final List<CompareDetail> sections = consumptionItem.getCompareDetails();
        View specLayout = findViewById(R.id.specLayout);
        if (sections == null || sections.isEmpty()) {
            specLayout.setVisibility(View.GONE);
            return;
        }
        specLayout.setVisibility(View.VISIBLE);
        final ArrayList<TextView> tabList = new ArrayList<TextView>();
        for (int i = 0; i < sections.size(); i++) {
            final TextView tab = new TextView(this);
            // The tag carries the index that the click handler reads back.
            tab.setTag(i);
            tab.setPadding(15, 20, 15, 20);
            tab.setText("" + sections.get(i).getSpecType());
            FontUtils.setCustomFont(tab, this, "Arial.ttf");
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSpecTab(tabList, sections, (Integer) tab.getTag());
                }
            });
            tabList.add(tab);
            specTabs.addView(tab);
        }
        ((HorizontalScrollView) findViewById(R.id.specTabScroll)).scrollTo(0, 0);
        // The first section is selected when the tabs are built.
        selectSpecTab(tabList, sections, 0);
    }

    private void selectSpecTab(ArrayList<TextView> tabList, List<CompareDetail> sections, int index) {
        // The selected tab turns red and all the others turn black.
        for (int j = 0; j < tabList.size(); j++) {
            tabList.get(j).setTextColor(getResources().getColor(j == index ? R.color.red : R.color.black));
        }
        CompareDetail section = sections.get(index);
        // A section without details yields an empty list, which simply clears the container.
        ArrayList<Detail> details = section.getDetails() == null ? new ArrayList<Detail>()
                : new ArrayList<Detail>(section.getDetails());
        // Matching is lower-case and by substring: "General Info" uses the logo grid, "Key
        // Features" uses ticks, and "Engine" uses name and value.
        String specType = section.getSpecType() == null ? "" : section.getSpecType().toLowerCase();
        BaseAdapter adapter;
        if (specType.contains("general")) {
            adapter = new GeneralGridAdapter(this, details);
        } else {
            adapter = new SpecificationGridAdapter(this, details, specType.contains("feature"));
        }
        fillFromAdapter(specContainer, adapter);
    }

    /** The page scrolls as a whole, so the rows are added directly rather than through a list view. */
    private void fillFromAdapter(LinearLayout container, BaseAdapter adapter) {
        // Removes the rows of the previously shown section.
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView is passed, so every row is a new view.
            container.addView(adapter.getView(i, null, container));
        }
    }

    /** Each city's first dealer row carries the city name; the rest of its dealers follow plain. */
    private void setDealers() {
        // For example, city A with two dealers and city B with one give the rows (A, d1), ("",
        // d2), (B, d3).
        ArrayList<TempDealers> rows = new ArrayList<TempDealers>();
        if (consumptionItem.getDealers() != null) {
            for (Dealers dealers : consumptionItem.getDealers()) {
                // A city whose dealer list is null adds no rows.
                if (dealers.getDealers() == null) {
                    continue;
                }
                for (int i = 0; i < dealers.getDealers().size(); i++) {
                    TempDealers row = new TempDealers();
                    row.setCityName(i == 0 ? dealers.getCityname() : "");
                    row.setDealersInfo(dealers.getDealers().get(i));
                    rows.add(row);
                }
            }
        }
        // The fill still runs when there are no rows, which leaves the container empty.
        findViewById(R.id.dealerLayout).setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        fillFromAdapter((LinearLayout) findViewById(R.id.dealerContainer), new DealerAdapter(this, rows));
    }

    private void openGallery() {
        // There is nothing to open before a load succeeds or when the vehicle has no photos.
        if (consumptionItem == null || consumptionItem.getGalleryDetails() == null
                || consumptionItem.getGalleryDetails().isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, CarsBikesGalleryPreviewActivity.class);
        intent.putExtra("GALLERY", new ArrayList<GalleryImageModel>(consumptionItem.getGalleryDetails()));
        // The preview opens at the first photo.
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    private void writeReview() {
        if (consumptionItem == null) {
            return;
        }
        // "yes" is the value the login flows save, as AutoLogin does after it renews a session.
        String login = SharedPreference.getData(this, "login");
        if (login != null && login.equalsIgnoreCase("yes")) {
            // Falls back to the id from the intent when the item carries no ID.
            String id = TextUtils.isEmpty(consumptionItem.getID()) ? resultId : consumptionItem.getID();
            ReviewDialogFragment reviewDialog = new ReviewDialogFragment();
            reviewDialog.setReviewDialogFragmentData(id, compareSectionType, null, null);
            reviewDialog.show(getSupportFragmentManager(), null);
        } else {
            showLoginDialog();
        }
    }

    public void showLoginDialog() {
        // A new dialog is made each time; the field keeps the latest one for onResume.
        loginFragment = new LoginFragment();
        loginFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Opens the city list. For "SHOWROOM" with a variant position the variant's four city prices
     * are listed; otherwise the vehicle's own ex-showroom or on-road prices.
     */
    public void showSelectCityDialog(String tag, int position, TextView priceView, TextView cityView) {
        if (consumptionItem == null) {
            return;
        }
        ShowRoomPriceModel priceModel;
        int selectedPos = 0;
        List<CompareItemDetailModel> variants = consumptionItem.getVariantDetails();
        // The variant list is used only for SHOWROOM with a position inside the variant list; for
        // example, position 5 with three variants falls through to the vehicle's own prices.
        if (tag.equalsIgnoreCase(SHOWROOM) && position >= 0 && variants != null && position < variants.size()) {
            // Remembered so setCityValue knows which list the returned position refers to.
            dialogVariantPos = position;
            priceModel = variantPriceModel(variants.get(position));
            if (variantCityPos.containsKey(position)) {
                selectedPos = variantCityPos.get(position);
            }
        } else {
            dialogVariantPos = -1;
            priceModel = consumptionItem.getPrice();
            // Only the ex-showroom list has a remembered city; the on-road list opens at index 0.
            if (tag.equalsIgnoreCase(SHOWROOM)) {
                selectedPos = showroomCityPos;
            }
        }
        // The vehicle's own price can be null; the model built for a variant never is.
        if (priceModel == null) {
            Utils.getInstance().createToast(this, "Price not available");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("priceCityModel", priceModel);
        bundle.putString(AppConstants.PRICE_TAG, tag);
        bundle.putInt(AppConstants.SELECTED_CITY_POS, selectedPos);
        SelectCityDialogFragment cityDialog = new SelectCityDialogFragment();
        cityDialog.setArguments(bundle);
        cityDialog.setTxtShowRoomPrice(priceView);
        cityDialog.setTxtCityName(cityView);
        cityDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Pairs each entry of VARIANT_CITIES with the price getter at the same index, so index 2 is
     * Chennai with getChennaiExShowroomPrice. Missing prices later show as "NA" through priceText.
     */
    private ShowRoomPriceModel variantPriceModel(CompareItemDetailModel variant) {
        String[] prices = {variant.getDelhiExShowroomPrice(), variant.getMumbaiExShowroomPrice(),
                variant.getChennaiExShowroomPrice(), variant.getKolkataExShowroomPrice()};
        ArrayList<ShowRoomItemModel> list = new ArrayList<ShowRoomItemModel>();
        for (int i = 0; i < VARIANT_CITIES.length; i++) {
            ShowRoomItemModel item = new ShowRoomItemModel();
            item.setCity(VARIANT_CITIES[i]);
            item.setPrice(prices[i]);
            list.add(item);
        }
        ShowRoomPriceModel model = new ShowRoomPriceModel();
        model.setExShowroom(list);
        return model;
    }

    @Override
    public void setCityValue(String tag, int position, TextView priceView, TextView cityView) {
        if (tag.equalsIgnoreCase(SHOWROOM)) {
            ShowRoomItemModel city;
            if (dialogVariantPos >= 0) {
                // Rebuilt in the same city order as the list the dialog showed, so the returned
                // position picks the same city.
                city = variantPriceModel(consumptionItem.getVariantDetails().get(dialogVariantPos))
                        .getExShowroom().get(position);
                // Stored so that the next dialog for this variant opens at this city.
                variantCityPos.put(dialogVariantPos, position);
                // The pager may have rebuilt the page since the dialog opened; its current view is
                // the one to update.
                View page = indexMapForView.get(dialogVariantPos);
                // When the map holds no page for the variant, the views passed by the caller are
                // used; null views are skipped below.
                if (page != null) {
                    priceView = (TextView) page.findViewById(R.id.txtShowroomPriceValue);
                    cityView = (TextView) page.findViewById(R.id.cityName);
                }
            } else {
                // The position refers to the vehicle's own list, which showSelectCityDialog gave
                // the dialog when dialogVariantPos was -1.
                city = consumptionItem.getPrice().getExShowroom().get(position);
                // Kept so that showResult shows the same city again after a reload.
                showroomCityPos = position;
            }
            if (priceView != null) {
                priceView.setText(priceText(city.getPrice()));
            }
            if (cityView != null) {
                cityView.setText(city.getCity());
            }
        } else {
            // The position indexes the vehicle's on-road list, and the whole item is passed so the
            // next dialog has the vehicle's details.
            Bundle bundle = new Bundle();
            bundle.putSerializable("ON_ROAD", consumptionItem.getPrice().getOnRoad().get(position));
            bundle.putSerializable("allnames", consumptionItem);
            OnRoadDialogFragment onRoadDialog = new OnRoadDialogFragment();
            onRoadDialog.setArguments(bundle);
            onRoadDialog.show(getSupportFragmentManager(), null);
        }
    }

    /** The review dialog closes itself after a successful submit and reports nothing here. */
    @Override
    public void setReviewData(String review) {
    }
}
