/*
 * Shows a story's comments page in a WebView. onCreate reads four string extras, puts the title in
 * the header, and loads base_url joined with the vukkle_comments_path format, filled with the four
 * URL-encoded values. A progress bar shows while each page loads. Back first steps through the
 * WebView's history and only then closes the screen.
 */
package com.brivavan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.URLEncoder;

/**
 * The comments page of a story, opened from the article's comments button with the extras Url
 * (the story's web address), Title, Storyid and Tag. It shows the title and loads the comments
 * page for that story (base_url + vukkle_comments_path) in a WebView; Back closes it.
 */
public class VukkleComments extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vukkle_comments);

        Bundle extras = getIntent().getExtras();
        // Without extras every value is the empty string, so the page still loads, with empty
        // parameters instead of failing on null.
        String url = extras == null ? "" : extras.getString("Url", "");
        String title = extras == null ? "" : extras.getString("Title", "");
        String storyId = extras == null ? "" : extras.getString("Storyid", "");
        String tag = extras == null ? "" : extras.getString("Tag", "");

        ((TextView) findViewById(R.id.vukkle_title)).setText(title);
        findViewById(R.id.vukkle_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ProgressBar progress = (ProgressBar) findViewById(R.id.vukkle_progress);
        webView = (WebView) findViewById(R.id.vukkle_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a client set, links open inside this WebView, and the spinner is shown and hidden
        // for every page, including ones reached later.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                progress.setVisibility(View.GONE);
            }
        });
        // The four encoded values fill the format's placeholders in this order: url, title,
        // storyId, tag.
        webView.loadUrl(getString(R.string.base_url) + String.format(getString(R.string.vukkle_comments_path),
                encode(url), encode(title), encode(storyId), encode(tag)));
    }

    @Override
    public void onBackPressed() {
        // Back moves to the previous comments page while there is one, and only at the first page
        // does it close the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private static String encode(String value) {
        try {
            // Form-encodes as UTF-8, so a space becomes '+' and '&' becomes %26; null is treated
            // as empty.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
