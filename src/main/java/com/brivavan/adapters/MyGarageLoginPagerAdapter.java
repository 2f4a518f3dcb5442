/*
 * Shows a fixed four-page introduction for the garage login screen. Each page pairs a text with an
 * image taken from two arrays at the same index. The page count comes from the text array.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.brivavan.R;
import com.brivavan.utils.FontUtils;

public class MyGarageLoginPagerAdapter extends PagerAdapter {

	Activity activity;
	LayoutInflater mLayoutInflater;
	String[] textArr;
	int[] imgArr;

	public MyGarageLoginPagerAdapter(Activity activity) {
		// Parallel to imgArr. Page i shows textArr[i] with imgArr[i], so both arrays must have the
		// same length.
		textArr = new String[] {
				"Follow our editors and read what they have to say about new launches and cool tips",
				"Easily remember all your expenses by adding or simply uploading a snap of receipt",
				"Ask questions related to your vehicle",
				"Read tips about your vehicle from other users" };

		imgArr = new int[] { R.drawable.login_1th_image,
				R.drawable.login_2st_image, R.drawable.login_3nd_image,
				R.drawable.login_4rd_image };
		this.activity = activity;
		this.mLayoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Uses the text array's length, so imgArr needs at least as many entries or
		// instantiateItem goes out of bounds.
		return textArr.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		int pos = position;
		View itemView = mLayoutInflater.inflate(
				R.layout.mygarage_login_pager_item, container, false);

		ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
		TextView textView = (TextView) itemView.findViewById(R.id.textView);

		FontUtils.setCustomFont(textView, activity, "Bitter-Regular.ttf");

		imageView.setImageResource(imgArr[pos]);
		textView.setText(textArr[pos]);

		// The page must be added to the container before it is returned, because isViewFromObject
		// matches pages by view identity.
		container.addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((LinearLayout) object);
	}

}
