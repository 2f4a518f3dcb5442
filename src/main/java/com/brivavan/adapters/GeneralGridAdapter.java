/*
 * Fills a grid of specification cells from a list of Detail items. Each cell shows a name, a value
 * and an optional logo, and cells are recycled through a ViewHolder kept in the view's tag.
 * setDataList swaps the backing list. getCount and getItem read that list, and getItemId is simply
 * the position.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavan.R;
import com.brivavan.model.Detail;
import com.brivavan.utils.FontUtils;

import java.util.ArrayList;

public class GeneralGridAdapter extends BaseAdapter {

	private ArrayList<Detail> displayedList;
	private Activity activity;

	public GeneralGridAdapter(Activity activity,
			ArrayList<Detail> alPerticularType) {
		this.activity = activity;
		this.displayedList = alPerticularType;
	}

	/**
	 * Only replaces the reference. No change notification is sent here, so the caller must trigger
	 * the refresh.
	 */
	public void setDataList(ArrayList<Detail> alPerticularType) {
		this.displayedList = alPerticularType;
	}

	/**
	 * Caches a cell's three child views so that recycled cells skip findViewById.
	 */
	public class ViewHolder {
		public TextView specificationType;
		public TextView specificationValue;
		public ImageView imgLogo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.grid_item, parent, false);

			viewHolder = new ViewHolder();

			viewHolder.specificationType = (TextView) convertView
					.findViewById(R.id.specificationType);

			viewHolder.specificationValue = (TextView) convertView
					.findViewById(R.id.specificationValue);

			viewHolder.imgLogo = (ImageView) convertView
					.findViewById(R.id.imgLogo);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Detail detail = displayedList.get(position);
		viewHolder.specificationType.setText(detail.getName());
		viewHolder.specificationValue.setText(detail.getValue());
		// The logo loads only for a non-empty URL. An empty one clears the image view and any pending load.
		if (!TextUtils.isEmpty(detail.getLogo())) {
			Glide.with(activity).load(detail.getLogo()).into(viewHolder.imgLogo);
		} else {
			Glide.with(activity).load((String) null).into(viewHolder.imgLogo);
		}

		// The font is applied again on every bind, recycled cells included. Names use the regular
		// face and values the bold one.
		FontUtils.setCustomFont(viewHolder.specificationType, activity,
				"Arial.ttf");
		FontUtils.setCustomFont(viewHolder.specificationValue, activity,
				"Arial-bold.ttf");

		return convertView;
	}

	@Override
	public final int getCount() {
		return displayedList.size();
	}

	@Override
	public final Object getItem(int position) {
		return displayedList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

}
