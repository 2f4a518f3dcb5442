/*
 * Builds one pager page for every sub-menu entry. An entry whose slug matches the R.string.opinion
 * text becomes an ESpeakFragment, and every other entry becomes a LatestNewsFragment. Each page
 * receives its entry and parent_name as arguments, and each slug is passed to the host
 * NewsActivity, so activity must be a NewsActivity. Titles are read from submenuList by the same
 * position.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivavan.NewsActivity;
import com.brivavan.R;
import com.brivavan.fragments.ESpeakFragment;
import com.brivavan.fragments.LatestNewsFragment;
import com.brivavan.model.SubMenuModel;

import java.util.ArrayList;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<SubMenuModel> submenuList;
	ArrayList<Fragment> alFragment = null;
	private SubMenuModel subMenuModel;
	Activity activity;
	/**
	 * Starts at 1 and is raised once, so it gates the index argument.
	 */
	private int count = 1;

	public NewsPagerAdapter(FragmentManager fm,
			ArrayList<SubMenuModel> submenuList, Activity activity,
			String parent_name) {
		super(fm);

		this.submenuList = submenuList;
		this.activity = activity;
		alFragment = new ArrayList<>();

		for (SubMenuModel sub : submenuList) {
			// Both branches replace this fragment, and only the bundle created next carries over.
			Fragment fragment = new LatestNewsFragment();
			Bundle bundle = new Bundle();
			if (sub.getSlug().equalsIgnoreCase(
					activity.getResources().getString((R.string.opinion)))) {
				fragment = new ESpeakFragment();
				((NewsActivity) activity).setFragmentNames(sub.getSlug());
				bundle.putSerializable("sub_menu_data", sub);
				bundle.putString("parent_name", parent_name);
			} else {
				fragment = new LatestNewsFragment();
				((NewsActivity) activity).setFragmentNames(sub.getSlug());
				bundle.putSerializable("sub_menu_data", sub);

				// only the first news tab gets an index
				if (count == 1) {
					// Example: slugs [opinion, latest, auto] give "latest" index 1 while "auto"
					// and the opinion page get none, because count is already 2.
					bundle.putInt("index", count);
					count++;
				}
				bundle.putString("parent_name", parent_name);
			}

			fragment.setArguments(bundle);
			alFragment.add(fragment);
		}

	}

	@Override
	public Fragment getItem(int position) {
		return alFragment.get(position);

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// This works because alFragment holds one page per entry in the same order.
		return submenuList.get(position).getName();
	}

	@Override
	public int getCount() {
		return alFragment.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// pages are kept alive; nothing is destroyed here
	}
}
