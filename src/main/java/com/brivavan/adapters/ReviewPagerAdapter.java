/*
 * Builds one ReviewFragment page for each sub-menu entry whose slug is CARS or BIKES, ignoring
 * case, and skips every other entry. Each page gets the sub-menu entry, its section type and the
 * parent name as arguments, and getPageTitle reads that section type back to choose a title. Pages
 * keep the order of the incoming list.
 */
package com.brivavan.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivavan.fragments.ReviewFragment;
import com.brivavan.model.SubMenuModel;

import java.util.ArrayList;

public class ReviewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Titles are chosen by each page's section type, whatever order the slugs arrive in.
     */
    private final String[] TITLES = {"CARS", "BIKES"};
    ArrayList<Fragment> alFragment = null;

    public ReviewPagerAdapter(FragmentManager fm, ArrayList<SubMenuModel> subMenuModels, String parentName) {
        super(fm);
        alFragment = new ArrayList<>();
        // Two entries with the same slug give two pages with the same title.
        for (SubMenuModel subMenuModel : subMenuModels) {
            if (subMenuModel.getSlug().equalsIgnoreCase("CARS")) {
                ReviewFragment latestNewsFragment = new ReviewFragment();
                Bundle args = new Bundle();
                args.putSerializable("sub_menu_data", subMenuModel);
                args.putString("compareSectionType", "CARS");
                args.putString("parent_name", parentName);
                latestNewsFragment.setArguments(args);
                alFragment.add(latestNewsFragment);
            } else if (subMenuModel.getSlug().equalsIgnoreCase("BIKES")) {
                ReviewFragment latestNewsFragment = new ReviewFragment();
                Bundle args = new Bundle();
                args.putSerializable("sub_menu_data", subMenuModel);
                args.putString("compareSectionType", "BIKES");
                args.putString("parent_name", parentName);
                latestNewsFragment.setArguments(args);
                alFragment.add(latestNewsFragment);
            }

        }
    }


    @Override
    public Fragment getItem(int position) {
        return alFragment.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String sectionType = alFragment.get(position).getArguments().getString("compareSectionType");
        // The constructor stores only the upper-case forms, so a slug of "bikes" still yields
        // BIKES; any other section type is titled CARS.
        return "BIKES".equals(sectionType) ? TITLES[1] : TITLES[0];
    }

    @Override
    public int getCount() {
        return alFragment.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
