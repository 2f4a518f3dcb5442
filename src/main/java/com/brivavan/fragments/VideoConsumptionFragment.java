/*
 * Shows one video story: the story URL and a serialized video item come from the fragment
 * arguments, the story JSON is downloaded and parsed on a background thread, and a main-thread
 * Handler then fills the title and body and starts the YouTube player. The parsed model and its
 * first node are shared state that player start-up, sharing and bookmarking all read, so those
 * actions only work once the fetch has finished. Sharing runs a second background request that
 * turns the video URL into a short link before passing it to the share helper. The bookmark icon
 * is tinted from a database lookup by video ID, and bookmarking passes the first node's details to
 * a download helper.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.R;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.BaseHomeDataEntity;
import com.brivavan.model.VideoConsumptionModel;
import com.brivavan.model.VideoConsumptionNode;
import com.brivavan.model.VideoItemModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.DownloadHelper;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.Custom_Share;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Acts as the click listener for the header buttons and as the callback for YouTube player
 * initialization.
 */
public class VideoConsumptionFragment extends Fragment implements View.OnClickListener, YouTubePlayer.OnInitializedListener {
    /**
     * Request code passed with the dialog shown for a recoverable player initialization error.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Stored in onAttach, which runs before onCreateView, so it is available as the Context for
     * every later step.
     */
    private Activity activity;

