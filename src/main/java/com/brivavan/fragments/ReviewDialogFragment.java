/*
 * Shows a dialog where a user rates a car or bike on a seek bar and writes a review, then posts
 * both to the URL of the "WRITE REVIEW" menu item with the stored user id and access token.
 * setReviewDialogFragmentData is expected before the view is created: it supplies the item id,
 * maps the type to "car" or "bike", and may supply an existing review and rating that prefill the
 * form. The seek bar's 2 to 97 progress is converted to a 1 to 10 rating on submit. Responses go
 * to resPaser, which dismisses on "success", sends the user back to login when the server asks for
 * a new login, and otherwise toasts the error.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.CarsAndBikesResultActivity;
import com.brivavan.R;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.model.MenuItemModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.postrequest.WDNetworkCommunicator;
import com.brivavan.postrequest.WDParser;
import com.brivavan.postrequest.WDRequestListener;
import com.brivavan.utils.Utils;

import org.json.JSONObject;

public class ReviewDialogFragment extends DialogFragment{


    private CarsBikesDialogListener dialogListener;
    private EditText reviewEditText;
    private MenuItemModel menuItemModel;
    private RelativeLayout progressView;
    /**
     * Holds the review text captured at the moment of the last submit.
     */
    private String reviewString="";
    private String type, Id , apiDesc , apiRating;
    private SeekBar seekbar, transparentSeekbar;
    private Activity activity;
    /**
     * Any type other than "cars", compared ignoring case, becomes "bike"; a null type throws.
     */
    public void setReviewDialogFragmentData(String Id, String type, String apiDesc, String apiRating){
        this.apiDesc = apiDesc;
        this.Id = Id;
        this.apiRating = apiRating;
        if(type.equalsIgnoreCase("cars"))
            this.type = "car";
        else
            this.type = "bike";

    }
    public ReviewDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review_dialog, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        activity = getActivity();
        // The lookup must return a model, because its URL is logged on the next line and used for
        // the POST.
        menuItemModel = ((GlobalApplication) activity.getApplication()).getMenuItemModelByName("WRITE REVIEW");
        Log.i("var", " = " + menuItemModel.getApiUrl());
        // The hosting activity must implement CarsBikesDialogListener, otherwise this cast throws
        // a ClassCastException.
        dialogListener = (CarsBikesDialogListener) activity;


        progressView = view.findViewById(R.id.progress);

        try{
            ImageView gifView = view.findViewById(R.id.gif);
            // Plays the animated loader from the app assets in the gif view; a load failure is
            // printed and the dialog still opens.
            Ion.with(gifView)
                    .animateGif(AnimateGifMode.ANIMATE)
                    // load the loader animation from the assets
                    .load("file:///android_asset/loader_animation.gif");
        }catch (Throwable e){
            e.printStackTrace();
        }


        final EditText reviewEditText = view.findViewById(R.id.reviewEditText);
        ImageView submitButton = view.findViewById(R.id.submitBtn);
        ImageView cancel = view.findViewById(R.id.dialogCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Progress below 10 is rejected; otherwise 97 maps to rating 10 and anything else
                // is divided by 10, so 45 becomes 4 and 10 to 19 become 1.
                int progress = seekbar.getProgress();

                if(progress < 10){
                    Utils.getInstance().createToast(getActivity(),"Rating should be between 1 to 10");
                }
                else{
                    progress=progress>=97?10:progress/10;
                    reviewString=reviewEditText.getText().toString();
                    // Without a network the user gets a toast and no request is sent.
                    if(NetworkCheck.getInstance().isNetworkAvailable(getActivity())){
                        callForSubmitRatingApi(progress,reviewString);
                    }
                    else{
                        Utils.getInstance().createToast(activity, getString(R.string.alert_need_internet_connection));
                    }
                }
            }
        });
        // Prefill is the inverse of the submit mapping: a saved rating of 4 sets progress 45,
        // which converts back to 4, and 10 sets 97; without a saved rating progress starts at 2,
        // below the minimum, so the user must move the bar before submitting.
        seekbar = (SeekBar) view.findViewById(R.id.seekbar);
        if(apiRating!=null) {
            // apiRating must be a decimal integer string, otherwise parseInt throws a
            // NumberFormatException.
            int rating = Integer.parseInt(apiRating);
            if(rating==10){
                seekbar.setProgress(97);
            }else {
                seekbar.setProgress(rating*10+5);
            }
        }else{
            seekbar.setProgress(2);
        }
        if(apiDesc!=null) {
            reviewEditText.setText(apiDesc);
        }
        transparentSeekbar = (SeekBar) view.findViewById(R.id.transparentSeekbar);
        // Keeps progress within 2 to 97 by pushing out-of-range values back to the nearest bound.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if(progress<2){
                   seekbar.setProgress(2);

                }else if(progress>97){
                    seekbar.setProgress(97);
                }else{
                    seekbar.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog d = getDialog();

        // Sizing is done in onStart because the dialog window exists by then; it spans the full
        // width and wraps its height.
        if(d != null){
            int matchParentWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
            int width = matchParentWidth;
            int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            d.getWindow().setLayout(width, height);
        }
    }





    //***************************************call api *************************


    private void callForSubmitRatingApi(int progress,String reviewString){
        // Shows the loader before posting; resPaser or the listener's onError and onCancel hide it
        // again.
        progressView.setVisibility(View.VISIBLE);
        try{
            WDNetworkCommunicator communicator = new WDNetworkCommunicator(requestListener, resPaser);
            String user_id = SharedPreference.getData(activity, "userid");
            String accessToken = SharedPreference.getData(activity, "access_token");
            // The rating goes as a string, after the user id, token, "car" or "bike" type and item
            // id, with the review text last.
            communicator.executePostMethodRateReview(menuItemModel.getApiUrl(), "submitreview",user_id,accessToken, type, Id,progress+"",reviewString);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * onComplete only logs, because on success resPaser hides the loader.
     */
    WDRequestListener requestListener = new WDRequestListener() {
        @Override
        public void onError(String error) {
            Log.e("var", "Found Error "+error);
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
     * Hides the loader first; a body without the substring "msg" is ignored, and JSON errors are
     * swallowed with no message.
     */
    public WDParser resPaser = new WDParser() {
        @Override
        public void paserData(final String data) {
            try {

                hideProgress();
                if(data.contains("msg")){

                    JSONObject jsonResponse = new JSONObject(data);
                    String responce = jsonResponse.getString("msg");

                    if(responce.equalsIgnoreCase("success")){

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getDialog().dismiss();
                            }
                        });

                    }else{
                        final String error = jsonResponse.getString("error");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A "please login again" error, with or without the trailing
                                // period, clears the login flag, closes this dialog and asks the
                                // host to show its login dialog, so the host must be a
                                // CarsAndBikesResultActivity.
                                if(error.equalsIgnoreCase("please login again") || error.equalsIgnoreCase("please login again.")){
                                    SharedPreference.saveData(activity, "login", null);
                                    getDialog().dismiss();
                                    ((CarsAndBikesResultActivity)activity).showLoginDialog();
                                    Utils.getInstance().createToast(activity,error);
                                }else{
                                    Utils.getInstance().createToast(activity,error);
                                }
                            }
                        });

                    }
                }

            }catch (Exception e){

            }
        }
    };


    /**
     * Posted to the UI thread so the network callbacks can call it whatever thread they run on.
     */
    public void hideProgress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.GONE);
            }
        });

    }
}
