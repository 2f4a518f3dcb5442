/*
 * Shows a login dialog where the user can sign in with a username and password or through
 * Facebook, or move on to Twitter login, registration or password reset. The native path runs
 * validateFields, then callWebservice, then loginPaser; the Facebook path runs loginToFacebook,
 * then getProfileInformation, then submitFacebookData, then loginPaserFacebook. Both requests go
 * through WDNetworkCommunicator, sharing loginRequestListener for transport events, and each has
 * its own parser for the reply. On success a parser stores the token and user fields in
 * SharedPreference and dismisses the dialog; on failure it shows a toast. The host must be a
 * BaseActivity, because onCreateView stores the Facebook client in that activity's facebook field.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.brivavan.BaseActivity;
import com.brivavan.CarsAndBikesResultActivity;
import com.brivavan.R;
import com.brivavan.SettingActivity;
import com.brivavan.application.AppConstants;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.model.MenuItemModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.postrequest.WDNetworkCommunicator;
import com.brivavan.postrequest.WDParser;
import com.brivavan.postrequest.WDRequestListener;
import com.brivavan.twitter.TwitterLoginActivity;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Being a DialogFragment lets the other dialogs here open it with show() over the current host
 * activity.
 */
public class LoginFragment extends DialogFragment {

	/**
	 * Set in onCreateView and used by every listener, parser and progress helper, so none of them
	 * may run before the view is built.
	 */
	private Activity activity;
	private AsyncFacebookRunner mAsyncRunner;
	private Pattern pattern;
	private Matcher matcher;
	private EditText usernameEditText,passwordEditText;
    private TextView heading;
	/**
	 * Looked up by the name "LOGIN"; its API URL is the address both login requests post to.
	 */
	MenuItemModel menuItemModel;
	/**
	 * Cached in onStart so that loginPaserFacebook can dismiss through it.
	 */
	Dialog dialog;
	/**
	 * Overlay in the layout, toggled only through showProgress and hideProgress.
	 */
	RelativeLayout progress;
	/**
	 * The lookaheads need at least one digit, one lowercase letter and one uppercase letter, and
	 * .{8,20} fixes the length. For example, "Abcdefg1" matches, while "abcdefg1" fails because it
	 * has no uppercase letter.
	 */
	public  String password_regular_expression = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public LoginFragment(){}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.log_in_dialog, container, false);
		// Window features must be requested before content is added, so the title bar is removed
		// here while the view is still being built.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		activity = getActivity();
		((BaseActivity) activity).facebook = new Facebook(activity.getResources().getString(R.string.app_id));
		mAsyncRunner = new AsyncFacebookRunner(((BaseActivity) activity).facebook);
		menuItemModel = ((GlobalApplication) activity.getApplication()).getMenuItemModelByName("LOGIN");
		Log.i("var"," = "+menuItemModel.getApiUrl());
		// submitFacebookData reads the URL from this constant, while callWebservice reads it from
		// menuItemModel.
		AppConstants.LOGIN_URL=menuItemModel.getApiUrl();

		pattern = Pattern.compile(password_regular_expression);
		usernameEditText =(EditText)rootView.findViewById(R.id.usernameEditText);

		passwordEditText =(EditText)rootView.findViewById(R.id.passwordEditText);
		progress = (RelativeLayout) rootView.findViewById(R.id.progress);

        heading= (TextView)rootView.findViewById(R.id.heading);
        FontUtils.setCustomFont(heading,activity, "Arial-bold.ttf");

		ImageView loginBtn = (ImageView)rootView.findViewById(R.id.loginBtn);
		ImageView registerBtn =  (ImageView)rootView.findViewById(R.id.registerBtn);
		ImageView fbLoginBtn = (ImageView)rootView.findViewById(R.id.facebookBtn);
		ImageView dialogCancel=(ImageView)rootView.findViewById(R.id.dialogCancel);
		ImageView twitterBtn= (ImageView)rootView.findViewById(R.id.twitterBtn);
	 	TextView forgotpassBtn =(TextView)rootView.findViewById(R.id.forgotpass);

		// Dismissing also runs onDismiss, which notifies a listening host.
		dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

				getDialog().dismiss();

            }
		});
		// The login dialog is dismissed first and RegistrationFragment is then shown on the
		// support FragmentManager. That manager is chosen by checking whether the host is a
		// CarsAndBikesResultActivity or a SettingActivity.
		registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

				getDialog().dismiss();


				FragmentManager fragmentManager =null;
				if (activity instanceof CarsAndBikesResultActivity){
					fragmentManager = ((CarsAndBikesResultActivity)activity).getSupportFragmentManager();}
				if(activity instanceof SettingActivity){
					fragmentManager = ((SettingActivity)activity).getSupportFragmentManager();}


				RegistrationFragment registrationDialogFragment = new RegistrationFragment();
				registrationDialogFragment.show(fragmentManager,null);

            }
		});

		// The Facebook flow starts only when a network is available; otherwise the user gets a
		// toast.
		fbLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

				if(NetworkCheck.getInstance().isNetworkAvailable(activity)) {
					loginToFacebook();
				}

				else{
					Utils.getInstance().createToast(activity, getString(R.string.alert_need_internet_connection));
				}

            }
        });

		// Twitter sign-in is handed over entirely to TwitterLoginActivity, and this dialog stays
		// open behind it.
		twitterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

				if(NetworkCheck.getInstance().isNetworkAvailable(activity)) {

					Intent k = new Intent(activity, TwitterLoginActivity.class);
					startActivity(k);


				}

				else{
					Utils.getInstance().createToast(activity, getString(R.string.alert_need_internet_connection));
				}
            }
        });
		// Same hand-off as registration, but it opens ForgotPasswordOTP.
		forgotpassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				getDialog().dismiss();

				FragmentManager fragmentManager =null;
				if (activity instanceof CarsAndBikesResultActivity){
					fragmentManager = ((CarsAndBikesResultActivity)activity).getSupportFragmentManager();}
				if(activity instanceof SettingActivity){
					fragmentManager = ((SettingActivity)activity).getSupportFragmentManager();}

				ForgotPasswordOTP forgotPasswordFrag = new ForgotPasswordOTP();
				forgotPasswordFrag.show(fragmentManager ,null);
            }
        });


		// The button only triggers validation; validateFields sends the request once both fields
		// pass.
		loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

				validateFields();
            }
        });
		 return  rootView;
	}

	/**
	 * Runs only when the stored session is not valid; with a valid session the method does
	 * nothing.
	 */
	private void loginToFacebook() {

		if(!(((BaseActivity) activity).facebook.isSessionValid())){
			Log.d("FB Sessions", "" + ((BaseActivity) activity).facebook.isSessionValid());
			// Shown before authorizing. Cancel and the two error callbacks hide it, while
			// onComplete leaves it visible until the profile reply is parsed.
			showProgress();

			((BaseActivity) activity).facebook.authorize(activity,
					new String[] {"publish_stream" },
					new Facebook.DialogListener() {

						@Override
						public void onCancel() {
							// Function to handle cancel event
							Log.d("FB Sessions", "onCancel" + ((BaseActivity) activity).facebook.isSessionValid());
							hideProgress();


						}

						@Override
						public void onComplete(Bundle values) {
							// Function to handle complete event
							Log.d("FB Sessions", "" + ((BaseActivity) activity).facebook.isSessionValid());

							getProfileInformation();

						}

						@Override
						public void onError(DialogError error) {
							// Function to handle error
							Log.d("FB Sessions", "onError" + ((BaseActivity) activity).facebook.isSessionValid());
							hideProgress();

						}

						@Override
						public void onFacebookError(FacebookError fberror) {
							// Function to handle Facebook errors
							Log.d("FB Sessions", "Error" + fberror.toString());
							hideProgress();

						}

					});
		}

	}
	    /**
	     * Get Profile information by making request to Facebook Graph API
	     * */
	    public void getProfileInformation() {
	        // Requests the "me" Graph path and reads "name" and "id" from the JSON reply. The id
	        // becomes the key sent to the backend.
	        mAsyncRunner.request("me", new AsyncFacebookRunner.RequestListener() {
	            @Override
	            public void onComplete(String response, Object state) {
	                Log.d("Profile", response);
	                String json = response;
	                try {
	                    JSONObject profile = new JSONObject(json);

						String name =profile.getString("name");
						String id = profile.getString("id");
 						Log.i("name", " = "+name);
                        Log.i("id", " = "+id);

 						// Stores a large-size profile picture address built from the id under
 						// "userimage".
 						SharedPreference.saveData(activity,"userimage","https://graph.facebook.com/"+id+"/picture?type=large");
						// Progress is hidden before the backend request starts, so it stays hidden
						// while the Facebook login request runs.
						hideProgress();
						submitFacebookData(id);

					} catch (JSONException e) {
						e.printStackTrace();

	                }
	            }

	            @Override
	            public void onIOException(IOException e, Object state) {
	            }

	            @Override
	            public void onFileNotFoundException(FileNotFoundException e,
	                    Object state) {
	            }

	            @Override
	            public void onMalformedURLException(MalformedURLException e,
	                    Object state) {
	            }

	            @Override
	            public void onFacebookError(FacebookError e, Object state) {
	            }
	        });


	    }
	/**
	 * Passes every dismissal, including the one after a successful login, to a host that
	 * implements OnDismissListener.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		final FragmentActivity activity = getActivity();
		if (activity instanceof DialogInterface.OnDismissListener) {
			((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
		}
	}
	/**
	 * Swallows any Throwable from dismissing, for example when getDialog() returns null once the
	 * fragment is detached.
	 */
	public void dissmissDialog() {

		try {
			getDialog().dismiss();
		} catch (Throwable e) {

		}

	}
	@Override
	public void onStart() {
		super.onStart();

		dialog = getDialog();

		// Touching outside the dialog does not close it; only the cancel button, the hand-off
		// buttons or a successful login do.
		dialog.setCanceledOnTouchOutside(false);

		if (dialog != null) {
			// Stretches the window to the full screen width, while the height follows the content.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		}
	}

	/**
	 * Shared by both requests. Error and cancel hide the progress overlay, and onComplete only
	 * logs, because the parsers handle replies.
	 */
	WDRequestListener loginRequestListener = new WDRequestListener() {

		@Override
		public void onError(String error) {
			Log.e("var", "Found Error " + error);
			hideProgress();


		}

		@Override
		public void onComplete() {
			Log.e("var", "Use your handler here");

		}

		@Override
		public void onCancel() {

			hideProgress();
		}
	};


	/**
	 * Progress is hidden first, and a reply without the text "msg" is ignored. When msg equals
	 * "success" in any case, the token and user id are stored under access_token and userid, with
	 * login "yes" and fromlogin "facebook". Any other status shows the reply's "error" text. For
	 * example, {"msg":"Success","data":{"user_token":"t","user_id":"5"}} stores access_token "t"
	 * and userid "5". A parse failure or a missing key goes to showLoginError.
	 */
	WDParser loginPaserFacebook = new WDParser() {

		@Override
		public void paserData(String s) {

			try {

				hideProgress();

				if (s.contains("msg")) {
					JSONObject jsonObj = new JSONObject(s);
					String status=jsonObj.getString("msg");

					if(status.equalsIgnoreCase("success")){
						final String accessToken=jsonObj.getJSONObject("data").getString("user_token");
						final String userid=jsonObj.getJSONObject("data").getString("user_id");

						SharedPreference.saveData(activity,"access_token",accessToken);
						SharedPreference.saveData(activity,"login","yes");
						SharedPreference.saveData(activity, "fromlogin", "facebook");
						SharedPreference.saveData(activity,"userid",userid);


						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								try {
									// Dismisses through the dialog cached in onStart and falls
									// back to dissmissDialog if that throws.
									dialog.dismiss();
								} catch (Throwable e) {
									dissmissDialog();
								}

							}
						});
					}
					else{

						final String error=jsonObj.getString("error");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Utils.getInstance().createToast(activity,error);
							}
						});

					}

				}

			} catch (Exception e) {
				showLoginError(e);
			}
		}
	};

	/**
	 * Same shape as loginPaserFacebook, but it also reads user_name and user_email. It stores
	 * fromlogin "native", the name, the email and the text of the password field, then dismisses
	 * on the UI thread.
	 */
	WDParser loginPaser = new WDParser() {

		@Override
		public void paserData(String s) {

			try {

				hideProgress();

				if (s.contains("msg")) {
					JSONObject jsonObj = new JSONObject(s);
					String status=jsonObj.getString("msg");

					if(status.equalsIgnoreCase("success")){
						final String accessToken=jsonObj.getJSONObject("data").getString("user_token");
						final String fname=jsonObj.getJSONObject("data").getString("user_name");
						final String email=jsonObj.getJSONObject("data").getString("user_email");
						final String userid=jsonObj.getJSONObject("data").getString("user_id");


						SharedPreference.saveData(activity,"access_token",accessToken);
						SharedPreference.saveData(activity,"login","yes");
						SharedPreference.saveData(activity, "fromlogin", "native");
						SharedPreference.saveData(activity,"userid",userid);
						SharedPreference.saveData(activity,"name",fname);
						SharedPreference.saveData(activity,"password",passwordEditText.getText().toString());
						SharedPreference.saveData(activity,"email",email);

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								getDialog().dismiss();
							}
						});
					}
					else{

						final String error=jsonObj.getString("error");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Utils.getInstance().createToast(activity,error);
							}
						});

					}

				}

			} catch (Exception e) {
				showLoginError(e);
			}
		}
	};

	/**
	 * Prints the trace and shows a fixed toast on the UI thread, so both parsers can call it from
	 * whatever thread delivers the reply.
	 */
	private void showLoginError(Exception e) {
		e.printStackTrace();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.getInstance().createToast(activity, "Login failed. Please try again.");
			}
		});
	}

	/**
	 * Saves the Facebook id under "id" and posts with action "facebook". The id and an empty
	 * string sit in the slots where callWebservice passes the username and password, followed by
	 * the device IP address and the source "facebook". Exceptions are only printed.
	 */
	private void submitFacebookData(String facebookId) {

		try {

			SharedPreference.saveData(activity,"id",facebookId);
 			WDNetworkCommunicator communicator = new WDNetworkCommunicator(loginRequestListener, loginPaserFacebook);
			communicator.executePostMethod(AppConstants.LOGIN_URL, "facebook",facebookId,"", Utils.getIPAddress(true),"facebook","","");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * TextUtils returns true for null or zero length. validateFields trims the username but not
	 * the password, so a password of "   " still passes.
	 */
	public  boolean isEmpty(String mail_text) {
		return TextUtils.isEmpty(mail_text);
	}
	/**
	 * Requires the whole string to match the platform email pattern, not just a part of it.
	 */
	public  boolean isValidEmail(String username) {
		return Patterns.EMAIL_ADDRESS.matcher(username).matches();
	}

	/**
	 * The username is checked before the password, so only one toast appears per tap; the request
	 * is sent only when both are non-empty.
	 */
	private void validateFields() {

		if(isEmpty(usernameEditText.getText().toString().trim())){
			Utils.getInstance().createToast(activity, getString(R.string.invalid_username));
		}
		else {
			if(isEmpty(passwordEditText.getText().toString())){
				Utils.getInstance().createToast(activity, getString(R.string.invalid_password));
			}
			else {
				callWebservice();
			}
		}
	}
	/**
	 * Tests the whole password against password_regular_expression and overwrites the shared
	 * matcher field on each call.
	 */
	public boolean validate(final String password) {
		matcher = pattern.matcher(password);
		return matcher.matches();
	}
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getActivity().getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	/**
	 * Posts to the UI thread so it can be called from any thread, including network and Facebook
	 * callbacks.
	 */
	private void showProgress() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progress.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Same UI-thread posting as showProgress, since most callers are reply handlers.
	 */
	private void hideProgress() {


		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progress.setVisibility(View.GONE);
			}
		});

   	}
	/**
	 * Without a network it only shows a toast. Otherwise it shows progress, hides the keyboard and
	 * posts "login" with the raw username and password, the device IP address and the source
	 * "odapp". loginPaser handles the reply.
	 */
	private void callWebservice() {

		if(NetworkCheck.getInstance().isNetworkAvailable(activity)){

			showProgress();

			try {
				WDNetworkCommunicator communicator = new WDNetworkCommunicator(loginRequestListener, loginPaser);
				hideKeyboard();
				communicator.executePostMethod(menuItemModel.getApiUrl(),"login",usernameEditText.getText().toString(),passwordEditText.getText().toString(), Utils.getIPAddress(true),"odapp","","");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		else{
			Utils.getInstance().createToast(activity, getString(R.string.alert_need_internet_connection));
		}
	}

	/**
	 * Hides the keyboard for each field's window token; any failure is printed and ignored so the
	 * request still goes out.
	 */
	private void hideKeyboard() {

		try{
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(usernameEditText.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
