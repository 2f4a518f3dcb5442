/*
 * Shows one compared vehicle variant per page: its image inside a border that is red when the
 * variant is the current page. Tapping the image opens CarsAndBikesResultActivity for that
 * variant. The URL and section type come from the constructor, or from the variant itself when
 * they are empty. getItemPosition returns POSITION_NONE, so after setArrayList a
 * notifyDataSetChanged rebuilds every page.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brivavan.CarsAndBikesResultActivity;
import com.brivavan.R;
import com.brivavan.model.CompareItemDetailModel;

import java.util.ArrayList;

public class FilterViewPagerAdapter extends PagerAdapter {

	Activity activity;
	LayoutInflater mLayoutInflater;
	private ArrayList<CompareItemDetailModel> variantList;
	boolean isCurrentPage;
	String compareSectionType;
	String consumptionUrl;

	public FilterViewPagerAdapter(Activity activity,
			ArrayList<CompareItemDetailModel> variantList, String consumptionUrl, String compareSectionType) {
		this.activity = activity;
		this.mLayoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.variantList = variantList;
		this.consumptionUrl = consumptionUrl;
		this.compareSectionType = compareSectionType;

	}

	@Override
	public int getCount() {
		return variantList.size();
	}

	/**
	 * Only replaces the reference. The caller must call notifyDataSetChanged for the pager to show
	 * the new list.
	 */
	public void setArrayList(ArrayList<CompareItemDetailModel> variantList) {
		this.variantList = variantList;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as changed, so each dataset change destroys and re-creates all pages.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		int pos = position;
		View itemView = mLayoutInflater.inflate(
				R.layout.filter_view_pager_item, container, false);

		ImageView variantImage = (ImageView) itemView
				.findViewById(R.id.variantImage);
		RelativeLayout borderLayout = (RelativeLayout) itemView
				.findViewById(R.id.borderLayout);

		// No Glide load starts when the variant has no image, so the view keeps whatever the
		// layout provides.
		if (!TextUtils.isEmpty(variantList.get(pos).getImage())) {
			((RequestBuilder<?>) Glide.with(activity)
					.load(variantList.get(pos).getImage())
					.placeholder(R.drawable.large_box_image))
					.into(variantImage);
		}

		variantImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads variantList when tapped, so after setArrayList it can read the replacement
				// list at the same index.
				openConsumptionPage(variantList.get(position));
			}
		});

		if (!variantList.get(pos).isCuttentPage()) {
			borderLayout.setBackgroundResource(R.drawable.grid_border);
		} else {
			borderLayout.setBackgroundResource(R.drawable.grid_border_red);
		}

		container.addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((LinearLayout) object);
	}

	private void openConsumptionPage(CompareItemDetailModel compareItemDetailModel) {
		// Fall back to the clicked variant's own URL and section without overwriting the adapter's settings
		String url = consumptionUrl;
		String sectionType = compareSectionType;
		if (url == null || url.length() == 0) {
			String type = compareItemDetailModel.getVehicleCategory();
			if (type.equalsIgnoreCase("car") || type.equalsIgnoreCase("cars")) {
				url = compareItemDetailModel.getVariantUrl();
				// A section type given to the constructor is kept even when the URL falls back to
				// the variant's URL.
				if (sectionType == null || sectionType.length() == 0)
					sectionType = "CARS";
			} else {
				url = compareItemDetailModel.getVariantUrl();
				if (sectionType == null || sectionType.length() == 0)
					sectionType = "BIKES";
			}
		}
		Intent intent = new Intent(activity, CarsAndBikesResultActivity.class);
		intent.putExtra("carsBikesResult", url);
		intent.putExtra("carsBikesResultId", compareItemDetailModel.getID());
		intent.putExtra("compareSectionType", sectionType);
		activity.startActivity(intent);
	}

}
