/*
 * Lists makes for the compare flow in a three-column grid. The API URL comes from the "COMPARE"
 * menu's submenu. It is the "CAR MAKE" entry when the compareSectionType extra equals "Popular
 * Cars Compare", ignoring case, and the "BIKE MAKE" entry otherwise. A worker thread downloads and
 * parses the JSON into selectCarModel, then messages a UI-thread Handler that hides the progress
 * view and binds the adapter. The last created instance is kept in a static field for getInstance.
 */
package com.brivavan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.adapters.SelectCarAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.model.SelectCarModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

public class SelectCarActivity extends BaseActivity {

    private static final String TAG = "SelectCarActivity";
    /**
     * Holds the most recently created instance, set at the end of onCreate; null before that and
     * after it is destroyed.
     */
    private static SelectCarActivity selectCarActivity;
    private RecyclerView selectCarGridView;
    private SelectCarAdapter adapter;
    private String url;
    private View progressView;
    private SelectCarModel selectCarModel;
    private GlobalApplication globalAppData;
    private GridLayoutManager gridLayoutManager;
    private String compareSectionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car);

        Utils.getInstance().setDfpBannerAds(Utils.getInstance().getDFPBanner("compare", "compare", this),
                (RelativeLayout) findViewById(R.id.selectcar_admobi_root), this);

        Utils.getInstance().doInterstitialSetup(this);
        Utils.getInstance().increasePVCounterForUpdateApp(this);
        Utils.getInstance().increasePVCounterForRateAlert(this);
        Utils.getInstance().increasePVCounterForShareAlert(this);

        isDoubleTapToExit = true;

        globalAppData = (GlobalApplication) getApplicationContext();
        compareSectionType = getIntent().getStringExtra("compareSectionType");
        // The caller must supply the "compareSectionType" extra, since equalsIgnoreCase is called
        // on it directly.
        if (compareSectionType.equalsIgnoreCase("Popular Cars Compare")) {
            url = globalAppData.getSubMenuModelByName(globalAppData.getMenuItemModelByName("COMPARE").getSubMenu(), "CAR MAKE").getApiUrl();
        } else {
            url = globalAppData.getSubMenuModelByName(globalAppData.getMenuItemModelByName("COMPARE").getSubMenu(), "BIKE MAKE").getApiUrl();
        }

        initViews();
        sendNetworkRequest();
        // Assigned only after the fetch has been started.
        selectCarActivity = this;
    }

    public static Activity getInstance() {
        return selectCarActivity;
    }

    @Override
    protected void onDestroy() {
        // Cleared only when this is still the registered instance, so destroying an older one
        // leaves a newer reference intact.
        if (selectCarActivity == this) {
            selectCarActivity = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        selectCarGridView = (RecyclerView) findViewById(R.id.selectCarGrid);
        progressView = findViewById(R.id.progress);

        ImageView imgLoader = (ImageView) findViewById(R.id.gif);
        try {
            // Any failure, errors included, is logged, and the screen continues without the
            // animated loader.
            Ion.with(imgLoader).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        gridLayoutManager = new GridLayoutManager(this, 3);
    }

    private void fetchSelectCarData() {
        progressView.setVisibility(View.VISIBLE);
        // Created on the UI thread, so handleMessage runs there and may touch views.
        final Handler newsHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The progress view is hidden on success and on failure alike; the grid is only
                // filled when parsing produced a model.
                progressView.setVisibility(View.GONE);
                if (selectCarModel != null) {
                    setSelectCarAdapter();
                }
            }

        };

        new Thread() {

            @Override
            public void run() {
                try {
                    String jsonResponse = NetworkTask.getInstance().getResponseFromUrl(url);
                    // Written on the worker thread and read by the Handler only after the message
                    // below is delivered.
                    selectCarModel = new GSONParser().getModel(jsonResponse, SelectCarModel.class);

                    Log.i("fetchSelectCarData ", "" + selectCarModel.getNode().size());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent from finally so the progress view is hidden even when the download or
                    // parse throws.
                    newsHandler.sendEmptyMessage(0);
                }
            }

        }.start();
    }

    private void setSelectCarAdapter() {
        // The raw cast requires getNode to return an ArrayList.
        adapter = new SelectCarAdapter(this, (ArrayList) selectCarModel.getNode(), compareSectionType);

        selectCarGridView.setLayoutManager(gridLayoutManager);
        selectCarGridView.setAdapter(adapter);
    }

    private void sendNetworkRequest() {
        try {
            // Without a network no request is made and the grid stays empty.
            if (NetworkCheck.getInstance().isNetworkAvailable(SelectCarActivity.this)) {
                fetchSelectCarData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
