/*
 * Shows a title-less registration dialog that collects name, username, email and password, checks
 * them in a fixed order and, once all pass and a network is available, posts them to the URL of
 * the "REGISTER" menu item. The POST goes through WDNetworkCommunicator, which reports status to
 * registrationRequestListener and hands the response body to registrationPaser. On a "success" msg
 * the parser stores the returned user fields and login flags in SharedPreference, dismisses the
 * dialog and, if fromMyGarag(true) was called beforehand, restarts the task at MyGarageActivity;
 * otherwise the server's error text is toasted. The progress overlay is shown before the request
 * and hidden by the parser, onError or onCancel.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.brivavan.MyGarageActivity;
import com.brivavan.R;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.model.MenuItemModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.postrequest.WDNetworkCommunicator;
import com.brivavan.postrequest.WDParser;
import com.brivavan.postrequest.WDRequestListener;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegistrationFragment extends DialogFragment {

    private EditText nameEditText, usernameEditText, emaiAddressEditText, passwordEditText;
    private Pattern pattern;
    /**
     * Reassigned on every validate call, so it only ever reflects the most recent password
     * checked.
     */
    private Matcher matcher;
    /**
     * Requires at least one digit, one lowercase and one uppercase ASCII letter, with a total
     * length of 8 to 20; because validate uses matches(), the whole string must fit, so "Abcdefg1"
     * passes, "abcdefg1" fails for lack of an uppercase letter, and a 21-character password fails.
     */
    public String password_regular_expression = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";
    private Activity activity;
    private TextView heading;
    RelativeLayout progress;
    MenuItemModel menuItemModel;
    /**
     * Read only when a successful response is parsed; it decides whether success also navigates to
     * MyGarageActivity, so fromMyGarag must be called before the request completes.
     */
    boolean fromMyGarage=false;


    public void fromMyGarag(boolean fromMyGarage) {
        this.fromMyGarage=fromMyGarage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_dialog, container, false);
        // Requested here, before the dialog's content view is set, so the dialog shows no title
        // bar.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        activity = getActivity();
        // The lookup must return a model, because its URL is read on the next line and again when
        // posting.
        menuItemModel= ((GlobalApplication)activity.getApplication()).getMenuItemModelByName("REGISTER");
        Log.i("var"," = " + menuItemModel.getApiUrl());
        // Compiled once per view creation and reused by validate for each submit.
        pattern = Pattern.compile(password_regular_expression); // taking regular expression and store in pattern
        nameEditText = view.findViewById(R.id.nameEditText);
        usernameEditText = view.findViewById(R.id.usernameEditText);
        emaiAddressEditText = view.findViewById(R.id.emaiAddressEditText);
        passwordEditText = view.findViewById(R.id.passwordEditText);
        progress= view.findViewById(R.id.progress);
        heading = view.findViewById(R.id.heading);


        FontUtils.setCustomFont(heading, activity, "Arial-bold.ttf");
        // The registration button reuses the loginBtn id from the shared layout.
        ImageView registrationBtn = view.findViewById(R.id.loginBtn);
        ImageView cancel = view.findViewById(R.id.dialogCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        registrationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateFields();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        // Touches outside the dialog don't close it, so the form isn't lost by a stray tap.
        d.setCanceledOnTouchOutside(false);

        // Sizing is done in onStart because the dialog window exists by then; it spans the full
        // width and wraps its height.
        if(d != null){
            int matchParentWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
            int width = matchParentWidth;
            int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            d.getWindow().setLayout(width, height);
        }
    }

    /**
     * True for both null and zero-length text.
     */
    public boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Uses the platform email pattern, so an empty address also fails here and needs no separate
     * emptiness check.
     */
    public boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Checks run top to bottom and the first failure toasts its message and stops, so the user
     * sees one error at a time; text isn't trimmed, so a name of spaces passes, and a username
     * "abc" passes the emptiness check but fails the four-character minimum.
     */
    private void validateFields() {
        if (isEmpty(nameEditText.getText().toString()) || nameEditText.getText().toString().length()<=0) {
            Utils.getInstance().createToast(activity, getString(R.string.invalid_name));
        } else if (isEmpty(usernameEditText.getText().toString()) || usernameEditText.getText().toString().length()<=0) {
            Utils.getInstance().createToast(activity, getString(R.string.invalid_username));
        }else if (usernameEditText.getText().toString().length() < 4) {
            Utils.getInstance().createToast(activity, getString(R.string.username_shouldbe_atleat_4_char));
        }else if (!isValidEmail(emaiAddressEditText.getText().toString())) {
            Utils.getInstance().createToast(activity, getString(R.string.invalid_email));
        } else if (isEmpty(passwordEditText.getText().toString())) {
            Utils.getInstance().createToast(activity, getString(R.string.invalid_password));
        } else if (!validate(passwordEditText.getText().toString())) {
            Utils.getInstance().createToast(activity, getString(R.string.all_password_message));
        } else {
            // Reached only when every field passed its check.
            callWebservice();
        }
    }

    /**
     * Returns true only when the entire password matches password_regular_expression.
     */
    public boolean validate(final String password) {
        matcher = pattern.matcher(password);
        return matcher.matches();
    }


    /**
     * Posted to the UI thread so it can be called from the request callbacks whatever thread they
     * run on.
     */
    private void showProgress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideProgress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks connectivity first; without a network it toasts and sends nothing, leaving the
     * progress overlay hidden.
     */
    private void callWebservice(){
        boolean isNetworkAvailable = NetworkCheck.getInstance().isNetworkAvailable(activity);
        if (isNetworkAvailable) {
            showProgress();
            try{
                WDNetworkCommunicator communicator = new WDNetworkCommunicator(registrationRequestListener, registrationPaser);
                // The keyboard is hidden before the request so it doesn't cover the progress
                // overlay.
                hideKeyboard();
                // Arguments go in this order: URL, the "Registration" action, username, password,
                // the device IP from Utils.getIPAddress(true), "odapp", email and name.
                communicator.executePostMethod(menuItemModel.getApiUrl(), "Registration", usernameEditText.getText().toString(), passwordEditText.getText().toString(),
                        Utils.getIPAddress(true), "odapp", emaiAddressEditText.getText().toString(), nameEditText.getText().toString());
            }catch (Exception e){
                e.printStackTrace();}
        } else {
            Utils.getInstance().createToast(activity, getString(R.string.alert_need_internet_connection));
        }
    }

    /**
     * onError and onCancel hide the progress overlay; onComplete only logs, because on success the
     * parser hides it.
     */
    WDRequestListener registrationRequestListener = new WDRequestListener() {//executePostMethod
        @Override
        public void onError(String error) {
            Log.e("var", "Found Error "+error);
            hideProgress();

        }

        @Override
        public void onComplete() {
            Log.e("var", "onComplete");
        }

        @Override
        public void onCancel() {
            hideProgress();
        }
    };


    /**
     * Hides the progress overlay first; a body without the substring "msg" is ignored without any
     * message to the user.
     */
    WDParser registrationPaser = new WDParser() {
        @Override
        public void paserData(final String data) {
            try {

                hideProgress();
                // the response carries the user token, so it is not written to the log
                Log.e("var", "Parse your Data here");
                if(data.contains("msg")) {
                    JSONObject jsonResponse = new JSONObject(data);
                    String responce = jsonResponse.getString("msg");

                    if(responce.equalsIgnoreCase("success")) {
                        // All four data fields are read before anything is saved, so a missing
                        // field throws a JSONException, caught below, and no preference is
                        // written.
                        JSONObject jsonObject = jsonResponse.getJSONObject("data");
                        final String user_token = jsonObject.getString("user_token");

                        final String user_name = jsonResponse.getJSONObject("data").getString("user_name");
                        final String user_email = jsonResponse.getJSONObject("data").getString("user_email");
                        final String user_id = jsonResponse.getJSONObject("data").getString("user_id");

                        //Save values in preference
                        SharedPreference.saveData(activity, "access_token", user_token);
                        // Marks the user as logged in through native registration; "password" is
                        // taken from the field as it stands when the response arrives.
                        SharedPreference.saveData(activity, "login", "yes");
                        SharedPreference.saveData(activity, "fromlogin", "native");
                        SharedPreference.saveData(activity, "userid", user_id);
                        SharedPreference.saveData(activity, "name", user_name);
                        SharedPreference.saveData(activity, "password", passwordEditText.getText().toString());
                        SharedPreference.saveData(activity, "email", user_email);

                        // Dialog and activity work must happen on the UI thread, so it is posted
                        // there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getDialog().dismiss();
                                if(fromMyGarage) {
                                    Intent intent = new Intent(activity, MyGarageActivity.class);
                                    // NEW_TASK with CLEAR_TASK makes MyGarageActivity the root of
                                    // a fresh task, removing the current activity stack.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                }
                            }
                        });

                    }else{
                        // A non-success response must carry an "error" key; if it is missing,
                        // getString throws and the catch below just prints it.
                        final String error = jsonResponse.getString("error");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.getInstance().createToast(activity,error);
                            }
                        });

                    }
                }

            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Hides the soft keyboard using each field's window token; failures are printed and
     * registration continues.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager in = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(emaiAddressEditText.getWindowToken(), 0);
            in.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
            in.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
            in.hideSoftInputFromWindow(usernameEditText.getWindowToken(), 0);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

}
