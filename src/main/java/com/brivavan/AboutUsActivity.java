/*
 * Shows one of three text pages (about, terms or privacy) chosen by the "fromterms" intent extra,
 * fetched as JSON from one URL and rendered as HTML in a WebView. onCreate sets up ads and
 * counters, binds views, resolves the URL, then starts fetchAbousUsData. That method downloads on
 * a worker thread into the shared response field, and a Handler then picks the JSON key for the
 * current mode and shows the content, a "no result" layout or a retry panel. The retry button runs
 * the same fetch again only when the network is available.
 */
package com.brivavan;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.application.GlobalApplication;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends Activity {
    private Activity activity;
    private TextView headerText;
    private WebView WebView1;
    private String response;
    private View progressView;
    private RelativeLayout emptyListLayout;
    private TextView emptyText, aboutText;
    private String url = "";
    private RelativeLayout tryagain;
    private ImageView retryButton;
    private TextView errorTxtView;
    /**
     * Raw value of the "fromterms" extra, matched ignoring case against "term", "privacy" and
     * "about"; it picks both the header text and the JSON key that is read.
     */
    String comingFromTermsAndCondition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);

        RelativeLayout adheader = (RelativeLayout) findViewById(R.id.aboutus_admobi_root);

        Utils.getInstance().setDfpBannerAds(Utils.getInstance().getDFPBanner("Favorite", "Favorite", this), adheader, this);
        Utils.getInstance().doInterstitialSetup(this);
        Utils.getInstance().increasePVCounterForUpdateApp(this);
        Utils.getInstance().increasePVCounterForRateAlert(this);
        Utils.getInstance().increasePVCounterForShareAlert(this);

        comingFromTermsAndCondition = getIntent().getStringExtra("fromterms");
        activity = this;
        initViews();

        // The header is set here so it shows while the download runs; any other extra value leaves
        // the layout's own header text.
        if (comingFromTermsAndCondition != null && comingFromTermsAndCondition.equalsIgnoreCase("term"))
            headerText.setText("Terms & Conditions");
        else if (comingFromTermsAndCondition != null && comingFromTermsAndCondition.equalsIgnoreCase("privacy"))
            headerText.setText("Privacy Policy");
        else if (comingFromTermsAndCondition != null && comingFromTermsAndCondition.equalsIgnoreCase("about"))
            headerText.setText(getResources().getString(R.string.Aboutus_text));
        getApiURL();
        fetchAbousUsData();

    }


    /**
     * The URL comes from the menu item named "About Overdrive" and is the same for all three
     * modes, so one response must hold every section under its own key.
     */
    private void getApiURL() {
        url = ((GlobalApplication) getApplicationContext()).getMenuItemModelByName("About Overdrive").getApiUrl();
    }

    private void initViews() {
        WebView1 = (WebView) findViewById(R.id.WebView1);
        WebSettings settings = WebView1.getSettings();
        settings.setJavaScriptEnabled(true);
        headerText = (TextView) findViewById(R.id.headerText);
        FontUtils.setCustomFont(headerText, activity, "Bitter-Bold.ttf");

        aboutText = (TextView) findViewById(R.id.aboutText);
        FontUtils.setCustomFont(aboutText, activity, "Bitter-Regular.ttf");

        progressView = findViewById(R.id.progress);
        // Loading the animated loader is wrapped in a Throwable catch so a failure there only logs
        // and the rest of the views still get bound.
        try {
            ImageView gif = (ImageView) findViewById(R.id.gif);
            Ion.with(gif).animateGif(AnimateGifMode.ANIMATE)
                    .load("file:///android_asset/loader_animation.gif");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        emptyListLayout = (RelativeLayout) findViewById(R.id.emptyListLayout);
        tryagain = (RelativeLayout) findViewById(R.id.tryagain);
        tryagain.setVisibility(View.GONE);
        emptyText = (TextView) findViewById(R.id.emptyText);
        errorTxtView = (TextView) findViewById(R.id.errorText);
        errorTxtView.setTextColor(Color.parseColor("#000000"));
        FontUtils.setCustomFont(errorTxtView, this, "Bitter-Regular.ttf");
        retryButton = (ImageView) findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the retry panel stays visible and only a toast is shown; with
                // one, the panel is hidden and the whole fetch starts again.
                if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                    tryagain.setVisibility(View.GONE);
                    fetchAbousUsData();
                } else
                    Utils.getInstance().createToast(activity,
                            activity.getResources().getString(R.string.please_check_internet_connection));

            }
        });

    }

    private void fetchAbousUsData() {

        progressView.setVisibility(View.VISIBLE);
        // The Handler is built on the calling thread, which is the UI thread for both onCreate and
        // the retry click, so handleMessage can touch views after the worker finishes.
        final Handler newsHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                progressView.setVisibility(View.GONE);

                try {
                    String json_mode = null;

                    // A null response means the download threw before setting the field, and the
                    // retry panel is shown.
                    if (response != null) {
                        tryagain.setVisibility(View.GONE);


                        // "term" maps to the key "terms". The privacy check after it is a separate
                        // if, and its else-if for "about" is also false for "term", so the "terms"
                        // key is kept.
                        if (comingFromTermsAndCondition != null && comingFromTermsAndCondition.equalsIgnoreCase("term")) {
                            json_mode = "terms";
                            headerText.setText("Terms & Conditions");
                        }
                        if (comingFromTermsAndCondition != null && comingFromTermsAndCondition.equalsIgnoreCase("privacy")) {
                            headerText.setText("Privacy Policy");
                            json_mode = "privacy";

                        } else if (comingFromTermsAndCondition != null && comingFromTermsAndCondition.equalsIgnoreCase("about")) {
                            json_mode = "about";
                        }
                        JSONObject jsonObj = new JSONObject(response);
                        // A missing key and an empty value both lead to the same "no result"
                        // layout.
                        if (jsonObj.has(json_mode)) {
                            if (jsonObj.getString(json_mode).length() > 0) {
                                emptyListLayout.setVisibility(View.GONE);
                                String mimeType = "text/html";
                                String encoding = "UTF-8";
                                String checkCurrentMV = "<html><body>";
                                // The stored fragment is wrapped in a bare HTML body. For example,
                                // mode "privacy" with {"privacy":"<p>Hi</p>"} loads
                                // "<html><body><p>Hi</p></body></html>" with no base URL.
                                String html_text = checkCurrentMV + jsonObj.getString(json_mode) + "</body></html>";
                                WebView1.loadDataWithBaseURL(null, html_text, mimeType, encoding, null);
                            } else {
                                emptyText.setText(R.string.no_result_found);
                                FontUtils.setCustomFont(emptyText, activity, "Bitter-Regular.ttf");
                                emptyListLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            emptyText.setText(R.string.no_result_found);
                            FontUtils.setCustomFont(emptyText, activity, "Bitter-Regular.ttf");
                            emptyListLayout.setVisibility(View.VISIBLE);
                        }

                    } else
                        tryagain.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    tryagain.setVisibility(View.VISIBLE);
                }
            }
        };

        // The request runs off the UI thread, and the result is passed back through the response
        // field, not through the message.
        new Thread() {
            @Override
            public void run() {
                try {
                    response = NetworkTask.getInstance().getResponseFromUrl(url);

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Sending from finally means the Handler always runs after a fetch, even when
                    // the request threw, so the progress view is always hidden.
                    newsHandler.sendEmptyMessage(0);
                }
            }
        }.start();

    }
}
