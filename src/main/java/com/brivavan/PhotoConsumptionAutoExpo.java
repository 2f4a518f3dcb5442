/*
 * Shows a full-screen, swipeable photo gallery built from a JSON consumption payload. The payload
 * comes from the launching intent's favourite data, from a cached database copy, or from the
 * network. onCreate reads the intent extras and initView wires the views. One of three loading
 * paths then fills the shared photoConsumptionModel field, with parsing done on a background
 * thread. Each path posts an empty message to a main-thread Handler, which hides the progress view
 * and calls setGalleryAdapter. Page changes redraw a dot indicator and tapping an image fades the
 * overlays. Share first asks a URL-shortening endpoint, then hands the result to Custom_Share.
 */
package com.brivavan;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.adapters.GalleryPhotosPagerAdapter;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.BaseHomeDataEntity;
import com.brivavan.model.GalleryImageModel;
import com.brivavan.model.GalleryItemModel;
import com.brivavan.model.PhotoConsumptionModel;
import com.brivavan.model.PhotoItemModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.DownloadHelper;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.Custom_Share;
import com.brivavan.views.ExtendedViewPager;
import com.brivavan.views.TouchImageView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Acts as the click listener for its own controls and as the adapter's PhotoGalleryListener, so
 * each page's image reports back through clickEvents.
 */
