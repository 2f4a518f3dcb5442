/*
 * Pages through gallery images with Glide, showing a large placeholder until each image loads. The
 * four-argument constructor sets withoutTouch. When that flag is null, each page shows a
 * TouchImageView and passes it to the listener as soon as it is created. Otherwise the touch view
 * is hidden, a plain ImageView is shown, and the listener is called only when that view is tapped.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brivavan.R;
import com.brivavan.model.GalleryImageModel;
import com.brivavan.views.TouchImageView;

import java.util.ArrayList;

public class GalleryPhotosPagerAdapter extends PagerAdapter {

	Activity activity;
	LayoutInflater mLayoutInflater;
	private ArrayList<GalleryImageModel> galleryList;
	private PhotoGalleryListener photoGalleryListener;
	/**
	 * Any non-null value, even an empty string, selects the plain ImageView mode.
	 */
	private String withoutTouch;

	public GalleryPhotosPagerAdapter(Activity activity,
			ArrayList<GalleryImageModel> alGalleryImage,PhotoGalleryListener photoGalleryListener) {
		
		this.activity = activity;
		this.mLayoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.galleryList = alGalleryImage;
		this.photoGalleryListener = photoGalleryListener;
	}
	
	public GalleryPhotosPagerAdapter(Activity activity,
			ArrayList<GalleryImageModel> alGalleryImage,PhotoGalleryListener photoGalleryListener, String flag) {
		
		this.activity = activity;
		this.mLayoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.galleryList = alGalleryImage;
		this.photoGalleryListener = photoGalleryListener;
		this.withoutTouch = flag;
	}

	@Override
	public int getCount() {
		return galleryList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		View itemView = mLayoutInflater.inflate(R.layout.photo_pager_item,	container, false);
		final TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.imageView);
		// In touch mode the view is added to the container before the listener gets it. The
		// listener runs once for each page creation, not once for each tap.
		if(withoutTouch == null) {
			((RequestBuilder<?>) Glide.with(activity)
					.load(galleryList.get(position).getImage())
					.placeholder(R.drawable.large_box_image)).into(imageView);
			container.addView(itemView);
			photoGalleryListener.clickEvents(imageView);
		}else {
			imageView.setVisibility(View.GONE);
			final ImageView imgView = (ImageView)itemView.findViewById(R.id.image);
			imgView.setVisibility(View.VISIBLE);
			((RequestBuilder<?>) Glide.with(activity).load(galleryList.get(position).getImage()).placeholder(R.drawable.large_box_image)).into(imgView);
			// In plain mode the listener runs only from this click handler, so page creation alone
			// never calls it.
			imgView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					photoGalleryListener.clickEvents(imgView);
				}
			});
			
			container.addView(itemView);
		}

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((LinearLayout) object);
	}
	
	/**
	 * Gets the image view of a page: at creation in touch mode, or on tap in plain mode.
	 */
	public interface PhotoGalleryListener {
		public void clickEvents(ImageView imageView);
	}

}
