/*
 * Builds a login screen inside a fragment. It reads the login endpoint from the application's
 * LOGIN menu model, wires buttons for native login, registration, forgot-password and Twitter, and
 * runs an auto-advancing image pager with a dot indicator. A login tap goes through
 * validateFields, which requires non-empty fields, then callWebservice, which posts the
 * credentials through WDNetworkCommunicator with loginRequestListener and loginPaser. On success
 * the parser stores session values in SharedPreference and starts MyGarageActivity as a fresh
 * task; otherwise it toasts the server's error. The pager timer is a Handler message that is
 * re-posted on each page change and cleared in onDestroy.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.MyGarageActivity;
import com.brivavan.R;
import com.brivavan.adapters.MyGarageLoginPagerAdapter;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MyGarageLoginFragment extends Fragment {
    private Activity activity;
    ViewPager viewPager;
    private TextView heading;
    private EditText usernameEditText, passwordEditText;
    /**
     * Message code for the pager's auto-advance; the handler acts only on this value.
     */
    private final int AUTOUPDATE_VIEWPAGER = 1;
    /**
     * Delay in milliseconds before the next auto-advance, so pages turn every 3 seconds unless the
     * user swipes first.
     */
    private final long VIEWPAGER_DELAY = 3000;
    private LinearLayout circleSlider;
    private RelativeLayout progress;
    private Pattern pattern;

    private Matcher matcher;
    /**
     * Requires at least one digit, one lowercase and one uppercase letter, with 8 to 20 characters
     * overall. For example, "Abcdefg1" matches but "abcdefg1" does not. It is compiled into
     * pattern in onCreateView and used by validate.
     */
    public String password_regular_expression = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";

    MenuItemModel menuItemModel;
    /**
     * Number of indicator dots drawn; it is a fixed value and is not read from the adapter's
     * count.
     */
    private int PAGER_ITEM = 4;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mygarage_login_fragment, container, false);
        activity = getActivity();
        GlobalApplication globalApplication = (GlobalApplication) activity.getApplication();
        // The LOGIN entry's API URL is copied into AppConstants.LOGIN_URL, which
        // submitFacebookData reads, while callWebservice reads menuItemModel directly.
        menuItemModel = globalApplication.getMenuItemModelByName("LOGIN");
        Log.i("var", " = " + menuItemModel.getApiUrl());
        AppConstants.LOGIN_URL = menuItemModel.getApiUrl();
        pattern = Pattern.compile(password_regular_expression);

        usernameEditText = (EditText) view.findViewById(R.id.usernameEditText);
        passwordEditText = (EditText) view.findViewById(R.id.passwordEditText);
        progress = (RelativeLayout) view.findViewById(R.id.progress);
        ImageView imageView = (ImageView) view.findViewById(R.id.gif);
        // The loader GIF is loaded inside a try, so any failure from Ion only prints a stack trace
        // and the rest of the screen still builds.
        try {
            Ion.with(imageView).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");

        } catch (Throwable e) {
            e.printStackTrace();
        }
        heading = (TextView) view.findViewById(R.id.heading);
        FontUtils.setCustomFont(heading, activity, "Arial-bold.ttf");
        addPagerView(view);
        ImageView loginBtn = (ImageView) view.findViewById(R.id.loginBtn);
        ImageView registerBtn = (ImageView) view.findViewById(R.id.registerBtn);
        ImageView facebookBtn = (ImageView) view.findViewById(R.id.facebookBtn);
        ImageView twitterBtn = (ImageView) view.findViewById(R.id.twitterBtn);
        TextView forgotPass = (TextView) view.findViewById(R.id.forgotpass);

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the host is MyGarageActivity; any other host throws
                // ClassCastException when this button is tapped.
                FragmentManager fm = ((MyGarageActivity) activity).getSupportFragmentManager();
                RegistrationFragment dialogFragment = new RegistrationFragment();
                dialogFragment.fromMyGarag(true);
                dialogFragment.show(fm, null);

            }
        });

        facebookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                    Utils.getInstance().createToast(activity, getString(R.string.alert_need_internet_connection));
                }
            }
        });

        twitterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Twitter login runs in its own activity, which is started only when a network is
                // available.
                if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                    Intent intent = new Intent(activity, TwitterLoginActivity.class);
                    startActivity(intent);


                } else {
                    Utils.getInstance().createToast(activity, getString(R.string.alert_need_internet_connection));
                }
            }
        });
        forgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fm = ((MyGarageActivity) activity).getSupportFragmentManager();
                ForgotPasswordOTP dialogFragment = new ForgotPasswordOTP();
                dialogFragment.show(fm, null);
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a non-empty username and password get past validateFields to reach the
                // network call.
                validateFields();

            }
        });
        return view;
    }

    /**
     * Sets up the auto-scrolling pager and its dot indicator
     */
    private void addPagerView(View view) {
        // The adapter is set before the first delayed message is queued, so getCurrentItem and
        // getAdapter are ready when the handler first runs.
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        MyGarageLoginPagerAdapter adapter = new MyGarageLoginPagerAdapter(getActivity());
        viewPager.setAdapter(adapter);
        // Any pending advance is removed before scheduling, so only one message stays queued even
        // if this setup runs again.
        mAutoUpdateHandler.removeMessages(AUTOUPDATE_VIEWPAGER);
        mAutoUpdateHandler.sendEmptyMessageDelayed(AUTOUPDATE_VIEWPAGER, VIEWPAGER_DELAY);

        circleSlider = (LinearLayout) view.findViewById(R.id.circleSlider);


        // Dots are drawn once up front so the first page shows as selected before any page change
        // happens.
        setSelectedDot(0, PAGER_ITEM);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection, manual or automatic, restarts the 3-second countdown and
                // redraws the dots. This also chains the auto-advance: the handler selects a page
                // and this listener schedules the next message. With a single page, wrapping
                // selects the same item, no selection event fires and advancing stops.
                mAutoUpdateHandler.removeMessages(AUTOUPDATE_VIEWPAGER);
                mAutoUpdateHandler.sendEmptyMessageDelayed(AUTOUPDATE_VIEWPAGER, VIEWPAGER_DELAY);
                setSelectedDot(position, PAGER_ITEM);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the queued advance so the handler does not touch the pager after the fragment is
        // destroyed.
        try {
            mAutoUpdateHandler.removeMessages(AUTOUPDATE_VIEWPAGER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //handle viewpager auto update
    Handler mAutoUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTOUPDATE_VIEWPAGER:
                    try {
                        // Advances one page and wraps at the adapter count. With 4 pages, item 3
                        // gives 4, which equals the count, so it goes back to 0.
                        int position = viewPager.getCurrentItem() + 1;
                        if (position == viewPager.getAdapter().getCount()) {
                            position = 0;
                        }
                        // Smooth scroll; the resulting onPageSelected call queues the next
                        // advance.
                        viewPager.setCurrentItem(position, true);
                        viewPager.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    /**
     * Rebuilds the whole indicator on each call: all dot views are removed and totalItems new ones
     * are added, with the one at selectedId using the selected drawable. A selectedId outside 0 to
     * totalItems-1 leaves every dot unselected.
     */
    private void setSelectedDot(int selectedId, int totalItems) {
        circleSlider.removeAllViews();
        for (int i = 0; i < totalItems; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            // Padding is in raw pixels, 11 on each side, so the spacing between dots varies with
            // screen density.
            imageView.setPadding(11, 0, 11, 0);
            if (selectedId == i) {
                imageView.setImageResource(R.drawable.mygarage_login_circle_selected);
            } else {
                imageView.setImageResource(R.drawable.mygarage_login_circle);
            }
            circleSlider.addView(imageView);
        }

    }

    /**
     * Validation on editText
     */

    public boolean isEmpty(String testString) {
        // TextUtils.isEmpty returns true for null as well as for a zero-length string.
        return TextUtils.isEmpty(testString);
    }

    public boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();

    }


    private void validateFields() {


        // The username is trimmed before the check, so whitespace-only input is rejected. The
        // password is checked untrimmed, so a password of only spaces passes.
        if (!isEmpty(usernameEditText.getText().toString().trim())) {
            if (!isEmpty(passwordEditText.getText().toString())) {
                callWebservice();
            } else {
                Utils.getInstance().createToast(activity, getString(R.string.invalid_password));
            }
        } else {
            // The username is checked first, so when both fields are empty only this toast
            // appears.
            Utils.getInstance().createToast(activity, getString(R.string.invalid_username));
        }

    }

    public boolean validate(final String password) {

        // Stores the matcher in the shared field, so each call replaces the previous one.
        // matches() requires the whole string to fit the pattern.
        matcher = pattern.matcher(password);
        return matcher.matches();


    }

    /**
     * Reports whether a package with the given name is installed: getPackageInfo throws
     * NameNotFoundException when it is not, which maps to false.
     */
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

    private void showProgress() {
        // Wrapped in runOnUiThread so it can be called from any thread; on the UI thread it runs
        // immediately.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * GONE rather than INVISIBLE means the overlay takes no layout space while it is hidden.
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
     * Webservice call for login native
     */
    WDRequestListener loginRequestListener = new WDRequestListener() {


        // Shared by the native and Facebook requests. Error and cancel only hide the spinner, and
        // no message is shown to the user.
        @Override
        public void onError(String error) {
            Log.e("var", "Found Error " + error);
            hideProgress();
        }

        @Override
        public void onComplete() {
            // Only logs; the reply itself is handled by the parser passed alongside this listener.
            Log.e("var", "Use your handler here");

        }

        @Override
        public void onCancel() {
            hideProgress();
        }
    };
    /**
     * Parses the native login reply. The spinner is hidden first, so it clears on every path,
     * including replies that are not recognised.
     */
    WDParser loginPaser = new WDParser() {
        @Override
        public void paserData(String result) {
            try {
                hideProgress();
                // A reply that does not contain the text msg is dropped silently, with no toast
                // and no navigation.
                if (result.contains("msg")) {

                    JSONObject jobj = new JSONObject(result);
                    String msg = jobj.getString("msg");
                    // Success is matched case-insensitively, so SUCCESS also counts; any other
                    // value takes the error branch.
                    if (msg.equalsIgnoreCase("success")) {


                        // Every key read from data is required; a missing one throws JSONException
                        // and ends in the generic failure toast.
                        String token = jobj.getJSONObject("data").getString("user_token");
                        final String name = jobj.getJSONObject("data").getString("user_name");
                        String email = jobj.getJSONObject("data").getString("user_email");
                        String userid = jobj.getJSONObject("data").getString("user_id");


                        // Session values are all written before the activity is started, and
                        // fromlogin records native as the login type.
                        SharedPreference.saveData(activity, "access_token", token);
                        SharedPreference.saveData(activity, "login", "yes");
                        SharedPreference.saveData(activity, "fromlogin", "native");
                        SharedPreference.saveData(activity, "userid", userid);
                        SharedPreference.saveData(activity, "name", name);
                        SharedPreference.saveData(activity, "password", passwordEditText.getText().toString());
                        SharedPreference.saveData(activity, "email", email);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent mygarage = new Intent(activity, MyGarageActivity.class);
                                // NEW_TASK with CLEAR_TASK removes the existing task stack,
                                // including this screen, so Back does not return to the login.
                                mygarage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mygarage);
                                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            }
                        });

                    } else {
                        // A non-success reply must carry an error key; without it, JSONException
                        // leads to the generic toast.
                        String error = jobj.getString("error");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.getInstance().createToast(activity, error);
                            }
                        });


                    }
                }

            } catch (Exception e) {
                // Any failure, including a null result or malformed JSON, ends in the generic
                // retry toast on the UI thread.
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.getInstance().createToast(activity, "Login failed. Please try again.");
                    }
                });
            }

        }

    };

    private void callWebservice() {

        // Connectivity is checked first; an offline tap only shows a toast, and no spinner
        // appears.
        if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            showProgress();
            try {
                WDNetworkCommunicator post = new WDNetworkCommunicator(loginRequestListener, loginPaser);
                hideKeyboard();
                // The username is sent untrimmed even though validation trimmed it, so any
                // surrounding spaces reach the server.
                post.executePostMethod(menuItemModel.getApiUrl(), "login", usernameEditText.getText().toString(), passwordEditText.getText().toString(), Utils.getIPAddress(true), "odapp", "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Utils.getInstance().createToast(activity, getString(R.string.alert_need_internet_connection));
        }
    }

    private void hideKeyboard() {
        // Both fields' window tokens are used so the keyboard closes whichever field has focus;
        // any failure is only printed.
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(usernameEditText.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Webservice call for login facebook
     */
    WDParser loginPaserFacebook = new WDParser() {
        @Override
        public void paserData(String result) {
            try {
                hideProgress();
                if (result.contains("msg")) {

                    JSONObject jobj = new JSONObject(result);
                    String msg = jobj.getString("msg");
                    // Success is matched case-insensitively, as in the native parser.
                    if (msg.equalsIgnoreCase("success")) {

                        String token = jobj.getJSONObject("data").getString("user_token");
                        String userid = jobj.getJSONObject("data").getString("user_id");


                        SharedPreference.saveData(activity, "access_token", token);
                        SharedPreference.saveData(activity, "login", "yes");
                        SharedPreference.saveData(activity, "fromlogin", "facebook");
                        SharedPreference.saveData(activity, "userid", userid);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {


                                    Intent mygarage = new Intent(activity, MyGarageActivity.class);
                                    activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                    mygarage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(mygarage);
                                } catch (Throwable e) {
                                }
                            }
                        });

                    } else {
                        String error = jobj.getString("error");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.getInstance().createToast(activity, error);
                            }
                        });


                    }
                }

            } catch (Exception e) {

            }

        }

    };

    /**
     * Stores the Facebook id under the key id, then posts it with the type facebook to
     * AppConstants.LOGIN_URL, which onCreateView sets, so onCreateView must already have run. The
     * spinner shown here is hidden by loginPaserFacebook or loginRequestListener.
     */
    private void submitFacebookData(String id) {
        try {
            showProgress();
            SharedPreference.saveData(activity, "id", id);
            WDNetworkCommunicator postMethod = new WDNetworkCommunicator(loginRequestListener, loginPaserFacebook);
            postMethod.executePostMethod(AppConstants.LOGIN_URL, "facebook", id, "", Utils.getIPAddress(true), "facebook", "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