    private VideoItemModel videoItemModel;
    private TextView txtBack, txtTitle, content;
    private LinearLayout backBtnLayout;
    private ImageView imgSaveArticle, imgShare;
    private View progressView;
    /**
     * Written by the fetch thread and read on the main thread only after the Handler message
     * arrives; it stays null if the request or the parsing threw.
     */
    private VideoConsumptionModel videoConsumptionModel;
    /**
     * First node of the parsed model, assigned only in the fetch Handler; share and player
     * start-up check it for null.
     */
    private VideoConsumptionNode videoConsumptionNode;
    private YouTubePlayerView youTubeView;
    /**
     * tinyUrl is written by the link-shortening thread and read by that request's Handler; every
     * exception path sets it to an empty string.
     */
    private String storyUrl, tinyUrl = null;
    private YouTubePlayer activePlayer;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_consumption, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // storyUrl falls back to an empty string when the key is absent, and stays null when
            // there are no arguments at all.
            storyUrl = bundle.getString("VIDEO_URL", "");
            // initView calls getVideoId on this model, so the fragment expects this argument to be
            // present.
            videoItemModel = (VideoItemModel) bundle.getSerializable("VIDEO_PHOTO_CONS");
        }

        // initView must run first, because fetchConsumptionData shows progressView and its Handler
        // writes into txtTitle and content.
        initView(view);
        fetchConsumptionData();

        //google ad set
        final String type = "top";
        // Looks up the ad unit for the "top" slot and loads a banner into the cons_admobi_root
        // container.
        String adUnit = Utils.getInstance().getDFPConsumption(type, activity);
        Utils.getInstance().setConsumptionTopBannerAdView(adUnit, (RelativeLayout) view.findViewById(R.id.cons_admobi_root), activity);
        return view;
    }

    private void initView(View view) {

        progressView = view.findViewById(R.id.progress);
        // Any Throwable from the GIF loader is caught and printed, so a failed animation does not
        // stop the view from being built.
        try {
            Ion.with((ImageView) view.findViewById(R.id.gif))
                    .animateGif(AnimateGifMode.ANIMATE)
                    .load("file:///android_asset/loader_animation.gif");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        txtTitle = (TextView) view.findViewById(R.id.title);
        content = (TextView) view.findViewById(R.id.content);
        txtBack = (TextView) view.findViewById(R.id.backText);
        FontUtils.setCustomFont(txtBack, activity, "Bitter-Regular.ttf");
        String videoTitle = getResources().getString(R.string.videos_text);
        txtBack.setText(videoTitle.toUpperCase());
        backBtnLayout = (LinearLayout) view.findViewById(R.id.backBtnLayout);
        imgShare = (ImageView) view.findViewById(R.id.share);
        imgSaveArticle = (ImageView) view.findViewById(R.id.bookmark);
        TextView comments = (TextView) view.findViewById(R.id.comments);
        // The comments view is hidden, and setListener does not register a listener on it.
        comments.setVisibility(View.GONE);
        youTubeView = (YouTubePlayerView) view.findViewById(R.id.webView);

        setListener();

        // The icon tint shows whether the database already holds a row for this video ID: the
        // color_ffda3637 resource when saved, white otherwise, blended with MULTIPLY.
        boolean isSaved = DatabaseHandler.getSingleTon(activity).isVideoDetailTableHasValueForVideoID(videoItemModel.getVideoId());

        if (isSaved) {
            imgSaveArticle.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_ffda3637), PorterDuff.Mode.MULTIPLY);
        } else {
            imgSaveArticle.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.MULTIPLY);
        }

    }

    /**
     * Registers this fragment for the back, share and bookmark views only.
     */
    private void setListener() {
        backBtnLayout.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgSaveArticle.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void fetchConsumptionData() {
        // The spinner stays visible until the Handler hides it, which happens whether or not the
        // fetch succeeded.
        progressView.setVisibility(View.VISIBLE);
        // The Handler is created on the thread calling onCreateView, so handleMessage runs there
        // and may update views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // On a failed fetch the model is null, so only the spinner is hidden and the
                // player is never started.
                if (videoConsumptionModel != null) {
                    // Only the first node is used; get(0) throws if the parsed node list is empty.
                    videoConsumptionNode = videoConsumptionModel.getNode().get(0);
                    FontUtils.setCustomFont(txtTitle, activity, "Bitter-Regular.ttf");
                    txtTitle.setText(videoConsumptionNode.getVideoTitle());
                    FontUtils.setCustomFont(content, activity, "Bitter-Regular.ttf");
                    content.setText(videoConsumptionNode.getVideoContent());
                    // The player is started only after the node is set, so onInitializationSuccess
                    // has a video ID to load.
                    initializeYoutubePlayer();
                }
                progressView.setVisibility(View.GONE);
            }
        };
        // Runs the request off the main thread and passes the result through the
        // videoConsumptionModel field.
        new Thread() {
            public void run() {
                try {
                    String response = NetworkTask.getInstance().getResponseFromUrl(storyUrl);
                    videoConsumptionModel = new GSONParser().getModel(response, VideoConsumptionModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sending from finally ensures the Handler runs even when the request or
                    // parsing throws.
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    private void initializeYoutubePlayer() {
        // The result of initialization arrives in onInitializationSuccess or
        // onInitializationFailure on this fragment.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's ID.
        switch (view.getId()) {
            case R.id.backBtnLayout:
                activity.onBackPressed();
                break;
            case R.id.comments:
                showCommentsView(videoItemModel.getDisqusUrl());
                break;
            case R.id.share:
                // Connectivity is checked first; when offline only a toast with the
                // please_check_internet_connection string is shown.
                if (NetworkCheck.getInstance().isOnline(activity)) {
                    // The node is null until the story fetch finishes, so an early tap shows
                    // "Please try again" instead of sharing.
                    if (videoConsumptionNode != null && videoConsumptionNode.getVideoUrl() != null)
                        getShortenURL(videoConsumptionNode.getVideoUrl());
                    else
                        Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
                } else {
                    Utils.getInstance().createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
                }
                break;
            case R.id.bookmark:
                // The saved state is read from the database again at click time; if the video is
                // already saved, the tap does nothing.
                boolean isSaved = DatabaseHandler.getSingleTon(activity).isVideoDetailTableHasValueForVideoID(videoItemModel.getVideoId());
                // the details are only available once the consumption data has loaded
                if (!isSaved && videoConsumptionModel != null) {
                    // Passes the first node's ID, title, high-quality image URL, publish date and
                    // author, plus storyUrl and progressView.
                    DownloadHelper.getInstance().downloadVideoData(imgSaveArticle, activity,
                            videoConsumptionModel.getNode().get(0).getVideoId(),
                            videoConsumptionModel.getNode().get(0).getVideoTitle(),
                            videoConsumptionModel.getNode().get(0).getVideoImage().getHigh(),
                            videoConsumptionModel.getNode().get(0).getVideoPublished(),
                            videoConsumptionModel.getNode().get(0).getVideoAuthor(),
                            storyUrl,
                            progressView);
                }
                break;
        }
    }

    private void showCommentsView(String url) {
        // Requires at least two characters after trimming, so null, empty and one-character values
        // such as " x " do nothing.
        if (url != null && url.trim().length() > 1) {
            Utils.getInstance().openUrlInInternalBrowser(activity, url, "");
        }
    }

    private void getShortenURL(final String webURL) {
        // The spinner stays visible until the share Handler runs.
        progressView.setVisibility(View.VISIBLE);
        // Runs on the main thread after the request ends and builds the share data from tinyUrl
        // and the node title.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                BaseHomeDataEntity info = new BaseHomeDataEntity();
                info.setWeburl(tinyUrl);
                info.setTitle(videoConsumptionNode.getVideoTitle());
                new Custom_Share(activity, info).execute();
            }
        };
        new Thread() {
            public void run() {
                // A new HTTP client is created for each share, and its connection manager is shut
                // down in the finally block.
                HttpClient client = new DefaultHttpClient();
                try {
                    Log.i("Api Hit ->", "->" + webURL);
                    String apiURL = String.format(activity.getString(R.string.short_url_api), URLEncoder.encode(webURL));
                    HttpGet request = new HttpGet(apiURL);

                    HttpResponse response = client.execute(request);
                    HttpEntity entity = response.getEntity();
                    InputStream responseInputStream = entity.getContent();
                    StatusLine statusLine = response.getStatusLine();
                    int statusCode = statusLine.getStatusCode();

                    // The body is read only on status 200, and its first line is taken as the
                    // short link; an empty body gives an empty string.
                    if (statusCode == 200) {
                        InputStreamReader inputStreamReader = new InputStreamReader(responseInputStream, "utf-8");
                        BufferedReader reader = new BufferedReader(inputStreamReader);
                        tinyUrl = reader.readLine();
                        if (tinyUrl == null)
                            tinyUrl = "";
                    }
                } catch (ClientProtocolException e) {
                    // Each catch branch prints the error and sets tinyUrl to an empty string, so
                    // the share sheet still opens, but with an empty link.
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
                    // The message is queued before the client shuts down, and the Handler then
                    // opens the share helper on the main thread.
                    handler.sendEmptyMessage(0);
                    client.getConnectionManager().shutdown();
                }
            }
        }.start();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Only user-recoverable errors show the player's error dialog; other failures are ignored.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(activity, RECOVERY_DIALOG_REQUEST).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // Keeps the initialized player so the fragment still holds it after this callback returns.
        activePlayer = player;
        activePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        // When wasRestored is true, the player has restored its own state, so no video is loaded;
        // the null check covers a player that is ready before the node is set.
        if (!wasRestored && videoConsumptionNode != null) {
            activePlayer.loadVideo(videoConsumptionNode.getVideoId());
            if (!wasRestored) {
                activePlayer.cueVideo(videoConsumptionNode.getVideoId());
            }
        }
    }

    private YouTubePlayer.OnFullscreenListener playerFullScreenEventListener = new YouTubePlayer.OnFullscreenListener() {
        @Override
        public void onFullscreen(boolean isFullscreen) {
        }
    };

    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onPlaying() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onBuffering(boolean b) {

        }

        @Override
        public void onSeekTo(int i) {

        }
    };

    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {

        }

        @Override
        public void onLoaded(String s) {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    };
}
