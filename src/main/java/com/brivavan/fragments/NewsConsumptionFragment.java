/*
 * Shows one news or e-speak story: onActivityCreated picks a source (JSON stored with a favourite,
 * the local consumption table, the network at storyUrl, or a cached copy followed by a network
 * refresh), parses it into newsDetailModel on a worker thread, and hands back to the main thread
 * through a Handler. There setValues fills a WebView from an HTML asset template, plus the title,
 * date, author and an image gallery pager. Toolbar actions save or unsave the story, switch
 * between three text sizes, open a share panel and open a like popup. Opening the share panel
 * shortens the post name into a BaseHomeDataEntity, which the share targets and the app invite
 * read. newsDetailNode is assigned only in setValues, so sharing, likes, counts and comments
 * depend on a load having succeeded first.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.BaseActivity;
import com.brivavan.R;
import com.brivavan.VukkleComments;
import com.brivavan.adapters.GalleryPhotosPagerAdapter;
import com.brivavan.application.AppConstants;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.model.BaseHomeDataEntity;
import com.brivavan.model.ESpeakPostModel;
import com.brivavan.model.FBLikesModel;
import com.brivavan.model.NewsDetailModel;
import com.brivavan.model.GalleryImageModel;
import com.brivavan.model.NewsDetailNode;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.TwitterLikesModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.DownloadHelper;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.ShareType;
import com.brivavan.utils.Utils;
import com.brivavan.views.ProgressWheel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as its own click, scroll, gallery and showcase listener, so one instance handles all
 * toolbar, share-panel, arrow and hint events through the callbacks below.
 */
public class NewsConsumptionFragment extends Fragment implements View.OnClickListener, GalleryPhotosPagerAdapter.PhotoGalleryListener,ObservableScrollViewCallbacks, OnShowcaseEventListener{

    /**
     * Written by the worker threads in fetchConsumptionData and fetchConsumptionDataFromDB, then
     * read on the main thread by setValues and callArjunApi after the matching Handler message
     * arrives.
     */
    private NewsDetailModel newsDetailModel = null;
    /**
     * The constructors set at most one of this and espeakModel, chosen by the runtime type of
     * their model argument; a model of any other type leaves both null.
     */
    private NewsItemModel newItemModel;
    private ESpeakPostModel espeakModel;
    public WebView webView = null;
    private Activity activity;
    private TextView txtTitle, txtDate, txtAuthor, txtFbCount, txtTwitterCount;
    private ImageView imgShare, imgLike;
    private LinearLayout likePopup;
    private RelativeLayout shareRL, fbLayout, twitterLayout;
    private LinearLayout fb_share, twitter_share, whatsapp_share, fb_messanger_share, gplus_share, hangout_share, mail_share;
    private TextView testTextView;
    /**
     * Text of the NewsDetail.html asset, reread on each setValues call, with the content
     * placeholder replaced by the post body.
     */
    private String htmlTemplate;
    private ImageView backBtnLayout;
    private boolean isFromFav;
    private DatabaseHandler db;
    /**
     * First line of a successful shortener reply, or "" after an empty reply or any exception; a
     * non-200 reply leaves the previous value, which is null before the first call.
     */
    private String tinyUrl = null;
    private FBLikesModel fbLikesModel;
    private final int DEFAULT_ZOOM_LEVEL = 100;
    private SeekBar seekBar;
    /**
     * Latest raw position reported by the seek bar; it is read only when the drag ends, to choose
     * a step.
     */
    int myprogress;
    /**
     * Text size step: 0 small, 1 default, 2 large. It starts at 1 to match the 100 percent zoom
     * that setFontSize applies for that step.
     */
    private int progressValue = 1;
    private ImageView imgTextSize, imgSaveArticle,imgLeftArrow, imgRightArrow;
    private RelativeLayout resizeLayout;
    /**
     * Section label shown in the header and passed as the share subcategory; the constructors
     * upper-case it when it is non-empty.
     */
    private String headerValue = "";
    private ViewPager viewPagerImage;
    /**
     * Gallery size and the page shown; the arrow buttons and onPageSelected keep currentIndex in
     * step with the pager.
     */
    int totalImageCount = 0;
    int currentIndex = 0;
    private ImageView retryButton;
    private RelativeLayout tryagain;
    private TextView errorTxtView;
    private ObservableScrollView scrollView;
    private View progressView;
    /**
     * Set to true once a cached copy has been found and shown; after that, a network refresh only
     * rewrites the cache and its handler skips setValues.
     */
    private boolean isDbExists = false;
    private boolean isDisqusLoaded = false;
    private LinearLayout invite;
    private NewsDetailNode newsDetailNode;
    private BaseHomeDataEntity entity;
    private Handler handler;
    /**
     * Tag given to the app-invite showcase hint, which onShowcaseViewHide reads back as a Byte.
     */
    byte APP_INVITE = (byte) 0;
    private TextView comments;
    private Button commentsBtn;
    private String storyUrl,parentSection;
    /**
     * Like count parsed by parseXMLResponse; it stays null until a like_count element has been
     * read.
     */
    private Long FB_LIKE_COUNT;
    private TwitterLikesModel twitterLikesModel;

    public BaseHomeDataEntity getEntity() {
        return entity;
    }

    public void setEntity(BaseHomeDataEntity entity) {
        this.entity = entity;
    }

    /**
     * No-argument form used when the fragment is recreated by the framework; all models stay null
     * and isFromFav is false, so onActivityCreated then starts no load.
     */
    public NewsConsumptionFragment() {

    }

