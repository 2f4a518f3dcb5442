/*
 * Builds one CarsBikesFragment for each submenu entry whose slug is "CARS" or "BIKES", ignoring
 * case, and skips every other slug. Each fragment gets the submenu model and an upper-case section
 * type in its arguments. Page order follows the submenu list. Page titles are read back from those
 * arguments rather than from the position. destroyItem is overridden with an empty body, so pages
 * that leave the screen are not torn down here.
 */
package com.brivavan.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivavan.fragments.CarsBikesFragment;
import com.brivavan.model.SubMenuModel;

import java.util.ArrayList;

public class CarsBikesPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Titles are chosen by each page's section type, whatever order the slugs arrive in.
     */
    private final String[] TITLES = {"CARS", "BIKES"};
    /**
     * Index in this list equals page position.
     */
    ArrayList<Fragment> alFragment = null;

    public CarsBikesPagerAdapter(FragmentManager fm, ArrayList<SubMenuModel> subMenuArrayList) {
        super(fm);
        alFragment = new ArrayList<>();
        SubMenuModel subMenuModel;
        for (int i = 0; i < subMenuArrayList.size(); i++) {
            subMenuModel = subMenuArrayList.get(i);

            // Because the match ignores case, a slug of "cars" still stores the section type as
            // "CARS".
            if (subMenuModel.getSlug().equalsIgnoreCase("CARS")) {
                CarsBikesFragment carsBikesFragment = new CarsBikesFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("sub_menu_data", subMenuModel);
                bundle.putString("compareSectionType", "CARS");
                carsBikesFragment.setArguments(bundle);
                alFragment.add(carsBikesFragment);
            } else if (subMenuModel.getSlug().equalsIgnoreCase("BIKES")) {
                CarsBikesFragment carsBikesFragment = new CarsBikesFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("sub_menu_data", subMenuModel);
                bundle.putString("compareSectionType", "BIKES");
                carsBikesFragment.setArguments(bundle);
                alFragment.add(carsBikesFragment);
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
        // Any value other than "BIKES", including a missing argument, gets the "CARS" title. With
        // slugs in the order BIKES, CARS, page 0 is titled "BIKES".
        return "BIKES".equals(sectionType) ? TITLES[1] : TITLES[0];
    }

    /**
     * Doing nothing here skips FragmentStatePagerAdapter's removal of the page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        return alFragment.size();
    }
}
