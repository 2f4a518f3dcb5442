/*
 * Lists the models of one make in a three-column grid, loading them from the URL passed as the
 * "CAR MAKE" extra. A worker thread downloads and parses the JSON into selectedCarModel, then
 * messages a Handler on the UI thread. Unless the activity has been destroyed, the Handler hides
 * the progress view and fills the grid. It also fills the header with the make's logo and name. A
 * static field exposes the newest instance through getInstance.
 */
package com.brivavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.adapters.SelectedCarModelsAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.model.SelectedCarModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

public class SelectCarModelActivity extends BaseActivity {

    private static final String TAG = "SelectCarModelActivity";
    private static SelectCarModelActivity selectCarModelActivity;
    private RecyclerView selectCarGridView;
    private SelectedCarModelsAdapter adapter;
    /**
     * Defaults to "" when the intent has no "CAR MAKE" extra; the request is still sent with it.
     */
    private String url = "";
    private View progressView;
    private SelectedCarModel selectedCarModel;
    private GlobalApplication globalAppData;
    private GridLayoutManager gridLayoutManager;
    private ImageView logo;
    private TextView modelNameText;
    private String compareSectionType;
    /**
     * Set in onDestroy so a response arriving afterwards does not touch this activity's views.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_model);

        Utils.getInstance().setDfpBannerAds(Utils.getInstance().getDFPBanner("compare", "compare", this),
                (RelativeLayout) findViewById(R.id.carmodelactivity_admobi_root), this);

        Utils.getInstance().doInterstitialSetup(this);
        Utils.getInstance().increasePVCounterForUpdateApp(this);
        Utils.getInstance().increasePVCounterForRateAlert(this);
        Utils.getInstance().increasePVCounterForShareAlert(this);

        Intent intent = getIntent();
        // Only passed through to the adapter here; no null check is applied.
        compareSectionType = intent.getStringExtra("compareSectionType");

        isDoubleTapToExit = true;

        if (intent.hasExtra("CAR MAKE")) {
            url = intent.getStringExtra("CAR MAKE");
        }

        initViews();
        sendNetworkRequest();
        // Assigned after the request has been started. It holds only the most recently created
        // instance, until that instance is destroyed.
        selectCarModelActivity = this;
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy; the Handler runs on the same UI thread, so any later message
        // sees it and returns early.
        destroyed = true;
        if (selectCarModelActivity == this) {
            selectCarModelActivity = null;
        }
        super.onDestroy();
    }

    public static Activity getInstance() {
        return selectCarModelActivity;
    }

    private void initViews() {
        selectCarGridView = (RecyclerView) findViewById(R.id.selectCarGrid);
        progressView = findViewById(R.id.progress);

        ImageView imgLoader = (ImageView) findViewById(R.id.gif);
        try {
            Ion.with(imgLoader).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        gridLayoutManager = new GridLayoutManager(this, 3);

        logo = (ImageView) findViewById(R.id.logo);
        modelNameText = (TextView) findViewById(R.id.modelText);
    }

    private void fetchSelectCarData() {
        progressView.setVisibility(View.VISIBLE);
        final Handler newsHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Skipping on destruction also leaves the progress view as it was.
                if (destroyed) {
                    return;
                }
                progressView.setVisibility(View.GONE);
                if (selectedCarModel != null) {
                    setSelectCarAdapter();
                }
            }

        };

        new Thread() {
            @Override
            public void run() {
                try {
                    String jsonResponse = NetworkTask.getInstance().getResponseFromUrl(url);
                    // Written on the worker thread and read by the Handler after the message below
                    // arrives.
                    selectedCarModel = new GSONParser().getModel(jsonResponse, SelectedCarModel.class);

                    Log.i("fetchSelectCarData ", selectedCarModel.getNode().size() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent from finally so the screen always leaves the loading state, even if the
                    // request or parse throws.
                    newsHandler.sendEmptyMessage(0);
                }
            }

        }.start();
    }

    private void setSelectCarAdapter() {
        // The raw cast requires getNode to return an ArrayList.
        adapter = new SelectedCarModelsAdapter(this, (ArrayList) selectedCarModel.getNode(), compareSectionType);
        selectCarGridView.setLayoutManager(gridLayoutManager);
        selectCarGridView.setAdapter(adapter);

        // Glide shows small_box_image until the logo has loaded.
        Glide.with(this)
                .load(selectedCarModel.getLogo())
                .placeholder(R.drawable.small_box_image)
                .into(logo);
        modelNameText.setText(selectedCarModel.getMakeName());
        // The custom font is applied after the text is set, each time the data is bound.
        FontUtils.setCustomFont(modelNameText, this, "Arial-bold.ttf");
    }

    private void sendNetworkRequest() {
        try {
            // Without a network nothing is fetched and the grid stays empty.
            if (NetworkCheck.getInstance().isNetworkAvailable(SelectCarModelActivity.this)) {
                fetchSelectCarData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
