/*
 * Builds one fragment per submenu entry for a gallery pager. Slugs "PHOTOS" or "POPULAR PHOTOS"
 * (any letter case) get a PhotosFragment, and every other slug gets a VideosFragment. Each
 * fragment receives its SubMenuModel under "sub_menu_data" and parent_name "Gallery". Page titles
 * are read from submenuList at the same index.
 */
package com.brivavan.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivavan.fragments.PhotosFragment;
import com.brivavan.fragments.VideosFragment;
import com.brivavan.model.SubMenuModel;

import java.util.ArrayList;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

	ArrayList<Fragment> alFragment = null;
	private ArrayList<SubMenuModel> submenuList;

	public GalleryPagerAdapter(FragmentManager fm,
			ArrayList<SubMenuModel> submenuList) {
		super(fm);

		this.submenuList = submenuList;

		alFragment = new ArrayList<Fragment>();

		// Fragments are added in submenu order, one per entry. For slugs photos, videos, popular
		// photos this gives Photos, Videos, Photos, and it keeps getPageTitle aligned with
		// getItem.
		for (SubMenuModel subMenuModel : submenuList) {
			if (subMenuModel.getSlug().equalsIgnoreCase("PHOTOS") || subMenuModel.getSlug().equalsIgnoreCase("POPULAR PHOTOS")) {

				Fragment photosFragment = new PhotosFragment();

				Bundle bundle = new Bundle();
				bundle.putSerializable("sub_menu_data", subMenuModel);
				bundle.putString("parent_name", "Gallery");

				photosFragment.setArguments(bundle);

				alFragment.add(photosFragment);

			} else {
				Fragment videosFragment = new VideosFragment();

				Bundle bundle = new Bundle();
				bundle.putSerializable("sub_menu_data", subMenuModel);
				bundle.putString("parent_name", "Gallery");

				videosFragment.setArguments(bundle);

				alFragment.add(videosFragment);

			}

		}

	}

	@Override
	public Fragment getItem(int position) {

		return alFragment.get(position);

	}

	@Override
	public CharSequence getPageTitle(int position) {
		return submenuList.get(position).getName();
	}

	@Override
	public int getCount() {
		return alFragment.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

}
