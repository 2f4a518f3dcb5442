/*
 * Builds the settings screen, which shows the login state, a notification on/off toggle,
 * network-gated links to about, terms and privacy pages, feedback mail, app rating, a showcase
 * reset, the notification hub and the garage. The stored "login" flag drives the Login/Logout
 * label, and the label in turn decides what a tap on it does. When the user is logged in, onCreate
 * starts a token check on a background thread. That thread may set "login" to "no", and then a
 * main-thread Handler resets the label and icon. A dialog dismissal re-reads the stored login
 * state.
 */
package com.brivavan;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.brivavan.application.AppConstants;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.fragments.LoginFragment;
import com.brivavan.model.MenuItemModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.Utils;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		DialogInterface.OnDismissListener {
	private ImageView backButton;
	private LoginFragment dialogFragment = null;
	private ToggleButton toggle;
	private TextView loginsignuptext, aboutUs, terms, privacy, feedback, help,
			rateapp, notificationhub, mygarage;
	private ImageView profileicon;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);

		Utils.getInstance().doInterstitialSetup(this);
		// increase the page view counters
		Utils.getInstance().increasePVCounterForUpdateApp(this);
		Utils.getInstance().increasePVCounterForRateAlert(this);
		Utils.getInstance().increasePVCounterForShareAlert(this);

		// The flag is set before the button setup, so it is in place for the rest of creation.
		isDoubleTapToExit = true;
		hideSettingButton();
		hideSearchButton();
		hideExpandButton();
		// Views must be bound before the click listeners are set and before checkUserLoginStatus
		// and the token check use loginsignuptext and profileicon.
		initViews();
		setClickListener();
		checkUserLoginStatus();

		// The server token check is started only when the stored login flag is "yes" in any letter
		// case.
		if ((SharedPreference.getData(this, "login"))
				.equalsIgnoreCase("yes")) {
			CheckforTokenAliveOrNot();
		}

	}

	/**
	 * Sets the label from the "login" preference, where only "yes" counts as logged in. The
	 * profile image is loaded only for twitter or facebook logins with a non-blank image URL. Any
	 * other logged-in source keeps whatever icon the layout shows.
	 */
	private void checkUserLoginStatus() {
		// set the text in Login/Sign button
		String strStatus = SharedPreference.getData(this, "login");
		if (strStatus != null && strStatus.equalsIgnoreCase("yes")) {
			// check the from login source
			String platform = SharedPreference.getData(this, "fromlogin");
			if (platform != null
					&& (platform.equalsIgnoreCase("twitter") || platform
							.equalsIgnoreCase("facebook"))) {
				String user_image = SharedPreference.getData(this,
						"userimage");
				if (user_image != null && user_image.trim().length() > 0) {
					Glide.with(this)
							.load(user_image)
							.placeholder(R.drawable.small_box_image)
							.into(profileicon);
				}
			}
			loginsignuptext.setText("Logout");
		} else {
			loginsignuptext.setText("Login/Signup");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// here TWITTER_LOGIN flag is used for: When use login from twitter
			// app and than once login successfully then dessmiss login dialog
			if (AppConstants.IS_TWITTER_LOGIN && dialogFragment != null) {
				dialogFragment.dissmissDialog();
				// Resetting the flag stops later resumes from dismissing the dialog a second time.
				AppConstants.IS_TWITTER_LOGIN = false;
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void setClickListener() {
		this.loginsignuptext.setOnClickListener(this);
		this.aboutUs.setOnClickListener(this);
		this.terms.setOnClickListener(this);
		this.privacy.setOnClickListener(this);
		this.feedback.setOnClickListener(this);
		this.help.setOnClickListener(this);
		this.rateapp.setOnClickListener(this);
		this.notificationhub.setOnClickListener(this);
		this.mygarage.setOnClickListener(this);
	}

	private void initViews() {
		this.loginsignuptext = (TextView) this
				.findViewById(R.id.loginsignuptext);
		this.profileicon = (ImageView) this.findViewById(R.id.profileicon);
		this.help = (TextView) this.findViewById(R.id.help);
		this.rateapp = (TextView) this.findViewById(R.id.rateapp);
		this.notificationhub = (TextView) this
				.findViewById(R.id.notificationhub);
		this.mygarage = (TextView) this.findViewById(R.id.mygarage);

		this.toggle = (ToggleButton) this.findViewById(R.id.toggle);
		// The toggle is checked unless the stored value is "off" in any case. A missing value or
		// any other text counts as on.
		this.toggle.setChecked(!"off".equalsIgnoreCase(SharedPreference.getData(this, "notificationstatus")));
		this.aboutUs = (TextView) this.findViewById(R.id.aboutUs);
		this.terms = (TextView) this.findViewById(R.id.terms);
		this.privacy = (TextView) this.findViewById(R.id.privacy);
		this.feedback = (TextView) this.findViewById(R.id.feedback);

		this.toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time this runs, the click has already flipped the toggle. The saved
				// "on"/"off" text is the same value that initViews reads back on the next launch.
				if (((ToggleButton) v).isChecked()) {
					toggle.setChecked(true);
					// ON state
					SharedPreference.saveData(SettingActivity.this,
							"notificationstatus", "on");
					Toast.makeText(SettingActivity.this, "Notification ON",
							Toast.LENGTH_SHORT).show();
				} else {
					toggle.setChecked(false);
					// OFF state
					SharedPreference.saveData(SettingActivity.this,
							"notificationstatus", "off");
					Toast.makeText(SettingActivity.this, "Notification OFF",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	@Override
	public void onClick(View view) {
		// The notification toggle is not handled here because it has its own listener in
		// initViews.
		switch (view.getId()) {
		case R.id.loginsignuptext:
			performSignUpLoginAction();
			break;

		case R.id.aboutUs:
			// The about, terms and privacy cases all open AboutUsActivity. They differ only in the
			// "fromterms" extra: "about", "term" or "privacy".
			if (!NetworkCheck.getInstance().isNetworkAvailable(this))
				Utils.getInstance().createToast(
						this,
						getResources().getString(
								R.string.please_check_internet_connection));
			else {
				Intent intent = new Intent(this, AboutUsActivity.class);
				intent.putExtra("fromterms", "about");
				startActivity(intent);
			}
			break;

		case R.id.terms:
			if (!NetworkCheck.getInstance().isNetworkAvailable(this))
				Utils.getInstance().createToast(
						this,
						getResources().getString(
								R.string.please_check_internet_connection));
			else {
				Intent intent1 = new Intent(this, AboutUsActivity.class);
				intent1.putExtra("fromterms", "term");
				startActivity(intent1);
			}
			break;

		case R.id.privacy:
			if (!NetworkCheck.getInstance().isNetworkAvailable(this))
				Utils.getInstance().createToast(
						this,
						getResources().getString(
								R.string.please_check_internet_connection));
			else {
				Intent intent2 = new Intent(this, AboutUsActivity.class);
				intent2.putExtra("fromterms", "privacy");
				startActivity(intent2);
			}
			break;

		case R.id.feedback:
			feedbackAction();
			break;

		case R.id.help:
			recallShowcase();
			break;
		case R.id.rateapp:
			callToRateApp();
			break;
		case R.id.notificationhub:
			callNotificationHub();
			break;
		case R.id.mygarage:
			callMyGarage();
			break;

		default:
			break;
		}
	}

	private void callNotificationHub() {
		Intent intent = new Intent(SettingActivity.this,
				NotificationHubActivity.class);
		// finish() after the start removes settings from the back stack, so Back from the hub does
		// not return here.
		intent.putExtra("fromsplash", false);
		startActivity(intent);
		finish();

	}

	private void callMyGarage() {
		Intent intent = new Intent(SettingActivity.this, MyGarageActivity.class);
		startActivity(intent);
	}

	private void callToRateApp() {
		try {

			// Tries the Play Store app's market scheme first. If no activity handles it,
			// ActivityNotFoundException falls through to the web store URL. The outer catch
			// swallows any failure, including one from the fallback.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName())));
			}
		} catch (Throwable e) {
		}

	}

	/**
	 * Writes an empty value to each of thirteen showcase preference keys, whose names come from
	 * string resources. It then starts NewsActivity.
	 */
	private void recallShowcase() {
		SharedPreference.saveData(this, getResources().getString(
				R.string.showcase_news), "");
		SharedPreference.saveData(this, getResources().getString(
				R.string.showcase_carsaandbikes), "");
		SharedPreference.saveData(this, getResources().getString(
				R.string.showcase_reviews), "");
		SharedPreference.saveData(this, getResources().getString(
				R.string.showcase_gallery), "");
		SharedPreference.saveData(this, getResources().getString(
				R.string.showcase_bookmark), "");
		SharedPreference.saveData(this, getResources().getString(
				R.string.showcase_compare), "");
		SharedPreference.saveData(this,
				getResources().getString(R.string.showcase_menu), "");
		SharedPreference.saveData(this, getResources().getString(
				R.string.showcase_bookmark_story), "");
		SharedPreference.saveData(this, getResources().getString(
				R.string.showcase_search), "");
		SharedPreference.saveData(this, getResources().getString(
				R.string.showcase_call_icon), "");
		SharedPreference.saveData(this, getResources().getString(
				R.string.showcase_arrow), "");
		SharedPreference.saveData(this, getResources().getString(
				R.string.showcase_general), "");
		SharedPreference.saveData(this, getResources().getString(
				R.string.showcase_app_invite), "");

		Intent intent = new Intent(this, NewsActivity.class);
		// NEW_TASK together with CLEAR_TASK clears every existing activity in the task, this one
		// included, so NewsActivity becomes the only one left.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	private void performSignUpLoginAction() {
		// The action is chosen from the label text, not from the preference. This works only
		// because checkUserLoginStatus and the token handler keep the label in step with the
		// "login" flag.
		if (loginsignuptext.getText().toString()
				.equalsIgnoreCase("logout")) {
			// The token and the login flag are cleared at once, while "userid" is kept. The label,
			// icon and toast are updated 500 ms later on the main thread through the Handler.
			SharedPreference.saveData(SettingActivity.this,
					"access_token", "");
			SharedPreference.saveData(SettingActivity.this,
					"login", "no");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loginsignuptext.setText("Login/Signup");
					profileicon.setImageResource(R.drawable.login_user_icon);
					Utils.getInstance().showToast(SettingActivity.this,
							"Logout Successfully");
				}
			}, 500);
		} else {
			showLoginDialog();
		}
	}

	public void showLoginDialog() {
		// A new fragment is created on every tap. The field keeps the latest one so that onResume
		// can dismiss it after a twitter login.
		dialogFragment = new LoginFragment();
		dialogFragment.show(getSupportFragmentManager(), null);

	}

	void feedbackAction() {
		try {
			// setData runs after setType, and Intent.setData clears the type set earlier. So
			// handlers are matched on the mailto URI. The second EXTRA_EMAIL put replaces the
			// first.
			Intent i = new Intent(Intent.ACTION_SENDTO);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
			i.putExtra(Intent.EXTRA_EMAIL, "");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
			i.putExtra(Intent.EXTRA_TEXT, "");
			i.setData(Uri.parse("mailto:feedback@mail.example"));
			startActivity(Intent.createChooser(i, "Send mail"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		checkUserLoginStatus();
	}

	private void CheckforTokenAliveOrNot() {
		try {
			/*
			 * check for token authentication; if it has expired, mark the user
			 * as logged out and reset the Login/Signup text.
			 */
			final MenuItemModel checkTokenModel = ((GlobalApplication) this
					.getApplicationContext())
					.getMenuItemModelByName("CHECK TOKEN");
			Log.i("var", "check token api = " + checkTokenModel.getApiUrl());
			final String user_id = SharedPreference.getData(this, "userid");
			final String token = SharedPreference.getData(this,
					"access_token");
			// Nothing is sent unless both userid and access_token are non-empty and a network is
			// available. In that case the label is left as checkUserLoginStatus set it.
			if (user_id != null && user_id.length() > 0 && token != null
					&& token.length() > 0) {
				if (NetworkCheck.getInstance().isNetworkAvailable(this)) {
					// The Handler is built during onCreate on the main thread, so handleMessage
					// runs there and may touch the views that the worker thread must not.
					Handler myHandler = new Handler() {

						@Override
						public void handleMessage(Message message) {
							try {
								// check for login status
								String status = SharedPreference.getData(
										SettingActivity.this, "login");
								// Reads the flag after the worker may have written "no", so an
								// expired token resets the label and icon to their logged-out
								// state.
								if (!status.equalsIgnoreCase("yes")) {
									loginsignuptext.setText("Login/Signup");
									profileicon
											.setImageResource(R.drawable.login_user_icon);
								}
							} catch (Throwable e) {
							}
						}
					};
					Thread thread = new Thread() {
						@Override
						public void run() {
							try {
								String str = "";
								String response = "";
								// The user_id and token parameters are appended with '&', directly
								// after the URL of the "CHECK TOKEN" menu item.
								str = checkTokenModel.getApiUrl() + "&user_id="
										+ user_id + "&token=" + token;
								response = NetworkTask.getInstance()
										.getResponseFromUrl(str);
								// The body is parsed only when it contains "msg". A "success" msg
								// leaves everything unchanged. Any other msg reads "error", and a
								// missing "error" key throws a JSONException, which the catch
								// below handles.
								if (response.contains("msg")) {
									JSONObject objRes = new JSONObject(response);
									String msg = objRes.getString("msg");
									if (msg.equalsIgnoreCase("success")) {

										Log.i("var", "token valid");

										// do nothing token is successfully
									} else {
										// Token expire than log out user
										String error = objRes
												.getString("error");

										// Only "Please login again", with or without the trailing
										// period and in any case, logs the user out. Other error
										// texts leave the login flag as it is.
										if (error
												.equalsIgnoreCase("Please login again")
												|| error.equalsIgnoreCase("Please login again.")) {
											SharedPreference
													.saveData(
															SettingActivity.this,
															"login",
															"no");
											Log.i("var", "token expire");
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// Because this is in finally, the main-thread check runs after
								// success, an error response or an exception alike.
								myHandler.sendEmptyMessage(0);
							}

						}
					};
					thread.start();
				}
			}

		} catch (Throwable e) {
		}
	}
}
