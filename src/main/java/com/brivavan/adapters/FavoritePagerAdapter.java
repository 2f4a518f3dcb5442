/*
 * Builds a three-tab fragment pager for favorites: stories, photos and videos. All three fragments
 * are created once, in the constructor. Each is tagged with parent_name "Favorite", and the photo
 * and video fragments are also marked IS_FROM_FAV. getItem and getPageTitle index the fragment
 * list and TITLES in the same order.
 */
package com.brivavan.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivavan.fragments.FavoriteListFragment;
import com.brivavan.fragments.PhotosFragment;
import com.brivavan.fragments.VideosFragment;

import java.util.ArrayList;

public class FavoritePagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Tab titles. Their order sets both the fragment order and the page titles.
	 */
	private final String[] TITLES = { "STORIES", "PHOTOS", "VIDEOS" };

	ArrayList<Fragment> alFragment = null;

	public FavoritePagerAdapter(FragmentManager fm) {
		super(fm);

		alFragment = new ArrayList<Fragment>();

		// Each title adds exactly one fragment, so alFragment.get(i) matches TITLES[i].
		for (String title : TITLES) {
			if (title.equalsIgnoreCase("STORIES")) {
				Fragment favoriteListFragment = new FavoriteListFragment();

				Bundle bundle = new Bundle();
				bundle.putString("parent_name", "Favorite");

				favoriteListFragment.setArguments(bundle);

				alFragment.add(favoriteListFragment);

			} else if (title.equalsIgnoreCase("PHOTOS")) {
				Fragment photosFragment = new PhotosFragment();

				Bundle bundle = new Bundle();
				bundle.putSerializable("IS_FROM_FAV", true);

				bundle.putString("parent_name", "Favorite");

				photosFragment.setArguments(bundle);

				alFragment.add(photosFragment);

			} else if (title.equalsIgnoreCase("VIDEOS")) {
				Fragment videosFragment = new VideosFragment();

				Bundle bundle = new Bundle();
				bundle.putSerializable("IS_FROM_FAV", true);

				bundle.putString("parent_name", "Favorite");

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
		return TITLES[position];
	}

	@Override
	public int getCount() {
		return alFragment.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

}
