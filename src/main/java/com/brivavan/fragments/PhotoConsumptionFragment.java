/*
 * Shows one photo gallery: its JSON comes from the bookmarked item passed in the arguments, from a
 * local database cache, or from the network, and is then parsed into a PhotoConsumptionModel. The
 * first gallery node fills a swipe pager and a vertical list, and a row of at most five dots
 * follows the pager position. Loading runs on plain threads that write the shared
 * photoConsumptionModel and tinyUrl fields, then post an empty message to a Handler created on the
 * main thread, which updates the views. Tapping a picture fades the captions out or back in.
 * Sharing first shortens the gallery's post name through a URL service.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.R;
import com.brivavan.adapters.GalleryPhotosPagerAdapter;
import com.brivavan.adapters.PhotosListAdapter;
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PhotoConsumptionFragment extends Fragment implements View.OnClickListener,
        GalleryPhotosPagerAdapter.PhotoGalleryListener {
    private TextView txtTitle, content, txtBack, txtPageTitle, errorText;
    private LinearLayout backBtnLayout, circleSlider;
    private Activity activity;
    private PhotoConsumptionModel photoConsumptionModel;
    private DatabaseHandler db;
    private GalleryPhotosPagerAdapter imagePagerAdapter;
    private ExtendedViewPager photoViewPager;
    private PhotosListAdapter photosListAdapter;
    /**
     * tinyUrl is written by the shortening thread and read by its handler; it becomes "" after any
     * exception and keeps its earlier value (null at first) when the status is not 200.
     */
    private String tinyUrl = null, storyUrl;
    private PhotoItemModel photoItemModel;
    private RecyclerView photosListRecycler;
    private Animation animFadein, animFadeout;
    private RelativeLayout indicatorLayout, tryagain, rlIconsLayout, header;
    /**
     * isVisible tracks whether captions are shown and is flipped by performAnimation. isDbExists
     * is set once a cached copy is found, and then stops a network refresh from rebuilding the
     * views.
     */
    private boolean isVisible = true, isFromFav = false, isDbExists = false;
    private ImageView nextIndicator, previousIndicator;
    private GalleryItemModel galleryItemModel;
    private ImageView imgShare, retryButton, imgSaveArticle;
    private TextView comments;
    private View progressView;
    private Handler handler;
    /**
     * Page index last seen by the pager listener, compared with the new one to tell which way the
     * user swiped.
     */
    private int previousPos;

    @Override
    public void onAttach(Activity activity) {
        // The stored activity is used by onCreate and onCreateView, so this must run before them,
        // as the fragment lifecycle ensures.
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DatabaseHandler.getSingleTon(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_photo_consumption, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            storyUrl = bundle.getString("PHOTO_URL", "");
            photoItemModel = (PhotoItemModel) bundle.getSerializable("VIDEO_PHOTO_CONS");
            isFromFav = bundle.getBoolean("IS_FROM_FAV");
        }
        initView(root);

        // Bookmarked items already hold their JSON, so it is parsed synchronously here and no
        // cache or network lookup happens.
        if (isFromFav) {
            String strConsumData = photoItemModel.getConsumptionData();
            photoConsumptionModel = new GSONParser()
                    .getModel(strConsumData, PhotoConsumptionModel.class);
            setGalleryAdapter();
        } else {
            checkForDb();
        }
        initAnimations();
        RelativeLayout admobi_root_top = (RelativeLayout) root.findViewById(R.id.cons_admobi_root);
        Utils.getInstance().setConsumptionTopBannerAdView(Utils.getInstance().getDFPConsumption("top", activity), admobi_root_top, activity);

        callArjunApi();

        return root;
    }

    /**
     * Sends the "news_consumption" event only when both the gallery id and the vch type are
     * non-empty; otherwise nothing is sent.
     */
    private void callArjunApi() {
        if(photoItemModel != null && photoItemModel.getGalleryId() != null && !TextUtils.isEmpty(photoItemModel.getGalleryId())){
            if(photoItemModel.getVchType() != null && !TextUtils.isEmpty(photoItemModel.getVchType())) {
                Utils.getInstance().callArjunApi("news_consumption", photoItemModel.getVchType(), "Photo", photoItemModel.getGalleryId(), getActivity());
            }
        }
    }

    /**
     * A cached gallery is drawn from the database at once and, when online, refreshed in the
     * background; because isDbExists is then true, the refresh only re-caches the data and does
     * not redraw. An empty gallery id counts as not cached. Offline with no cache shows the retry
     * panel.
     */
    private void checkForDb() {
        if (photoItemModel != null) {
            if (!TextUtils.isEmpty(photoItemModel.getGalleryId()) && db.isPhotoConsumptionExists(photoItemModel.getGalleryId())) {
                isDbExists = true;
                fetchConsumptionDataFromDB();
                if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                    fetchConsumptionData();
                }
            } else {
                if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                    fetchConsumptionData();
                } else {
                    tryagain.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initView(View root) {
        progressView = root.findViewById(R.id.progress);
        ImageView gif = (ImageView) root.findViewById(R.id.gif);
        try {
            // Animates the loader GIF from assets; any failure is only logged, so the rest of the
            // layout still gets built.
            Ion.with(gif).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        circleSlider = (LinearLayout) root.findViewById(R.id.circleSlider);
        txtTitle = (TextView) root.findViewById(R.id.title);
        content = (TextView) root.findViewById(R.id.content);
        txtBack = (TextView) root.findViewById(R.id.backText);
        txtPageTitle = (TextView) root.findViewById(R.id.txt_heading);

        FontUtils.setCustomFont(txtBack, activity, "Bitter-Regular.ttf");
        String pageTitle = getResources().getString(R.string.photos_text);
        txtBack.setVisibility(View.GONE);
        txtPageTitle.setText(pageTitle);

        backBtnLayout = (LinearLayout) root.findViewById(R.id.backBtnLayout);
        imgShare = (ImageView) root.findViewById(R.id.share);
        nextIndicator = (ImageView) root.findViewById(R.id.nextIndicator);
        previousIndicator = (ImageView) root.findViewById(R.id.previousIndicator);
        imgSaveArticle = (ImageView) root.findViewById(R.id.bookmark);

        photoViewPager = (ExtendedViewPager) root.findViewById(R.id.viewPager);
        photosListRecycler = (RecyclerView) root.findViewById(R.id.photos_list_recycler);

        indicatorLayout = (RelativeLayout) root.findViewById(R.id.indicatorLayout);
        header = (RelativeLayout) root.findViewById(R.id.header);

        comments = (TextView) root.findViewById(R.id.comments);
        comments.setVisibility(View.GONE);
        comments.setOnClickListener(this);
        photosListRecycler.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));

        // galleryItemModel is set in setGalleryAdapter before the pager gets an adapter, so it is
        // non-null by the time a page can be selected.
        photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 0 = same page, 1 = moved back, 2 = moved forward
                int direction = 0;
                // Example: previousPos 6 and position 5 give direction 1 (back); previousPos 4 and
                // position 5 give direction 2 (forward).
                if (previousPos != position) {
                    if (previousPos > position) {
                        direction = 1;
                    } else if (previousPos < position) {
                        direction = 2;
                    }
                }
                setSelectedDot(position, galleryItemModel.getGalleryImage().size(), direction);
                previousPos = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setListener();

        // Tints the bookmark icon red when this gallery id is already in the photo detail table
        // and white otherwise; MULTIPLY blends the colour into the icon's pixels.
        if (!TextUtils.isEmpty(photoItemModel.getGalleryId())
                && DatabaseHandler.getSingleTon(activity).isPhotoDetailTableHasValueForGalleryID(photoItemModel.getGalleryId()))
            imgSaveArticle.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_ffda3637), PorterDuff.Mode.MULTIPLY);
        else
            imgSaveArticle.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.MULTIPLY);

        // tryagain is found here, before checkForDb or any loader can make it visible.
        tryagain = (RelativeLayout) root.findViewById(R.id.tryagain);
        rlIconsLayout = (RelativeLayout) root.findViewById(R.id.rlIconsLayout);
        retryButton = (ImageView) root.findViewById(R.id.retryButton);
        retryButton.setOnClickListener(this);
        errorText = (TextView) root.findViewById(R.id.errorText);
        errorText.setTextColor(Color.parseColor("#FFFFFF"));
        FontUtils.setCustomFont(errorText, getActivity(),
                "Bitter-Regular.ttf");
    }

    /**
     * previousIndicator gets no click listener here; nextIndicator's clicks reach onClick, which
     * has no case for it.
     */
    private void setListener() {
        backBtnLayout.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        nextIndicator.setOnClickListener(this);
        imgSaveArticle.setOnClickListener(this);
    }

    /**
     * The end listeners apply the real visibility change, so the views stay hidden or shown after
     * the fade finishes instead of snapping back.
     */
    private void initAnimations() {
        animFadein = AnimationUtils.loadAnimation(activity,
                R.anim.fadein);
        animFadeout = AnimationUtils.loadAnimation(activity,
                R.anim.fadeout);
        animFadeout
                .setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hideAllViews();
                    }
                });
        animFadein
                .setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showAllViews();
                    }
                });
    }

    /**
     * The no-argument Handler binds to the looper of the calling thread, which is the main thread
     * here, so handleMessage may touch views. The finally block always posts, so the spinner hides
     * even when the request or parsing throws. Without a cached copy, a parsed model builds the
     * views and a null one shows the retry panel.
     */
    private void fetchConsumptionData() {

        progressView.setVisibility(View.VISIBLE);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);

                if (!isDbExists && photoConsumptionModel != null) {
                    setGalleryAdapter();
                } else if (!isDbExists) {
                    tryagain.setVisibility(View.VISIBLE);
                }
            }
        };

        new Thread() {
            public void run() {

                try {
                    // Runs on the worker thread and overwrites the shared photoConsumptionModel,
                    // which the handler reads after the message arrives.
                    String strResponse = NetworkTask.getInstance().getResponseFromUrl(storyUrl);
                    photoConsumptionModel = new GSONParser()
                            .getModel(strResponse,
                                    PhotoConsumptionModel.class);
                    // Only a response that parsed into a model is cached, so a failed fetch never
                    // replaces a good stored copy.
                    if (photoConsumptionModel != null) {
                        insertConsumptionData(strResponse);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }


    /**
     * Writes the raw JSON keyed by gallery id on its own thread, so the fetch thread can post its
     * message without waiting for the database.
     */
    private void insertConsumptionData(final String strResponse) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                db.insertDataInConsumptionTable(photoItemModel.getGalleryId(), strResponse);
            }
        }).start();

    }

    /**
     * This handler renders whatever photoConsumptionModel holds when its message arrives. That may
     * already be the network copy if the refresh thread finished first. A null model leaves the
     * screen empty, with only the spinner hidden.
     */
    private void fetchConsumptionDataFromDB() {
        progressView.setVisibility(View.VISIBLE);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                if (photoConsumptionModel != null) {
                    setGalleryAdapter();
                }
            }
        };

        new Thread() {
            public void run() {

                try {
                    String strResponse = db.getConsumptionData(photoItemModel.getGalleryId());
                    photoConsumptionModel = new GSONParser()
                            .getModel(strResponse, PhotoConsumptionModel.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Must run on the main thread. The parsed model must hold at least one node, and only the
     * first node is shown. Any retry panel is hidden first.
     */
    private void setGalleryAdapter() {
        galleryItemModel = photoConsumptionModel.getNode().get(0);

        tryagain.setVisibility(View.GONE);
        setPhotosAdapter();

        FontUtils.setCustomFont(txtTitle, activity,
                "notoserif-bold.ttf");
        // The title is upper-cased with the default locale.
        txtTitle.setText(galleryItemModel.getGalleryTitle().toUpperCase());
        FontUtils.setCustomFont(content, activity,
                "Bitter-Regular.ttf");
    }

    /**
     * Numbers each image from 1 in list order, so three images get currentCount 1, 2 and 3. Both
     * adapters cast getGalleryImage() to ArrayList and share the same list instance.
     */
    private void setPhotosAdapter() {
        int count = 0;
        for (GalleryImageModel galleryImageModel : galleryItemModel.getGalleryImage()) {
            galleryImageModel.currentCount = ++count;
        }
        photosListAdapter = new PhotosListAdapter(activity, (ArrayList<GalleryImageModel>) galleryItemModel.getGalleryImage());
        photosListRecycler.setAdapter(photosListAdapter);
        // The pager hands each picture to clickEvents, whose tap shows or hides the captions.
        photoViewPager.setAdapter(imagePagerAdapter = new GalleryPhotosPagerAdapter(activity, (ArrayList<GalleryImageModel>) galleryItemModel.getGalleryImage(), this));
        // setSelectedDot reads the image at pos, so the first draw is skipped for an empty
        // gallery.
        if (!galleryItemModel.getGalleryImage().isEmpty()) {
            setSelectedDot(photoViewPager.getCurrentItem(), galleryItemModel.getGalleryImage().size(), 0);
        }
        // Seeding previousPos with the current page keeps the first swipe's direction correct.
        previousPos = photoViewPager.getCurrentItem();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Sharing needs a connection and a loaded post name; otherwise only a toast appears.
            case R.id.share:
                if (NetworkCheck.getInstance().isOnline(activity)) {
                    if (galleryItemModel != null && galleryItemModel.getPostName() != null)
                        getShortenURL(galleryItemModel.getPostName());
                    else
                        Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
                } else
                    Utils.getInstance().createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
                break;
            case R.id.backBtnLayout:
                activity.onBackPressed();
                break;
            // The retry panel only appears while isDbExists is false, so a successful retry builds
            // the views in the fetch handler.
            case R.id.retryButton:
                if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                    fetchConsumptionData();
                } else {
                    Toast.makeText(activity,
                            activity.getResources().getString(R.string.alert_need_internet_connection), Toast.LENGTH_LONG).show();
                }
                break;
            // Saving runs only once data is loaded and this gallery is not yet stored. It passes
            // the first node's metadata and its first image as the thumbnail, so that node needs
            // at least one image.
            case R.id.bookmark:
                if (photoConsumptionModel != null && !DatabaseHandler.getSingleTon(activity).isPhotoDetailTableHasValueForGalleryID(photoItemModel.getGalleryId())) {
                    GalleryItemModel node = photoConsumptionModel.getNode().get(0);
                    DownloadHelper.getInstance().downloadPhotoData(imgSaveArticle, activity, node.getGalleryId(),
                            node.getGalleryTitle(), node.getGalleryPhotoCount(),
                            node.getGalleryTag().toString(),
                            node.getGalleryImage().get(0).getImage(), storyUrl, progressView);
                }
                break;
            case R.id.comments:
                showCommentsView(photoItemModel.getDisqusUrl());
                break;
            default:
                break;
        }
    }

    /**
     * A URL whose trimmed length is 0 or 1 is ignored; for example " a " opens nothing.
     */
    private void showCommentsView(String disqusUrl) {
        if (disqusUrl != null && disqusUrl.trim().length() > 1) {
            Utils.getInstance().openUrlInInternalBrowser(activity, disqusUrl, "");
        }
    }

    /**
     * The handler always runs, even after failures, so the share sheet opens with tinyUrl set to
     * "" or null when shortening did not succeed. The shared entity combines the short URL, the
     * gallery title and id, the item's story URL, and fixed category values.
     */
    private void getShortenURL(final String webURL) {
        progressView.setVisibility(View.VISIBLE);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                BaseHomeDataEntity dataEntity = new BaseHomeDataEntity();
                dataEntity.setWeburl(tinyUrl);
                dataEntity.setTitle(galleryItemModel.getGalleryTitle());
                dataEntity.setConsumptionURL(photoItemModel.getStoryUrl());
                dataEntity.setStory_id(galleryItemModel.getGalleryId());
                dataEntity.setCategory("photo");
                dataEntity.setSubcategory("photos");
                Custom_Share shareCls = new Custom_Share(activity, dataEntity);
                shareCls.execute();
            }
        };
        new Thread() {
            public void run() {

                HttpClient httpclient = new DefaultHttpClient();
                try {
                    Log.i("Api Hit ->", "->" + webURL);
                    HttpResponse response;

                    // The post name fills the placeholder in the short_url_api string resource.
                    // The one-argument URLEncoder.encode uses form encoding, so "my post" becomes
                    // "my+post".
                    String url = String.format(activity.getString(R.string.short_url_api), URLEncoder.encode(webURL));
                    HttpGet httpGet = new HttpGet(url);
                    response = httpclient.execute(httpGet);
                    InputStream content = response.getEntity().getContent();
                    // Only a 200 reply is read; any other status leaves tinyUrl unchanged.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        InputStreamReader inputStreamReader = new InputStreamReader(content, "utf-8");
                        BufferedReader br = new BufferedReader(inputStreamReader);
                        // Only the first line of the body is taken as the short URL; an empty body
                        // becomes "".
                        tinyUrl = br.readLine();
                        if (tinyUrl == null) {
                            tinyUrl = "";
                        }
                    }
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
                    // Shutting down the connection manager and posting the message sit in finally,
                    // so both happen on every path, including exceptions.
                    httpclient.getConnectionManager().shutdown();
                    handler.sendEmptyMessage(0);
                }

            }
        }.start();
    }

    /*
        This method is the click handler for the images.
     */
    @Override
    public void clickEvents(ImageView image) {
        // The pager adapter must pass a TouchImageView, or the cast throws ClassCastException.
        // Setting the listener replaces any click listener the view already had.
        TouchImageView img = (TouchImageView) image;
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performAnimation();
            }
        });
    }

    /**
     * isVisible flips as soon as an animation starts, so a second tap during a fade starts the
     * opposite fade. The header is not animated but is hidden and shown with the others in the end
     * listeners.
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
     * The caption is removed from layout (GONE) while the other views keep their space
     * (INVISIBLE). On API 19 and above, sticky immersive mode also hides the navigation bar, and
     * any exception there is only logged.
     */
    private void hideAllViews() {
        indicatorLayout.setVisibility(View.INVISIBLE);
        txtTitle.setVisibility(View.INVISIBLE);
        header.setVisibility(View.INVISIBLE);
        content.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= 19) {
            try {
                (activity).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showAllViews() {
        indicatorLayout.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);

        // SYSTEM_UI_FLAG_VISIBLE clears the immersive and hide-navigation flags set in
        // hideAllViews.
        if (Build.VERSION.SDK_INT >= 19) {
            (activity).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Rebuilds the dot row from scratch on every call and sets the caption to the title of the
     * image at pos.
     */
    private void setSelectedDot(int pos, int totalImages, int direction) {
        circleSlider.removeAllViews();
        content.setText(galleryItemModel.getGalleryImage().get(pos)
                .getTitle());

        // On the first five pages the dots show the real position. With 8 images and pos 3: 5
        // dots, the fourth filled, next arrow shown, previous hidden. With 3 images: 3 dots and
        // both arrows hidden.
        if (pos < 5) {
            int dotCount = 0;
            if (totalImages < 5) {
                dotCount = totalImages;
                nextIndicator.setVisibility(View.GONE);
                previousIndicator.setVisibility(View.GONE);
            } else {
                dotCount = 5;
                previousIndicator.setVisibility(View.GONE);
                nextIndicator.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < dotCount; i++) {
                ImageView indicator = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                indicator.setLayoutParams(layoutParams);
                indicator.setPadding(5, 0, 5, 0);
                if (pos == i) {
                    indicator.setImageResource(R.drawable.slider_circle_selected);
                } else {
                    indicator.setImageResource(R.drawable.slider_circle);
                }
                circleSlider.addView(indicator);
            }
        } else {
            // From page six on, the arrow matching the swipe direction is shown and flashed.
            // Direction 0 leaves both arrows as they were.
            if (direction == 1) {
                nextIndicator.setVisibility(View.GONE);
                previousIndicator.setVisibility(View.VISIBLE);
                // previousIndicator has no listener from setListener, so this click only gives the
                // view's click feedback; the pressed state below makes the flash visible.
                previousIndicator.performClick();
                previousIndicator.setPressed(true);
                previousIndicator.invalidate();
                // Clears the pressed state after 200 ms, giving a short highlight on the arrow.
                previousIndicator.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previousIndicator.setPressed(false);
                        previousIndicator.invalidate();
                    }
                }, 200);


            } else if (direction == 2) {
                previousIndicator.setVisibility(View.GONE);
                nextIndicator.setVisibility(View.VISIBLE);
                // This click reaches this fragment's onClick, which falls through to the default
                // case and does nothing.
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

            // Past the fifth page all five dots are drawn unfilled. For example, with 8 images on
            // pos 6, no dot is selected.
            for (int i = 0; i < 5; i++) {
                ImageView indicator = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                indicator.setLayoutParams(layoutParams);
                indicator.setPadding(5, 0, 5, 0);
                indicator.setImageResource(R.drawable.slider_circle);
                circleSlider.addView(indicator);
            }
        }
    }
}
