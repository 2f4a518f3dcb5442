/*
 * Signs the user in with Twitter through OAuth inside an embedded WebView, then registers the
 * Twitter user id with the app's own login server. A background task builds a twitter4j client
 * from the consumer key and secret resources, gets a request token bound to the callback URL, and
 * loads the returned authentication URL. The WebView client intercepts the redirect to the
 * callback URL. A worker thread then exchanges the verifier for an access token, stores it,
 * fetches the profile image and posts the id to the server. The static client and request token
 * carry state between these steps, and failures go through error(), which toasts and finishes.
 */
package com.brivavan.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.R;
import com.brivavan.application.AppConstants;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.postrequest.WDNetworkCommunicator;
import com.brivavan.postrequest.WDParser;
import com.brivavan.postrequest.WDRequestListener;
import com.brivavan.utils.Utils;

import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterLoginActivity extends Activity {

	protected static final String TAG = "";
	private Context con;
	private RelativeLayout progress;
	/**
	 * Result codes passed to setResult so the starting activity can tell success from failure once
	 * this activity finishes.
	 */
	public static final int TWITTER_LOGIN_RESULT_CODE_SUCCESS = 1111;
	public static final int TWITTER_LOGIN_RESULT_CODE_FAILURE = 2222;
	/**
	 * Matched by substring against each URL the WebView navigates to; it has to stay equal to
	 * TwitterConstants.TWITTER_CALLBACK_URL, the URL Twitter redirects to, or the callback is
	 * never intercepted.
	 */
	static final String CALLBACKURL = "x-demo-twitter://demotwitterlogin";
	private WebView inPageWebView;
	/**
	 * Set in OAuthLogin and read by saveAccessTokenAndFinish and onNewIntent; the verifier is only
	 * valid with the same request token whose authentication URL was loaded.
	 */
	private static Twitter twitter;
	private static RequestToken requestToken;
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_login_activity);
		activity = this;
		con = this;
		initializeViews();
	}

	private void initializeViews() {

		inPageWebView = (WebView) findViewById(R.id.inPageWebView);
		progress = (RelativeLayout) findViewById(R.id.progress);
		// The loader animation sits in its own Throwable catch so that a failure to animate it
		// does not stop the login that follows.
		try {

			ImageView view = (ImageView) findViewById(R.id.gif);

			Ion.with(view).animateGif(AnimateGifMode.ANIMATE)
					.load("file:///android_asset/loader_animation.gif");

		} catch (Throwable e) {
			e.printStackTrace();
		}

		loginIntoTwitter();
	}

	private void loginIntoTwitter() {
		new LogTask(this, con, inPageWebView).execute("");
	}

	/**
	 * Runs on the LogTask background thread because the request-token call hits the network. It
	 * returns the authentication URL, or null after error() has already been posted.
	 */
	private String OAuthLogin() {

		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(con.getResources().getString(
				R.string.twitter_consumer_key));
		builder.setOAuthConsumerSecret(con.getResources().getString(
				R.string.twitter_consumer_secret_key));

		Configuration configuration = builder.build();

		TwitterFactory factory = new TwitterFactory(configuration);
		twitter = factory.getInstance();

		String url = "";
		try {
			requestToken = twitter.getOAuthRequestToken(TwitterConstants.TWITTER_CALLBACK_URL);
			url = requestToken.getAuthenticationURL();

		} catch (Exception e) {
			Log.e("Exception", e.toString());
			error();
			// A null result tells onPostExecute not to load anything.
			url = null;
		}

		return url;

	}

	private class LogTask extends AsyncTask<String, Void, String> {
		Context context;
		private final WebView webView;

		public LogTask(Activity activity, Context context, WebView webView) {
			this.webView = webView;
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			return OAuthLogin();
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			Log.e("",
					"---------------------------DONE-------------------------"
							+ result);
			// On null nothing is shown; error() is already finishing the activity.
			if (result != null) {
				webView.setVisibility(View.VISIBLE);
				webView.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							final String url) {
						// Returning true keeps the WebView from trying to load the custom-scheme
						// URL itself; every other URL loads normally.
						if (url.contains(CALLBACKURL)) {

							Log.e("", "~~~~~~~~~~~~~~URL~~~>>>~~~~~~~~~~~"
									+ url);
							Uri uri = Uri.parse(url);

							// The token exchange is done on a separate thread because twitter4j
							// makes network calls.
							saveAccessTokenAndFinish(uri);

							return true;
						}
						return false;
					}

					// The progress overlay is shown at each page start and hidden when that page
					// finishes.
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						progress.setVisibility(View.GONE);
					}

					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						progress.setVisibility(View.VISIBLE);
					}

				});

				webView.loadUrl(result);
			}

		}
	}

	private void saveAccessTokenAndFinish(final Uri uri) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				String oauthVerifier = uri
						.getQueryParameter(TwitterConstants.IEXTRA_OAUTH_VERIFIER);

				try {

					// Mode 0 is Context.MODE_PRIVATE; the same file and keys are read back by
					// getAccessToken and getAccessTokenSecret.
					SharedPreferences prefs = getSharedPreferences(
							TwitterConstants.SHARED_PREF_NAME, 0);
					AccessToken accessToken = twitter.getOAuthAccessToken(
							requestToken, oauthVerifier);

					SharedPreferences.Editor editor = prefs.edit();

					editor.putString(TwitterConstants.SHARED_PREF_KEY_TOKEN,
							accessToken.getToken());
					editor.putString(TwitterConstants.SHARED_PREF_KEY_SECRET,
							accessToken.getTokenSecret());
					// commit writes synchronously, which is acceptable here because this runs off
					// the UI thread.
					editor.commit();

					Log.d(TAG, "TWITTER LOGIN SUCCESS ----TOKEN saved");
					Log.d(TAG, "TWITTER LOGIN SUCCESS ----TOKEN SECRET saved");

					// Success is recorded as soon as the token is saved, but a later exception or
					// server error replaces it with the failure code before finish.
					setResult(TWITTER_LOGIN_RESULT_CODE_SUCCESS);

					new Thread(new Runnable() {
						@Override
						public void run() {
						}
					}).start();

					// The profile lookup is a second network call in the same try, so if it fails
					// the login is reported as failed even though the token is already stored.
					long id = accessToken.getUserId();
					User user = twitter.showUser(id);
					String profileImageURL = user.getProfileImageURL();

					SharedPreference.saveData(activity, "userimage",
							profileImageURL);
					Log.i("name = ",
							" = " + user.getName() + " and ID = " + id);

					submitTwitterData(id + "");

				} catch (Exception e) {
					e.printStackTrace();
					error();
					// An exception message may be null, so a fixed text is logged instead.
					if (e.getMessage() != null) {
						Log.e(TAG, e.getMessage());
					} else {
						Log.e(TAG, "ERROR: Twitter callback failed");
					}

					setResult(TWITTER_LOGIN_RESULT_CODE_FAILURE);

				}
			}
		}).start();

	}

	/**
	 * Only onError ends the activity; on success, finishing is left to loginPaser after it parses
	 * the response.
	 */
	WDRequestListener loginRequestListener = new WDRequestListener() {

		@Override
		public void onError(String arg0) {
			Log.e("var", "Found Error " + arg0);
			setResult(TWITTER_LOGIN_RESULT_CODE_FAILURE);
			error();
		}

		@Override
		public void onComplete() {
			Log.e("var", "Use your handler here");

		}

		@Override
		public void onCancel() {

		}

	};

	/**
	 * Expects a JSON body with "msg"; on "success" it reads user_token and user_id from "data",
	 * and otherwise it reads "error". UI work is posted through runOnUiThread.
	 */
	WDParser loginPaser = new WDParser() {

		@Override
		public void paserData(String xmlData) {
			try {
				// A body without "msg" anywhere is ignored, which leaves the activity open with no
				// feedback.
				if (xmlData.contains("msg")) {
					JSONObject json = new JSONObject(xmlData);
					if (json.getString("msg").equalsIgnoreCase("success")) {
						String token = json.getJSONObject("data").getString(
								"user_token");
						String user_id = json.getJSONObject("data").getString(
								"user_id");

						SharedPreference.saveData(activity, "access_token",
								token);
						// These flags record that the user is logged in and that the login came
						// through Twitter.
						SharedPreference.saveData(activity, "login", "yes");
						SharedPreference.saveData(activity, "fromlogin",
								"twitter");
						SharedPreference.saveData(activity, "userid", user_id);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								Utils.getInstance().createToast(
										TwitterLoginActivity.this,
										"Successful login with Twitter");
								AppConstants.IS_TWITTER_LOGIN = true;
								finish();

							}
						});
					} else {
						// The server's error text is shown, but the activity is not finished.
						final String error = json.getString("error");
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								Utils.getInstance().createToast(activity,
										error);

							}
						});

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Malformed JSON or missing keys end up here and close the activity with the
				// generic error toast.
				error();
			}
		}
	};

	/**
	 * Stores the Twitter id, then posts it to AppConstants.LOGIN_URL with loginRequestListener and
	 * loginPaser handling the outcome. An exception here is only printed, so the activity stays
	 * open.
	 */
	private void submitTwitterData(final String id) {
		try {

			SharedPreference.saveData(activity, "id", id);
			WDNetworkCommunicator communicator = new WDNetworkCommunicator(
					loginRequestListener, loginPaser);
			communicator.executePostMethod(AppConstants.LOGIN_URL, "twitter",
					id, "", Utils.getIPAddress(true), "twitter", "", "");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null when no Twitter login has been stored.
	 */
	public static String getAccessToken(Context context) {

		SharedPreferences prefs = context.getSharedPreferences(
				TwitterConstants.SHARED_PREF_NAME, 0);
		return prefs.getString(TwitterConstants.SHARED_PREF_KEY_TOKEN, null);

	}

	/**
	 * Returns null when no Twitter login has been stored, just as getAccessToken does.
	 */
	public static String getAccessTokenSecret(Context context) {

		SharedPreferences prefs = context.getSharedPreferences(
				TwitterConstants.SHARED_PREF_NAME, 0);
		return prefs.getString(TwitterConstants.SHARED_PREF_KEY_SECRET, null);

	}

	/**
	 * Handles a callback delivered as an intent by exchanging the verifier, but the token is not
	 * stored. Only TwitterException is caught, so an intent without data throws from uri.
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		Uri uri = intent.getData();
		try {
			String oauthVerifier = uri
					.getQueryParameter(TwitterConstants.IEXTRA_OAUTH_VERIFIER);
			AccessToken accessToken = twitter.getOAuthAccessToken(requestToken,
					oauthVerifier);
			Log.e("LoginActivity", "Access token received");
		} catch (TwitterException e) {
			Log.e("Main.onNewIntent", "" + e.getMessage());
		}

	}

	/**
	 * Can be called from any thread; the toast and finish are posted to the UI thread.
	 */
	private void error() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.getInstance().createToast(TwitterLoginActivity.this,
						"Error in Twitter login");
				finish();
			}
		});

	}
}