    /**
     * Online form: url is the endpoint fetched by fetchConsumptionData. headerTag must be non-null
     * because its length is read; for example "world" becomes "WORLD".
     */
    public NewsConsumptionFragment(Object model, String url, String headerTag,String parentSection) {
        this.storyUrl = url;
        this.headerValue = headerTag;
        this.parentSection = parentSection;
        if(headerTag.length()>0){
            headerValue = headerValue.toUpperCase();
        }
        if (model instanceof NewsItemModel) {
            newItemModel = (NewsItemModel) model;
        } else if (model instanceof ESpeakPostModel) {
            espeakModel = (ESpeakPostModel) model;
        }
    }

    /**
     * Favourite form: storyUrl stays null, and onActivityCreated reads the stored JSON from
     * newItemModel, so the model passed here must be a NewsItemModel.
     */
    public NewsConsumptionFragment(Object model, boolean isFromFav, String headerTag,String parentSection) {
        this.headerValue = headerTag;
        this.parentSection = parentSection;
        if(headerTag.length()>0){
            headerValue = headerValue.toUpperCase();
        }
        if (model instanceof NewsItemModel) {
            newItemModel = (NewsItemModel) model;
        } else if (model instanceof ESpeakPostModel) {
            espeakModel = (ESpeakPostModel) model;
        }
        this.isFromFav = isFromFav;
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps the host activity before calling super; later code uses this field as its context,
        // including on worker threads and in Handler callbacks.
        super.onAttach((this.activity = activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so activity is already set when the database singleton is fetched.
        db = DatabaseHandler.getSingleTon(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_consumption, container, false);
        // Must run before any load starts, because the load callbacks and setValues use the widget
        // fields that initView assigns.
        initView(view);
        // Places the top banner into cons_admobi_root, requesting the "top" consumption slot.
        Utils.getInstance().setConsumptionTopBannerAdView(Utils.getInstance().getDFPConsumption("top", activity), (RelativeLayout) view.findViewById(R.id.cons_admobi_root), activity);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Favourites render synchronously from their own stored JSON with no database or network
        // access; other stories go through the cache and network checks below.
        if (!isFromFav) {
            if (newItemModel != null) {
                checkForNewsItem();
            } else if (espeakModel != null) {
                checkForEpeak();
            }
        } else {
            // Parsed on the main thread; if parsing yields null, setValues shows the retry panel.
            String jsonString = newItemModel.getConsumptionData();
            newsDetailModel = new GSONParser().getModel(jsonString, NewsDetailModel.class);
            setValues();
        }
    }

    private void checkForNewsItem() {
        // A cached copy is shown at once, then refreshed when online; because isDbExists is true,
        // the refreshed JSON is stored but not redrawn.
        if (!TextUtils.isEmpty(newItemModel.getID()) && db.isConsumptionExists(newItemModel.getID())) {
            isDbExists = true;
            fetchConsumptionDataFromDB(false);
            if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                fetchConsumptionData();
            }
        } else {
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                fetchConsumptionData();
            } else {
                // With no cache and no connection, the retry panel replaces the article until the
                // retry button succeeds.
                tryagain.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        }
    }

    private void checkForEpeak() {
        // Unlike the news path, the ID is not checked for emptiness here, and the refresh after
        // the cached copy starts without a connectivity check.
        if (db.isConsumptionExists(espeakModel.getID())) {
            isDbExists = true;
            fetchConsumptionDataFromDB(true);
            fetchConsumptionData();
        } else {
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                fetchConsumptionData();
            } else {
                tryagain.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the web view stops its page activity while the fragment is paused; errors are
        // discarded so that pausing cannot throw.
        try {
            if (null != webView) {
                webView.onPause();
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager can call this before onCreateView, while webView is still null; the catch-all
        // absorbs that case.
        super.setUserVisibleHint(isVisibleToUser);

        try {
            if (!isVisibleToUser) {
                webView.onPause();
            } else {
                // Becoming visible reports the story through callArjunApi; the web view itself is
                // resumed in onResume instead.
                callArjunApi();
            }
        } catch (Throwable t) {
        }
    }

    private void callArjunApi() {
        // Needs a loaded model with a first node; an empty node list would throw here, and the
        // caller's catch absorbs that.
        if (newsDetailModel != null && newsDetailModel.getNode() != null && newsDetailModel.getNode().get(0) != null) {
            NewsDetailNode detailNode = newsDetailModel.getNode().get(0);
            // Sends the report only when the node has a non-empty category, using
            // "news_consumption" and "News" together with the node's category and ID.
            if (detailNode.getCategory() != null && !TextUtils.isEmpty(detailNode.getCategory())) {
                Utils.getInstance().callArjunApi("news_consumption", detailNode.getCategory(), "News", detailNode.getID(), activity);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (null != webView) {
                webView.onResume();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Looks up every widget and wires all listeners; several listeners read fields assigned
     * further down, which is harmless because clicks arrive only after this method returns.
     */
    private void initView(View view) {
        seekBar = (SeekBar) view.findViewById(R.id.SeekBar);
        comments = (TextView) view.findViewById(R.id.comments);
        comments.setOnClickListener(this);
        comments.setVisibility(View.GONE);
        commentsBtn = (Button) view.findViewById(R.id.commentsBtn);
        commentsBtn.setOnClickListener(this);
        commentsBtn.setVisibility(View.GONE);
        webView = (WebView) view.findViewById(R.id.news_detail_webview);
        // JavaScript is enabled so that embedded scripts in the post body can run. The cache mode
        // makes the view prefer cached resources over the network.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Alpha 1 of 255 gives an almost transparent background, so the layout behind the web view
        // shows through.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        webView.setWebViewClient(new DetailWebClient());

        progressView = view.findViewById(R.id.progress);
        try {
            ImageView iv = (ImageView) view.findViewById(R.id.gif);
            // Plays the animated loader asset in the progress view through Ion; any failure is
            // only logged, leaving a static image.
            Ion.with(iv).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtBack = (TextView) view.findViewById(R.id.latestNewsText);
        txtDate = (TextView) view.findViewById(R.id.txtDate);
        txtAuthor = (TextView) view.findViewById(R.id.txtAuthor);

        backBtnLayout = (ImageView) view.findViewById(R.id.action_back_btn);
        imgTextSize = (ImageView) view.findViewById(R.id.action_text_size);
        imgShare = (ImageView) view.findViewById(R.id.action_share);
        imgSaveArticle = (ImageView) view.findViewById(R.id.action_download);
        imgLike = (ImageView)view.findViewById(R.id.imgLike);
        likePopup = (LinearLayout) view.findViewById(R.id.popup);
        resizeLayout = (RelativeLayout) view.findViewById(R.id.resizeLayout);
        txtFbCount = (TextView) view.findViewById(R.id.fbCount);
        txtFbCount.setOnClickListener(this);
        txtTwitterCount = (TextView) view.findViewById(R.id.twitterCount);
        txtTwitterCount.setOnClickListener(this);
        fbLayout = (RelativeLayout) view.findViewById(R.id.fb_layout);
        fbLayout.setOnClickListener(this);
        twitterLayout = (RelativeLayout) view.findViewById(R.id.twitter_layout);
        twitterLayout.setOnClickListener(this);
        viewPagerImage = (ViewPager) view.findViewById(R.id.viewPagerImage);

        backBtnLayout.setOnClickListener(this);
        imgTextSize.setOnClickListener(this);
        // Wires the share button and the panel's close icon; it needs the root view to find that
        // icon.
        shareClick(view);
        imgSaveArticle.setOnClickListener(this);
        imgLike.setOnClickListener(this);
        shareRL = (RelativeLayout) view.findViewById(R.id.shareRL);
        fb_share = (LinearLayout) view.findViewById(R.id.fb);
        invite = (LinearLayout) view.findViewById(R.id.invite);
        invite.setOnClickListener(this);
        twitter_share = (LinearLayout) view.findViewById(R.id.twitter);
        whatsapp_share = (LinearLayout) view.findViewById(R.id.whatsapp);
        fb_messanger_share = (LinearLayout) view.findViewById(R.id.fbmessanger);
        gplus_share = (LinearLayout) view.findViewById(R.id.gplus);
        hangout_share = (LinearLayout) view.findViewById(R.id.hangout);
        mail_share = (LinearLayout) view.findViewById(R.id.mail);

        fb_share.setOnClickListener(this);
        twitter_share.setOnClickListener(this);
        whatsapp_share.setOnClickListener(this);
        fb_messanger_share.setOnClickListener(this);
        gplus_share.setOnClickListener(this);
        hangout_share.setOnClickListener(this);
        mail_share.setOnClickListener(this);


        // Snaps every drag to one of three positions, which map to the steps used by setFontSize.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                myprogress = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar){
            }

            // Releasing below 25 snaps to 0, above 75 to 100, and anywhere else to 50. For
            // example, 30 gives step 1 (100 percent zoom) and 80 gives step 2. performClick then
            // toggles the resize panel, closing it, since it was open while the user dragged.
            public void onStopTrackingTouch(SeekBar seekBar){
                if(myprogress<25){
                    progressValue = 0;
                    seekBar.setProgress(0);
                    setFontSize();
                    imgTextSize.performClick();
                }else if(myprogress>75){
                    progressValue = 2;
                    seekBar.setProgress(100);
                    setFontSize();
                    imgTextSize.performClick();
                }else {
                    progressValue = 1;
                    seekBar.setProgress(50);
                    setFontSize();
                    imgTextSize.performClick();
                }
            }
        });

        // Tints the save icon red when this story's ID is already in the saved table and white
        // otherwise; the e-speak branch below does the same for its ID.
        if (newItemModel != null && getActivity() != null) {
            if (DatabaseHandler.getSingleTon(activity).isNewsDetailTableHasValueForNewsID(newItemModel.getID())) {
                imgSaveArticle.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_ffda3637), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else {
                imgSaveArticle.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            }
        } else if (espeakModel != null && getActivity() != null) {
            if (DatabaseHandler.getSingleTon(activity).isNewsDetailTableHasValueForNewsID(espeakModel.getID())) {
                imgSaveArticle.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_ffda3637), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else {
                imgSaveArticle.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            }
        }

        imgLeftArrow = (ImageView) view.findViewById(R.id.imgLeftArrow);
        imgRightArrow = (ImageView) view.findViewById(R.id.imgRightArrow);
        imgLeftArrow.setOnClickListener(this);
        imgRightArrow.setOnClickListener(this);

        // Keeps the arrow buttons in line with the page shown, whether the user swiped or tapped
        // an arrow.
        viewPagerImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // With 3 images: page 0 hides the left arrow and shows the right one, page 2 hides
                // the right arrow, and page 1 shows both.
                if (position == 0) {
                    imgLeftArrow.setVisibility(View.GONE);
                    imgRightArrow.setVisibility(totalImageCount > 1 ? View.VISIBLE : View.GONE);
                } else if (position == totalImageCount - 1) {
                    imgLeftArrow.setVisibility(View.VISIBLE);
                    imgRightArrow.setVisibility(View.GONE);
                } else {
                    imgLeftArrow.setVisibility(View.VISIBLE);
                    imgRightArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tryagain = (RelativeLayout) view.findViewById(R.id.tryagain);
        retryButton = (ImageView) view.findViewById(R.id.retryButton);
        errorTxtView = (TextView) view.findViewById(R.id.errorText);
        errorTxtView.setTextColor(Color.parseColor("#000000"));
        FontUtils.setCustomFont(errorTxtView, getActivity(), "Bitter-Regular.ttf");
        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
        scrollView.setScrollViewCallbacks(this);
        // Retries only the network load; without a connection it just shows a long toast and
        // leaves the retry panel in place.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                    fetchConsumptionData();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.alert_need_internet_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The share button toggles the share panel; the close icon only hides it. Both reset the share
     * icon tint to white when hiding.
     */
    private void shareClick(View view) {
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareRL.getVisibility() == View.VISIBLE) {
                    Utils.getInstance().animateView(shareRL, false);
                    if (getActivity() != null)
                        imgShare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    // Opening the panel starts a short-link request that builds the share entity.
                    // Until the first request returns, entity is null and the share targets answer
                    // "Please try again".
                    if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                        if (newsDetailNode != null && newsDetailNode.getPostName() != null) {
                            getShortenURL(newsDetailNode.getPostName());
                        } else {
                            Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utils.getInstance().createToast(getActivity(), getActivity().getResources().getString(R.string.please_check_internet_connection));
                    }
                    // The panel opens even when offline or before a story has loaded; only the
                    // link request is skipped in those cases.
                    Utils.getInstance().animateView(shareRL, true);
                    if (getActivity() != null)
                        imgShare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_ffda3637), android.graphics.PorterDuff.Mode.MULTIPLY);
                    // The invite hint is posted 600 ms later, after the panel has started to
                    // appear, so the hint can target the invite button on screen.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        public void run() {
                            showCaseAppInvite();
                        }
                    }, 600);
                }
            }
        });
        ImageView imgCross = (ImageView) view.findViewById(R.id.imgCross);
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareRL.getVisibility() == View.VISIBLE) {
                    Utils.getInstance().animateView(shareRL, false);
                    if (getActivity() != null)
                        imgShare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                }
            }
        });
    }

    /**
     * Creates the Handler on the calling main thread, then fetches and parses storyUrl on a
     * worker. A non-null result is cached. The finally block messages the handler even after an
     * exception, so the progress view is hidden in every case.
     */
    private void fetchConsumptionData() {
        progressView.setVisibility(View.VISIBLE);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                // When a cached copy is already shown, the refresh is not redrawn; otherwise
                // setValues renders the result, or the retry panel if the result is null.
                if (!isDbExists) {
                    setValues();
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    String jsonString = NetworkTask.getInstance().getResponseFromUrl(storyUrl);
                    newsDetailModel = new GSONParser().getModel(jsonString, NewsDetailModel.class);
                    if (newsDetailModel != null) {
                        // Caching runs on yet another thread, so the UI message does not wait for
                        // the database write.
                        insertConsumptionData(jsonString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Keys the stored JSON by the news item ID when there is one, otherwise by the e-speak ID;
     * with neither model set, nothing is stored.
     */
    private void insertConsumptionData(final String jsonData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (newItemModel != null) {
                    db.insertDataInConsumptionTable(newItemModel.getID(), jsonData);
                } else if (espeakModel != null) {
                    db.insertDataInConsumptionTable(espeakModel.getID(), jsonData);
                }
            }
        }).start();

    }

    /**
     * Reads the stored JSON on a worker thread; isespeak chooses which model's ID is the key. The
     * handler then always calls setValues, which shows the retry panel if parsing produced
     * nothing.
     */
    private void fetchConsumptionDataFromDB(final boolean isespeak) {
        progressView.setVisibility(View.VISIBLE);
        Handler consumptionDataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                setValues();
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    String jsonString = "";
                    if (isespeak) {
                        jsonString = db.getConsumptionData(espeakModel.getID());
                    } else {
                        jsonString = db.getConsumptionData(newItemModel.getID());
                    }
                    newsDetailModel = new GSONParser().getModel(jsonString, NewsDetailModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    consumptionDataHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Must run on the main thread. It does nothing once the fragment is detached, which covers
     * results that arrive after the user has left.
     */
    private void setValues() {
        if (isAdded()) {
            try {
                // Reading the template again on every call keeps the content placeholder present,
                // because an earlier render replaced it in htmlTemplate.
                InputStream in = activity.getAssets().open("NewsDetail.html");
                htmlTemplate = Utils.getInstance().readFile(in);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Success requires a first node with post content. Any other case, including an
                // exception from an empty node list, ends in the else branch or the catch below.
                if (newsDetailModel != null && newsDetailModel.getNode().get(0) != null && newsDetailModel.getNode().get(0).getPostContent() != null) {
                    tryagain.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    // newsDetailNode must be assigned before getLowerHtmlBody runs, since that
                    // method reads the node rather than its argument.
                    newsDetailNode = newsDetailModel.getNode().get(0);
                    webView.setVisibility(View.VISIBLE);
                    // The comments button appears 2 seconds after the article starts loading.
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            commentsBtn.setVisibility(View.VISIBLE);
                        }
                    },2000);
                    htmlTemplate = getLowerHtmlBody(htmlTemplate);
                    webView.loadDataWithBaseURL("file:///android_asset/", htmlTemplate, "text/html", "utf-8", null);
                    txtTitle.setText(newsDetailNode.getPostTitle());
                    FontUtils.setCustomFont(txtTitle, activity, "notoserif-bold.ttf");
                    FontUtils.setCustomFont(txtBack,activity, "Roboto-Bold.ttf");
                    txtBack.setText(headerValue);

                    txtDate.setText(Utils.getInstance().parseDate(newsDetailNode.getPostModified()));
                    FontUtils.setCustomFont(txtDate, activity, "NotoserifRegular.ttf");
                    txtAuthor.setText(newsDetailNode.getDisplayName());
                    FontUtils.setCustomFont(txtAuthor, activity, "notoserif-bold.ttf");
                    // Builds the gallery only when there are images, passing this fragment as the
                    // PhotoGalleryListener.
                    if (newsDetailNode.getGalleryDetails() != null && newsDetailNode.getGalleryDetails().size() > 0) {
                        GalleryPhotosPagerAdapter pagerAdapter = new GalleryPhotosPagerAdapter(activity, (ArrayList<GalleryImageModel>) newsDetailNode.getGalleryDetails(), this);
                        viewPagerImage.setAdapter(pagerAdapter);
                        totalImageCount = newsDetailNode.getGalleryDetails().size();
                        // One image hides both arrows. Four images show the right arrow; the left
                        // arrow keeps its layout state until onPageSelected changes it.
                        if (totalImageCount <= 1) {
                            imgLeftArrow.setVisibility(View.GONE);
                            imgRightArrow.setVisibility(View.GONE);
                        } else if(totalImageCount >1) {
                            imgRightArrow.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewPagerImage.setVisibility(View.GONE);
                    }
                } else {
                    // Failure path: shows the retry panel, blanks the web view with an empty
                    // document, clears the template and calls isOnline with the activity.
                    progressView.setVisibility(View.GONE);
                    tryagain.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    webView.loadDataWithBaseURL("fake://not/needed", "", "text/html", "utf-8", "");
                    htmlTemplate = "";
                    NetworkCheck.getInstance().isOnline(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addDisqus() {
        if (newsDetailModel.getNode() != null) {
            TextUtils.isEmpty(newsDetailModel.getNode().get(0).getDisqusUrl());
        }
    }

    private String getLowerHtmlBody(String post) {
        if (newsDetailNode != null && newsDetailNode.getPostContent() != null) {
            String postContent = Utils.getInstance().getFormattedString(newsDetailNode.getPostContent());
            if (postContent.contains("src=\"//platform.twitter.com/widgets.js")) {
                postContent = postContent.replaceAll("src=\"//platform.twitter.com/widgets.js", "src=\"https://platform.twitter.com/widgets.js");
            }
            if (postContent.contains("src=\"//platform.instagram.com/en_US/embeds.js\"")) {
                postContent = postContent.replaceAll("src=\"//platform.instagram.com/en_US/embeds.js\"", "src=\"https://platform.instagram.com/en_US/embeds.js\"");
            }
            if (postContent.contains("height=\"99%\"")) {
                postContent = postContent.replaceAll("height=\"99%\"", "height=\"210\"");
            }
            post = post.replace("<%= content %>", postContent);
        } else {
            post = post.replace("<%= content %>", "");
        }
        return post;
    }

    public class DetailWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url != null && !url.equalsIgnoreCase("")) {
                    url = url.replace("fake://", "");
                    Utils.getInstance().openUrlInInternalBrowser(activity, url, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Keeps navigation inside the given web view. After the first page has finished, each new page
     * start shows the progress view again, and each finish hides it.
     */
    public class DisqusDetailWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && !url.equalsIgnoreCase("")) {
                view.loadUrl(url);
            }
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                if (isDisqusLoaded) {
                    progressView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                progressView.setVisibility(View.GONE);
                isDisqusLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        Rect rect = new Rect();
        scrollView.getHitRect(rect);
    }

    /**
     * Single dispatcher for every view that registered this fragment as its click listener, keyed
     * by view ID.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back_btn:
                activity.onBackPressed();
                break;
            case R.id.action_download:
                // Save toggle: an unsaved story is downloaded through DownloadHelper, which
                // receives the icon and progress view; a saved one is deleted and its icon tinted
                // white. The e-speak branch passes "" and "0" for fields that model lacks.
                if (newItemModel != null) {
                    if (!DatabaseHandler.getSingleTon(activity).isNewsDetailTableHasValueForNewsID(newItemModel.getID())) {
                        DownloadHelper.getInstance().downloadNewsData(imgSaveArticle, true, activity, newItemModel.getID(), newItemModel.getPostContentType(), newItemModel.getCreationdate() + "", newItemModel.getPostTitle(), newItemModel.getPostExcerpt(), newItemModel.getCategory(), newItemModel.getPostDate(), newItemModel.getPublishDate(), newItemModel.getPostImage(), newItemModel.getPostThumbnail(), newItemModel.getStoryUrl(), newItemModel.getDisplayName(), progressView);
                    } else {
                        DatabaseHandler.getSingleTon(activity).deleteSelectedNewsId(newItemModel.getID());
                        imgSaveArticle.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                    }
                } else if (espeakModel != null) {
                    if (!DatabaseHandler.getSingleTon(activity).isNewsDetailTableHasValueForNewsID(espeakModel.getID())) {
                        DownloadHelper.getInstance().downloadNewsData(imgSaveArticle, true, activity, espeakModel.getID(), "", "0", espeakModel.getPostTitle(), espeakModel.getPostExcerpt(), "", espeakModel.getPostDate(), "", espeakModel.getPostImage(), espeakModel.getPostThumbnail(), espeakModel.getStoryUrl(), "", progressView);
                    } else {
                        DatabaseHandler.getSingleTon(activity).deleteSelectedNewsId(espeakModel.getID());
                        imgSaveArticle.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                    }
                }
                break;
            // Shows or hides the text-size panel, tinting its icon red while the panel is open.
            case R.id.action_text_size:
                if (resizeLayout.getVisibility() == View.VISIBLE) {
                    resizeLayout.setVisibility(View.GONE);
                    if (getActivity() != null)
                        imgTextSize.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    resizeLayout.setVisibility(View.VISIBLE);
                    if (getActivity() != null)
                        imgTextSize.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_ffda3637), android.graphics.PorterDuff.Mode.MULTIPLY);
                }

                break;
            // The like counters open a web dialog for the matching service; closing it refreshes
            // that service's count.
            case R.id.fb_layout:
                showLikeDialog("fb");
                break;
            case R.id.twitter_layout:
                showLikeDialog("twitter");
                break;

            // Each share target follows the same pattern: it needs the entity built by
            // getShortenURL and a connection, then shares the short link and title, hides the
            // panel and resets the icon tint.
            case R.id.fb:
                if (getEntity() == null) {
                    Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
                } else if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                    shareRL.setVisibility(View.GONE);
                    Utils.getInstance().share(getActivity(), ShareType.FACEBOOK, getEntity().getWeburl(), getEntity().getTitle());
                    if (getActivity() != null)
                        imgShare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    Utils.getInstance().createToast(getActivity(), getActivity().getResources().getString(R.string.please_check_internet_connection));
                }
                break;
            case R.id.twitter:
                if (getEntity() == null) {
                    Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
                } else if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                    shareRL.setVisibility(View.GONE);
                    Utils.getInstance().share(getActivity(), ShareType.TWITTER, getEntity().getWeburl(), getEntity().getTitle());
                    if (getActivity() != null)
                        imgShare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    Utils.getInstance().createToast(getActivity(), getActivity().getResources().getString(R.string.please_check_internet_connection));
                }
                break;
            case R.id.whatsapp:
                if (getEntity() == null) {
                    Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
                } else if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                    shareRL.setVisibility(View.GONE);
                    Utils.getInstance().share(getActivity(), ShareType.WHATSAPP, getEntity().getWeburl(), getEntity().getTitle());
                    if (getActivity() != null)
                        imgShare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    Utils.getInstance().createToast(getActivity(), getActivity().getResources().getString(R.string.please_check_internet_connection));
                }
                break;
            case R.id.fbmessanger:
                if (getEntity() == null) {
                    Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
                } else if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                    shareRL.setVisibility(View.GONE);
                    Utils.getInstance().share(getActivity(), ShareType.FB_MESSENGER, getEntity().getWeburl(), getEntity().getTitle());
                    if (getActivity() != null)
                        imgShare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    Utils.getInstance().createToast(getActivity(), getActivity().getResources().getString(R.string.please_check_internet_connection));
                }
                break;
            case R.id.gplus:
                if (getEntity() == null) {
                    Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
                } else if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                    shareRL.setVisibility(View.GONE);
                    Utils.getInstance().share(getActivity(), ShareType.GOOGLE_PLUS, getEntity().getWeburl(), getEntity().getTitle());
                    if (getActivity() != null)
                        imgShare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    Utils.getInstance().createToast(getActivity(), getActivity().getResources().getString(R.string.please_check_internet_connection));
                }
                break;
            case R.id.hangout:
                if (getEntity() == null) {
                    Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
                } else if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                    shareRL.setVisibility(View.GONE);
                    Utils.getInstance().share(getActivity(), ShareType.HANGOUT, getEntity().getWeburl(), getEntity().getTitle());
                    if (getActivity() != null)
                        imgShare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    Utils.getInstance().createToast(getActivity(), getActivity().getResources().getString(R.string.please_check_internet_connection));
                }
                break;
            case R.id.mail:
                if (getEntity() == null) {
                    Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
                } else if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                    shareRL.setVisibility(View.GONE);
                    Utils.getInstance().share(getActivity(), ShareType.EMAIL, getEntity().getWeburl(), getEntity().getTitle());
                    if (getActivity() != null)
                        imgShare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    Utils.getInstance().createToast(getActivity(), getActivity().getResources().getString(R.string.please_check_internet_connection));
                }
                break;
            // setCurrentItem triggers onPageSelected, which resets currentIndex and the arrow
            // visibility.
            case R.id.imgLeftArrow:
                if (currentIndex > 0) {
                    currentIndex--;
                    viewPagerImage.setCurrentItem(currentIndex);
                }
                break;
            case R.id.imgRightArrow:
                if (currentIndex < totalImageCount) {
                    currentIndex++;
                    viewPagerImage.setCurrentItem(currentIndex);
                }
                break;
            // Opening the like popup refreshes both counts in the background; closing it only
            // hides the popup and restores the icon.
            case R.id.imgLike:
                if (likePopup.getVisibility() == View.VISIBLE) {
                    likePopup.setVisibility(View.GONE);
                    imgLike.setImageResource(R.drawable.cons_like);
                } else {
                    fetchFBCounts();
                    fetchTwitterCounts();
                    likePopup.setVisibility(View.VISIBLE);
                    imgLike.setImageResource(R.drawable.cons_like_red);
                }
                break;
            // The invite needs a connection; the panel is hidden only when the invite is launched.
            case R.id.invite:
                if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                    startInvitationActivity(getActivity());
                    shareRL.setVisibility(View.GONE);
                    if (getActivity() != null)
                        imgShare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    Utils.getInstance().createToast(getActivity(), getActivity().getResources().getString(R.string.please_check_internet_connection));
                }
                break;
            // Opens the comments screen; it does nothing until a story with the required fields
            // has loaded.
            case R.id.commentsBtn:
                ShowVukkleComments();
                break;
        }
    }

    /**
     * Builds and launches an app-invite intent from the share entity. A title of 52 or more
     * characters becomes its first 52 characters plus "...", for example 60 characters become 55;
     * this changes the shared entity, so later shares also use the shortened title. The deep link
     * joins the consumption URL, category, subcategory and story ID with "$". Request code 100.
     * Any Throwable, including a null entity, ends in a toast.
     */
    private void startInvitationActivity(Activity activity) {
        try {
            // Invitation titles are cut to 52 characters plus an ellipsis
            if (entity.getTitle().length() >= 52) {
                entity.setTitle(entity.getTitle().substring(0, 52));
                entity.setTitle(entity.getTitle() + "...");
            }
            Intent intent = new AppInviteInvitation.IntentBuilder("Roadline App Invite")
                    .setMessage(entity.getTitle() + "\n" + "Download the Roadline app to know more")
                    .setDeepLink(Uri.parse("http://$" + entity.getConsumptionURL() + "$" + entity.getCategory() + "$" + entity.getSubcategory() + "$" + entity.getStory_id()))
                    .setCustomImage(Uri.parse("http://stat.roadline.example/wp-content/themes/roadline/images/icons/home/roadlinelogo.png"))
                    .setCallToActionText("Install!")
                    .build();
            activity.startActivityForResult(intent, 100);
        } catch (Throwable e) {
            e.printStackTrace();
            Utils.getInstance().createToast(activity, "Unable to send the invite");
        }
    }

    /**
     * Opens the URL in the internal browser with the post title; a URL of fewer than two non-blank
     * characters is ignored.
     */
    private void showCommentsView(String url) {
        if (url != null && url.trim().length() > 1) {
            Utils.getInstance().openUrlInInternalBrowser(activity, url, newsDetailNode.getPostTitle());
        }
    }

    /**
     * Starts the comments activity only when the post name, title, ID and tag are all non-empty;
     * otherwise the click has no effect.
     */
    private void ShowVukkleComments() {
        Intent intent = new Intent(getActivity(), VukkleComments.class);
        if (newsDetailNode != null && newsDetailNode.getPostName() != null && !newsDetailNode.getPostName().isEmpty() && newsDetailNode.getPostTitle() !=null && !newsDetailNode.getPostTitle().isEmpty()
                &&  newsDetailNode.getID()!=null && !newsDetailNode.getID().isEmpty() && newsDetailNode.getPostTag()!=null && !newsDetailNode.getPostTag().isEmpty()) {
            intent.putExtra("Url", newsDetailNode.getPostName());
            intent.putExtra("Title", newsDetailNode.getPostTitle());
            intent.putExtra("Storyid", newsDetailNode.getID());
            intent.putExtra("Tag", newsDetailNode.getPostTag());
            startActivity(intent);
        }
    }

    /**
     * Opens a full-width dialog holding a web view on the like page for the given service, where
     * "fb" selects the first service and any other value the second. It reads newsDetailNode, so
     * it expects a loaded story.
     */
    private void showLikeDialog(final String type) {
        final Dialog mDialog = new Dialog(activity, R.style.DialogSlideAnim);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wlmp = mDialog.getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        mDialog.getWindow().setAttributes(wlmp);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(true);
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.fb_like_webview, null, false);
        mDialog.setContentView(mView);
        WebView likeWebView = (WebView) mView.findViewById(R.id.fb_like_webview);
        likeWebView.getSettings().setJavaScriptEnabled(true);
        likeWebView.getSettings().setDefaultTextEncodingName("utf-8");
        likeWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        ProgressWheel progressBar = (ProgressWheel) mView.findViewById(R.id.progressbar);
        ImageView crossImage = (ImageView) mView.findViewById(R.id.imgCross);
        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (type.equalsIgnoreCase("fb")) {
                    fetchFBCounts();
                } else {
                    fetchTwitterCounts();
                }
            }
        });
        // The client shows the progress wheel while each page loads and makes the close icon
        // visible once a page finishes.
        likeWebView.setWebViewClient(new FbWebClient(progressBar, crossImage));
        String url;
        if (type.equalsIgnoreCase("fb")) {
            // The first service's URL is the constant prefix plus the post name; the second
            // replaces a placeholder token in its template with the post name.
            url = AppConstants.FB_LIKE_POST_URL + newsDetailNode.getPostName();
        } else {
            url = AppConstants.TWITTER_LIKE_POST_URL.replaceAll("@replaace_url_tag@", newsDetailNode.getPostName());
        }
        mDialog.show();
        likeWebView.loadUrl(url);
    }

    /**
     * Keeps all dialog navigation inside the same web view, logging each URL it loads.
     */
    class FbWebClient extends WebViewClient {
        ProgressWheel progressWheel;
        ImageView imageCross;

        public FbWebClient(ProgressWheel pWheel, ImageView crossImage) {
            this.progressWheel = pWheel;
            this.imageCross = crossImage;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressWheel.setVisibility(View.GONE);
            imageCross.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("Loaded url", url);
            view.loadUrl(url);
            return true;
        }
    }


    /**
     * Requests a short link for the post name on a worker thread, then builds a new share entity
     * on the main thread. The favourite path takes the story URL and ID from newItemModel, because
     * storyUrl is not set by that constructor. Category and subcategory come from parentSection
     * and headerValue.
     */
    private void getShortenURL(final String webURL) {
        progressView.setVisibility(View.VISIBLE);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                entity = new BaseHomeDataEntity();
                entity.setWeburl(tinyUrl);
                entity.setTitle(newsDetailNode.getPostTitle());
                if (!isFromFav) {
                    entity.setConsumptionURL(storyUrl);
                    entity.setStory_id(newsDetailNode.getID());
                } else {
                    entity.setConsumptionURL(newItemModel.getStoryUrl());
                    entity.setStory_id(newItemModel.getID());
                }
                entity.setCategory(parentSection);
                entity.setSubcategory(headerValue);
                setEntity(entity);
            }
        };
        new Thread() {
            @Override
            public void run() {
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    Log.i("Api Hit ->", "->" + webURL);
                    // The short_url_api resource is a format string whose placeholder receives the
                    // URL-encoded post name.
                    String url = String.format(activity.getString(R.string.short_url_api), URLEncoder.encode(webURL));
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = httpclient.execute(get);
                    InputStream is = response.getEntity().getContent();
                    StatusLine statusLine = response.getStatusLine();
                    // Only a 200 reply updates tinyUrl, taking the first line of its body; the
                    // stream is closed either way.
                    if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                        InputStreamReader reader = new InputStreamReader(is, "utf-8");
                        BufferedReader buffreader = new BufferedReader(reader);
                        String readLine;
                        readLine = buffreader.readLine();
                        tinyUrl = readLine;
                        if (tinyUrl == null) {
                            tinyUrl = "";
                        }
                    }
                    is.close();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } finally {
                    // Shutting down the connection manager frees the client. The handler message
                    // is sent even after a failure, so the progress view is hidden and an entity
                    // is still built, possibly with a null or empty link.
                    httpclient.getConnectionManager().shutdown();
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Applies one step of the size table: 0 gives 88 percent web zoom with title, date and author
     * at 20, 11 and 12 sp; 1 gives 100 percent with 23, 14 and 15; 2 gives 112 percent with 26, 17
     * and 18. Each step adds 12 percent zoom and 3 sp to each label.
     */
    private void setFontSize() {
        WebSettings settings = webView.getSettings();
        if (progressValue == 0) {
            settings.setTextZoom(88);
            txtTitle.setTextSize(20);
            txtDate.setTextSize(11);
            txtAuthor.setTextSize(12);
        } else if (progressValue == 1) {
            settings.setTextZoom(100);
            txtTitle.setTextSize(23);
            txtDate.setTextSize(14);
            txtAuthor.setTextSize(15);
        } else if (progressValue == 2) {
            settings.setTextZoom(112);
            txtTitle.setTextSize(26);
            txtDate.setTextSize(17);
            txtAuthor.setTextSize(18);
        }

    }

    /**
     * Fetches the like count for the post name on a worker thread. The reply is parsed as XML, and
     * the count is shown only once one has been parsed; otherwise the label keeps its previous
     * text.
     */
    private void fetchFBCounts() {
        if (newsDetailNode == null) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        String fbUrl = getString(R.string.fb_like_url) + newsDetailNode.getPostName();
        Handler fbHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                if (FB_LIKE_COUNT != null) {
                    txtFbCount.setText("" + String.valueOf(FB_LIKE_COUNT));
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    String jsonString = NetworkTask.getInstance().getResponseFromUrl(fbUrl);
                    parseXMLResponse(jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    fbHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Pull-parses the reply, remembering the latest text event; at each closing like_count
     * element, that text becomes FB_LIKE_COUNT. For example, <like_count>42</like_count> gives 42.
     * A non-numeric value throws NumberFormatException, which this method does not catch, so it
     * reaches the caller's catch.
     */
    private void parseXMLResponse(String xmlData) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            String nodeName = "";
            String text = null;
            InputStream reader = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
            xpp.setInput(reader, null);
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                nodeName = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.TEXT:
                        text = xpp.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (nodeName.equalsIgnoreCase("link_stat")) {
                        } else if (nodeName.equalsIgnoreCase("like_count")) {
                            FB_LIKE_COUNT = Long.parseLong(text);
                        }
                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the second service's count as JSON on a worker thread. The label shows "0" while no
     * model has ever parsed; a later failed fetch keeps the previous model and redisplays its
     * count.
     */
    private void fetchTwitterCounts() {
        if (newsDetailNode == null) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        String fbUrl = getString(R.string.twitter_like_url) + newsDetailNode.getPostName();
        Handler fbHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                if (twitterLikesModel != null) {
                    txtTwitterCount.setText(""+twitterLikesModel.getCount());
                }else{
                    txtTwitterCount.setText("0");
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    String jsonString = NetworkTask.getInstance().getResponseFromUrl(fbUrl);
                    twitterLikesModel = new GSONParser().getModel(jsonString, TwitterLikesModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally { 
                    fbHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }
    private TextView txtBack;
    @Override
    public void clickEvents(ImageView imageView) {

    }

    /**
     * Reads back the Byte tag set in showCase; tag 0 is the invite hint. Any view tagged with
     * another type would throw ClassCastException here.
     */
    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
        byte b = ((Byte) (showcaseView.getTag())).byteValue();
        switch (b) {
            case 0:

                break;
        }
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseViewTouchBlocked(android.view.MotionEvent motionEvent) {
    }

    public void onShowcaseViewSkip(ShowcaseView showcaseView) {
    }

    private void showCaseAppInvite() {
        // Hint text comes from the showcase_app_invite string, which also serves as its shown-once
        // key in showCase.
        showCase(invite, getResources().getString(R.string.showcase_app_invite), APP_INVITE);
    }

    /**
     * Shows a hint over the view at most once per text: the text is the preference key that
     * isAlreadyShown checks, and "yes" is saved under it after showing. The ShowcaseView is stored
     * in the host's sv field, so the host must be a BaseActivity. The tag lets onShowcaseViewHide
     * identify the hint.
     */
    public void showCase(View view, String showcaseText, byte uNiqueId) {
        if (view == null)
            return;
        if (Utils.getInstance().isAlreadyShown(showcaseText, activity)) {
        } else {
            ((BaseActivity) activity).sv = new ShowcaseView.Builder(activity)
                    .setTarget(new ViewTarget(view))
                    .setContentText(showcaseText)
                    .setStyle(R.style.CustomShowcaseTheme2)
                    .build();
            ((BaseActivity) activity).sv.setTag(uNiqueId);
            ((BaseActivity) activity).sv.setOnShowcaseEventListener(this);
            ((BaseActivity) activity).sv.setHideOnTouchOutside(true);
            ((BaseActivity) activity).sv.show();
            SharedPreference.saveData(activity, showcaseText, "yes");
            ((BaseActivity) activity).sv.setButtonText("OK");
        }
    }

}
