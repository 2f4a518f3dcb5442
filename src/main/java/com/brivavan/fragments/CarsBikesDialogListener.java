/*
 * Callback for a dialog that sends back a city choice with its price and city views, or a review
 * text.
 */
package com.brivavan.fragments;

import android.widget.TextView;

public interface CarsBikesDialogListener {

	void setCityValue(String tag, int position,
			TextView priceView, TextView cityView);

	void setReviewData(String review);
}
