/*
 * Builds ViewPager pages, one per CompareItemDetailModel, each showing a variant's name,
 * ex-showroom price, engine and fuel type. instantiateItem inflates a page, registers it in the
 * host CarsAndBikesResultActivity's indexMapForView under its position, and wires two taps. The
 * compare row calls setCompareData, which puts the item in GlobalApplication's first car or bike
 * compare slot, clears both second slots and opens CompareActivity. The location row asks the host
 * to show its city dialog with that page's price and city views.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.brivavan.CarsAndBikesResultActivity;
import com.brivavan.CompareActivity;
import com.brivavan.R;
import com.brivavan.application.GlobalApplication;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.utils.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class VariantPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    private ArrayList<CompareItemDetailModel> variantList;
    private HashMap<Integer, TextView> showRoomPriceMap = null;
    private HashMap<Integer, TextView> cityNameMap = null;
    CarsAndBikesResultActivity carsAndBikesResultActivity = null;
    TextView txtCityName;
    TextView txtShowroomPriceValue;
    /**
     * setCompareData compares this to "CARS" ignoring case; any other non-null value is treated as
     * bikes.
     */
    private String compareSectionType;
    /**
     * When non-blank, this replaces the image of the item sent to the compare screen.
     */
    String imagePath;

    /**
     * The context must be an Activity, because it is cast unconditionally below.
     * carsAndBikesResultActivity is set only when that Activity is a CarsAndBikesResultActivity
     * and stays null otherwise.
     */
    public VariantPagerAdapter(Context context, String selectedCarComapareSectionType, ArrayList<CompareItemDetailModel> list, String imagePath){
        mContext = context;
        this.compareSectionType = selectedCarComapareSectionType;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.variantList = list;
        showRoomPriceMap = new HashMap<Integer, TextView>();
        cityNameMap = new HashMap<Integer, TextView>();
        Activity activity = (Activity)mContext;
        this.imagePath = imagePath;
        if(activity instanceof CarsAndBikesResultActivity){
            carsAndBikesResultActivity = (CarsAndBikesResultActivity)activity;
        }
    }

    @Override
    public int getCount() {
        return variantList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.variant_pager_item, container, false);
        final CompareItemDetailModel compareItemDetailModel = variantList.get(position);
        TextView txtVariantName = (TextView)itemView.findViewById(R.id.txtVriantName);
        final TextView txtCityName = (TextView)itemView.findViewById(R.id.cityName);
        TextView txtShowroomPrice = (TextView)itemView.findViewById(R.id.txtShowroomPrice);
        // Declared final so the location listener below can pass this page's own price and city
        // views to the city dialog.
        final TextView txtShowroomPriceValue = (TextView)itemView.findViewById(R.id.txtShowroomPriceValue);
        TextView txtCC = (TextView)itemView.findViewById(R.id.txtCC);
        TextView txtEngine = (TextView)itemView.findViewById(R.id.txtEngine);
        TextView txtFuelType = (TextView)itemView.findViewById(R.id.txtFuelType);
        TextView txtCompare = (TextView)itemView.findViewById(R.id.txtComapre);
        LinearLayout compare = (LinearLayout)itemView.findViewById(R.id.compareLayout);
        LinearLayout engineLayout = (LinearLayout)itemView.findViewById(R.id.engineLayout);
        LinearLayout fuelTypeLayout = (LinearLayout)itemView.findViewById(R.id.fuelTypeLayout);
        LinearLayout locationLayout = (LinearLayout)itemView.findViewById(R.id.locationLayout);
        FontUtils.setCustomFont(txtVariantName, mContext, "Bitter-Bold.ttf");
        FontUtils.setCustomFont(txtShowroomPriceValue, mContext, "Bitter-Bold.ttf");
        FontUtils.setCustomFont(txtCC, mContext, "Roboto-Regular.ttf");
        FontUtils.setCustomFont(txtEngine, mContext, "Roboto-Regular.ttf");
        FontUtils.setCustomFont(txtFuelType, mContext, "Roboto-Regular.ttf");
        FontUtils.setCustomFont(txtCompare, mContext, "Roboto-Regular.ttf");
        txtVariantName.setText(compareItemDetailModel.getVariantName());
        // This dereferences carsAndBikesResultActivity, so pages can be built only when the host
        // is a CarsAndBikesResultActivity. The map lets the host find the page view for a given
        // position.
        carsAndBikesResultActivity.indexMapForView.put(position, itemView);
        // The price shown first is the Delhi ex-showroom figure, and this same view is handed to
        // the city dialog below.
        txtShowroomPriceValue.setText(compareItemDetailModel.getDelhiExShowroomPrice());
        compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCompareData(compareItemDetailModel);
            }
        });
        // A null or empty engine hides the whole engine row instead of showing a blank. Otherwise
        // the value is upper-cased, so "1197 cc" becomes "1197 CC"; fuel type below follows the
        // same rule.
        if(TextUtils.isEmpty(compareItemDetailModel.getEngine())){
            engineLayout.setVisibility(View.GONE);
        } else {
            txtCC.setText(compareItemDetailModel.getEngine().toUpperCase());
        }
        if(TextUtils.isEmpty(compareItemDetailModel.getFuel_type())){
            fuelTypeLayout.setVisibility(View.GONE);
        } else {
            txtFuelType.setText(compareItemDetailModel.getFuel_type().toUpperCase());
        }
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is checked again at tap time, so the dialog opens only from a
                // CarsAndBikesResultActivity. The call carries the "SHOWROOM" tag, the position
                // and this page's two TextViews.
                Activity activity = (Activity)mContext;
                if(activity instanceof CarsAndBikesResultActivity){
                    ((CarsAndBikesResultActivity)activity).showSelectCityDialog("SHOWROOM", position, txtShowroomPriceValue, txtCityName);
                }
            }
        });
        // The adapter adds the page to the container itself and returns that same view as the key,
        // which isViewFromObject matches by identity.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of variant_pager_item to be a LinearLayout, because the key
        // instantiateItem returned is that root view.
        container.removeView((LinearLayout) object);
    }

    private void setCompareData(CompareItemDetailModel selectedItem) {
        // The Application must be a GlobalApplication, which holds the first and second compare
        // slots for cars and for bikes.
        GlobalApplication globalApplication = (GlobalApplication)((Activity)this.mContext).getApplication();
        // Both second slots are cleared so that no earlier second choice remains beside the new
        // first one, whichever section it belongs to.
        if(globalApplication.getCarCompareItemModel2() != null){
            globalApplication.setCarCompareItemModel2(null);
        }
        if(globalApplication.getBikeCompareItemModel2() != null){
            globalApplication.setBikeCompareItemModel2(null);
        }
        // A blank path such as "  " trims to length zero and leaves the item's own image
        // unchanged. Otherwise the item in variantList is modified in place.
        if(this.imagePath != null && this.imagePath.trim().length() > 0){
            selectedItem.setImage(this.imagePath);
        }
        // A null compareSectionType would throw here, so it must be set at construction.
        if(this.compareSectionType.equalsIgnoreCase("CARS")){
            globalApplication.setCarCompareItemModel1(selectedItem);
        } else {
            globalApplication.setBikeCompareItemModel1(selectedItem);
        }
        Intent intent = new Intent(mContext, CompareActivity.class);
        intent.putExtra("compareSectionType", this.compareSectionType);
        // Sends the section type and a true ComingFromCarsAndBikes flag, and starts from mContext,
        // which must be an Activity as cast above.
        intent.putExtra("ComingFromCarsAndBikes", true);
        mContext.startActivity(intent);
    }
}
