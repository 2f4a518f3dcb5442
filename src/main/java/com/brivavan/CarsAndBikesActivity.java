/*
 * Shows a tabbed pager of listings for the menu entry named "CARS & BIKES", under a sliding-up
 * panel that hosts a category fragment. onCreate builds the tabs and pager, then wires the panel,
 * then opens it in the anchored state. The action bar's two images and the panel's own handle each
 * toggle the panel between collapsed and anchored. The category fragment is added on the first
 * slide event only. Each tab change requests that sub-menu's listing and, 300 ms later, reopens a
 * collapsed panel and refreshes ads and page-view counters; Back collapses the panel before
 * leaving the screen.
 */
package com.brivavan;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.brivavan.adapters.CarsBikesPagerAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.fragments.CategoryFragment;
import com.brivavan.fragments.ESpeakFragment;
import com.brivavan.model.MenuItemModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.utils.AnalyticsTrack;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.DepthPageTransformer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class CarsAndBikesActivity extends BaseActivity{

    /**
     * Stays null when no "CARS & BIKES" menu item exists, which is why onBackPressed checks it
     * before reading a page fragment.
     */
    private CarsBikesPagerAdapter adapter;
    protected FragmentManager fragmentManager;
    private SlidingUpPanelLayout mLayout;
    /**
     * Set to true after the first fragment commit in onPanelSlide, so later slide events do not
     * replace the category fragment again; nothing shown resets it.
     */
    private boolean mIsAdded=false;
    private GlobalApplication globalAppData;
    /**
     * The visible one of these two images reflects the panel: the drag image shows while the panel
     * is open and the collapse image shows while it is collapsed.
     */
    private ImageView imgDragView;
    private ImageView collapseView;
    private ViewPager pager;
    private static final String TAG = "CarsAndBikesActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        globalAppData = (GlobalApplication) getApplication();
        imgDragView=(ImageView) findViewById(R.id.img_dragView);
        collapseView=(ImageView)findViewById(R.id.img_collapseView);
        // addTabs runs before initialiseSlidePanel, so mLayout is still null at that point; the
        // delayed tab-change task checks for null before touching it.
        addTabs();
        initialiseSlidePanel();
        // An anchor point of 1.0 puts the anchored position at the panel's full slide range, so
        // ANCHORED here shows the panel fully open.
        mLayout.setAnchorPoint(1.0f);
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        // Toggle: a collapsed panel is reopened and the drag image shown; any other state,
        // including dragging or expanded, collapses it and shows the collapse image.
        getSupportActionBar().getCustomView().findViewById(R.id.img_dragView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(mLayout != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
                {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                    collapseView.setVisibility(View.GONE);
                    imgDragView.setVisibility(View.VISIBLE);
                }
                else
                {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    collapseView.setVisibility(View.VISIBLE);
                    imgDragView.setVisibility(View.GONE);
                }
            }
        });
        // Same toggle as the drag image, so tapping either action bar image has the same effect
        // whichever one is visible.
        getSupportActionBar().getCustomView().findViewById(R.id.img_collapseView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mLayout != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
                {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                    collapseView.setVisibility(View.GONE);
                    imgDragView.setVisibility(View.VISIBLE);
                }
                else
                {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    collapseView.setVisibility(View.VISIBLE);
                    imgDragView.setVisibility(View.GONE);
                }
            }
        });
        // Records one analytics page view per activity creation.
        AnalyticsTrack.analyticsSetPageView(this, getString(R.string.GA_CompareView));

    }

    /**
     * Must run before any code that reads mLayout, since this is where the panel layout is looked
     * up.
     */
    public void initialiseSlidePanel(){
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Declared final so the anonymous listeners below can change its background.
        final ImageView slidePanel = (ImageView)findViewById(R.id.slidePanel);
        slidePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the action bar toggles, this handle does not swap the action bar images
                // itself; onPanelCollapsed and onPanelExpanded do that when the slide finishes.
                if(mLayout != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
                {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                }
                else
                {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        });
        mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);
                // The category fragment is created lazily on the first slide event of any kind,
                // not at startup, and only once because of mIsAdded.
                if(!mIsAdded) {
                    // Uses the platform fragment manager for the panel container, while the pager
                    // adapter uses the support fragment manager.
                    fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager
                            .beginTransaction();
                    CategoryFragment fragment1 = new CategoryFragment();
                    fragmentTransaction.replace(R.id.fragContainer, fragment1);
                    fragmentTransaction.commit();
                    mIsAdded = true;
                }
            }
            @Override
            public void onPanelExpanded(View panel) {
                Log.i(TAG, "onPanelExpanded");
                slidePanel.setBackgroundResource(R.drawable.pull_down);
                collapseView.setVisibility(View.GONE);
                imgDragView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPanelCollapsed(View panel) {
                slidePanel.setBackgroundResource(R.drawable.pull_up);
                collapseView.setVisibility(View.VISIBLE);
                imgDragView.setVisibility(View.GONE);
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.i(TAG, "onPanelAnchored");
            }
            @Override
            public void onPanelHidden(View panel) {
                Log.i(TAG, "onPanelHidden");
            }
        });
    }
    public void addTabs()
    {
        // Reassigns the same application object already stored in onCreate.
        globalAppData = (GlobalApplication) getApplicationContext();
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setTextColor(Color.WHITE);
        tabs.setBackgroundResource(R.color.tab_background_grey);
        tabs.setShouldExpand(true);
        tabs.setIndicatorColor(getResources().getColor(R.color.red));
        tabs.setTypeface(FontUtils.getFont(this, "Bitter-Regular.ttf"), Typeface.BOLD);
        // Initialize the ViewPager and set an adapter
        pager = (ViewPager) findViewById(R.id.pager);

        // The lookup is by display name; if it returns null, no adapter, page listener or banner
        // is set up and the pager stays empty.
        MenuItemModel menuSearchItem = ((GlobalApplication)getApplicationContext()).getMenuItemModelByName("CARS & BIKES");
        final MenuItemModel menuItem = menuSearchItem;
        if (menuItem != null) {
            adapter = new CarsBikesPagerAdapter(getSupportFragmentManager(), (ArrayList<SubMenuModel>) menuItem.getSubMenu());
            pager.setAdapter(adapter);
            pager.setPageTransformer(true, new DepthPageTransformer());

            // Converts 4 dp to pixels with the screen density; at a density of 2.0 this gives a
            // margin of 8 px.
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                    .getDisplayMetrics());
            pager.setPageMargin(pageMargin);

            // Keeps two pages on each side of the current one alive, so switching between nearby
            // tabs does not recreate their fragments.
            pager.setOffscreenPageLimit(2);
            // Requests the listing for the first sub-menu, the tab shown on entry.
            if(menuItem != null && menuItem.getSubMenu() != null && !menuItem.getSubMenu().isEmpty()) {
                Utils.getInstance().callArjunApi("autolisting", menuItem.getSubMenu().get(0).getName(), "", "", CarsAndBikesActivity.this);
            }

            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {


                    // Requests the listing of the newly selected sub-menu, using its name as the
                    // query.
                    if (menuItem != null && menuItem.getSubMenu()!=null && menuItem.getSubMenu().get(position)!=null) {
                        Utils.getInstance().callArjunApi("autolisting", menuItem.getSubMenu().get(position).getName(), "", "", CarsAndBikesActivity.this);
                    }
                    // Runs 300 ms after the selection on the current thread's looper; a panel
                    // collapsed at that moment is reopened, then the banner, interstitial and the
                    // update, rate and share counters are refreshed once per tab change.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mLayout != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
                            {
                                mLayout.setAnchorPoint(1.0f);
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                            }
                            Utils.getInstance().reloadBannerAd(CarsAndBikesActivity.this);
                            Utils.getInstance().doInterstitialSetup(CarsAndBikesActivity.this);
                            Utils.getInstance().increasePVCounterForUpdateApp(CarsAndBikesActivity.this);
                            Utils.getInstance().increasePVCounterForRateAlert(CarsAndBikesActivity.this);
                            Utils.getInstance().increasePVCounterForShareAlert(CarsAndBikesActivity.this);
                        }
                    }, 300);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Bind the tabs to the ViewPager
            tabs.setViewPager(pager);
            RelativeLayout banner = (RelativeLayout) findViewById(R.id.base_detail_admobi_root);
            // Passes the menu item's slug as both banner arguments and places the ad in the base
            // detail root layout.
            Utils.getInstance().setDfpBannerAds(Utils.getInstance().getDFPBanner(menuItem.getSlug(), menuItem.getSlug(), CarsAndBikesActivity.this), banner, CarsAndBikesActivity.this);
        }
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void onBackPressed() {
        // Only a collapsed panel lets Back leave the activity.
        if (mLayout != null && (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)) {
            super.onBackPressed();
        }
        else {
            // Takes the fragment for the current page from the adapter, or null when no adapter
            // was built.
            Fragment fragment = adapter != null ? adapter.getItem(pager.getCurrentItem()) : null;
            if (fragment instanceof ESpeakFragment) {
                // The ESpeak page decides itself: the activity handles Back only when the fragment
                // returns true, and otherwise the panel stays as it is.
                if(((ESpeakFragment) fragment).onBackPressed()) {
                    super.onBackPressed();
                }
            }
            else {
                // Any other page collapses the open panel instead of leaving, so a second Back
                // press then exits.
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                mLayout.setAnchorPoint(1.0f);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
