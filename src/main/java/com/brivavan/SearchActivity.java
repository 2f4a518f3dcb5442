/*
 * Search screen: the user types a query or taps a popular-search tag, and either way
 * launchActivity opens SearchResultActivity with the text as the QUERY_STRING extra. The tags come
 * from the API URL of the "POPULAR SEARCH" submenu under the "SEARCH" menu held in
 * GlobalApplication. fetchPopularSearchResult downloads and parses them on a background thread,
 * and its main-thread handler builds the tag views once the model is set.
 */
package com.brivavan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivavan.application.GlobalApplication;
import com.brivavan.model.MenuItemModel;
import com.brivavan.model.PopularSearchModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.CustomSearchLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText searchEditText;
    private TextView popularTextSearch;
    /**
     * Written by the download thread and read by the handler after the message arrives; stays null
     * if the request or parsing fails, and then no tags are built.
     */
    private PopularSearchModel popularSearchModel;
    private ProgressBar progressbar;
    private SubMenuModel subMenuModel;
    Handler searchHandler;
    private ImageView searchCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        isDoubleTapToExit = true;
        hideSearchButton();
        initViews();
        setClickListener();
        // If either the SEARCH menu or its POPULAR SEARCH submenu is missing, no request is made
        // and no popular tags are loaded.
        MenuItemModel menuItemModel = ((GlobalApplication) getApplicationContext()).getMenuItemModelByName("SEARCH");
        if (menuItemModel != null) {
            subMenuModel = ((GlobalApplication) getApplicationContext()).getSubMenuModelByName(menuItemModel.getSubMenu(), "POPULAR SEARCH");
            if (subMenuModel != null) {
                fetchPopularSearchResult(subMenuModel.getApiUrl());
            }
        }
    }

    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.searchBar);
        searchCancel = (ImageView) findViewById(R.id.searchCancel);
        popularTextSearch = (TextView) findViewById(R.id.popularTextSearch);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
    }

    private void setClickListener() {
        searchCancel.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key on a hardware keyboard, which also delivers a
                // key-up event; launching only on ACTION_DOWN or a null event opens the results
                // once, and returning true consumes both events.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The trimmed text is passed on even when it is empty.
                        launchActivity(searchEditText.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchCancel:
                finish();
                break;
            case R.id.searchBar:
                searchEditText.setCursorVisible(true);
                break;
        }
    }

    /**
     * Builds one inflated view per popular term and adds them to the tag layout after all are
     * created. The label is capitalised for display, but each view's tag keeps the original
     * string, and that original is what a click searches for.
     */
    private void addPopularSearches() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomSearchLayout tags_my = (CustomSearchLayout) findViewById(R.id.tagsLayout);
        List<View> tags = new ArrayList<>();

        for (int i = 0; i < popularSearchModel.getNode().size(); i++) {
            View tag = inflater.inflate(R.layout.search_text_layout, null);
            TextView textView = (TextView) tag.findViewById(R.id.textView1);
            textView.setText(Utils.getInstance().makeFirstAlphabetCapital((popularSearchModel.getNode().get(i))));
            FontUtils.setCustomFont(textView, SearchActivity.this, "Roboto-Regular.ttf");
            tag.setTag(popularSearchModel.getNode().get(i));
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagStr = (String) v.getTag();
                    Log.i("ClickedString", tagStr + "");
                    launchActivity(tagStr);
                }
            });

            tags.add(tag);
        }
        for (int i = 0; i < tags.size(); i++) {
            tags_my.addView(tags.get(i));
        }
    }

    private void fetchPopularSearchResult(final String apiUrl) {
        progressbar.setVisibility(View.VISIBLE);
        // Created on the main thread so it can update views; it hides the progress bar whether or
        // not the download succeeded.
        searchHandler = new Handler() {
            public void handleMessage(Message msg) {
                progressbar.setVisibility(View.GONE);
                if (popularSearchModel != null) {
                    Log.i("popSearch list size", popularSearchModel.getNode().size() + "");
                    popularTextSearch.setVisibility(View.VISIBLE);
                    addPopularSearches();
                }
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                String rsp = null;
                try {
                    rsp = NetworkTask.getInstance().getResponseFromUrl(apiUrl);
                    GSONParser gsonParser = new GSONParser();
                    popularSearchModel = gsonParser.getModel(rsp, PopularSearchModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Signals the handler even after an exception, so the progress bar is hidden
                    // on failure too.
                    searchHandler.sendEmptyMessage(0);
                }
            }
        };
        thread.start();
    }


    private void launchActivity(String str) {
        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
        intent.putExtra("QUERY_STRING", str);
        startActivity(intent);
    }
}
