/*
 * Shows a dialog that lists a price model's cities, taking the ex-showroom list when PRICE_TAG is
 * "SHOWROOM" and the on-road list otherwise. Tapping a row highlights it, sends the tag, the row
 * index and the two TextViews passed in through the setters to the host activity's
 * CarsBikesDialogListener, and dismisses the dialog. The host activity must implement that
 * listener.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivavan.R;
import com.brivavan.model.ShowRoomPriceModel;
import com.brivavan.utils.FontUtils;

import java.util.ArrayList;

public class SelectCityDialogFragment extends DialogFragment {

	private ShowRoomPriceModel showRoomPriceModel;
	private Activity activity;
	private String tag;
	private TextView txtCityName, txtShowRoomPrice;
	private CarsBikesDialogListener selectedCityListener;
	/**
	 * Index of the preselected city, 0 by default; only the showroom list styles it.
	 */
	private int itemPos = 0;

	public SelectCityDialogFragment() {
		// required empty constructor
	}

	/**
	 * Kept only to be handed to the listener on a pick; the dialog never writes to this view.
	 */
	public void setTxtCityName(TextView txtCityName) {
		this.txtCityName = txtCityName;
	}

	public void setTxtShowRoomPrice(TextView txtShowRoomPrice) {
		this.txtShowRoomPrice = txtShowRoomPrice;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_select_city_dialog,
				container, false);
		// Set here, before the dialog gets its content view, because requestFeature is rejected
		// after content is added.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		activity = getActivity();
		// The cast throws ClassCastException if the host activity does not implement the listener.
		selectedCityListener = (CarsBikesDialogListener) activity;

		final Bundle extras = getArguments();
		if (extras != null) {
			showRoomPriceModel = (ShowRoomPriceModel) extras
					.getSerializable("priceCityModel");
			// A missing tag means "SHOWROOM"; any other value uses the on-road list.
			tag = extras.getString("PRICE_TAG", "SHOWROOM");
			itemPos = extras.getInt("SELECTED_CITY_POS", 0);
		}
		// With no model, only the heading and the cancel button are shown.
		if (showRoomPriceModel != null)
			setCityItems(rootView);

		FontUtils.setCustomFont(
				((TextView) rootView.findViewById(R.id.heading)), activity,
				"Arial-bold.ttf");

		((ImageView) rootView.findViewById(R.id.dialogCancel))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getDialog().dismiss();
					}
				});

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		getDialog();
	}

	/**
	 * Adds one row and one separator image per city; viewList holds only the rows, so a list index
	 * equals the city index stored in each row's tag.
	 */
	private void setCityItems(final View view) {
		final LinearLayout llCityItems = (LinearLayout) view
				.findViewById(R.id.cityItems);
		llCityItems.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ArrayList<View> viewList = new ArrayList<View>();
		if (tag.equalsIgnoreCase("SHOWROOM")) {
			for (int i = 0; i < showRoomPriceModel.getExShowroom().size(); i++) {
				final View priceCityItem = inflater.inflate(
						R.layout.select_city_item, null);
				TextView txtCity = (TextView) priceCityItem
						.findViewById(R.id.city);
				txtCity.setText(showRoomPriceModel.getExShowroom().get(i)
						.getCity());
				FontUtils.setCustomFont(txtCity, activity, "Arial.ttf");
				// The click handler reads this tag back as the position it reports.
				priceCityItem.setTag(i);
				// The preselected row gets the highlight colour, white text and a white pin.
				if (i == itemPos) {
					priceCityItem.setBackgroundColor(getResources().getColor(
							R.color.selected_city_item));
					txtCity.setTextColor(getResources().getColor(R.color.white));
					ImageView imgPin = (ImageView) priceCityItem
							.findViewById(R.id.pin);
					imgPin.setImageDrawable(getResources().getDrawable(
							R.drawable.pin_white));
				}
				priceCityItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int pos = (Integer) v.getTag();
						selectedCityListener.setCityValue(tag, pos,
								txtShowRoomPrice, txtCityName);
						// Resets the preselected row and then highlights the tapped one; itemPos
						// is not updated, since the dialog closes right after.
						viewList.get(itemPos).setBackgroundColor(
								getResources().getColor(R.color.white));
						viewList.get(pos).setBackgroundColor(
								getResources().getColor(
										R.color.selected_city_item));
						getDialog().dismiss();
					}
				});
				viewList.add(priceCityItem);
				llCityItems.addView(priceCityItem);
				ImageView imageView = new ImageView(activity);
				imageView
						.setBackgroundResource(R.drawable.select_city_line_seprator);
				llCityItems.addView(imageView);
			}
		} else {
			// On-road rows get no preselection styling, so a click only highlights the tapped row.
			for (int i = 0; i < showRoomPriceModel.getOnRoad().size(); i++) {
				View priceCityItem = inflater.inflate(
						R.layout.select_city_item, null);
				TextView txtCity = ((TextView) priceCityItem
						.findViewById(R.id.city));
				txtCity.setText(showRoomPriceModel.getOnRoad().get(i).getCity());
				FontUtils.setCustomFont(txtCity, activity, "Arial.ttf");
				priceCityItem.setTag(i);
				priceCityItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int pos = (Integer) v.getTag();
						viewList.get(pos).setBackgroundColor(
								getResources().getColor(
										R.color.selected_city_item));
						selectedCityListener.setCityValue(tag, pos,
								txtShowRoomPrice, txtCityName);
						getDialog().dismiss();
					}
				});
				viewList.add(priceCityItem);
				llCityItems.addView(priceCityItem);
				ImageView imageView = new ImageView(activity);
				imageView
						.setBackgroundResource(R.drawable.select_city_line_seprator);
				llCityItems.addView(imageView);
			}
		}
	}
}
