package com.brivavan;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brivavan.application.AppConstants;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.model.MenuItemModel;
import com.brivavan.postrequest.WDNetworkCommunicator;
import com.brivavan.postrequest.WDParser;
import com.brivavan.postrequest.WDRequestListener;
import com.brivavan.utils.Utils;

import org.json.JSONObject;

/**
 * Renews an expired session. Started when a My Garage request answers "Please login again": it
 * logs in again through the LOGIN call with the saved credentials (native: "name" and "password";
 * Facebook or Twitter: the saved social "id", as "fromlogin" tells), saves the new token, then
 * hides the progress view and enables the button again so the user can repeat the action. When
 * the login fails the user is marked logged out and told to log in again.
 */
public class AutoLogin {

    private final Activity activity;
    private final Button button;
    private final RelativeLayout progressLayout;

    public AutoLogin(Activity activity, Button button, RelativeLayout progressLayout) {
        this.activity = activity;
        this.button = button;
        this.progressLayout = progressLayout;
        login();
    }

    private void login() {
        if (button != null) {
            button.setEnabled(false);
        }
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        String url = null;
        if (activity.getApplication() instanceof GlobalApplication) {
            MenuItemModel login = ((GlobalApplication) activity.getApplication()).getMenuItemModelByName(AppConstants.LOGIN);
            if (login != null) {
                url = login.getApiUrl();
            }
        }
        if (url == null) {
            url = AppConstants.LOGIN_URL;
        }
        String from = SharedPreference.getData(activity, "fromlogin");
        boolean social = "facebook".equalsIgnoreCase(from) || "twitter".equalsIgnoreCase(from);
        String username = social ? SharedPreference.getData(activity, "id") : SharedPreference.getData(activity, "name");
        String password = social ? "" : SharedPreference.getData(activity, "password");
        if (url == null || username.length() == 0 || (!social && password.length() == 0)) {
            failed("Please login again");
            return;
        }
        WDNetworkCommunicator communicator = new WDNetworkCommunicator(listener, parser);
        if (social) {
            communicator.executePostMethod(url, from.toLowerCase(), username, "", Utils.getIPAddress(true), from.toLowerCase(), "", "");
        } else {
            communicator.executePostMethod(url, "login", username, password, Utils.getIPAddress(true), "odapp", "", "");
        }
    }

    /** Runs on the worker thread with the login answer. */
    private final WDParser parser = new WDParser() {
        @Override
        public void paserData(String data) {
            try {
                JSONObject json = new JSONObject(data);
                if ("success".equalsIgnoreCase(json.optString("msg"))) {
                    JSONObject user = json.getJSONObject("data");
                    SharedPreference.saveData(activity, "access_token", user.getString("user_token"));
                    SharedPreference.saveData(activity, "userid", user.getString("user_id"));
                    SharedPreference.saveData(activity, "login", "yes");
                    done(null);
                } else {
                    failed(json.optString("error", "Please login again"));
                }
            } catch (Exception e) {
                failed("Please login again");
            }
        }
    };

    private final WDRequestListener listener = new WDRequestListener() {
        @Override
        public void onError(String error) {
            done(activity.getString(R.string.please_check_internet_connection));
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onCancel() {
            done("Please login again");
        }
    };

    private void failed(String message) {
        SharedPreference.saveData(activity, "login", "no");
        done(message);
    }

    /** Back on the main thread: the button works again, the progress view goes, the message shows. */
    private void done(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.GONE);
                }
                if (button != null) {
                    button.setEnabled(true);
                }
                Utils.getInstance().createToast(activity,
                        message != null ? message : "Session renewed, please try again");
            }
        });
    }
}
