/*
 * Shows the compare screen: a tab strip over a ViewPager whose pages come from the sub-menus of
 * the "COMPARE" menu item held by the application object, beneath a sliding-up panel that starts
 * anchored fully open. onCreate reads the intent extras and builds the tabs through addTabs. It
 * then wires the two action-bar icons and calls initialiseSlidePanel, which has to run before the
 * panel is anchored because mLayout is only assigned there. Selecting a tab reports the page name,
 * and 300 ms later it reopens a collapsed panel and calls the Utils banner, interstitial and
 * counter helpers. Back collapses an open panel before leaving, and onDestroy clears the four
 * compare selections kept on the application object.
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
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.brivavan.adapters.ComparePagerAdapter;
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
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;

public class CompareActivity extends BaseActivity {

    private static final String TAG = "CompareActivity";

    /**
     * Framework (android.app) manager, filled on the first panel slide and used only to place
     * CategoryFragment into fragContainer; the pager adapter uses the support manager instead.
     */
    protected FragmentManager fragmentManager;

    private ViewPager pager;
    private ComparePagerAdapter adapter;
    private PagerSlidingTabStrip tabs;

    /**
     * Becomes true once CategoryFragment has been put into fragContainer, and is never reset, so
     * the fragment is inserted at most once per activity instance.
     */
    private boolean mIsAdded;
    private SlidingUpPanelLayout mLayout;
    private GlobalApplication globalAppData;

    /**
     * The "COMPARE" menu entry: its sub-menu list gives one pager page per entry and its slug
     * selects the banner. When it is null, addTabs creates no adapter and leaves the pager empty.
     */
    private MenuItemModel menuSearchItem1;

    private String compareSectionType;

    /**
     * collapseView and imgDragView are kept in opposite visibility: collapseView shows while the
     * panel is collapsed, imgDragView while it is open.
     */
    private ImageView collapseView;
    private ImageView imgDragView;
    /**
     * True when launched with the "ComingFromCarsAndBikes" extra; back then finishes at once and
     * skips all panel handling.
     */
    private boolean comingFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tabs, pager, sliding_layout, slidePanel, fragContainer and
        // base_detail_admobi_root, since every one is looked up by id below.
        setContentView(R.layout.activity_news);

        globalAppData = (GlobalApplication) getApplication();

        compareSectionType = getIntent().getStringExtra("compareSectionType");//Section the user came from; BIKES opens the second tab
        comingFrom = getIntent().getBooleanExtra("ComingFromCarsAndBikes", false);

        imgDragView = (ImageView) findViewById(R.id.img_dragView);
        collapseView = (ImageView) findViewById(R.id.img_collapseView);

        // mLayout is still null at this point; its use in the page-change callback is safe only
        // because that callback fires later.
        addTabs();

        // From COLLAPSED the icon anchors the panel at 1.0, which is full height, and shows
        // imgDragView; from any other state it collapses the panel and shows collapseView.
        getSupportActionBar().getCustomView().findViewById(R.id.img_dragView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED) {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(PanelState.ANCHORED);
                    collapseView.setVisibility(View.GONE);
                    imgDragView.setVisibility(View.VISIBLE);
                } else {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(PanelState.COLLAPSED);
                    collapseView.setVisibility(View.VISIBLE);
                    imgDragView.setVisibility(View.GONE);
                }
            }
        });


        // Same toggle as the drag icon, so whichever icon is visible flips the panel and swaps
        // both icons.
        getSupportActionBar().getCustomView().findViewById(R.id.img_collapseView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED) {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(PanelState.ANCHORED);
                    collapseView.setVisibility(View.GONE);
                    imgDragView.setVisibility(View.VISIBLE);
                } else {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(PanelState.COLLAPSED);
                    collapseView.setVisibility(View.VISIBLE);
                    imgDragView.setVisibility(View.GONE);
                }
            }
        });

        // Must come before the next two lines, which dereference the mLayout assigned inside it.
        initialiseSlidePanel();

        // Opens the screen with the panel anchored at full height rather than collapsed.
        mLayout.setAnchorPoint(1.0f);
        mLayout.setPanelState(PanelState.ANCHORED);

        AnalyticsTrack.analyticsSetPageView(this, getString(R.string.GA_CompareView));

    }

    /**
     * Finds the sliding layout, makes the slidePanel handle toggle between COLLAPSED and ANCHORED,
     * and installs a listener that loads CategoryFragment lazily and swaps the handle art and
     * action-bar icons. The handle click leaves the icon swap to the listener's expanded and
     * collapsed callbacks.
     */
    public void initialiseSlidePanel() {

        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        final ImageView slidePanel = (ImageView) findViewById(R.id.slidePanel);
        slidePanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED) {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(PanelState.ANCHORED);
                } else {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(PanelState.COLLAPSED);
                }

            }
        });

        mLayout.setPanelSlideListener(new PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);

                // Slide callbacks arrive repeatedly during a drag; mIsAdded limits the fragment
                // replace to the first one.
                if (!mIsAdded) {

                    // replace on this framework transaction accepts only android.app.Fragment, so
                    // CategoryFragment must be that type and not an androidx fragment.
                    fragmentManager = getFragmentManager();

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.fragContainer, new CategoryFragment());
                    ft.commit();

                    mIsAdded = true;
                }
            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.i(TAG, "onPanelExpanded");

                // pull_down art is shown while fully expanded; onPanelCollapsed puts pull_up back.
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

    /**
     * Styles the tab strip every time, but binds the pager, listener, banner and initial page only
     * when the "COMPARE" item exists.
     */
    public void addTabs() {

        globalAppData = (GlobalApplication) getApplicationContext();

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        tabs.setTextColor(Color.WHITE);
        tabs.setBackgroundResource(R.color.tab_background_grey);

        tabs.setShouldExpand(true);
        tabs.setIndicatorColor(getResources().getColor(R.color.red));

        //setting font
        tabs.setTypeface(FontUtils.getFont(this, "Bitter-Regular.ttf"), Typeface.BOLD);

        pager = (ViewPager) findViewById(R.id.pager);

        menuSearchItem1 = globalAppData.getMenuItemModelByName("COMPARE");

        if (null != menuSearchItem1) {

            adapter = new ComparePagerAdapter(getSupportFragmentManager(), (ArrayList<SubMenuModel>) menuSearchItem1.getSubMenu());
            
            pager.setAdapter(adapter);
            pager.setPageTransformer(true, new DepthPageTransformer());

            // 4 dp converted to pixels for the current screen density; for example, density 2.0
            // gives 8 px.
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            pager.setPageMargin(pageMargin);

            // Keeps up to two pages on each side of the current one alive, so with three tabs
            // every page stays created while switching.
            pager.setOffscreenPageLimit(2);

            if (menuSearchItem1 != null && menuSearchItem1.getSubMenu() != null && !menuSearchItem1.getSubMenu().isEmpty()) {
                // ViewPager does not report the initial page through onPageSelected, so the first
                // tab is reported here.
                Utils.getInstance().callArjunApi("newslisting", menuSearchItem1.getSubMenu().get(0).getName(), "", "", CompareActivity.this);
            }

            tabs.setViewPager(pager);

            // The strip forwards the pager's page events to this delegate listener.
            tabs.setOnPageChangeListener(new OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Reports the selected tab's sub-menu name with the "newslisting" label, the
                    // same call made above for the first tab.
                    if (menuSearchItem1 != null && menuSearchItem1.getSubMenu() != null && menuSearchItem1.getSubMenu().get(position) != null) {
                        Utils.getInstance().callArjunApi("newslisting", menuSearchItem1.getSubMenu().get(position).getName(), "", "", CompareActivity.this);
                    }

                    // Posted to a Handler created on the main thread, so the panel and helper
                    // calls run there 300 ms after the tab is chosen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Switching tabs reopens a collapsed panel, but leaves an anchored or
                            // expanded one as it is.
                            if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED) {
                                mLayout.setAnchorPoint(1.0f);
                                mLayout.setPanelState(PanelState.ANCHORED);
                            }

                            Utils.getInstance().reloadBannerAd(CompareActivity.this);
                            Utils.getInstance().doInterstitialSetup(CompareActivity.this);

                            Utils.getInstance().increasePVCounterForUpdateApp(CompareActivity.this);

                            Utils.getInstance().increasePVCounterForRateAlert(CompareActivity.this);

                            Utils.getInstance().increasePVCounterForShareAlert(CompareActivity.this);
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

            //Setting banner for default Fragment
            String dfpBannerUrl= Utils.getInstance().getDFPBanner(menuSearchItem1.getSlug(),menuSearchItem1.getSlug(),this);
            // Places the banner built from the menu slug into base_detail_admobi_root.
            Utils.getInstance().setDfpBannerAds(dfpBannerUrl,(RelativeLayout) findViewById(R.id.base_detail_admobi_root),this);

            //we will set current item of pager in case of user coming from bikes section
            if(compareSectionType!=null && compareSectionType.equalsIgnoreCase("BIKES")){
                // Matches the title exactly and case-sensitively, unlike the section check; if no
                // title equals "COMPARE BIKES", the pager stays on page 0.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if ("COMPARE BIKES".equals(adapter.getPageTitle(i))) {
                        pager.setCurrentItem(i);
                    }
                }
            }
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Order: a launch from cars and bikes finishes; a collapsed panel gets the default back; an
     * open panel either lets an ESpeakFragment page decide or is collapsed.
     */
    @Override
    public void onBackPressed() {

        if (comingFrom) {
            finish();
        } else {
            if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED) {
                super.onBackPressed();
            } else {
                // adapter is null when no "COMPARE" item exists; myFragment is then null, fails
                // the instanceof test, and the panel is collapsed.
                Fragment myFragment = adapter != null ? adapter.getItem(pager.getCurrentItem()) : null;
                if (myFragment instanceof ESpeakFragment) {
                    ESpeakFragment fragment = (ESpeakFragment) myFragment;
                    // The page's handler returns true only when the screen should really go back;
                    // otherwise that fragment has consumed the key.
                    if (fragment.onBackPressed()) {
                        super.onBackPressed();
                    }
                } else {
                    mLayout.setPanelState(PanelState.COLLAPSED);
                    mLayout.setAnchorPoint(1.0f);
                }
            }
        }
    }

    /**
     * Clears the two car and two bike compare selections held on the application object, so they
     * do not outlive this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        globalAppData.setCarCompareItemModel1(null);
        globalAppData.setCarCompareItemModel2(null);
        globalAppData.setBikeCompareItemModel1(null);
        globalAppData.setBikeCompareItemModel2(null);
    }

}