public class PhotoConsumptionAutoExpo extends Activity implements View.OnClickListener,
        GalleryPhotosPagerAdapter.PhotoGalleryListener {

    private ExtendedViewPager photoViewPager;
    private ImageView nextIndicator, previousIndicator, closebtn, imgSaveArticle;
    private GalleryPhotosPagerAdapter imagePagerAdapter;
    private LinearLayout circleSlider;
    private TextView txtTitle, comments, content;
    /**
     * Written by worker threads in fetchConsumptionData and fetchConsumptionDataFromDB and read by
     * main-thread handlers and click actions; null until some load succeeds, and every reader
     * except setGalleryAdapter checks for null first.
     */
    private PhotoConsumptionModel photoConsumptionModel;
    private Activity activity;
    /**
     * Reassigned by both fetchConsumptionData and getShortenURL, so it holds whichever Handler was
     * created most recently.
     */
    private Handler handler;
    private ImageView imgShare;
    private View progressView;
    private String storyUrl;

    /**
     * Filled by the share worker: the first body line on a 200 response, an empty string on an
     * exception or an empty body, and otherwise left at its earlier value, which starts as null.
     */
    private String tinyUrl = null;
    private Animation animFadein, animFadeout;
    /**
     * Starts at 0, which matches the page that setGalleryAdapter first selects, so the first swipe
     * gets its direction compared against page 0.
     */
    private int previousPos;
    private DatabaseHandler db;
    /**
     * Tracks whether the overlays are shown; it flips as soon as an animation starts, not when it
     * ends, so a quick second tap reverses direction.
     */
    private boolean isVisible = true;
    private RelativeLayout rlIconsLayout;
    private RelativeLayout tryagain;
    private ImageView retryButton;
    private TextView txtBack;
    private TextView errorText;
    private RelativeLayout indicatorLayout;
    private LinearLayout backBtnLayout;
    private RelativeLayout header;
    /**
     * First node of the loaded model; stays null until setGalleryAdapter runs, which is why share
     * checks it before reading the post name.
     */
    private GalleryItemModel galleryItemModel;
    private PhotoItemModel photoItemModel;
    private boolean isFromFav = false;
    /**
     * True when a cached copy was found; a later network result then only updates the model and
     * the database and does not rebuild the pager that is already showing.
     */
    private boolean isDbExists = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_consumption_auto_expo);
        activity = this;

        db = DatabaseHandler.getSingleTon(this);
        // Used as the request URL for the network load and passed on unchanged when the gallery is
        // bookmarked.
        storyUrl = getIntent().getStringExtra("PHOTO_URL");
        photoItemModel = (PhotoItemModel) getIntent().getSerializableExtra("VIDEO_PHOTO_CONS");
        isFromFav = getIntent().getBooleanExtra("IS_FROM_FAV", false);

        // initView has to run before any loading path, because those paths use progressView and
        // tryagain. initView also reads photoItemModel.getGalleryId(), so the VIDEO_PHOTO_CONS
        // extra must be present.
        initView();

        // A favourite opens from the JSON stored with the item and parses it synchronously, with
        // no database or network lookup.
        if (isFromFav) {
            String consumtionData = photoItemModel.getConsumptionData();
            photoConsumptionModel = new GSONParser().getModel(
                    consumtionData, PhotoConsumptionModel.class);

            setGalleryAdapter();
        } else {
            // Chooses between the cached copy, the network, or the retry screen.
            checkForDb();
        }

        // Animations are only started by an image tap, so loading them after the data path has
        // begun is enough.
        initAnimations();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * When photoItemModel is null nothing loads and no progress or retry view appears.
     */
    private void checkForDb() {
        if (photoItemModel != null) {

            // When a cached copy exists, it is shown first and then refreshed from the network.
            // The refresh replaces the model used by the bookmark action and the stored row, while
            // the pager keeps the cached pages.
            if (db.isPhotoConsumptionExists(photoItemModel.getGalleryId())) {
                isDbExists = true;
                fetchConsumptionDataFromDB();
                if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                    fetchConsumptionData();
                }
            } else {
                if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                    fetchConsumptionData();
                } else {
                    // With no cache and no connection, only the retry layout is shown; its button
                    // calls fetchConsumptionData again.
                    tryagain.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    private void initView() {
        progressView = findViewById(R.id.progress);
        try {
            ImageView gif = (ImageView) findViewById(R.id.gif);
            // Ion plays the loader GIF from the app assets; any Throwable is only logged, so a
            // failure leaves a static image and does not stop the screen.
            Ion.with(gif).animateGif(AnimateGifMode.ANIMATE)
                    .load("file:///android_asset/loader_animation.gif");

        } catch (Throwable t) {
            t.printStackTrace();
        }

        closebtn = (ImageView) findViewById(R.id.closebtn);
        closebtn.setOnClickListener(this);

        circleSlider = (LinearLayout) findViewById(R.id.circleSlider);
        txtTitle = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        txtBack = (TextView) findViewById(R.id.backText);
        FontUtils.setCustomFont(txtBack, activity, "Bitter-Regular.ttf");
        String backText = getResources().getString(R.string.photos_text);
        // The back label shows the string resource in upper case, for example "Photos" becomes
        // "PHOTOS".
        txtBack.setText(backText.toUpperCase());

        backBtnLayout = (LinearLayout) findViewById(R.id.backBtnLayout);
        imgShare = (ImageView) findViewById(R.id.share);
        nextIndicator = (ImageView) findViewById(R.id.nextIndicator);
        previousIndicator = (ImageView) findViewById(R.id.previousIndicator);
        imgSaveArticle = (ImageView) findViewById(R.id.bookmark);
        photoViewPager = (ExtendedViewPager) findViewById(R.id.viewPager);
        indicatorLayout = (RelativeLayout) findViewById(R.id.indicatorLayout);
        header = (RelativeLayout) findViewById(R.id.header);

        // make the header background transparent
        this.header.setBackgroundColor(Color.parseColor("#00000000"));

        comments = (TextView) findViewById(R.id.comments);
        comments.setVisibility(View.GONE);
        comments.setOnClickListener(this);

        photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(final int state) {
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset,
                    final int positionOffsetPixels) {
            }

            // Works out the swipe direction for setSelectedDot. For example, going from page 3 to
            // page 2 gives 1, from 3 to 4 gives 2, and reselecting 3 gives 0.
            @Override
            public void onPageSelected(final int position) {

                // 1 = moved back, 2 = moved forward
                int rightorleft = 0;

                if (previousPos != position) {
                    if (previousPos > position) {
                        rightorleft = 1;
                    } else if (previousPos < position) {
                        rightorleft = 2;
                    }
                }
                // Pages exist only after setGalleryAdapter has set galleryItemModel, so the model
                // is never null when this runs.
                setSelectedDot(position, galleryItemModel.getGalleryImage().size(), rightorleft);
                previousPos = position;

            }
        });

        setListener();
        // The bookmark icon is chosen once here from the saved-details table. After that,
        // DownloadHelper receives imgSaveArticle when a save happens.
        if (DatabaseHandler.getSingleTon(activity).isPhotoDetailTableHasValueForGalleryID(
                photoItemModel.getGalleryId())) {
            imgSaveArticle.setImageResource(R.drawable.bookmark_icon_hover);
        } else {
            imgSaveArticle.setImageResource(R.drawable.bookmark_icon);
        }

        // tryagain is assigned here inside initView, which onCreate runs before checkForDb can
        // make it visible.
        tryagain = (RelativeLayout) findViewById(R.id.tryagain);
        rlIconsLayout = (RelativeLayout) findViewById(R.id.rlIconsLayout);

        retryButton = (ImageView) findViewById(R.id.retryButton);
        retryButton.setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.errorText);
        errorText.setTextColor(Color.parseColor("#FFFFFF"));
        FontUtils.setCustomFont(errorText, this, "Bitter-Regular.ttf");

    }

    private void setListener() {
        backBtnLayout.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        nextIndicator.setOnClickListener(this);
        imgSaveArticle.setOnClickListener(this);
    }

    private void initAnimations() {
        animFadein = AnimationUtils.loadAnimation(activity, R.anim.fadein);
        animFadeout = AnimationUtils.loadAnimation(activity, R.anim.fadeout);
        // The views are hidden only when the fade-out ends, so they stay visible while they fade.
        animFadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                hideAllViews();
            }
        });

        // When the fade-in ends, showAllViews makes the views visible again and restores the
        // system bars.
        animFadein.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                showAllViews();

            }
        });
    }

    /**
     * Loads the gallery JSON from storyUrl on a new thread and reports back through a Handler
     * created here on the main thread.
     */
    private void fetchConsumptionData() {
        progressView.setVisibility(View.VISIBLE);
        // The worker keeps the Handler assigned here, so it posts to it even if getShortenURL
        // assigns the field later.
        handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                progressView.setVisibility(View.GONE);
                // When the cached copy is already on screen, a network result changes nothing
                // visible. This is true even when that result failed.
                if (!isDbExists){
                    if (photoConsumptionModel != null) {
                        setGalleryAdapter();
                    } else {
                        tryagain.setVisibility(View.VISIBLE);
                    }
                }

            }
        };
        final Handler resultHandler = handler;

        new Thread() {
            @Override
            public void run() {
                try {
                    String photoUrl = storyUrl;

                    String data = null;
                    // Exceptions from the request or from parsing are caught below, so the model
                    // stays as it was before only when the failure happens before the assignment.
                    data = NetworkTask.getInstance().getResponseFromUrl(photoUrl);

                    photoConsumptionModel = new GSONParser().getModel(
                            data, PhotoConsumptionModel.class);

                    // Only a payload that parses to a model is cached, keyed by the gallery id.
                    if (photoConsumptionModel != null) {
                        insertConsumptionData(data);
                    }

                } catch (final Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posted in finally so the progress view is hidden even when the request or
                    // parsing throws. A null model then leaves a cached screen as it was and
                    // otherwise shows the retry layout.
                    resultHandler.sendEmptyMessage(0);
                }
            }

        }.start();
    }

    /**
     * Runs the database write on its own thread, so the fetch worker posts its result without
     * waiting for the write.
     */
    private void insertConsumptionData(final String json) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                db.insertDataInConsumptionTable(photoItemModel.getGalleryId(), json);

            }
        }).start();

    }

    /**
     * Reads the cached JSON on a worker thread and parses it into the shared model.
     */
    private void fetchConsumptionDataFromDB() {
        progressView.setVisibility(View.VISIBLE);
        final Handler dbHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                progressView.setVisibility(View.GONE);
                // A cache that fails to parse leaves the screen blank with no retry layout. The
                // network refresh that checkForDb may start afterwards also skips rebuilding,
                // because isDbExists is already true.
                if (photoConsumptionModel != null) {
                    setGalleryAdapter();
                }

            }
        };

        new Thread() {
            @Override
            public void run() {
                try {
                    String data = db.getConsumptionData(photoItemModel.getGalleryId());
                    photoConsumptionModel = new GSONParser().getModel(
                            data, PhotoConsumptionModel.class);

                } catch (final Exception e) {
                    e.printStackTrace();
                } finally {
                    dbHandler.sendEmptyMessage(0);
                }
            }

        }.start();
    }

    /**
     * Builds the pager from the first node only. The model must be non-null and its node list and
     * image list must not be empty, because get(0) is called on both. The method also hides the
     * retry layout, so a successful retry clears it.
     */
    private void setGalleryAdapter() {
        galleryItemModel = photoConsumptionModel.getNode().get(0);
        tryagain.setVisibility(View.GONE);

        // The cast requires getGalleryImage to return an ArrayList at runtime.
        imagePagerAdapter = new GalleryPhotosPagerAdapter(activity,
                (ArrayList<GalleryImageModel>) galleryItemModel.getGalleryImage(),
                PhotoConsumptionAutoExpo.this);
        photoViewPager.setAdapter(imagePagerAdapter);
        FontUtils.setCustomFont(txtTitle, activity, "Bitter-Regular.ttf");
        txtTitle.setText(galleryItemModel.getGalleryTitle());

        FontUtils.setCustomFont(content, activity, "Bitter-Regular.ttf");
        // Draws the dots for page 0 with no direction, which also sets the caption of the first
        // image.
        setSelectedDot(0, galleryItemModel.getGalleryImage().size(), 0);

    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

        case R.id.backBtnLayout:
            activity.onBackPressed();
            break;

        case R.id.closebtn:
            finish();
            break;

        case R.id.comments:
            showCommentsView(photoItemModel.getDisqusUrl());
            break;

        case R.id.bookmark:
            // This local value is looked up again on every tap and does not change the field with
            // the same name.
            boolean isDbExists = DatabaseHandler.getSingleTon(activity)
                    .isPhotoDetailTableHasValueForGalleryID(photoItemModel.getGalleryId());
            // Saves only when the gallery is not already stored and a model is loaded. It passes
            // the first node's id, title, count and tag text, the URL of its first image, and
            // storyUrl.
            if (!isDbExists && photoConsumptionModel != null) {
                DownloadHelper.getInstance().downloadPhotoData(imgSaveArticle, activity,
                        photoConsumptionModel.getNode().get(0).getGalleryId(),
                        photoConsumptionModel.getNode().get(0).getGalleryTitle(),
                        photoConsumptionModel.getNode().get(0).getGalleryPhotoCount(),
                        photoConsumptionModel.getNode().get(0).getGalleryTag().toString(),
                        photoConsumptionModel.getNode().get(0).getGalleryImage().get(0).getImage(),
                        storyUrl, progressView);
            }
            break;

        // A retry without a connection only shows a toast; with one, the progress view appears and
        // the fetch runs again.
        case R.id.retryButton:
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                fetchConsumptionData();
            } else {
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.alert_need_internet_connection),
                        Toast.LENGTH_LONG).show();
            }
            break;

        case R.id.share:
            if (NetworkCheck.getInstance().isOnline(activity)) {
                // A missing gallery or post name, for example when the share icon is tapped before
                // loading finishes, gives a short toast instead of a request.
                if (galleryItemModel != null && galleryItemModel.getPostName() != null) {
                    getShortenURL(galleryItemModel.getPostName());
                } else {
                    Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                Utils.getInstance().createToast(
                        activity,
                        activity.getResources().getString(
                                R.string.please_check_internet_connection));
            }
            break;
        }

    }

    private void showCommentsView(final String commentsUrl) {
        // The URL is opened only if it still has more than one character after trimming; null,
        // blank or single-character values do nothing.
        if (commentsUrl != null && commentsUrl.trim().length() > 1) {
            Utils.getInstance().openUrlInInternalBrowser(activity, commentsUrl, "");
        }
    }

    /**
     * Asks the shortening endpoint for a short link on a worker thread, then builds the share data
     * on the main thread.
     */
    private void getShortenURL(final String webURL) {
        progressView.setVisibility(View.VISIBLE);
        handler = new Handler() {

            @Override
            public void handleMessage(final Message msg) {
                progressView.setVisibility(View.GONE);
                BaseHomeDataEntity mHomeModel = new BaseHomeDataEntity();
                // tinyUrl may be empty or still null here, because the message is sent even when
                // the request fails.
                mHomeModel.setWeburl(tinyUrl);
                mHomeModel.setTitle(galleryItemModel.getGalleryTitle());
                mHomeModel.setConsumptionURL(photoItemModel.getStoryUrl());
                mHomeModel.setStory_id(galleryItemModel.getGalleryId());
                mHomeModel.setCategory("photo");
                mHomeModel.setSubcategory("photos");
                new Custom_Share(activity, mHomeModel).execute();
            }
        };

        new Thread() {

            @Override
            public void run() {
                final HttpClient client = new DefaultHttpClient();
                try {
                    // The post name is URL-encoded and placed into the short_url_api format
                    // string. The one-argument encode uses the platform default charset.
                    final String requestUrl = String.format(
                            activity.getString(R.string.short_url_api),
                            URLEncoder.encode(webURL));
                    Log.i("Api Hit ->", "->" + webURL);
                    final HttpGet getRequest = new HttpGet(requestUrl);
                    final HttpResponse getResponse = client.execute(getRequest);
                    final InputStream is = getResponse.getEntity().getContent();

                    // Only a 200 response sets tinyUrl, and only from the first line of the body
                    // read as UTF-8.
                    if (getResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        final InputStreamReader isr = new InputStreamReader(is, "utf-8");
                        final BufferedReader br = new BufferedReader(isr);
                        tinyUrl = br.readLine();

                        if (tinyUrl == null) {
                            tinyUrl = "";
                        }
                    }
                } catch (final ClientProtocolException e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } catch (final IllegalStateException e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } catch (final UnsupportedEncodingException e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } catch (final Exception e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } finally {
                    // Posting from finally means the progress view is hidden and the share dialog
                    // opens on every outcome. The client's connections are shut down after the
                    // message is queued.
                    handler.sendEmptyMessage(0);
                    client.getConnectionManager().shutdown();
                }

            }

        }.start();
    }

    /**
     * The adapter calls this for each page image. The cast assumes the adapter passes a
     * TouchImageView, and the listener set here replaces any earlier one on that view.
     */
    @Override
    public void clickEvents(final ImageView img) {

        ((TouchImageView) img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                performAnimation();
            }
        });

    }

    /**
     * Fades the indicator, title and caption together. Their visibility is changed by the
     * animation listeners, not here.
     */
    private void performAnimation() {
        if (isVisible) {
            indicatorLayout.startAnimation(animFadeout);
            txtTitle.startAnimation(animFadeout);
            content.startAnimation(animFadeout);
            isVisible = false;
        } else {
            indicatorLayout.startAnimation(animFadein);
            txtTitle.startAnimation(animFadein);
            content.startAnimation(animFadein);
            isVisible = true;
        }
    }

    /**
     * The caption is GONE while the others are INVISIBLE. From API 19 the navigation bar is also
     * hidden in sticky immersive mode, and any exception there is only logged.
     */
    private void hideAllViews() {
        indicatorLayout.setVisibility(View.INVISIBLE);
        txtTitle.setVisibility(View.INVISIBLE);
        header.setVisibility(View.INVISIBLE);
        content.setVisibility(View.GONE);
        closebtn.setVisibility(View.INVISIBLE);

        if (Build.VERSION.SDK_INT >= 19) {
            try {
                activity.getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reverses hideAllViews, clearing the immersive flags on API 19 and later.
     */
    private void showAllViews() {
        indicatorLayout.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);
        closebtn.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Sets the caption of the selected image and redraws the dots. For the first five positions it
     * draws one dot per image, up to five, and highlights the selected one. Further on it draws
     * five plain dots and flashes the arrow for the direction. For example, with 8 images and
     * position 2 it draws five dots with the third one filled and shows the next arrow.
     */
    private void setSelectedDot(final int selectedPos, int numberOfItems, final int rightOrLeft) {
        circleSlider.removeAllViews();// First remove all views.
        content.setText(galleryItemModel.getGalleryImage().get(selectedPos).getTitle());

        if (selectedPos < 5) {

            // With exactly five images the next arrow is still shown, because only a count below 5
            // hides both arrows.
            if (numberOfItems < 5) {
                nextIndicator.setVisibility(View.GONE);
                previousIndicator.setVisibility(View.GONE);
            } else {
                previousIndicator.setVisibility(View.GONE);
                nextIndicator.setVisibility(View.VISIBLE);
                // Caps the dot count, so for example 8 images still show 5 dots.
                numberOfItems = 5;
            }

            for (int i = 0; i < numberOfItems; i++) {
                final ImageView imageView = new ImageView(activity);
                final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(lparams);
                imageView.setPadding(5, 0, 5, 0);
                if (selectedPos == i) {
                    imageView.setImageResource(R.drawable.slider_circle_selected);
                } else {
                    imageView.setImageResource(R.drawable.slider_circle);
                }
                circleSlider.addView(imageView);
            }

        } else {

            // Direction 0 changes neither arrow, so they keep their earlier visibility.
            if (rightOrLeft == 1) {
                nextIndicator.setVisibility(View.GONE);
                previousIndicator.setVisibility(View.VISIBLE);
                previousIndicator.performClick();
                // The arrow is held in the pressed state for 200 ms and then released, so it
                // flashes once for each swipe.
                previousIndicator.setPressed(true);
                previousIndicator.invalidate();
                previousIndicator.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previousIndicator.setPressed(false);
                        previousIndicator.invalidate();
                    }
                }, 200);
            } else if (rightOrLeft == 2) {
                previousIndicator.setVisibility(View.GONE);
                nextIndicator.setVisibility(View.VISIBLE);
                nextIndicator.performClick();
                nextIndicator.setPressed(true);
                nextIndicator.invalidate();
                nextIndicator.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextIndicator.setPressed(false);
                        nextIndicator.invalidate();
                    }
                }, 200);
            }

            // Past position 4 no dot is highlighted. For example, at position 6 of 8 all five dots
            // are plain.
            for (int i = 0; i < 5; i++) {
                final ImageView imageView = new ImageView(activity);
                final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(lparams);
                imageView.setPadding(5, 0, 5, 0);
                imageView.setImageResource(R.drawable.slider_circle);
                circleSlider.addView(imageView);
            }
        }

    }

}
