/*
 * Shows the favourites screen: a tab strip and ViewPager backed by FavoritePagerAdapter, beneath a
 * sliding-up panel that starts anchored fully open. addTabs builds the pager only when the
 * application holds a MenuModel. initializeSlidePanel assigns mLayout and must run before the
 * action-bar icons are used and the panel is anchored. Selecting a page reopens a collapsed panel
 * after 300 ms and calls the Utils banner, interstitial and counter helpers. Back collapses an
 * open panel first, or lets an ESpeakFragment page decide.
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.brivavan.adapters.FavoritePagerAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.fragments.CategoryFragment;
import com.brivavan.fragments.ESpeakFragment;
import com.brivavan.model.MenuModel;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.DepthPageTransformer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

public class FavoriteActivity extends BaseActivity {

    private static final String TAG = "SearchResultActivity";

    public ViewPager pager;
    public FavoritePagerAdapter adapter;
    private PagerSlidingTabStrip tabs;

    /**
     * Becomes true once CategoryFragment is placed into fragContainer, so later slide events do
     * not replace it again.
     */
    private boolean mIsAdded;
    private SlidingUpPanelLayout mLayout;
    private GlobalApplication globalAppData;

    private String searchQuery = "";

    private MenuModel menuModel;

    /**
     * Framework manager assigned on the first panel slide and used only for the CategoryFragment
     * transaction.
     */
    FragmentManager fragmentManager;

    /**
     * collapseView and imgDragView are kept in opposite visibility: collapseView shows while the
     * panel is collapsed, imgDragView while it is open.
     */
    private ImageView collapseView;

    private ImageView imgDragView;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        imgDragView = (ImageView) findViewById(R.id.img_dragView);
        collapseView = (ImageView) findViewById(R.id.img_collapseView);

        isDoubleTapToExit = true;

        addTabs();

        // Assigns mLayout, which the icon listeners and the anchoring at the end of onCreate both
        // dereference.
        initializeSlidePanel();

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

        // Same toggle as the drag icon, so either visible icon flips the panel and swaps both
        // icons.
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

        // Opens the screen with the panel anchored at full height rather than collapsed.
        mLayout.setAnchorPoint(1.0f);
        mLayout.setPanelState(PanelState.ANCHORED);

    }

    /**
     * When getMenuModel returns null, nothing is built: tabs, pager and adapter stay null and no
     * banner is set.
     */
    public void addTabs() {

        globalAppData = (GlobalApplication) getApplicationContext();
        menuModel = globalAppData.getMenuModel();
        if (null != menuModel) {
            Log.i("menuModel size", menuModel.getMenuItemList().size() + "");

            tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            tabs.setTextColor(Color.WHITE);
            tabs.setBackgroundResource(R.color.tab_background_grey);
            tabs.setShouldExpand(true);
            tabs.setIndicatorColor(getResources().getColor(R.color.red));
            tabs.setTypeface(FontUtils.getFont(this, "Bitter-Regular.ttf"), Typeface.BOLD);
            pager = (ViewPager) findViewById(R.id.pager);

            // The adapter is given only the support fragment manager, so the set of pages is
            // decided inside FavoritePagerAdapter and not from the menu model.
            adapter = new FavoritePagerAdapter(getSupportFragmentManager());

            pager.setAdapter(adapter);

            pager.setPageTransformer(true, new DepthPageTransformer());

            // 4 dp converted to pixels for the current density; for example, density 2.0 gives an
            // 8 px gap between pages.
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            pager.setPageMargin(pageMargin);

            tabs.setOnPageChangeListener(new OnPageChangeListener() {

                // No page-name report is made here; selection only schedules the delayed work
                // below.
                @Override
                public void onPageSelected(int position) {

                    // Runs 300 ms after selection on a Handler created on the main thread, then
                    // reopens a collapsed panel and calls the Utils helpers.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED) {
                                mLayout.setAnchorPoint(1.0f);
                                mLayout.setPanelState(PanelState.ANCHORED);
                            }
                            Utils.getInstance().reloadBannerAd(FavoriteActivity.this);
                            Utils.getInstance().doInterstitialSetup(FavoriteActivity.this);

                            Utils.getInstance().increasePVCounterForUpdateApp(FavoriteActivity.this);

                            Utils.getInstance().increasePVCounterForRateAlert(FavoriteActivity.this);

                            Utils.getInstance().increasePVCounterForShareAlert(FavoriteActivity.this);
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

            // The strip forwards the pager's page events to the delegate listener set above.
            tabs.setViewPager(pager);

            // Uses the fixed name "Favorite" for both arguments, since this screen has no menu
            // slug.
            String dfpBannerUrl= Utils.getInstance().getDFPBanner("Favorite","Favorite",this);
            Utils.getInstance().setDfpBannerAds(dfpBannerUrl,(RelativeLayout) findViewById(R.id.base_detail_admobi_root),this);
        }
    }

    /**
     * Finds the sliding layout, makes the slidePanel handle toggle between COLLAPSED and ANCHORED,
     * and installs a listener that loads CategoryFragment lazily and swaps the handle art and
     * action-bar icons on full expand and collapse.
     */
    public void initializeSlidePanel() {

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

                // Slide callbacks arrive repeatedly during a drag, and only the first one performs
                // the replace.
                if (!mIsAdded) {

                    // replace on this framework transaction accepts only android.app.Fragment, so
                    // CategoryFragment must be that type.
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unlike the compare screen there is no early finish: a collapsed panel gets the default back,
     * and an open panel either lets an ESpeakFragment page decide or is collapsed.
     */
    @Override
    public void onBackPressed() {

        if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED) {
            super.onBackPressed();
        } else {
            // adapter is null when no MenuModel existed; myFragment is then null and the panel is
            // simply collapsed.
            Fragment myFragment = adapter != null ? adapter.getItem(pager.getCurrentItem()) : null;
            if (myFragment instanceof ESpeakFragment) {
                ESpeakFragment fragment = (ESpeakFragment) myFragment;
                // Leaves the screen only when the fragment's handler returns true; otherwise that
                // fragment has consumed the key.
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
