/*
 * Lists the variants of one model in a four-column grid, using the same layout as the model
 * screen. The API URL arrives as the "CAR MAKE" intent extra. A worker thread downloads and parses
 * the JSON into carVariantModel, then messages a UI-thread Handler. Unless destroyed is set, the
 * Handler hides the progress view, binds CarVariantAdapter and shows the model's logo and name in
 * the header.
 */
package com.brivavan;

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
import com.brivavan.adapters.CarVariantAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.model.CarVariantModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

public class SelectCarVariantActivity extends BaseActivity {

    private static final String TAG = "SelectCarModelActivity";
    private RecyclerView selectCarGridView;
    private CarVariantAdapter adapter;
    /**
     * Stays "" when the "CAR MAKE" extra is absent, and the request is still sent with it.
     */
    private String url = "";
    private View progressView;
    private CarVariantModel carVariantModel;
    private GlobalApplication globalAppData;
    private GridLayoutManager gridLayoutManager;
    private ImageView logo;
    private TextView modelNameText;
    private String compareSectionType;
    /**
     * Lets the Handler ignore a response that arrives after onDestroy.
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

        isDoubleTapToExit = true;
        Intent intent = getIntent();
        compareSectionType = intent.getStringExtra("compareSectionType");
        if (intent.hasExtra("CAR MAKE")) {
            url = intent.getStringExtra("CAR MAKE");
        }

        initViews();
        sendNetworkRequest();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so a later message returns without touching views.
        destroyed = true;
        super.onDestroy();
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

        // Four columns here, unlike the three-column make and model grids.
        gridLayoutManager = new GridLayoutManager(this, 4);

        logo = (ImageView) findViewById(R.id.logo);
        modelNameText = (TextView) findViewById(R.id.modelText);
    }

    private void fetchSelectCarData() {
        progressView.setVisibility(View.VISIBLE);
        // Bound to the UI thread, so handleMessage can update views.
        final Handler newsHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (destroyed) {
                    return;
                }
                progressView.setVisibility(View.GONE);
                // The header and grid are filled only when parsing produced a model; the progress
                // view is hidden either way.
                if (carVariantModel != null) {
                    setCarVariantAdapter();
                }
            }

        };

        new Thread() {
            @Override
            public void run() {
                try {
                    String jsonResponse = NetworkTask.getInstance().getResponseFromUrl(url);
                    // Assigned on the worker thread; the Handler reads it after the message below.
                    carVariantModel = new GSONParser().getModel(jsonResponse, CarVariantModel.class);

                    Log.i("carVariantModel ", carVariantModel.getNode().size() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always sent, so a failed request still ends the loading state.
                    newsHandler.sendEmptyMessage(0);
                }
            }

        }.start();
    }

    private void setCarVariantAdapter() {
        // The raw cast requires getNode to return an ArrayList.
        adapter = new CarVariantAdapter(this, (ArrayList) carVariantModel.getNode(), compareSectionType);
        selectCarGridView.setLayoutManager(gridLayoutManager);
        selectCarGridView.setAdapter(adapter);

        Glide.with(this)
                .load(carVariantModel.getLogo())
                .placeholder(R.drawable.small_box_image)
                .into(logo);
        // Unlike the model screen, the default font of the header text is kept.
        modelNameText.setText(carVariantModel.getModelName());
    }

    private void sendNetworkRequest() {
        try {
            // Without a network nothing is fetched and the grid stays empty.
            if (NetworkCheck.getInstance().isNetworkAvailable(SelectCarVariantActivity.this)) {
                fetchSelectCarData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
