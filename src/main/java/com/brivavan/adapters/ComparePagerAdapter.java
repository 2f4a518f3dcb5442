/*
 * Builds one CompareFragment for each submenu entry whose slug is "Popular Cars Compare" or
 * "Popular Bikes Compare", ignoring case. Other slugs get no page. Each fragment receives the
 * submenu model and a section type in its arguments. Page order follows the submenu list, and
 * getPageTitle maps that stored section type back to a display title. destroyItem is overridden
 * with an empty body, so pages are not removed by this adapter.
 */
package com.brivavan.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivavan.fragments.CompareFragment;
import com.brivavan.model.SubMenuModel;

import java.util.ArrayList;

public class ComparePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Titles are chosen by each page's compare section type: cars first, bikes second.
     */
    private final String[] TITLES = {"COMPARE CARS", "COMPARE BIKES"};
    /**
     * Index in this list equals page position, and getItem, getPageTitle and getCount all read it.
     */
    ArrayList<Fragment> alFragment = null;

    public ComparePagerAdapter(FragmentManager fm, ArrayList<SubMenuModel> subMenuArrayList) {
        super(fm);
        alFragment = new ArrayList<>();
        SubMenuModel subMenuModel;
        for (int i = 0; i < subMenuArrayList.size(); i++) {
            subMenuModel = subMenuArrayList.get(i);

            // The stored section type is always the canonical spelling, even if the slug differs
            // in case.
            if (subMenuModel.getSlug().equalsIgnoreCase("Popular Cars Compare")) {
                CompareFragment compareFragement = new CompareFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("sub_menu_data", subMenuModel);
                bundle.putString("compareSectionType", "Popular Cars Compare");
                compareFragement.setArguments(bundle);
                alFragment.add(compareFragement);
            } else if (subMenuModel.getSlug().equalsIgnoreCase("Popular Bikes Compare")) {
                CompareFragment compareFragement = new CompareFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("sub_menu_data", subMenuModel);
                bundle.putString("compareSectionType", "Popular Bikes Compare");
                compareFragement.setArguments(bundle);
                alFragment.add(compareFragement);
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
        // Only "Popular Bikes Compare" gives the bikes title; anything else, including a missing
        // argument, gives "COMPARE CARS". If the bikes slug comes first, page 0 is titled "COMPARE
        // BIKES".
        return "Popular Bikes Compare".equals(sectionType) ? TITLES[1] : TITLES[0];
    }

    /**
     * The empty body skips FragmentStatePagerAdapter's removal of the page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        return alFragment.size();
    }
}
