/*
 * Builds ViewPager pages, one per CompareItemDetailModel, showing only the variant name and its
 * Mumbai on-road price in Arial. instantiateItem inflates and adds each page and returns its root
 * view as the key. isViewFromObject matches that key by identity, and destroyItem removes the same
 * view.
 */
package com.brivavan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.brivavan.R;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.utils.FontUtils;

import java.util.ArrayList;

public class VariantPagerAdapterWithTwoItemOnly extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Held by reference, so the page count follows the list's size each time getCount is called.
     */
    private ArrayList<CompareItemDetailModel> variantList;

    public VariantPagerAdapterWithTwoItemOnly(Context context, ArrayList<CompareItemDetailModel> list){
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.variantList = list;
    }

    @Override
    public int getCount() {
        return variantList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    //Creates a page for a given position in the ViewPager and returns the 'key' that identifies the page
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.variant_pager_with_two_item_only, container, false);
        TextView mVariantName = (TextView)itemView.findViewById(R.id.type1);
        TextView mOnRoadPrice = (TextView)itemView.findViewById(R.id.info1);
        mVariantName.setText(variantList.get(position).getVariantName());
        // Each page reads its item by position twice; the position must be below the list size.
        mOnRoadPrice.setText(variantList.get(position).getMumbaiOnRoadPrice());
        FontUtils.setCustomFont(mVariantName, mContext, "Arial.ttf");
        FontUtils.setCustomFont(mOnRoadPrice, mContext, "Arial.ttf");
        container.addView(itemView);
        return itemView;
    }

    // Removes a page for a given position
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of variant_pager_with_two_item_only to be a LinearLayout,
        // since that root is the key instantiateItem returned.
        container.removeView((LinearLayout) object);
    }
}
