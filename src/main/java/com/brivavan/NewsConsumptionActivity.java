/*
 * Shows news articles as a swipeable pager with one fragment per item. onCreate reads the intent
 * to choose where the items come from. A deep-link URI becomes a single item built from the id in
 * its path. The e-speak flag takes the post list and parent item from the GlobalApplication
 * object. Otherwise the shared news list is used. These fields must be set before
 * NewsConsumptionAdapter is built, because its constructor creates every fragment up front and
 * reports the item at the starting "position" through callArjunApi. Each page change runs the
 * Utils ad and page-view counter calls.
 */
package com.brivavan;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavan.application.GlobalApplication;
import com.brivavan.fragments.NewsConsumptionFragment;
import com.brivavan.model.ESpeakItemModel;
import com.brivavan.model.ESpeakPostModel;
import com.brivavan.model.NewsItemModel;
import com.brivavan.utils.AnalyticsTrack;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

public class NewsConsumptionActivity extends BaseActivity {
    private ViewPager articleDetailPager = null;
    private NewsConsumptionAdapter newsPagerAdapter;
    private ArrayList<Fragment> fragmentArray = null;
    private boolean espeak = false, isFromFav = false;
    private String headerValue = "";
    private String parentSection = "";

    private ESpeakItemModel eSpeakItemModel;
    private ArrayList<NewsItemModel> newsItemModelArrayList;
    private ArrayList<ESpeakPostModel> eSpeakItemModelList;
    private GlobalApplication globalData;

    private Uri indexingUrl;

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_consumption);
        isDoubleTapToExit = true;
        globalData = (GlobalApplication) getApplication();

        // get whether from espeak or not.....
        espeak = getIntent().getExtras().getBoolean("from_e_speak", false);
        isFromFav = getIntent().getExtras().getBoolean("IS_FROM_FAV", false);
        headerValue = getIntent().getStringExtra("CONS_HEADER_TEXT");
        parentSection = getIntent().getStringExtra("PARENT_SECTION");
        /**
         * This is check news came from notification or not.
         */
        String isFromPush = getIntent().getStringExtra("fromnotification");
        if (!TextUtils.isEmpty(isFromPush) && isFromPush.equalsIgnoreCase("yes")) {
            isFromNoti = true;
        }
        type = getIntent().getStringExtra("type");
        indexingUrl = getIntent().getData();
        if (indexingUrl != null) {
            String articleId = "";
            Log.i("app indexingUrl", "" + indexingUrl.toString());
            // The article id is the text after the last hyphen in the second-to-last path segment.
            // For ".../news/story-title-123/amp", the segment "story-title-123" gives id "123".
            // With no hyphen, articleId stays empty and the story URL is the bare consumption_url.
            String[] temp = indexingUrl.toString().split("/");
            String orgTitle = temp[temp.length - 2];
            if (orgTitle.contains("-")) {
                String[] tempTitle = orgTitle.split("-");
                articleId = tempTitle[tempTitle.length - 1];
            }

            newsItemModelArrayList = new ArrayList<>();
            NewsItemModel newsItemModel = new NewsItemModel();
            // The single deep-link item has only its story URL set, made from the consumption_url
            // string resource with the id appended.
            newsItemModel.setStoryUrl(String.format("%s%s", getString(R.string.consumption_url), articleId));
            newsItemModelArrayList.add(newsItemModel);
        } else if (espeak) {
            eSpeakItemModelList = globalData.getEspeakPostList();
            eSpeakItemModel = globalData.getEspeakParentList();
        } else {
            newsItemModelArrayList = new ArrayList<>();
            newsItemModelArrayList = globalData.getNewsItemList();
        }

        articleDetailPager = (ViewPager) findViewById(R.id.articledetail_pager);
        newsPagerAdapter = new NewsConsumptionAdapter(getSupportFragmentManager());
        articleDetailPager.setAdapter(newsPagerAdapter);
        // This is set after setAdapter so the requested start index falls inside the fragments
        // that are already built.
        articleDetailPager.setCurrentItem(getIntent().getExtras().getInt("position", 0));

        articleDetailPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Utils.getInstance().reloadBannerAd(NewsConsumptionActivity.this);
                Utils.getInstance().doInterstitialSetup(NewsConsumptionActivity.this);
                Utils.getInstance().increasePVCounterForUpdateApp(NewsConsumptionActivity.this);
                Utils.getInstance().increasePVCounterForRateAlert(NewsConsumptionActivity.this);
                Utils.getInstance().increasePVCounterForShareAlert(NewsConsumptionActivity.this);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.cons_admobi_root);
        Utils.getInstance().setConsumptionBottomBannerAdView(Utils.getInstance().getDFPConsumption("bottom", this), rootView, this);
        Utils.getInstance().showInterstitialAd(this);
        AnalyticsTrack.analyticsSetPageView(this, getString(R.string.GA_NewsConsumptionView));
    }

    /************************************************************
     * News Consumption Pager Adapter
     ************************************************************/
    private class NewsConsumptionAdapter extends FragmentStatePagerAdapter {

        /**
         * fragmentArray is an activity field filled here once, so the pager's count and pages are
         * fixed when the adapter is created. isFromFav is checked first and wins over espeak.
         * Favourite items use the fragment constructor that takes the flag instead of a story URL.
         */
        public NewsConsumptionAdapter(FragmentManager fm) {
            super(fm);
            fragmentArray = new ArrayList<>();
            if (isFromFav) {
                if (newsItemModelArrayList != null) {
                    for (NewsItemModel newsItem : newsItemModelArrayList) {
                        fragmentArray.add(new NewsConsumptionFragment(newsItem, isFromFav, headerValue, parentSection));
                    }
                }

            } else if (espeak) {
                if (eSpeakItemModelList != null) {
                    for (ESpeakPostModel eSpeakPostModel : eSpeakItemModelList) {
                        fragmentArray.add(new NewsConsumptionFragment(eSpeakPostModel, eSpeakPostModel.getStoryUrl(), headerValue, parentSection));
                    }
                }
            } else {
                if (newsItemModelArrayList != null) {
                    for (NewsItemModel newsItem : newsItemModelArrayList) {
                        fragmentArray.add(new NewsConsumptionFragment(newsItem, newsItem.getStoryUrl(), headerValue, parentSection));
                    }
                }
            }

            // Only the article at the starting position is reported here. Pages reached later by
            // swiping do not pass through this code.
            if (espeak) {
                if (eSpeakItemModel != null && eSpeakItemModelList != null) {
                    ESpeakPostModel eSpeakPostModel = eSpeakItemModelList.get(getIntent().getExtras().getInt("position", 0));
                    Log.d("ArjunApi---NewsConsump", "news_consumption /" + eSpeakItemModel.getCategory() + " / News / " + eSpeakPostModel.getID());
                    Utils.getInstance().callArjunApi("news_consumption", eSpeakItemModel.getCategory(), "News", eSpeakPostModel.getID(), NewsConsumptionActivity.this);
                }
            } else {
                if (newsItemModelArrayList != null) {
                    NewsItemModel newsItem = newsItemModelArrayList.get(getIntent().getExtras().getInt("position", 0));
                    Log.d("ArjunApi---NewsConsump", "news_consumption /" + newsItem.getCategory() + " / News / " + newsItem.getID());
                    Utils.getInstance().callArjunApi("news_consumption", newsItem.getCategory(), "News", newsItem.getID(), NewsConsumptionActivity.this);
                }
            }

        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter may destroy a page's state and ask for the position again;
            // it gets back the same prebuilt fragment instance.
            return fragmentArray.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArray.size();
        }

    }
}
