/*
 * Shows one video screen: it fetches the consumption data named by the intent's URL, fills in the
 * title and text, and plays the video in an embedded YouTube player with share, bookmark, retry
 * and close actions. onCreate reads the extras and binds the views, then a worker thread fetches
 * and parses the data and posts to a main-thread Handler. That Handler fills the screen and only
 * then starts the player, whose init callback cues the first node's video. The fullscreen field is
 * set by the player callback or cleared by back, and doLayout resizes the views to match it. Share
 * fetches a short URL on a second thread before handing off to Custom_Share.
 */
package com.brivavan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.BaseHomeDataEntity;
import com.brivavan.model.VideoConsumptionModel;
import com.brivavan.model.VideoConsumptionNode;
import com.brivavan.model.VideoItemModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.AnalyticsTrack;
import com.brivavan.utils.DownloadHelper;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.Custom_Share;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @Description : youtube video player with full screen mode
 */

public class YouTubeVideoPlayerAutoExpoActivity extends YouTubeFailureRecoveryActivity implements
		View.OnClickListener, YouTubePlayer.OnFullscreenListener {

	/**
	 * Written by the fetch worker thread and read by its Handler; it stays null when the fetch or
	 * parse throws, which makes the Handler show the try-again view.
	 */
	private VideoConsumptionModel videoConsumptionModel;
	/**
	 * First node of the loaded model, set only after a successful load; the null checks on it stop
	 * share and bookmark before data exists.
	 */
	private VideoConsumptionNode videoConsumptionNode;
	private VideoItemModel videoItemModel;
	private Activity activity;
	private LinearLayout baseLayout;
	private YouTubePlayerView playerView;

	private View progressView;
	private TextView txtBack, content;
	private LinearLayout backBtnLayout;
	private ImageView imgShare, imgSaveArticle;
	private RelativeLayout header, headerRL, tryagain, playermainRL;
	private ImageView closebtn, retryButton;
	private TextView txtTitle, errorText;
	private YouTubePlayer player;
	private boolean fullscreen;
	/**
	 * From the VIDEO_URL extra, or "" when absent; it is fetched for the data, sent as the
	 * consumption URL when sharing, and passed to the bookmark download.
	 */
	private String storyUrl;
	/**
	 * Written by the share worker thread: the first response line on status 200, "" on any
	 * exception, and unchanged on other status codes.
	 */
	private String tinyUrl = null;
	/**
	 * Sensor portrait exists only from API 9, so older devices fall back to plain portrait.
	 */
	private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < 9 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
			: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
	private boolean isFromFav = false;
	private String type;
	/**
	 * True only when the "fromnotification" extra equals "yes", ignoring case; it changes where
	 * back leads.
	 */
	private boolean isFromNoti = false;
	private String fromAutoExpo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts locked to portrait; onFullscreen switches to landscape and back.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.youtube_video_player_auto_expo);
		activity = this;

		baseLayout = findViewById(R.id.layout);
		playerView = findViewById(R.id.player);
		header = findViewById(R.id.header);

		Intent gcmIntent = getIntent();
		String isFromNotification = getIntent().getStringExtra(
				"fromnotification");
		// The isEmpty check runs first, so a missing extra never reaches equalsIgnoreCase.
		if (!TextUtils.isEmpty(isFromNotification)&&isFromNotification.equalsIgnoreCase("yes")) {
			isFromNoti = true;
		}

		// Read before initView, which checks fromAutoExpo to pick the player container background.
		type = getIntent().getStringExtra("type");
		fromAutoExpo = getIntent().getStringExtra("fromautoexpo");

		if (gcmIntent != null) {
			storyUrl = gcmIntent
					.getStringExtra("VIDEO_URL");
			if (storyUrl == null)
				storyUrl = "";
			videoItemModel = (VideoItemModel) gcmIntent
					.getSerializableExtra("VIDEO_PHOTO_CONS");
		}

		// Order matters: views must be bound before the fetch shows progressView and its Handler
		// fills them, and doLayout needs txtTitle, content and header. With fullscreen still
		// false, doLayout applies the portrait layout.
		initView();
		fetchConsumptionData();
		doLayout();

		AnalyticsTrack.analyticsSetPageView(YouTubeVideoPlayerAutoExpoActivity.this,
				getString(R.string.GA_PhotoVideoConsumptionView));

	}

	/**
	 * @Description : initialize all view
	 */
	private void initView() {
		progressView = findViewById(R.id.progress);
		// A failure to load the loader animation is caught, so the rest of the view setup still
		// runs.
		try {
			ImageView imageView = findViewById(R.id.gif);
			Ion.with(imageView).animateGif(AnimateGifMode.ANIMATE)
					.load("file:///android_asset/loader_animation.gif");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		playermainRL = findViewById(R.id.playermainRL);
		headerRL = findViewById(R.id.header);
		headerRL.setBackgroundColor(Color.parseColor("#00000000"));
		if(fromAutoExpo!=null&&fromAutoExpo.equalsIgnoreCase("yes")){
			playermainRL.setBackgroundColor(Color.parseColor("#00000000"));
		}
		txtTitle = findViewById(R.id.title);
		content = findViewById(R.id.content);
		txtBack = findViewById(R.id.backText);
		FontUtils.setCustomFont(txtBack, YouTubeVideoPlayerAutoExpoActivity.this,
				"Bitter-Regular.ttf");
		txtBack.setText(getResources().getString(R.string.videos_text).toUpperCase());
		closebtn = findViewById(R.id.closebtn);
		backBtnLayout = findViewById(R.id.backBtnLayout);
		imgShare = findViewById(R.id.share);
		imgSaveArticle = findViewById(R.id.bookmark);
		TextView commentsText = findViewById(R.id.comments);
		commentsText.setVisibility(View.GONE);
		tryagain = findViewById(R.id.tryagain);
		retryButton = findViewById(R.id.retryButton);
		retryButton.setOnClickListener(this);
		errorText = findViewById(R.id.errorText);
		errorText.setTextColor(Color.parseColor("#FFFFFF"));
		FontUtils.setCustomFont(errorText, this, "Bitter-Regular.ttf");

		setListener();
	}

	/**
	 * Runs only after initializeYoutubePlayer, which the fetch Handler calls once the node is set.
	 * cueVideo loads without playing and is skipped on restore so the player keeps its state.
	 */
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		this.player = player;
		// With the custom layout flag, the player leaves resizing to onFullscreen and doLayout.
		player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
		player.setOnFullscreenListener(this);

		if ((videoConsumptionNode != null) && !wasRestored) {
			player.cueVideo(videoConsumptionNode.getVideoId());
		}
	}

	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return playerView;
	}

	/**
	 * @Description : fit the layout in right position
	 */
	private void doLayout() {
		// The cast requires the player view to sit in a LinearLayout; other parents would throw
		// ClassCastException.
		LinearLayout.LayoutParams playerParams =
				(LinearLayout.LayoutParams) playerView.getLayoutParams();
		// The fullscreen branch leaves the content params and baseLayout orientation as they were.
		if (fullscreen) {
			playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			txtTitle.setVisibility(View.GONE);
			content.setVisibility(View.GONE);
			header.setVisibility(View.GONE);
		} else {
			txtTitle.setVisibility(View.VISIBLE);
			content.setVisibility(View.VISIBLE);
			header.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams contentParams = content.getLayoutParams();
			contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// Weight 0 with wrap-content height keeps the player at its own height, while content,
			// at height 0, gets its size in the vertical layout only from any weight its params
			// carry.
			playerParams.weight = 0;
			contentParams.height = 0;
			baseLayout.setOrientation(LinearLayout.VERTICAL);
		}
	}

	@Override
	public void onFullscreen(boolean _fullscreen) {
		// Called by the player when the user toggles fullscreen; the close button is hidden while
		// fullscreen.
		fullscreen = _fullscreen;
		if(fullscreen){
			closebtn.setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			closebtn.setVisibility(View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		doLayout();
	}

	/**
	 * @Description : attach listener with view
	 */
	private void setListener() {
		backBtnLayout.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		imgSaveArticle.setOnClickListener(this);
		closebtn.setOnClickListener(this);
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

	/**
	 * @Description : fetch data from server
	 */
	private void fetchConsumptionData() {
		progressView.setVisibility(View.VISIBLE);
		// A Handler built without a Looper binds to the calling thread, here the main thread from
		// onCreate or a retry click, so handleMessage may touch views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (videoConsumptionModel != null) {
					tryagain.setVisibility(View.GONE);
					// Needs at least one node; an empty list throws IndexOutOfBoundsException
					// here.
					videoConsumptionNode = videoConsumptionModel.getNode().get(0);
					FontUtils.setCustomFont(txtTitle, YouTubeVideoPlayerAutoExpoActivity.this,
							"Bitter-Regular.ttf");
					txtTitle.setText(videoConsumptionNode.getVideoTitle());
					FontUtils.setCustomFont(content, YouTubeVideoPlayerAutoExpoActivity.this,
							"Bitter-Regular.ttf");
					content.setText(videoConsumptionNode.getVideoContent());
					// The bookmark icon comes from the local database, keyed by the id the bookmark saves.
					if (DatabaseHandler.getSingleTon(activity).isVideoDetailTableHasValueForVideoID(videoConsumptionNode.getVideoId())) {
						imgSaveArticle.setImageResource(R.drawable.bookmark_icon_hover);
					} else {
						imgSaveArticle.setImageResource(R.drawable.bookmark_icon);
					}
					// The player starts only now, so the node exists when onInitializationSuccess
					// cues it.
					initializeYoutubePlayer();
				} else {
					tryagain.setVisibility(View.VISIBLE);
				}
				progressView.setVisibility(View.GONE);
			}
		};
		new Thread() {
			public void run() {
				try {
					// Any exception leaves videoConsumptionModel unchanged, so after a failed
					// first load it is still null and the Handler shows try again.
					String response = NetworkTask.getInstance().getResponseFromUrl(storyUrl);
					videoConsumptionModel=new GSONParser().getModel(response,
							VideoConsumptionModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block always wakes the Handler, so progressView is hidden on
					// success and failure alike.
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * @Description : initialize the YouTube player
	 */
	private void initializeYoutubePlayer() {
		playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
	}

	/**
	 * @Description : handles clicks on the views of this screen
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backBtnLayout:
			onBackPressed();
			break;
		case R.id.share:
			// Sharing needs a connection and a loaded node with a video URL; otherwise only a
			// toast appears.
			if (NetworkCheck.getInstance().isOnline(activity)) {
				if (videoConsumptionNode != null && videoConsumptionNode.getVideoUrl() != null){
					getShortenURL(videoConsumptionNode.getVideoUrl());
				}else {
					Toast.makeText(activity,"Please try again",Toast.LENGTH_SHORT).show();
				}
			} else {
				Utils.getInstance().createToast(activity,
						activity.getResources().getString(R.string.please_check_internet_connection));
			}
			break;
		case R.id.comments:
			showCommentsView(videoItemModel.getDisqusUrl());
			break;
		case R.id.retryButton:
			// Retry refetches only when a network is available and otherwise shows a toast.
			if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
				fetchConsumptionData();
			} else {
				Toast.makeText(activity,activity.getResources().getString(R.string.please_check_internet_connection), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.bookmark:
			// No node means no loaded data, so the click is ignored.
			if (videoConsumptionNode == null)
				break;
			boolean isVideoAlreadySaved = DatabaseHandler.getSingleTon(activity).
					isVideoDetailTableHasValueForVideoID(videoConsumptionModel.getNode().get(0).getVideoId());
			// Only an unsaved video is downloaded; clicking a saved one does nothing.
			if (!isVideoAlreadySaved) {
				DownloadHelper.getInstance().downloadVideoData(imgSaveArticle, activity,
						videoConsumptionModel.getNode().get(0).getVideoId(), videoConsumptionModel.getNode().get(0).getVideoTitle(),
						videoConsumptionModel.getNode().get(0).getVideoImage().getHigh(),
						videoConsumptionModel.getNode().get(0).getVideoPublished(),
						videoConsumptionModel.getNode().get(0).getVideoAuthor(), storyUrl, progressView);
			}
			break;
		case R.id.closebtn:
			finish();
			break;
		default:
			break;
		}
	}

	private void showCommentsView(String url) {
		// Trimmed URLs of at most one character, such as "" or " x ", are ignored.
		if (url == null || (url.trim().length() <= 1))
			return;
		Utils.getInstance().openUrlInInternalBrowser(activity, url, "");
	}

	/**
	 * @Description : get shortened url with backgroud thread
	 */
	private void getShortenURL(final String webURL)
	{
		progressView.setVisibility(View.VISIBLE);
		// Runs on the main thread after the request ends; tinyUrl may be "" after a failure, or
		// null if no request has ever read a reply.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressView.setVisibility(View.GONE);

				BaseHomeDataEntity baseHomeDataEntity = new BaseHomeDataEntity();
				baseHomeDataEntity.setWeburl(tinyUrl);
				baseHomeDataEntity.setTitle(videoConsumptionNode.getVideoTitle());
				baseHomeDataEntity.setConsumptionURL(storyUrl);
				baseHomeDataEntity.setStory_id(videoConsumptionNode.getVideoId());
				baseHomeDataEntity.setCategory("video");
				baseHomeDataEntity.setSubcategory("videos");
				new Custom_Share(activity, baseHomeDataEntity).execute();
			}
		};
		new Thread() {
			public void run() {
				DefaultHttpClient hc = new DefaultHttpClient();
				try {
					Log.i("Api Hit ->", "->" + webURL);
					// The resource is a format string whose placeholder receives the encoded URL;
					// the one-argument encode uses the platform default charset, turning "a b&c"
					// into "a+b%26c".
					String ApiURL = String.format(activity.getString(R.string.short_url_api),
							URLEncoder.encode(webURL));
					HttpGet httpget = new HttpGet(ApiURL);
					HttpResponse response = hc.execute(httpget);
					InputStream urlStream = response.getEntity().getContent();

					// Only a 200 reply is read, and only its first line becomes the short URL.
					if (response.getStatusLine().getStatusCode() == 200) {
						InputStreamReader reader = new InputStreamReader(urlStream,
								"utf-8");
						BufferedReader rd = new BufferedReader(reader);
						tinyUrl = rd.readLine();
						if (tinyUrl == null)
							tinyUrl = "";
					}
					urlStream.close();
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
					// Connections are always released and the Handler always notified, so progress
					// never stays visible.
					hc.getConnectionManager().shutdown();
					handler.sendEmptyMessage(0);
				}
			}
		}.start();

	}

	@Override
	public void onBackPressed() {
		// Back first leaves fullscreen instead of closing; player is set here, since fullscreen
		// only becomes true through the player's callback.
		if (fullscreen) {
			fullscreen = false;
			player.setFullscreen(false);
			closebtn.setVisibility(View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			doLayout();
		}else if(isFromNoti){
			// When opened from a notification for a "video" or "videos" type, back opens
			// GalleryActivity in a task that is cleared first, instead of returning to the
			// previous screen.
			if(type!=null&&(type.equalsIgnoreCase("video")||type.equalsIgnoreCase("videos"))){
				Intent imgDetails = new Intent(YouTubeVideoPlayerAutoExpoActivity.this, GalleryActivity.class);
				imgDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(imgDetails);
				YouTubeVideoPlayerAutoExpoActivity.this.overridePendingTransition(
						R.anim.slide_in_up, R.anim.slide_out_up);
				
			} else {
				super.onBackPressed();
			}
		}else {
			super.onBackPressed();
		}
	}

}
