/*
 * Shows vehicle filter results as a list with two row kinds. Items whose story type is "MIDDLE
 * STICKY" become ad rows. All other items become result rows with a make and model title, a
 * variant-and-price caption, and a horizontal pager over that item's variants. getView picks the
 * row kind through getItemViewType, inflates and caches views in a ViewHolder the first time, and
 * builds a fresh FilterViewPagerAdapter on each bind of a result row. Swiping the pager updates
 * the caption after a 500 ms delay and moves a current-page flag across the variant models, then
 * asks the pager adapter to redraw.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivavan.R;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.model.CompareResultItemModel;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CarsBikesFilterResultAdapter extends BaseAdapter {

    /**
     * These are the two view type values; ListView needs getItemViewType to return values from 0
     * to getViewTypeCount() - 1, so they must stay 0 and 1.
     */
    private final byte STICKY = 0, NORMAL = 1;
    private Activity activity;
    private LayoutInflater layoutInflater;
    String consumptionUrl;
    String compareSectionType;
    private List<CompareResultItemModel> filterResultList;
    /**
     * These names are used only to pick the ad unit for sticky rows.
     */
    String parentName = null;
    String childName = null;

    public CarsBikesFilterResultAdapter(Activity activity, List<CompareResultItemModel> filterResultList, String consumptionUrl, String compareSectionType, String parentName, String childName) {
        this.activity = activity;
        this.filterResultList = filterResultList;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.consumptionUrl = consumptionUrl;
        this.compareSectionType = compareSectionType;
        this.parentName = parentName;
        this.childName = childName;
    }

    /**
     * Only the reference is replaced, so the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setDataList(ArrayList<CompareResultItemModel> filterResultList) {
        this.filterResultList = filterResultList;
    }

    @Override
    public int getCount() {
        return filterResultList.size();
    }

    @Override
    public Object getItem(int position) {
        return filterResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType can return.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null story type falls through to a normal result row.
        if (filterResultList.get(position).getStoryType() != null && filterResultList.get(position).getStoryType().equalsIgnoreCase("MIDDLE STICKY")) {
            return STICKY;
        } else {
            return NORMAL;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);

        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case STICKY:
                    convertView = layoutInflater.inflate(R.layout.sticky_ads_vehicle_search, null);
                    // The ad is set up once, when the view is inflated, so a recycled sticky view
                    // keeps its existing ad. The holder stays empty for this row kind.
                    Utils.getInstance().setDfpMiddleStickyAds(Utils.getInstance().getDfpMiddleSticky(parentName, childName, activity), (RelativeLayout) convertView.findViewById(R.id.base_detail_admobi_root_sticky), activity);
                    break;
                case NORMAL:
                    convertView = layoutInflater.inflate(R.layout.carsbikes_filter_result_item, null);
                    holder.variantViewPager = (ViewPager) convertView.findViewById(R.id.viewPager);
                    holder.modelName = (TextView) convertView.findViewById(R.id.modelName);
                    holder.variantName = (TextView) convertView.findViewById(R.id.variantName);
                    break;
            }
            convertView.setTag(holder);
        } else {
            // ListView only hands back a view of the same type, so a NORMAL row always gets a
            // holder with its fields filled.
            holder = (ViewHolder) convertView.getTag();
        }

        if (type == NORMAL) {
            final CompareResultItemModel filterResultModel = filterResultList.get(position);
            holder.modelName.setText(String.format("%s %s", filterResultModel.getMakeName(), filterResultModel.getModelName()));
            // The first variant is the one shown at first, so the variant list must have at least
            // one entry or get(0) throws.
            holder.variantName.setText(String.format("%s (Price: %s)", filterResultModel.getVariantDetails().get(0).getVariantName(), filterResultModel.getVariantDetails().get(0).getDelhiExShowroomPrice()));


            final ViewHolder holder1 = holder;
            // The cast requires getVariantDetails to return an ArrayList at runtime.
            final ArrayList<CompareItemDetailModel> compareItemList = (ArrayList<CompareItemDetailModel>) filterResultModel.getVariantDetails();
            // On every bind the flag is reset to page 0, which is the page a newly set adapter
            // starts on. For example, with three variants the flags become true, false, false.
            for (int i = 0; i < compareItemList.size(); i++) {
                if (i == 0) {
                    compareItemList.get(i).setIsCuttentPage(true);
                } else {
                    compareItemList.get(i).setIsCuttentPage(false);
                }
            }
            final FilterViewPagerAdapter mCustomPagerAdapter = new FilterViewPagerAdapter(activity, compareItemList, consumptionUrl, this.compareSectionType);
            // The margin and side padding are in pixels; with clipping off, the neighbouring pages
            // show at the edges.
            holder.variantViewPager.setPageMargin(18);
            holder.variantViewPager.setClipToPadding(false);
            holder.variantViewPager.setPadding(60, 0, 60, 0);
            holder.variantViewPager.setAdapter(mCustomPagerAdapter);
            // This call replaces any listener left from an earlier bind of a recycled row, so only
            // this row's lists are updated.
            holder1.variantViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

                @Override
                public void onPageSelected(final int postion) {
                    // getView runs on the UI thread, so this Handler posts back to it. Selecting
                    // page 2 of four variants shows variant 2's name and price 500 ms later and
                    // sets flags to false, false, true, false.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skip if the row view has since been rebound to another adapter.
                            if (holder1.variantViewPager.getAdapter() != mCustomPagerAdapter) {
                                return;
                            }
                            holder1.variantName.setText(String.format("%s (Price: %s)", compareItemList.get(postion).getVariantName(), filterResultModel.getVariantDetails().get(postion).getDelhiExShowroomPrice()));

                            for (int i = 0; i < compareItemList.size(); i++) {
                                if (i == postion) {
                                    compareItemList.get(i).setIsCuttentPage(true);
                                } else {
                                    compareItemList.get(i).setIsCuttentPage(false);
                                }
                            }
                            // The same list is passed back so the pager adapter redraws its pages
                            // with the new flags.
                            mCustomPagerAdapter.setArrayList(compareItemList);
                            mCustomPagerAdapter.notifyDataSetChanged();
                        }
                    }, 500);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Fonts are applied on every bind, including binds of recycled views.
            FontUtils.setCustomFont(holder.modelName, activity, "Bitter-Regular.ttf");
            FontUtils.setCustomFont(holder.variantName, activity, "Bitter-Regular.ttf");
        }

        return convertView;
    }

    /**
     * For sticky rows all three fields stay null.
     */
    static class ViewHolder {
        TextView modelName;
        TextView variantName;
        ViewPager variantViewPager;
    }

}
