/*
 * Shows search results as swipeable tabs under a sliding-up panel. addTabs builds the pager from
 * the submenu of the "SEARCH" menu item and the query passed in the intent. initializeSlidePanel
 * wires the panel and fills it with a CategoryFragment the first time it slides. onCreate needs
 * initializeSlidePanel to have run before it touches mLayout. The panel is opened by setting the
 * anchor point to 1.0 and the state to ANCHORED, both at launch and after each page change. The
 * action-bar drag view and the slidePanel image each toggle it between that anchored state and
 * collapsed.
 */
package com.brivavan;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.brivavan.adapters.SearchPagerAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.fragments.CategoryFragment;
import com.brivavan.model.MenuModel;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.DepthPageTransformer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity {

    private static final String TAG = "SearchResultActivity";

    private Toolbar toolbar;
    private MenuModel menuModel;
    private PagerSlidingTabStrip tabs;
    public ViewPager pager;
    public SearchPagerAdapter adapter;
    private GlobalApplication globalAppData;
    private SlidingUpPanelLayout mLayout;
    /**
     * Starts as "" so the adapter still gets a non-null query when the intent carries no extras.
     */
    private String searchQuery = "";
    /**
     * Set once the CategoryFragment has been placed, so later slide events do not replace it
     * again.
     */
    private boolean mIsAdded;
    /**
     * Platform FragmentManager from getFragmentManager(), not the support manager that the pager
     * adapter uses.
     */
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        Utils.getInstance().setAdMobiData(this);
        isDoubleTapToExit = true;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The two-argument getString returns "" both when the key is absent and when it maps
            // to null.
            searchQuery = extras.getString("QUERY_STRING", "");
            Log.i("searchQuery ", searchQuery + "");
        }

        // addTabs comes first; initializeSlidePanel must run before the lines below, which
        // dereference mLayout.
        addTabs();
        initializeSlidePanel();

        View customActionView = getSupportActionBar().getCustomView();
        View dragView = customActionView.findViewById(R.id.img_dragView);
        dragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: a collapsed panel is anchored at 1.0, the whole slide range, so it opens
                // fully. Any other state, including anchored or expanded, collapses it.
                if (mLayout != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                } else {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        });

        // The panel starts fully open when the screen appears.
        mLayout.setAnchorPoint(1.0f);
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
    }

    public void addTabs() {
        globalAppData = (GlobalApplication) getApplicationContext();
        menuModel = globalAppData.getMenuModel();
        // With no menu model the method does nothing, leaving tabs, pager, adapter and banner
        // unset.
        if (menuModel != null) {

            Log.i("menuModel size", menuModel.getMenuItemList().size() + "");

            tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            tabs.setTextColor(Color.WHITE);
            tabs.setBackgroundResource(R.color.tab_background_grey);
            tabs.setShouldExpand(true);
            tabs.setIndicatorColor(getResources().getColor(R.color.red));
            tabs.setTypeface(FontUtils.getFont(this, "Bitter-Regular.ttf"), Typeface.BOLD);

            pager = (ViewPager) findViewById(R.id.pager);

            // When there is no "SEARCH" item the adapter gets an empty list and no tabs are shown.
            // The raw cast requires getSubMenu to return an ArrayList.
            adapter = new SearchPagerAdapter(getSupportFragmentManager(), globalAppData.getMenuItemModelByName("SEARCH") == null
                    ? new ArrayList() : (ArrayList) globalAppData.getMenuItemModelByName("SEARCH").getSubMenu(), searchQuery);

            pager.setAdapter(adapter);
            pager.setPageTransformer(true, new DepthPageTransformer());

            // Converts 4 dp to pixels; for example, at a density of 2.0 this gives 8 px, and the
            // int cast truncates any fraction.
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                    .getDisplayMetrics());

            pager.setPageMargin(pageMargin);

            // The listener goes on the tab strip, which forwards the pager's page events to it
            // once setViewPager links the two.
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {

                    /* Resetting the Slide panel to appear on Top */
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mLayout != null) {
                                if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                    mLayout.setAnchorPoint(1.0f);
                                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                                }
                            }
                            Utils.getInstance().reloadBannerAd(SearchResultActivity.this);
                            Utils.getInstance().doInterstitialSetup(SearchResultActivity.this);
                            Utils.getInstance().increasePVCounterForUpdateApp(SearchResultActivity.this);
                            Utils.getInstance().increasePVCounterForRateAlert(SearchResultActivity.this);
                            Utils.getInstance().increasePVCounterForShareAlert(SearchResultActivity.this);
                        }
                    }, 300);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Must follow pager.setAdapter, since the tab strip reads its titles from the pager's
            // adapter and rejects a pager without one.
            tabs.setViewPager(pager);

            Utils.getInstance().setDfpBannerAds(Utils.getInstance().getDFPBanner("search", "search", this),
                    (RelativeLayout) findViewById(R.id.base_detail_admobi_root), this);
        }
    }

    public void initializeSlidePanel() {

        // Assigned here and read by onCreate, the page listener and onBackPressed.
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        final ImageView slidePanel = (ImageView) findViewById(R.id.slidePanel);
        slidePanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle as the action-bar drag view.
                if (mLayout != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                } else {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        });

        mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);
                // The fragment is created lazily on the first slide callback, replacing whatever
                // is in fragContainer. commit() schedules the transaction rather than running it
                // at once.
                if (!mIsAdded) {
                    fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    CategoryFragment categoryFragment = new CategoryFragment();
                    fragmentTransaction.replace(R.id.fragContainer, categoryFragment);
                    fragmentTransaction.commit();
                    mIsAdded = true;
                }
            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.i(TAG, "onPanelExpanded");
                // Only the expanded and collapsed callbacks swap the arrow image; in the anchored
                // state the image stays as it was.
                slidePanel.setBackgroundResource(R.drawable.pull_down);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                slidePanel.setBackgroundResource(R.drawable.pull_up);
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back on a hidden panel brings it back, collapsed and then anchored at 1.0, instead of
        // leaving the screen; in every other state BaseActivity handles back.
        if (mLayout != null && (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN)) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            mLayout.setAnchorPoint(1.0f);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        } else {
            super.onBackPressed();
        }
    }
}
