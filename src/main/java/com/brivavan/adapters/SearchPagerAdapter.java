/*
 * Turns the search sub-menu into ViewPager pages. STORIES, PHOTOS and VIDEOS slugs get a news,
 * photos or videos fragment, VEHICLE SEARCH gets a vehicle filter result fragment, and other slugs
 * are skipped. Every page receives the same query string and the parent name Search. alFragment
 * and submenuList grow together so that getItem and getPageTitle can share one index.
 */
package com.brivavan.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivavan.fragments.CarsBikesFilterResultFragment;
import com.brivavan.fragments.LatestNewsFragment;
import com.brivavan.fragments.PhotosFragment;
import com.brivavan.fragments.VideosFragment;
import com.brivavan.model.SubMenuModel;

import java.util.ArrayList;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept for page titles, which are read by the same index as alFragment; it holds only the
     * sub-menu entries that produced a page, in order, so titles stay aligned.
     */
    private ArrayList<SubMenuModel> submenuList;
    ArrayList<Fragment> alFragment = null;

    public SearchPagerAdapter(FragmentManager fm, ArrayList<SubMenuModel> subMenuModels, String queryString) {
        super(fm);
        this.submenuList = new ArrayList<>();
        alFragment = new ArrayList<>();
        for (SubMenuModel subMenuModel : subMenuModels) {
            if (subMenuModel.getSlug().equalsIgnoreCase("STORIES")) {
                LatestNewsFragment latestNewsFragment = new LatestNewsFragment();
                Bundle args = new Bundle();
                args.putSerializable("sub_menu_data", subMenuModel);
                args.putString("QUERY_STRING", queryString);
                args.putString("parent_name", "Search");
                latestNewsFragment.setArguments(args);
                alFragment.add(latestNewsFragment);
            } else if (subMenuModel.getSlug().equalsIgnoreCase("PHOTOS")) {
                PhotosFragment photosFragment = new PhotosFragment();
                Bundle args = new Bundle();
                args.putSerializable("sub_menu_data", subMenuModel);
                args.putString("QUERY_STRING", queryString);
                args.putString("parent_name", "Search");
                photosFragment.setArguments(args);
                alFragment.add(photosFragment);
            } else if (subMenuModel.getSlug().equalsIgnoreCase("VIDEOS")) {
                VideosFragment videosFragment = new VideosFragment();
                Bundle args = new Bundle();
                args.putSerializable("sub_menu_data", subMenuModel);
                args.putString("QUERY_STRING", queryString);
                args.putString("parent_name", "Search");
                videosFragment.setArguments(args);
                alFragment.add(videosFragment);
            } else if (subMenuModel.getSlug().equalsIgnoreCase("VEHICLE SEARCH")) {
                CarsBikesFilterResultFragment carsBikesFilterResultFragment = new CarsBikesFilterResultFragment();
                Bundle args = new Bundle();
                // This page gets only the entry's API URL, not the whole sub-menu entry.
                args.putSerializable("API_URL", subMenuModel.getApiUrl());
                args.putString("QUERY_STRING", queryString);
                args.putString("parent_name", "Search");
                carsBikesFilterResultFragment.setArguments(args);
                alFragment.add(carsBikesFilterResultFragment);


            }
            // An entry is recorded only if it just added a page. For slugs STORIES, NEWS, PHOTOS:
            // after STORIES the sizes are 1 and 0, so it is added; NEWS adds no page, the sizes
            // are 1 and 1, so it is skipped; PHOTOS makes them 2 and 1, so it is added. The titles
            // become the names of STORIES and PHOTOS.
            if (alFragment.size() > submenuList.size()) submenuList.add(subMenuModel);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return alFragment.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the entry's display name, not its slug.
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
