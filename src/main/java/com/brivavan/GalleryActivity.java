/*
 * Shows the sub-pages of the application menu entry named "GALLERY" as tabs over a swipeable
 * pager, with a sliding-up panel that holds a category list. onCreate builds the tabs first, then
 * binds the panel and opens it at its anchor point. Two action-bar icons and a handle inside the
 * layout each toggle the panel between anchored and collapsed, and the panel's expand and collapse
 * callbacks swap which of the two icons is shown. Selecting a tab calls a listing API for that
 * sub-page, then after a short delay re-opens a collapsed panel and refreshes ads and page-view
 * counters.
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

import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.brivavan.adapters.GalleryPagerAdapter;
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
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity
{
	private static final String TAG = "GalleryActivity";
	private static final int LAYOUT = R.layout.activity_gallery;
	/**
	 * The "GALLERY" menu entry; its sub-menu list supplies both the pager pages and the names sent
	 * on each page change. When the lookup returns null, no adapter is set and the pager stays
	 * empty.
	 */
	private MenuItemModel menuSearchItem1;
	private SubMenuModel subMenuModel;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private GlobalApplication globalAppData;
	private GalleryPagerAdapter adapter;
	/**
	 * Set once the category fragment has been committed, so that later slide callbacks do not
	 * replace it again.
	 */
	private boolean mIsAdded;
	/**
	 * This is the framework android.app manager used for the panel's category fragment, separate
	 * from the support manager that the pager adapter uses.
	 */
	protected FragmentManager fragmentManager;
	private SlidingUpPanelLayout mLayout;
	private RelativeLayout fragContainer;
	private ImageView imgDragView;
	private ImageView collapseView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(LAYOUT);
		// Must run after setContentView because it looks views up by id.
		addTabs();
		fragContainer = (RelativeLayout) findViewById(R.id.fragContainer);
		// These are the references whose visibility the toggles and panel callbacks flip in
		// opposite directions, so one of the two icons shows at a time.
		imgDragView = (ImageView)findViewById(R.id.img_dragView);
		collapseView = (ImageView)findViewById(R.id.img_collapseView);
		// Must come before the anchor calls below, since mLayout is assigned only inside
		// initialiseSlidePanel and would otherwise be null.
		initialiseSlidePanel();
		// With an anchor point of 1f, the anchored state sits at the panel's full height, so the
		// panel starts fully open.
		mLayout.setAnchorPoint(1f);
		mLayout.setPanelState(PanelState.ANCHORED);
		View actionbar = getSupportActionBar().getCustomView();
		actionbar.findViewById(R.id.img_dragView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only a collapsed panel is opened; any other state, including expanded or
				// anchored, is collapsed, so each tap flips the panel.
				if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED) {
					mLayout.setAnchorPoint(1f);
					mLayout.setPanelState(PanelState.ANCHORED);
					collapseView.setVisibility(View.GONE);
					imgDragView.setVisibility(View.VISIBLE);
				} else {
					mLayout.setAnchorPoint(1f);
					mLayout.setPanelState(PanelState.COLLAPSED);
					collapseView.setVisibility(View.VISIBLE);
					imgDragView.setVisibility(View.GONE);
				}
			}
		});

		// Same toggle as the drag icon, so either action-bar icon opens or closes the panel.
		actionbar.findViewById(R.id.img_collapseView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED) {
					mLayout.setAnchorPoint(1f);
					mLayout.setPanelState(PanelState.ANCHORED);
					collapseView.setVisibility(View.GONE);
					imgDragView.setVisibility(View.VISIBLE);
				} else {
					mLayout.setAnchorPoint(1f);
					mLayout.setPanelState(PanelState.COLLAPSED);
					collapseView.setVisibility(View.VISIBLE);
					imgDragView.setVisibility(View.GONE);
				}
			}
		});
		AnalyticsTrack.analyticsSetPageView(this, getString(R.string.GA_GalleryView));
	}

	public void initialiseSlidePanel() {
		mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		// Declared final because the listeners below capture it; its click toggles the panel but
		// leaves the icons to the expand and collapse callbacks.
		final ImageView slidePanel = (ImageView) findViewById(R.id.slidePanel);
		slidePanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED) {
					mLayout.setAnchorPoint(1f);
					mLayout.setPanelState(PanelState.ANCHORED);

				} else {
					mLayout.setAnchorPoint(1f);
					mLayout.setPanelState(PanelState.COLLAPSED);
				}
			}
		});
		mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				Log.i(TAG, "onPanelSlide, offset " + slideOffset);

				// The first slide event of any kind inserts the category fragment, so the panel's
				// contents are created only once the panel moves.
				if (!mIsAdded) {
					fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.fragContainer, new CategoryFragment());
					fragmentTransaction.commit();
					mIsAdded = true;
				}
			}

			@Override
			public void onPanelExpanded(View panel) {
				Log.i(TAG, "onPanelExpanded");

				// Expanded shows the pull_down handle and the drag icon; collapsed shows pull_up
				// and the collapse icon. The anchored callback only logs and does not change
				// icons.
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
		globalAppData = (GlobalApplication) getApplicationContext();
		tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		tabs.setTextColor(Color.WHITE);
		tabs.setBackgroundResource(R.color.tab_background_grey);
		tabs.setIndicatorColor(getResources().getColor(R.color.red));
		tabs.setTypeface(FontUtils.getFont(this, "Bitter-Regular.ttf"), Typeface.BOLD);
		pager = (ViewPager)findViewById(R.id.pager);
		menuSearchItem1 = ((GlobalApplication) getApplicationContext()).getMenuItemModelByName("GALLERY");
		if (menuSearchItem1 != null)
		{
			adapter = new GalleryPagerAdapter(getSupportFragmentManager(), (ArrayList<SubMenuModel>) menuSearchItem1.getSubMenu());
			pager.setAdapter(adapter);
			pager.setPageTransformer(true, new DepthPageTransformer());
			// Converts 4 dp to pixels and truncates; at density 1.5 that gives 6 px, and at 2.0 it
			// gives 8 px.
			final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
			pager.setPageMargin(pageMargin);
			// Keeps two pages on each side of the current one alive, so neighbouring tabs are not
			// rebuilt on every swipe.
			pager.setOffscreenPageLimit(2);

			// Setting an adapter does not fire onPageSelected for the first page, so the listing
			// call for page 0 is made here by hand.
			if (menuSearchItem1!=null && menuSearchItem1.getSubMenu()!=null && !menuSearchItem1.getSubMenu().isEmpty()) {
                Utils.getInstance().callArjunApi("newslisting",
                        menuSearchItem1.getSubMenu().get(0).getName(), "", "",this);
            }
			// Registered on the tab strip rather than on the pager; setViewPager installs the
			// strip's own pager listener, and the strip forwards page events to this one.
			tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageSelected(int i) {
                    // The index comes from the pager, whose adapter is built from the same
                    // sub-menu list, so it stays within the list; null entries skip the API call.
                    if (menuSearchItem1!=null && menuSearchItem1.getSubMenu()!=null
                            && menuSearchItem1.getSubMenu().get(i)!=null) {
                        Utils.getInstance().callArjunApi("newslisting",
                                menuSearchItem1.getSubMenu().get(i).getName(), "", "", GalleryActivity.this);
                    }

					// The handler is created on the main thread, so the delayed task runs there
					// 300 ms after the selection. It re-opens the panel only if it is collapsed,
					// and it advances each of the three counters once per tab selection.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mLayout != null) {
								if (mLayout.getPanelState() == PanelState.COLLAPSED) {
									mLayout.setAnchorPoint(1f);
									mLayout.setPanelState(PanelState.ANCHORED);
								}
							}
							Utils.getInstance().reloadBannerAd(GalleryActivity.this);
                            Utils.getInstance().doInterstitialSetup(GalleryActivity.this);
							Utils.getInstance().increasePVCounterForUpdateApp(GalleryActivity.this);
							Utils.getInstance().increasePVCounterForRateAlert(GalleryActivity.this);
							Utils.getInstance().increasePVCounterForShareAlert(GalleryActivity.this);
						}
					}, 300);
				}

				@Override
				public void onPageScrolled(int i, float v, int i2) {

				}

				@Override
				public void onPageScrollStateChanged(int i) {

				}
			});
			// Linked after the adapter is set, because the strip reads its tab titles from the
			// pager's adapter.
			tabs.setViewPager(pager);
			// The entry's slug is passed for both banner arguments and is placed in the gallery ad
			// container.
			Utils.getInstance().setDfpBannerAds(
					Utils.getInstance().getDFPBanner(menuSearchItem1.getSlug(), menuSearchItem1.getSlug(), this),
					(RelativeLayout) findViewById(R.id.gallery_admobi_root), this);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// Back leaves the activity only when the panel is collapsed. Otherwise an ESpeakFragment
		// on the current page decides and returns true to allow leaving, and any other page just
		// collapses the panel.
		if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED)
			super.onBackPressed();
		else {
			Fragment fragment = adapter != null ? adapter.getItem(pager.getCurrentItem()) : null;
			if (fragment instanceof ESpeakFragment) {
				boolean onBackPressed = ((ESpeakFragment) fragment).onBackPressed();
				if (onBackPressed) {
					super.onBackPressed();
				}

			} else {
				mLayout.setPanelState(PanelState.COLLAPSED);
				mLayout.setAnchorPoint(1f);
			}
		}
	}

}
