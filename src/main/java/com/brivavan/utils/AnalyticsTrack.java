/*
 * Reports a screen view to Google Analytics, comScore and Flurry. The Google Analytics tracker is
 * fetched once from GlobalApplication and cached in a static field that startNewSession and
 * setGoogleAnalytics share. The two public entry points send the same events and differ only in
 * whether the Google Analytics hit goes before or after the comScore calls.
 */
package com.brivavan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.comscore.analytics.comScore;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.brivavan.application.GlobalApplication;

import java.util.HashMap;

public class AnalyticsTrack {

	private static Tracker track;

	/**
	 * Fills the shared tracker if it is still empty and turns Google Analytics logging up to
	 * verbose; failures are only printed.
	 */
	public synchronized void startNewSession(Context context) {

		try {

			if (track == null) {
				GlobalApplication application = (GlobalApplication) context
						.getApplicationContext();
				track = application
						.getTracker(GlobalApplication.TrackerName.APP_TRACKER);
			}

			GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
			ga.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void setGoogleAnalytics(Context context, String page) {
		try {
			if (track == null) {
				GlobalApplication application = (GlobalApplication) context
						.getApplicationContext();
				track = application
						.getTracker(GlobalApplication.TrackerName.APP_TRACKER);
			}

			PackageInfo pinfo = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			// The version is prefixed to the page, so versionName "2.3" and page "Home" give the
			// screen name "/V2.3/Home".
			track.setScreenName("/V" + pinfo.versionName + "/" + page);
			track.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private static void setComscore(Context context, String page) {
		try {
			HashMap<String, String> hash = new HashMap<String, String>();
			hash.put("name", page);
			// comScore.start is called on every page view, with the page passed as the "name"
			// label.
			comScore.start(hash);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void analyticsSetPageView(Activity activity, String value) {

		comScore.onEnterForeground();
		comScore.onUxActive();
		setGoogleAnalytics(activity, value);
		setComscore(activity, value);
		FlurryAgent.logEvent(value);

	}

	public static void analyticsSetPageViewwithoutAdmobiCall(Activity activity,
			String value) {
		setGoogleAnalytics(activity, value);

		comScore.onEnterForeground();
		comScore.onUxActive();
		setComscore(activity, value);
		FlurryAgent.logEvent(value);
	}

}
