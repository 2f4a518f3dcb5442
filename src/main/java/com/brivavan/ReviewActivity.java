/*
 * Shows review listings as swipeable tabs, one per sub menu of the REVIEWS menu item held by the
 * application object, with a sliding-up panel over them. onCreate calls addTabs first, then finds
 * the drag and collapse icons and wires the panel through initializeSlidePanel. The panel's first
 * slide places a CategoryFragment in fragContainer. The slide-panel image and both action-bar
 * icons switch the panel between anchored and collapsed. A tab change reports the sub menu name
 * and, after a short delay, refreshes ads and counters. Back presses close the open panel before
 * leaving the activity.
 */
package com.brivavan;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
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
import com.brivavan.adapters.ReviewPagerAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.fragments.CategoryFragment;
import com.brivavan.fragments.ESpeakFragment;
import com.brivavan.model.MenuItemModel;
import com.brivavan.model.MenuModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.utils.AnalyticsTrack;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.DepthPageTransformer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class ReviewActivity extends BaseActivity {
    private SlidingUpPanelLayout mLayout;
    private RelativeLayout fragContainer;
    private ViewPager pager;
    private ReviewPagerAdapter adapter;
    /**
     * Set once the CategoryFragment has been placed and never reset, so the fragment is added at
     * most once per activity instance.
     */
    private boolean mIsAdded;
    private static final String TAG = "ReviewActivity";
    ImageView imgDragView, collapseView;
    private GlobalApplication globalAppData;
    /**
     * The platform fragment manager, used only for the category fragment; the pager adapter uses
     * the support manager instead.
     */
    protected FragmentManager fragmentManager;
    private MenuItemModel menuItem;
    PagerSlidingTabStrip tabs;
    private MenuModel menuModel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);


        // addTabs must run before the interstitial check below, because addTabs is where
        // globalAppData is assigned.
        addTabs();

        // These icons must be found before initializeSlidePanel, whose expanded and collapsed
        // callbacks switch their visibility.
        imgDragView = (ImageView)

                findViewById(R.id.img_dragView);
        collapseView = (ImageView)

                findViewById(R.id.img_collapseView);
        fragContainer = (RelativeLayout)

                findViewById(R.id.fragContainer);

        initializeSlidePanel();
        // The anchor point is a fraction of the panel's slide range. At 1.0 the anchored position
        // is the fully open one, so the activity starts with the panel open.
        mLayout.setAnchorPoint(1.0f);
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        Utils.getInstance().setAdMobiData(ReviewActivity.this);
        // An interstitial is shown only when the application object already holds one.
        if (globalAppData.getIntersitial()













                != null) {
            Utils.getInstance().showInterstitialAd(this);
        }

        // The action bar's custom view has its own drag and collapse icons. Both handlers run the
        // same toggle, so either icon flips the panel whatever its current state.
        getSupportActionBar().

                getCustomView()

                .

                        findViewById(R.id.img_dragView).

                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Any state other than COLLAPSED, including expanded, anchored or
                                // hidden, leads to the collapse branch.
                                if (mLayout != null && mLayout.getPanelState()

                                        == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                                    mLayout.setAnchorPoint(1.0f);

                                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);

                                    collapseView.setVisibility(View.GONE);
                                    imgDragView.setVisibility(View.VISIBLE);
                                } else {

                                    mLayout.setAnchorPoint(1.0f);

                                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                                    collapseView.setVisibility(View.VISIBLE);
                                    imgDragView.setVisibility(View.GONE);

                                }
                            }
                        });

        getSupportActionBar().

                getCustomView()

                .

                        findViewById(R.id.img_collapseView).

                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mLayout != null && mLayout.getPanelState()

                                        == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                                    mLayout.setAnchorPoint(1.0f);

                                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                                    collapseView.setVisibility(View.GONE);
                                    imgDragView.setVisibility(View.VISIBLE);
                                } else {

                                    mLayout.setAnchorPoint(1.0f);
                                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                                    collapseView.setVisibility(View.VISIBLE);
                                    imgDragView.setVisibility(View.GONE);

                                }
                            }
                        });

        AnalyticsTrack.analyticsSetPageView(ReviewActivity.this, getString(R.string.GA_ReviewView));

    }

    public void initializeSlidePanel() {
        mLayout = (SlidingUpPanelLayout)
                findViewById(R.id.sliding_layout);

        final ImageView slidePanel = (ImageView) findViewById(R.id.slidePanel);

        // This toggle changes only the panel state; the icon and background updates happen in the
        // expanded and collapsed callbacks below.
        slidePanel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mLayout != null && mLayout.getPanelState()

                                == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                            mLayout.setAnchorPoint(1.0f);

                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                        } else {

                            mLayout.setAnchorPoint(1.0f);

                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);


                        }
                    }
                });

        mLayout.setPanelSlideListener(

                new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {

                        Log.i(TAG, "onPanelSlide, offset " + slideOffset);
                        // Slide callbacks fire repeatedly during a drag, and the flag limits the
                        // category fragment to a single replace transaction.
                        if (!mIsAdded) {
                            fragmentManager = getFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.fragContainer, new CategoryFragment());
                            transaction.commit();
                            mIsAdded = true;
                        }

                    }

                    @Override
                    public void onPanelExpanded(View panel) {
                        Log.i(TAG, "onPanelExpanded");
                        // The background switches to pull_down when the panel is expanded and to
                        // pull_up when it is collapsed; the anchored and hidden callbacks only
                        // log.
                        slidePanel.setBackgroundResource(R.drawable.pull_down);
                        collapseView.setVisibility(View.GONE);
                        imgDragView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPanelCollapsed(View panel) {
                        Log.i(TAG, "onPanelCollapsed");
                        collapseView.setVisibility(View.VISIBLE);
                        imgDragView.setVisibility(View.GONE);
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

    public void addTabs() {
        // globalAppData is assigned here, and onCreate reads it right after this call.
        globalAppData = (GlobalApplication) getApplicationContext();
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setShouldExpand(true);

        tabs.setTextColor(Color.WHITE);
        tabs.setBackgroundResource(R.color.tab_background_grey);
        tabs.setIndicatorColor(getResources().getColor(R.color.red));
        tabs.setTypeface(FontUtils.getFont(this, "Bitter-Regular.ttf"), 1);

        pager = (ViewPager) findViewById(R.id.pager);

        // With no REVIEWS item, the pager gets no adapter, no banner is set and adapter stays
        // null, which onBackPressed allows for.
        menuItem = ((GlobalApplication) getApplicationContext()).getMenuItemModelByName("REVIEWS");

        if (menuItem != null) {
            adapter = new ReviewPagerAdapter(getSupportFragmentManager(), (ArrayList<SubMenuModel>) menuItem.getSubMenu(), menuItem.getSlug());
            pager.setAdapter(adapter);

            pager.setPageTransformer(true, new DepthPageTransformer());
            // 4 dp is converted to pixels for the current density. For example, a density of 2.0
            // gives 8.0, which the cast truncates to 8 px.
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    getResources().getDisplayMetrics());
            pager.setPageMargin(pageMargin);

            // Keeps two pages on each side of the current one alive; with three tabs, all of them
            // stay loaded.
            pager.setOffscreenPageLimit(2);

            if (menuItem != null && menuItem.getSubMenu() != null && !menuItem.getSubMenu().isEmpty()) {
                // onPageSelected does not fire for the initial page, so the first sub menu is
                // reported here.
                Utils.getInstance().callArjunApi("newslisting", menuItem.getSubMenu().get(0).getName(), "", "", this);
            }
            // The listener is registered on the tab strip, which passes the pager's page events on
            // to it.
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The page index is used directly as the sub menu index, so pages and sub
                    // menus must be in the same order.
                    if (menuItem != null && menuItem.getSubMenu() != null && menuItem.getSubMenu().get(i) != null) {
                        Utils.getInstance().callArjunApi("newslisting", menuItem.getSubMenu().get(i).getName(), "", "", ReviewActivity.this);
                    }

                    // After 300 ms the runnable reopens the panel if the user collapsed it. It
                    // then repeats the banner, interstitial and counter calls for the newly
                    // selected tab.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (mLayout != null && mLayout.getPanelState() ==
                                    SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                mLayout.setAnchorPoint(1.0f);
                                mLayout.setPanelState(SlidingUpPanelLayout.
                                        PanelState.ANCHORED);
                            }
                            Utils.getInstance().reloadBannerAd(ReviewActivity.this);
                            Utils.getInstance().doInterstitialSetup(ReviewActivity.this);
                            Utils.getInstance().increasePVCounterForUpdateApp(ReviewActivity.this);
                            Utils.getInstance().increasePVCounterForRateAlert(ReviewActivity.this);
                            Utils.getInstance().increasePVCounterForShareAlert(ReviewActivity.this);
                        }
                    }, 300);

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });


            // The strip reads its tabs from the pager's adapter, so this call has to come after
            // setAdapter.
            tabs.setViewPager(pager);
            // The slug is passed as both arguments for the banner, which goes into
            // base_detail_admobi_root.
            Utils.getInstance().setDfpBannerAds(Utils.getInstance().
                            getDFPBanner(menuItem.getSlug(), menuItem.getSlug(), this),
                    (RelativeLayout)
                            findViewById(R.id.base_detail_admobi_root), this);

        }

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // A collapsed panel means back leaves the activity; an open panel is handled first.
        if (mLayout != null &&
                mLayout.getPanelState() == SlidingUpPanelLayout.
                        PanelState.COLLAPSED) {
            super.onBackPressed();
        } else {

            // When no adapter exists, fragment is null and the press falls through to collapsing
            // the panel.
            Fragment fragment = adapter != null ? adapter.getItem(pager.getCurrentItem()) : null;
            if (fragment instanceof ESpeakFragment) {
                // An ESpeakFragment decides for itself: the activity closes only when it returns
                // true, otherwise the press is consumed and the panel stays open.
                if (((ESpeakFragment) fragment).onBackPressed()) {
                    super.onBackPressed();
                }
            } else {
                // On other pages the first back press collapses the panel and the next one leaves.
                mLayout.setPanelState(SlidingUpPanelLayout.
                        PanelState.COLLAPSED);
                mLayout.setAnchorPoint(1.0f);
            }
        }
    }


    /**
     * Passes a back press to an ESpeakFragment on the current page and ignores its result, without
     * touching the panel. It needs a non-null adapter.
     */
    private void getCurrentItem() {
        Fragment fragment;
        fragment = adapter.getItem(pager.getCurrentItem());
        if (fragment instanceof ESpeakFragment) {
            ((ESpeakFragment) fragment).onBackPressed();
        }


    }
}
