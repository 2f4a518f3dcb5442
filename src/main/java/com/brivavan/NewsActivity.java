/*
 * Runs the news screen: a tabbed pager of news sections built from the first menu item held by
 * GlobalApplication, with a sliding-up panel that holds a CategoryFragment. The action bar icons
 * and the slidePanel image switch the panel between ANCHORED and COLLAPSED, and the panel
 * callbacks show whichever of the two icons fits the new state. A one-time tutorial runs as a
 * chain of showcases: setBookmarkView starts the search one, and hiding each showcase opens the
 * next, through bookmark and menu. Back presses first dismiss a showing showcase, then close the
 * panel, and leave the screen only when the panel is already collapsed.
 */
package com.brivavan;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.brivavan.adapters.NewsPagerAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.fragments.CategoryFragment;
import com.brivavan.fragments.ESpeakFragment;
import com.brivavan.model.ConfigModel;
import com.brivavan.model.MenuModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.AnalyticsTrack;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.DepthPageTransformer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;

/**
 * Tags every showcase it creates with one of the type bytes declared below and receives that
 * showcase's events, so hide and skip callbacks can tell which tutorial step ended.
 */
public class NewsActivity extends BaseActivity implements OnShowcaseEventListener {
    private static final String TAG = "NewsActivity";

    private ImageView imgDragView;
    private ImageView collapseView;
    private ViewPager pager;
    private NewsPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private MenuModel menuModel;
    private GlobalApplication globalAppData;
    private SlidingUpPanelLayout mLayout;
    private RelativeLayout rlbar;
    private TextView blankTextView;
    private boolean mIsAdded;
    protected FragmentManager fragmentManager;
    private RelativeLayout fragContainer;
    private Activity activity;
    private ConfigModel configModel;

    /**
     * Read by page position when choosing the DFP banner (entry 0 for the first page, entry n for
     * page n), so names must be added in page order.
     */
    public ArrayList<String> fragmentNames = new ArrayList<String>();

    public ArrayList<String> getFragmentNames() {
        return fragmentNames;
    }

