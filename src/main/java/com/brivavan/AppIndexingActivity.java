/*
 * Serves as the entry point for deep links: it loads the app's menu model, then routes the link to
 * a content screen and finishes. onCreate shows a loader, restores the menu from the cached
 * database response when offline, and in both cases calls fetchMenuData. Its background thread
 * downloads the menu, replaces the cache and posts to a main-thread Handler. That handler
 * publishes a freshly parsed model to GlobalApplication, requests config data, and calls
 * startNewActivity, which either runs checkValues to pick the target activity from the link path
 * or reveals the retry panel.
 */
package com.brivavan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.koushikdutta.ion.builder.Builders;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.MenuItemModel;
import com.brivavan.model.MenuModel;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.PhotoItemModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

public class AppIndexingActivity extends Activity {

	private RelativeLayout progress;
	private MenuModel menuModel;
	private GlobalApplication globalAppData;
	private boolean mHasPaused = false;
	private RelativeLayout tryagain;
	private TextView errorTxtView;
	private ImageView retryButton;
	/**
	 * Gates the handler's routing step; it starts at 1 and is set to 1 again before a retry fetch.
	 */
	private int flag = 1;
	/**
	 * Cached menu JSON read in the offline path; while it is non-null, fetched responses are
	 * stored but not parsed, so the cached model stays in use.
	 */
	private String db_response = null;
	Uri data;
	/**
	 * Category taken from the deep-link path; stays null when the link has fewer than four
	 * slash-separated parts.
	 */
	private String mCategoty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_indexing);
		globalAppData = (GlobalApplication) getApplicationContext();

		progress = (RelativeLayout) findViewById(R.id.progress);
		// A failure to start the loader animation is printed and ignored, so the rest of the
		// layout setup still runs.
		try {
			Builders.IV.F builder = (Builders.IV.F) Ion.with(
					(ImageView) findViewById(R.id.gif)).animateGif(
					AnimateGifMode.ANIMATE);
			builder.load("file:///android_asset/loader_animation.gif");
		} catch (Throwable e) {
			e.printStackTrace();
		}

		tryagain = (RelativeLayout) findViewById(R.id.tryagain);
		tryagain.setVisibility(View.GONE);
		errorTxtView = (TextView) findViewById(R.id.errorText);
		errorTxtView.setTextColor(Color.parseColor("#000000"));
		FontUtils.setCustomFont(errorTxtView, this, "Bitter-Regular.ttf");

		retryButton = (ImageView) findViewById(R.id.retryButton);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkCheck.getInstance().isNetworkAvailable(
						AppIndexingActivity.this)) {
					// Reset before refetching so the handler routes again once the download ends.
					flag = 1;
					progress.setVisibility(View.VISIBLE);
					fetchMenuData(String.format("%s%s",
							getString(R.string.base_url),
							getString(R.string.menu_url)));
				} else {
					Utils.getInstance().createToast(
							AppIndexingActivity.this,
							getResources().getString(
									R.string.please_check_internet_connection));
				}
			}
		});

		DatabaseHandler.getSingleTon(AppIndexingActivity.this);

		if (globalAppData.getMenuModel() != null
				&& globalAppData.getMenuModel().getMenuItemList().size() > 0) {
			Log.i("var", "has values");
		} else {
			Log.i("var", "empty values");
		}
		if (NetworkCheck.getInstance().isNetworkAvailable(
				AppIndexingActivity.this)) {
			fetchMenuData(String.format("%s%s", getString(R.string.base_url),
					getString(R.string.menu_url)));
		} else {

			// Offline: restore the last stored menu response so routing can proceed even if the
			// fetch below fails; the fetch still runs and, with db_response set, only refreshes
			// the cache.
			db_response = DatabaseHandler.getSingleTon(
					AppIndexingActivity.this).getResponseFromMasterTable();
			if (db_response != null && db_response.length() > 0) {
				fillValuesFromDB(db_response);
			}
			fetchMenuData(String.format("%s%s", getString(R.string.base_url),
					getString(R.string.menu_url)));
		}
		// The loader stays visible until the handler hides it after the fetch thread finishes.
		progress.setVisibility(View.VISIBLE);
	}

	/**
	 * Parses cached JSON into menuModel and publishes it app-wide; in the offline path this is the
	 * only place the model is published, since the handler skips publishing when db_response is
	 * set.
	 */
	private void fillValuesFromDB(String db_response) {
		GSONParser parser = new GSONParser();
		menuModel = parser.getModel(
				db_response, MenuModel.class);

		globalAppData.setMenuModel(menuModel);
	}
	private void checkValues() {
		try {
			data = getIntent().getData();
			if (data != null) {
				// The first path segment of the link names the content category
				String[] parts = data.toString().split("\\/");
				if (parts.length > 3) {
					mCategoty = parts[3];
				}
				System.out.println(mCategoty);
			}

		if (mCategoty != null && mCategoty.length() > 0) {
			// Matching trims and ignores case, so " News " and "news" both open
			// NewsConsumptionActivity.
			if (mCategoty != null
					&& mCategoty.trim().equalsIgnoreCase("NEWS")) {
					ArrayList<NewsItemModel> newsItemModel = new ArrayList<NewsItemModel>();
					NewsItemModel model = new NewsItemModel();
					// The story URL wraps the whole deep link, percent-encoded, as the query of a
					// fixed feed request appended to the deep_link_feed_url resource; the review,
					// overview and album branches build the same URL.
					model.setStoryUrl(getString(R.string.deep_link_feed_url) + "?app=OD&ttl=900&p=1&url=http%3A%2F%2Fapi.motorfeed.example%2Fapp%2Fjsonfeed%2Fnews1.json%3Faction%3Dstorypg%26query%3D"
							+ Uri.encode(data.toString()));
					model.setID("");
					newsItemModel.add(model);
					Intent intent = new Intent(AppIndexingActivity.this,
							NewsConsumptionActivity.class);
					GlobalApplication globalapplication = (GlobalApplication) getApplicationContext();
					// NewsConsumptionActivity receives its single item through the application
					// object rather than the intent, with position 0 pointing at it.
					globalapplication.setNewsItemList(newsItemModel);
					intent.putExtra("position", 0);
					intent.putExtra("fromnotification", "yes");
					intent.putExtra("type", mCategoty);
					intent.putExtra("CONS_HEADER_TEXT",mCategoty);
					intent.putExtra("PARENT_SECTION",mCategoty);
					// NEW_TASK with CLEAR_TASK clears the existing task before the story opens, so
					// it becomes the task's root.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
			}
			else if (mCategoty != null
					&& (mCategoty.trim().equalsIgnoreCase("car-overview") || mCategoty.trim().equalsIgnoreCase("bike-overview"))) {
				String type = "";
				// Picks the comparison section from the category: "bike-overview" gives BIKES and
				// "car-overview" gives CARS.
				if (mCategoty.contains("bike")) {
					type = "BIKES";
				} else {
					type = "CARS";
				}
				
				Intent carsBikesresultIntent = new Intent(
						AppIndexingActivity.this, CarsAndBikesResultActivity.class);
				carsBikesresultIntent.putExtra("carsBikesResult",getString(R.string.deep_link_feed_url) + "?app=OD&ttl=900&p=1&url=http%3A%2F%2Fapi.motorfeed.example%2Fapp%2Fjsonfeed%2Fnews1.json%3Faction%3Dstorypg%26query%3D"
						+ Uri.encode(data.toString()));
				carsBikesresultIntent.putExtra("carsBikesResultId","");
				carsBikesresultIntent.putExtra("fromnotification", "yes");
				carsBikesresultIntent.putExtra("type", mCategoty);
				carsBikesresultIntent.putExtra("pushcat", "vehicle");
				carsBikesresultIntent.putExtra("compareSectionType", type);
				startActivity(carsBikesresultIntent);
				
				
			}
			else if (mCategoty != null
					&& (mCategoty.trim().equalsIgnoreCase("reviews") || mCategoty.trim().equalsIgnoreCase("review"))) {
				ArrayList<NewsItemModel> newsItemModel = new ArrayList<NewsItemModel>();
				NewsItemModel model = new NewsItemModel();
				model.setStoryUrl(getString(R.string.deep_link_feed_url) + "?app=OD&ttl=900&p=1&url=http%3A%2F%2Fapi.motorfeed.example%2Fapp%2Fjsonfeed%2Fnews1.json%3Faction%3Dstorypg%26query%3D"
						+ Uri.encode(data.toString()));
				model.setID("");
				newsItemModel.add(model);
				Intent intent = new Intent(AppIndexingActivity.this,
						NewsConsumptionActivity.class);
				GlobalApplication globalapplication = (GlobalApplication) getApplicationContext();
				globalapplication.setNewsItemList(newsItemModel);
				intent.putExtra("position", 0);
				intent.putExtra("fromnotification", "yes");
				intent.putExtra("type", mCategoty);
				intent.putExtra("CONS_HEADER_TEXT",mCategoty);
				intent.putExtra("PARENT_SECTION",mCategoty);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				
				
			}
			else if (mCategoty != null
					&& (mCategoty.trim().equalsIgnoreCase("car-album")
							|| mCategoty.trim().equalsIgnoreCase("car-albums")
							|| mCategoty.trim().equalsIgnoreCase("bike-albums") || mCategoty.trim().equalsIgnoreCase("bike-album"))) {
				// The album branch passes the photo URL both as PHOTO_URL and inside the model,
				// and sets no task flags.
				PhotoItemModel model = new PhotoItemModel();
				model.setGalleryId("");
				model.setStoryUrl(getString(R.string.deep_link_feed_url) + "?app=OD&ttl=900&p=1&url=http%3A%2F%2Fapi.motorfeed.example%2Fapp%2Fjsonfeed%2Fnews1.json%3Faction%3Dstorypg%26query%3D"
						+ Uri.encode(data.toString()));
				Intent intent = new Intent(AppIndexingActivity.this,
						PhotoVideoConsActivity.class);
				intent.putExtra("PHOTO_URL",
						getString(R.string.deep_link_feed_url) + "?app=OD&ttl=900&p=1&url=http%3A%2F%2Fapi.motorfeed.example%2Fapp%2Fjsonfeed%2Fnews1.json%3Faction%3Dstorypg%26query%3D"
								+ Uri.encode(data.toString()));
				intent.putExtra("VIDEO_PHOTO_CONS", model);
				intent.putExtra("fromnotification", "yes");
				intent.putExtra("type", mCategoty);
				startActivity(intent);
				
				
				
			} else {

				// Unrecognised categories fall back to the news list.
				Intent intent = new Intent(AppIndexingActivity.this,
						NewsActivity.class);
			

				startActivity(intent);
			}
			
		} 
		else {

			// Links without a category, and launches with no link data, open the news list.
			Intent intent = new Intent(AppIndexingActivity.this,
					NewsActivity.class);
			startActivity(intent);
		}
	}
		catch(Exception e)
		{
			// A routing failure is only printed; startNewActivity still hides the loader and
			// finishes this activity.
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread from the handler; routing and finish happen only once a menu with at
	 * least one item exists, otherwise the retry panel is shown and this screen stays open.
	 */
	private void startNewActivity() {

		if (menuModel !=null && menuModel.getMenuItemList().size() > 0) {
			checkValues();
			progress.setVisibility(View.GONE);
			finish();
		} else {
			tryagain.setVisibility(View.VISIBLE);
		}
	}

	public void fetchMenuData(final String url) {

		// Created on the calling main thread, so handleMessage runs there and may change views.
		final Handler menuHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Publishing and config loading happen only for a freshly parsed model; in the
				// offline path fillValuesFromDB has already published the cached one.
				if (menuModel != null && db_response == null) {
					globalAppData.setMenuModel(menuModel);
					getConfigData();
				}
				if (flag == 1) {
					progress.setVisibility(View.GONE);
					startNewActivity();
				}
			}
		};
		Thread menuDataThread = new Thread() {
			@Override
			public void run() {

				try {
					String responseString = NetworkTask.getInstance()
							.getResponseFromUrl(url);
					if (responseString != null && responseString.length() > 0) {
						// Only a non-empty response replaces the cache, so a failed download keeps
						// the previous copy for the next offline start.
						DatabaseHandler.getSingleTon(AppIndexingActivity.this)
								.deleteDataFromMasterTable();
						DatabaseHandler.getSingleTon(AppIndexingActivity.this)
								.insertDataInMasterTable(responseString);
					}
					// With db_response null, a null or empty response still goes to the parser;
					// any exception from it is caught below and menuModel keeps its prior value.
					if (db_response == null) {

						GSONParser parser = new GSONParser();
						menuModel = parser.getModel(
								responseString, MenuModel.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Posting in finally makes the handler run after every attempt, success or
					// failure, so the loader is hidden and either routing or the retry panel
					// follows.
					menuHandler.sendEmptyMessage(0);
				}
			}
		};
		menuDataThread.start();

	}

	/**
	 * Looks up the menu item named "APP CONFIG FILE" and passes its API URL to Utils for loading;
	 * any Throwable from the lookup or the call is printed, so routing continues regardless.
	 */
	private void getConfigData() {

		try {
			MenuItemModel configModel = globalAppData
					.getMenuItemModelByName("APP CONFIG FILE");

			Utils.getInstance().fetchConfigData(configModel.getApiUrl(), this);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
