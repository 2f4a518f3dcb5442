package com.brivavan.fragments;

import android.widget.TextView;

/**
 * Callback for passing back a chosen city with its position, or a review text.
 */
public interface CarsBikesDialogListener {

	void setCityValue(String cityName, int posstion,
			TextView acceleratetextforalldialogs, TextView distancetext);

	void setReviewData(String review);
}
