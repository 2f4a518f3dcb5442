/*
 * Builds the pages of a tabbed pager from a sub-menu list, choosing one fragment per entry by its
 * slug and recording that entry's name as the tab title at the same time. An entry with slug "MY
 * GARAGE" (case ignored) becomes a garage page when the stored "login" value is "yes", and a login
 * page otherwise. An "ASK" entry becomes an ask page, and any other slug is skipped. The pager
 * then reads pages, titles and the count from these lists by position.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivavan.data.preference.SharedPreference;
import com.brivavan.fragments.AskFragment;
import com.brivavan.fragments.MyGarageFragment;
import com.brivavan.fragments.MyGarageLoginFragment;
import com.brivavan.model.SubMenuModel;

import java.util.ArrayList;

public class MyGaragePagerAdapter extends FragmentStatePagerAdapter{
    private ArrayList<SubMenuModel> submenuList;
    /**
     * alFragment and alTitle each gain exactly one entry per kept sub-menu, so the same position
     * indexes both lists.
     */
    ArrayList<Fragment> alFragment=null;
    ArrayList<CharSequence> alTitle=new ArrayList<>();
    Activity activity;

    public MyGaragePagerAdapter(Activity activity, FragmentManager fm, ArrayList<SubMenuModel> submenuList) {
        super(fm);

        this.submenuList=submenuList;
        this.activity = activity;
        alFragment=new ArrayList<>();

        // Example: slugs ["ASK", "NEWS", "My Garage"] give two pages, the ask page at 0 and the
        // garage or login page at 1, because "NEWS" is dropped.
        for(SubMenuModel sub:submenuList){
            // A null slug throws here, so every entry must carry one.
            if (sub.getSlug().equalsIgnoreCase("MY GARAGE")){
                // Login state is read only once, while the adapter is built, so logging in later
                // changes nothing until a new adapter is made.
                String data = SharedPreference.getData(activity,"login");
                if (data!=null && data.equalsIgnoreCase("yes")){
                    Fragment fragment=new MyGarageFragment();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("sub_menu_data",sub);
                    // The page gets the full sub-menu list as well as its own entry.
                    bundle.putSerializable("sub_menu_list",submenuList);
                    fragment.setArguments(bundle);
                    alFragment.add(fragment);
                }else{
                    Fragment fragment=new MyGarageLoginFragment();
                    alFragment.add(fragment);
                }
                alTitle.add(sub.getName());

            }else if (sub.getSlug().equalsIgnoreCase("ASK")){
                Fragment fragment=new AskFragment();
                Bundle bundle=new Bundle();
                bundle.putSerializable("sub_menu_data",sub);
                bundle.putSerializable("sub_menu_list",submenuList);
                fragment.setArguments(bundle);
                alFragment.add(fragment);
                alTitle.add(sub.getName());

            }


        }
    }

    @Override
    public Fragment getItem(int position) {
        return alFragment.get(position);

    }

    /**
     * The title is recorded alongside each page as it is built, so it always matches the page.
     */
    @Override public CharSequence getPageTitle(int position) {
        return alTitle.get(position);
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