    public void setFragmentNames(String fragmentName) {
        fragmentNames.add(fragmentName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        activity = this;
        // Runs before mLayout exists, so the tab setup may not touch the panel except inside its
        // delayed callbacks.
        addTabs();
        fragContainer = (RelativeLayout) findViewById(R.id.fragContainer);
        imgDragView = (ImageView) findViewById(R.id.img_dragView);
        collapseView = (ImageView) findViewById(R.id.img_collapseView);
        // Must come before the next line, because it is what assigns mLayout.
        initializeSlidePanel();
        // With an anchor point of 1.0 the anchored state is the fully open position, so the screen
        // starts with the panel open.
        mLayout.setAnchorPoint(1.0f);
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        //hide expo list icon in actionbar
        hideExpoButton();

        // Toggles the panel: if collapsed it opens to the anchor and shows the drag icon,
        // otherwise it collapses and shows the collapse icon; the two icons are never visible
        // together after a click.
        getSupportActionBar().getCustomView().findViewById(R.id.img_dragView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        getSupportActionBar().getCustomView().findViewById(R.id.img_collapseView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the category fragment has a showcase, the click only dismisses it. The
                // listener is removed before hide so the hide events do not run, and the skip
                // handler is called directly instead.
                if(fragment!=null && fragment.sv!=null){
                    fragment.sv.setOnShowcaseEventListener(null); fragment.sv.hide(); fragment.onShowcaseViewSkip(fragment.sv);
                }
                else if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED) {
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

        //setup ga view code
        AnalyticsTrack.analyticsSetPageView(NewsActivity.this, getString(R.string.GA_NewsView));
    }

    /**
     * Set on the first panel slide; stays null until then, which is why the collapse handlers
     * check it.
     */
    CategoryFragment fragment = null;

    public void initializeSlidePanel() {
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        rlbar = (RelativeLayout) findViewById(R.id.rlbar);
        blankTextView = (TextView) findViewById(R.id.blanklayout);
        final ImageView slidePanel = (ImageView) findViewById(R.id.slidePanel);
        // Same open/close toggle as the action bar icon, but without swapping icon visibility; the
        // panel callbacks handle that.
        slidePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLayout!=null && mLayout.getPanelState()==PanelState.COLLAPSED) {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(PanelState.ANCHORED);
                }
                else{
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(PanelState.COLLAPSED);
                }
            }
        });
        mLayout.setPanelSlideListener(new PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // add the category menu fragment the first time the panel moves
                if (!mIsAdded) {
                    // Uses the platform fragment manager, apart from the support manager that
                    // feeds the pager.
                    fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragment = new CategoryFragment();
                    fragmentTransaction.replace(R.id.fragContainer, fragment);
                    fragmentTransaction.commit();
                    mIsAdded = true;
                }
            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.i(TAG, "var onPanelExpanded");
                slidePanel.setBackgroundResource(R.drawable.pull_down);
                collapseView.setVisibility(View.GONE);
                imgDragView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                // Null when the panel collapses before it has ever slid, since the fragment is
                // only created in onPanelSlide.
                if (fragment != null) {
                    fragment.newsShowAction();
                }
                Log.i(TAG, "var onPanelCollapsed");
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
     * Shows the activity's own bar (rlbar and the blank view) in place of the action bar, so the
     * search showcase has a visible target; showSuperActionBar reverses this.
     */
    private void hideSuperActionBar() {
        rlbar.setVisibility(View.VISIBLE);
        blankTextView.setVisibility(View.VISIBLE);
        hideActionBar();
    }

    private void showSuperActionBar() {
        // Any Throwable is printed and swallowed, so a failure here does not end the showcase
        // callback that called it.
        try {
            rlbar.setVisibility(View.GONE);
            blankTextView.setVisibility(View.GONE);
            showActionBar();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Does nothing when GlobalApplication holds no menu model, leaving tabs, pager and adapter
     * null; onBackPressed allows for a null adapter. Only the first menu item is used, and its
     * sub-menus become the tabs.
     */
    public void addTabs() {
        globalAppData = (GlobalApplication) getApplicationContext();
        //get menu items data from global
        menuModel = globalAppData.getMenuModel();
        if (menuModel != null) {
            Log.i("menuModel size", "" + menuModel.getMenuItemList().size());
            tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            tabs.setTextColor(Color.WHITE);
            tabs.setBackgroundResource(R.color.tab_background_grey);
            tabs.setIndicatorColor(getResources().getColor(R.color.red));
            tabs.setTypeface(FontUtils.getFont(this, "Bitter-Regular.ttf"), Typeface.BOLD);
            pager = (ViewPager) findViewById(R.id.pager);
            adapter = new NewsPagerAdapter(getSupportFragmentManager(), (ArrayList<SubMenuModel>) menuModel.getMenuItemList().get(0).getSubMenu(), activity, menuModel.getMenuItemList().get(0).getSlug());
            pager.setAdapter(adapter);
            pager.setPageTransformer(true, new DepthPageTransformer());

            // Converts 4 dp to pixels for the current screen, e.g. 8 px at a density of 2.0.
            final int pageMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            pager.setPageMargin(pageMargin);
            // Keeps two pages on each side of the current one alive while swiping.
            pager.setOffscreenPageLimit(2);

            // Reports the first tab, since the listener below only fires when the page changes
            // after that.
            if (menuModel.getMenuItemList().get(0).getSubMenu() != null && !menuModel.getMenuItemList().get(0).getSubMenu().isEmpty()) {
                Utils.getInstance().callArjunApi("newslisting", menuModel.getMenuItemList().get(0).getSubMenu().get(0).getName(), "", "", this);
            }
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(final int position) {
                    // Reports the newly chosen tab's sub-menu name, indexed by the same position
                    // as the page.
                    if (menuModel != null && menuModel.getMenuItemList()!=null && menuModel.getMenuItemList().get(0).getSubMenu() != null) {
                        Utils.getInstance().callArjunApi("newslisting", menuModel.getMenuItemList().get(0).getSubMenu().get(position).getName(), "", "", activity);
                    }

                    //set dfp ad
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mLayout!=null && mLayout.getPanelState()==PanelState.COLLAPSED) {
                                mLayout.setAnchorPoint(1.0f);
                                mLayout.setPanelState(PanelState.ANCHORED);
                            }
                            Utils.getInstance().setDfpBannerAds(Utils.getInstance().getDFPBanner(menuModel.getMenuItemList().get(0).getSlug(), fragmentNames.get(position), activity), (RelativeLayout) findViewById(R.id.base_detail_admobi_root), activity);
                            //do interstitial set up
                            Utils.getInstance().doInterstitialSetup(activity);
                            //incrementing the pv counter wrt update ap feature
                            Utils.getInstance().increasePVCounterForUpdateApp(activity);
                            //increment the pv counter for rating alert
                            Utils.getInstance().increasePVCounterForRateAlert(activity);
                            //increment the pv counter for share share alert
                            Utils.getInstance().increasePVCounterForShareAlert(activity);
                        }
                    }, 300);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

            tabs.setViewPager(pager);

            //call the dfp ad
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.getInstance().setDfpBannerAds(Utils.getInstance().getDFPBanner(menuModel.getMenuItemList().get(0).getSlug(), fragmentNames.get(0), activity), (RelativeLayout) findViewById(R.id.base_detail_admobi_root), activity);
                }
            }, 100);
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: a showing showcase takes the back press first. Next, a collapsed panel
        // lets the activity close. Otherwise the press goes to the panel.
        if(sv!=null && sv.isShowing()){
            sv.setOnShowcaseEventListener(null); sv.hide(); onShowcaseViewSkip(sv);
        }
        else if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED) {
            super.onBackPressed();
        } else {
            // instantiateItem returns the fragment for the current page, so an ESpeakFragment can
            // handle the back press itself. It returns false when it did not, and then the panel
            // collapses.
            Fragment fragment = adapter != null ? (Fragment) adapter.instantiateItem(pager, pager.getCurrentItem()) : null;
            if (fragment instanceof ESpeakFragment) {
                if (!((ESpeakFragment) fragment).onBackPressed()) {
                    mLayout.setAnchorPoint(1.0f);
                    mLayout.setPanelState(PanelState.COLLAPSED);
                }
            } else {
                mLayout.setPanelState(PanelState.COLLAPSED);
                mLayout.setAnchorPoint(1.0f);
            }
        }
    }

    public void setPanelExpand() {
        mLayout.setPanelState(PanelState.EXPANDED);
    }

    /**
     * Applies the same ESpeakFragment back-press hook, but gets the fragment through the adapter's
     * getItem.
     */
    private void getCurrentItem() {

        Fragment fragment = adapter.getItem(pager.getCurrentItem());
        if (fragment instanceof ESpeakFragment) {
            ((ESpeakFragment) fragment).onBackPressed();
        }
    }

    /**
     * Fetches and parses the config on a new thread. The finally block always posts to the
     * handler, which runs on the looper of the calling thread. If the fetch or parse fails,
     * configModel keeps its earlier value; when that is null, nothing is saved.
     */
    private void fetchConfigData(final Activity activity){

        final Handler newsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if(configModel!=null) {
                    // Saves the banner and interstitial ids from the config into preferences under
                    // fixed keys.
                    SharedPreference.saveData(activity, "DFP_BANNER", configModel.getAndroid().getDfpBanner());
                    SharedPreference.saveData(activity, "DFP_INTERSTITIAL", configModel.getAndroid().getDfpInterstitial());
                    //save status of showing intersitial
                    globalAppData.setIntersitial(configModel.getAndroid().getIntersitial());
                    Utils.getInstance().showInterstitialAd(activity);
                }
            }
        };

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String JsonResponse = NetworkTask.getInstance().getResponseFromUrl("http://feeds.example/global/getJsonData.php?app=OD&ttl=900&p=1&url=http%3A%2F%2Fconfig.example%2Fapp%2Fjsonfeed%2Fappconfig.json%3Fformat%3Djson%26t_device%3D");
                    configModel = new GSONParser().getModel(JsonResponse, ConfigModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    newsHandler.sendEmptyMessage(0);
                }
            }

        };
        thread.start();
    }

    View bookmarkView = null;
    /**
     * Tutorial step types. The literals (byte)0 and (byte)1 in showCaseBookMark and showCaseMenu
     * are BOOKMARK and MENU.
     */
    byte BOOKMARK = 0;
    byte MENU = 1;
    byte SEARCH = 2;
    byte EXPO = 3;
    /**
     * The bookmark view is stored before the chain starts with search, because the bookmark step
     * comes after search and needs this view.
     */
    public void setBookmarkView(View view){
        bookmarkView = view;
        showCaseSearch();
    }

    /**
     * Shows one tutorial step. The key is both the text on screen and the preference flag, and it
     * is set to "yes" before showing, so each step appears only once even if it is dismissed at
     * once. A null view, such as a bookmarkView not yet set, skips the step.
     */
    public void showCase(final View view,final String key, final byte type) {
        if(view==null){
            return;
        }
        if ( Utils.getInstance().isAlreadyShown(key,NewsActivity.this)){//already shown
            return;
        }
        if(type==SEARCH || type==EXPO){
            hideSuperActionBar();
        }
        ViewTarget target = new ViewTarget(view );
        sv = new ShowcaseView.Builder(activity).
                setTarget(target).
                setContentText(key).setStyle(R.style.CustomShowcaseTheme2).build();
        // The tag carries the step type that the hide and skip callbacks cast back to a byte.
        sv.setTag(type);
        sv.setOnShowcaseEventListener(this);
        sv.setHideOnTouchOutside(true);
        SharedPreference.saveData(NewsActivity.this, key, "yes");
        sv.show();
        sv.setButtonText("OK");
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
        // Only the search step restores the action bar hidden in showCase.
        if((byte)showcaseView.getTag()==SEARCH){
            showSuperActionBar();
        }
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        // Moves the tutorial on: search leads to bookmark, bookmark to menu, and menu ends by
        // running the back-press logic.
        byte type = (byte)showcaseView.getTag();
        if(type==BOOKMARK) {
            showCaseMenu();
        }
        if(type==MENU){
            onBackPressed();
        }
        if(type==SEARCH){
            showCaseBookMark();
        }
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {

    }

    private void showCaseSearch(){
        final View view = (ImageView) findViewById(R.id.actionSearch_news);
        showCase(view, getResources().getString(R.string.showcase_search), SEARCH);
    }

    private void showCaseBookMark(){
        showCase(bookmarkView, getResources().getString(R.string.showcase_bookmark_story), (byte)0);
    }
    private void showCaseMenu(){
        ImageView slidePanel = (ImageView) findViewById(R.id.slidePanel);
        // Deferred with post so the showcase is built on a later pass of the main loop, after the
        // current hide has finished.
        slidePanel.post(new Runnable() {
            @Override
            public void run() {
               showCase(slidePanel, getResources().getString(R.string.showcase_menu), (byte)1);
            }
        });
    }

    @Override
    public void onShowcaseViewTouchBlocked(android.view.MotionEvent motionEvent) {
    }

    public void onShowcaseViewSkip(ShowcaseView showcaseView) {
        if((byte)showcaseView.getTag()==SEARCH){
            showSuperActionBar();
            // After the search step is skipped, the bar is restored at once and the back press
            // waits 500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            },500);
        }
        else{
            // sv is cleared first so the onBackPressed below does not find the same showcase still
            // showing and skip it again.
            sv = null;
            showSuperActionBar();
            onBackPressed();
        }
    }
}
