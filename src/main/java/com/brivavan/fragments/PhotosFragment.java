/*
 * Shows a scrolling list of photo galleries, either from a paged network feed (optionally filtered
 * by a search query) or from the saved favorites table, chosen by the IS_FROM_FAV argument.
 * Network pages are fetched on a background thread into the shared photoModel field, then handed
 * to a main-thread Handler that appends them to photoList. setPhotosAdapter copies photoList into
 * photoList_temp, inserts "MIDDLE STICKY" placeholder rows at configured intervals, and gives that
 * list to PhotoAdapter. The first page of a network result is cached under the menu slug and shown
 * when offline. Scrolling to the last row requests further pages, and favorites mode adds an edit
 * bar for marking and deleting rows.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.R;
import com.brivavan.adapters.PhotoAdapter;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.DfpMiddleStickyNode;
import com.brivavan.model.PhotoItemModel;
import com.brivavan.model.PhotoModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.StickyRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as the click listener for the favorites edit bar (edit, markAll, cancel, delete), which
 * initView wires only when isFromFav is true.
 */
public class PhotosFragment extends Fragment implements View.OnClickListener {
    private RecyclerView photoRecyclerView;
    private PhotoAdapter photoAdapter;
    private StickyRefreshLayout mSwipeRefreshLayout;
    /**
     * url is the feed address built in onCreateView; getNextPageUrl rewrites its page parameter
     * for each request.
     */
    private String url,queryString = "";
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set while a next-page request is in flight so that scroll events do not start a second one;
     * it is cleared on success, on failure and on refresh.
     */
    private boolean performingPagination = false;
    private PhotoModel photoModel;
    /**
     * pageCount stays 0 until a response reports one, and while it is 0 the scroll listener never
     * paginates.
     */
    private int pageNo = 1, pageCount = 0;
    private RelativeLayout emptyListLayout,tryagain,searchTextLayout;
    private TextView emptyText,errorTxtView;
    private ImageView retryButton;
    private View progressView;
    private Activity activity;
    private SubMenuModel subMenuModel;
    /**
     * photoList holds only fetched or stored items; photoList_temp is the displayed list, with
     * sticky rows inserted, and is the list the adapter and the delete handler index into.
     */
    private ArrayList<PhotoItemModel> photoList_temp,photoList;
    private RelativeLayout edit;
    private RelativeLayout deleteLayout;
    private TextView markAll;
    private TextView cancel;
    private TextView delete;
    private boolean isFromFav=false;
    /**
     * True while cached offline rows are shown; it suppresses sticky rows and makes the next
     * online scroll event reload page 1 from the network.
     */
    private boolean isDbExists = false;
    private String parentName,childName;
    /**
     * Shared state of the sticky insertion loops, reset at the start of each rebuild: whether the
     * first repeated row is placed, and the offset added to later insertion indexes.
     */
    private boolean isFirstAdded = false;
    private int count = 1;

    /**
     * Reads the arguments, picks the layout, and either fills the list from the favorites table at
     * once or only builds url, leaving the request to onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        photoList = new ArrayList<>();
        photoList_temp = new ArrayList<>();
        Bundle mainBundle = getArguments();
        if (mainBundle != null) {
            subMenuModel = (SubMenuModel) mainBundle.getSerializable("sub_menu_data");
            queryString = mainBundle.getString("QUERY_STRING", "");
            isFromFav=mainBundle.getBoolean("IS_FROM_FAV");
            parentName =  mainBundle.getString("parent_name", "");
            // Both sticky lookup keys receive the same value, so the parent/child check below
            // depends only on parent_name.
            childName = parentName;
        }

        View view;
        if(isFromFav){
            view = inflater.inflate(R.layout.fragment_favorite_photos, container, false);
        }else{
            view = inflater.inflate(R.layout.fragment_photos, container, false);
        }
        initView(view);
        if(isFromFav){
            setDataFromDB();
        }else {
            if (subMenuModel != null) {
                if (!TextUtils.isEmpty(queryString)) {
                    // The search text is encoded and appended to the API URL, with spaces sent as '+'.
                    url = String.format("%s%s", subMenuModel.getApiUrl(), Uri.encode(queryString, " "));
                    // The encode call leaves spaces raw, so "red car" becomes "red+car" in the
                    // URL.
                    if (url.contains(" ")) {
                        url = url.replaceAll(" ", "+");
                    }
                    searchTextLayout.setVisibility(View.VISIBLE);
                    TextView tv= (TextView) view.findViewById(R.id.searchText);
                    // Builds a heading with the capitalised query in red, followed by "search
                    // result" in dark grey.
                    String myString = "<font color= \"#ec1c2d\">" + "\"" + Utils.getInstance().makeFirstAlphabetCapital(queryString) + "\" " + "</font><font color=\"#222222\">search result </font>";
                    tv.setText(Html.fromHtml(myString));
                    FontUtils.setCustomFont(tv, activity, "Arial.ttf");
                } else {
                    url = subMenuModel.getApiUrl();
                    searchTextLayout.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Rebuilds the favorites view from the photo detail table. photoList is replaced by the stored
     * list, and photoList_temp gets a reversed copy plus sticky rows, which the adapter then
     * displays.
     */
    private void setDataFromDB() {
        photoModel = DatabaseHandler.getSingleTon(activity).getDataFromPhotoDetailTable();
        photoList = (ArrayList<PhotoItemModel>) photoModel.getPhotoItemList();
        photoList_temp.clear();
        photoList_temp.addAll(photoList);
        isFirstAdded = false;
        count = 1;
        ///adding dfp middle sticky
        try {
            // Only the display copy is reversed; photoList keeps the stored order.
            Collections.reverse(photoList_temp);
        }catch (Throwable e){

        }
        if (photoList_temp.size() > 0) {
            // Sticky rows are added to favorites only when a network connection is available.
            if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                DfpMiddleStickyNode dfpMiddleStickyNode = null;
                try {
                    if (parentName != null && !TextUtils.isEmpty(parentName) && childName != null && !TextUtils.isEmpty(childName)) {
                        dfpMiddleStickyNode = Utils.getInstance().getDfpMiddleSticky(parentName, childName, getActivity());
                    }
                } catch (Throwable e) {

                }
                // A missing node or an unparsable value leaves each of these three settings at 0,
                // and any 0 (or a flag other than 1) skips all insertion.
                int position = 0;
                try {
                    position = Integer.parseInt(dfpMiddleStickyNode.getPosition());
                } catch (Throwable e) {

                }
                int repeatMultiplyer = 0;
                try {
                    repeatMultiplyer = Integer.parseInt(dfpMiddleStickyNode.getAdRepeatMultiplyer());
                } catch (Throwable e) {

                }
                int activeFlag = 0;
                try {
                    activeFlag = Integer.parseInt(dfpMiddleStickyNode.getActiveFlag());
                } catch (Throwable e) {

                }
                if (dfpMiddleStickyNode != null && repeatMultiplyer != 0 && position != 0 && activeFlag == 1) {
                    if(photoList_temp.size()>position && position !=0) {
                        PhotoItemModel modelNew = new PhotoItemModel();
                        modelNew.setStoryType("MIDDLE STICKY");
                        // The first sticky row goes at index position - 1, and only when the list
                        // is longer than position.
                        photoList_temp.add(position - 1, modelNew);
                    }
                    int mod = position;
                    // Trace with position 3, repeat 5 and 20 items: rows land at 2, then i=8 at 8,
                    // then i=13 at 14, then i=18 at 20, so five real items separate each pair; the
                    // next index (26) is past the end, throws, and is skipped by the catch.
                    for (int i = 0; i < photoList_temp.size(); i++) {
                        if (i != 0 && i == (repeatMultiplyer+mod) && i > position && repeatMultiplyer != 0) {
                            PhotoItemModel model = new PhotoItemModel();
                            model.setStoryType("MIDDLE STICKY");
                            if(!isFirstAdded){
                                photoList_temp.add(i, model);
                                isFirstAdded = true;
                            }else {
                                try {
                                    // Adding count to i makes up for the rows this loop has
                                    // already inserted ahead of i.
                                    photoList_temp.add(count+i, model);
                                    count += 1;
                                }catch (Throwable e){

                                }
                            }
                            mod = i;
                        }
                    }
                }
            }
        }
        // The empty test uses photoList, so sticky rows alone never count as content. A fresh
        // adapter is built on each reload.
        if(photoList.size()>0){
            photoAdapter = new PhotoAdapter(activity, photoList_temp, this,parentName,childName);
            photoAdapter.setBooleanArraySize();
            photoRecyclerView.setAdapter(photoAdapter);
        }else{
            if(photoAdapter!=null){
                photoAdapter.setDataList(photoList_temp);
                photoAdapter.notifyDataSetChanged();
            }
            if(edit!=null)
                edit.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.VISIBLE);
            emptyText.setText("No Bookmark(s) added.");
        }
    }

    /**
     * Binds the views and listeners. It must run before any fetch, since the handlers use
     * progressView, tryagain and emptyListLayout.
     */
    private void initView(View view) {
        if (view != null) {
            photoRecyclerView = (RecyclerView) view.findViewById(R.id.photoList);
            linearLayoutManager = new LinearLayoutManager(activity);
            photoRecyclerView.setLayoutManager(linearLayoutManager);
            progressView = view.findViewById(R.id.progress);
            searchTextLayout = (RelativeLayout) view.findViewById(R.id.searchTextLayout); try {
                // Loads the animated loader GIF from assets; a failure is only logged, and the
                // loader then shows no image.
                Ion.with((ImageView) view.findViewById(R.id.gif))
                        .animateGif(AnimateGifMode.ANIMATE)
                        .load("file:///android_asset/loader_animation.gif");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            emptyListLayout = (RelativeLayout) view.findViewById(R.id.emptyListLayout);
            emptyText = (TextView) view.findViewById(R.id.emptyText);
            tryagain = (RelativeLayout) view.findViewById(R.id.tryagain);
            tryagain.setVisibility(View.GONE);
            errorTxtView = (TextView) view.findViewById(R.id.errorText);
            errorTxtView.setTextColor(Color.parseColor("#000000"));
            FontUtils.setCustomFont(errorTxtView, getActivity(), "Bitter-Regular.ttf");
            retryButton = (ImageView) view.findViewById(R.id.retryButton);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                        tryagain.setVisibility(View.GONE);
                        fetchPhotoData(false);
                    } else {
                        Utils.getInstance().createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
                    }

                }
            });
            photoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Runs on every scroll state change, but only when online.
                    if (NetworkCheck.getInstance().isOnline(activity)) {
                        Log.i("getLastVisiblePosition ",""+linearLayoutManager.findLastVisibleItemPosition());
                        // The first online scroll after cached rows were shown replaces them with
                        // a fresh page 1 and clears the flag.
                        if(isDbExists){
                            pageNo=1;
                            refreshAction();
                            isDbExists = false;
                        }
                        else if (photoList_temp != null && photoList_temp.size() > 0 && (linearLayoutManager.findLastVisibleItemPosition() == photoList_temp.size() - 1)) {
                            // pageNo is advanced before the comparison: with pageCount 3 and
                            // pageNo 2 it becomes 3 and a fetch runs, whereas a request that fails
                            // rolls it back.
                            if (!performingPagination && pageCount != 0 && (++pageNo <= pageCount)) {
                                performingPagination = true;
                                fetchPhotoData(false);
                            }
                        }
                    }
                }
            });

            if(!isFromFav) {
                mSwipeRefreshLayout = (StickyRefreshLayout) view.findViewById(R.id.main_menu_swipe_refresh_layout);
                // Pull-to-refresh is wired only outside favorites mode.
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (NetworkCheck.getInstance().isOnline(activity)) {
                            // After a 2000 ms delay, the lists are cleared and page 1 is refetched
                            // with isRefresh true, so the progress view stays hidden and the
                            // spinner stops.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pageNo = 1;
                                    performingPagination = false;
                                    photoList.clear();
                                    photoList_temp.clear();
                                    fetchPhotoData(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 2000);

                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }else{
                edit = (RelativeLayout)view.findViewById(R.id.edit);
                deleteLayout = (RelativeLayout) view.findViewById(R.id.deleteLayout);
                markAll = (TextView) view.findViewById(R.id.markAll);
                cancel = (TextView) view.findViewById(R.id.cancel);
                delete = (TextView) view.findViewById(R.id.delete);
                edit.setOnClickListener(this);
                markAll.setOnClickListener(this);
                cancel.setOnClickListener(this);
                delete.setOnClickListener(this);
            }
        }
    }

    /**
     * Refetches with the current pageNo without showing the progress view, and does nothing when
     * no network is available.
     */
    private void refreshAction() {
        if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            performingPagination = false;
            fetchPhotoData(true);
        }
    }

    /**
     * Replaces exactly one character after "&p=": "a?x=1&p=1&y=2" with page 3 gives
     * "a?x=1&p=3&y=2". URLs without "&p=" come back unchanged, so the page number has no effect on
     * them.
     */
    private String getNextPageUrl(String baseUrl, int pageNo) {

        String finalUrl;
        if (baseUrl.contains("&p=")) {

            String[] baseUrlArr = baseUrl.split("&p=");
            baseUrlArr[1] = baseUrlArr[1].substring(1);
            finalUrl = baseUrlArr[0] + "&p=" + pageNo + baseUrlArr[1];
        } else {
            finalUrl = baseUrl;
        }
        return finalUrl;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // url is empty in favorites mode, and also when no sub menu was passed, so no request is
        // sent then.
        if (!TextUtils.isEmpty(url)) {
            sendNetworkRequest();
        }
    }

    /**
     * Fetches the current page on a worker thread and applies it on the main thread through
     * newsHandler. isRefresh only controls whether the progress view is shown.
     */
    private void fetchPhotoData(final boolean isRefresh) {
        if (!isRefresh) {
            progressView.setVisibility(View.VISIBLE);
        }
        // Created on the calling (main) thread, so handleMessage runs there and may touch views;
        // it reads the photoModel that the worker wrote before sending the message.
        final Handler newsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                if (photoModel != null) {
                    tryagain.setVisibility(View.GONE);
                    if(photoModel.getPagecount()!=null)
                        pageCount = photoModel.getPagecount();
                    // Page 1 replaces the lists, and later pages append to them.
                    if (pageNo == 1) {
                        photoList.clear();
                        photoList_temp.clear();
                    }

                    Log.i("fetchPhotoData ",""+photoModel.getPhotoItemList().size());

                    for (PhotoItemModel model : photoModel.getPhotoItemList()) {
                        photoList.add(model);
                    }
                    performingPagination = false;
                    // With items present the adapter is rebuilt; otherwise the empty message
                    // appears only if nothing is already displayed, preferring the server's msg
                    // text.
                    if (photoList.size() > 0) {
                        emptyListLayout.setVisibility(View.GONE);
                        setPhotosAdapter();
                    } else if ((photoAdapter == null)
                            || (photoAdapter != null && photoAdapter.getItemCount() == 0)) {
                        if (photoModel.getMsg() != null) {
                            emptyText.setText(photoModel.getMsg());
                        } else {
                            emptyText.setText(R.string.no_result_found);
                        }
                        FontUtils.setCustomFont(emptyText, activity, "Bitter-Regular.ttf");
                        emptyListLayout.setVisibility(View.VISIBLE);
                    }
                    // Only a successful page 1 is written to the offline cache.
                    if(pageNo == 1){
                        insertIntoDB();
                    }

                } else if ((photoAdapter == null || (photoAdapter != null && photoAdapter.getItemCount() == 0))) {
                    tryagain.setVisibility(View.VISIBLE);
                }
            }
        };

        Thread newsThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The request URL carries the current pageNo, so pageNo must be set before
                    // this thread starts.
                    String result = NetworkTask.getInstance().getResponseFromUrl(getNextPageUrl(url, pageNo));
                    photoModel = new GSONParser().getModel(result, PhotoModel.class);
                } catch (Exception e) {
                    photoModel = null;
                    // A failed page is rolled back so that the next scroll to the bottom retries
                    // it; page 1 is never decremented.
                    if (pageNo > 1) pageNo--;
                    performingPagination = false;
                    e.printStackTrace();
                } finally {
                    newsHandler.sendEmptyMessage(0);
                }
            }
        };
        newsThread.start();
    }

    /**
     * Offline counterpart of fetchPhotoData: it reads the cached first page for the slug on a
     * worker thread and shows it through the same kind of main-thread handler.
     */
    private void fetchPhotoDataFromDB() {
        progressView.setVisibility(View.VISIBLE);
        final Handler newsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                if (photoModel != null) {
                    tryagain.setVisibility(View.GONE);
                    if(photoModel.getPagecount()!=null)
                        pageCount = photoModel.getPagecount();

                    Log.i("fetchPhotoData ",""+photoModel.getPhotoItemList().size());

                    // Rows are appended without clearing, so the cache is added after whatever
                    // photoList already holds.
                    for (PhotoItemModel model : photoModel.getPhotoItemList()) {
                        photoList.add(model);
                    }
                    performingPagination = false;
                    if (photoList.size() > 0) {
                        emptyListLayout.setVisibility(View.GONE);
                        setPhotosAdapter();
                    } else {
                        if (photoModel.getMsg() != null) {
                            emptyText.setText(photoModel.getMsg());
                        } else {
                            emptyText.setText(R.string.no_result_found);
                        }
                        FontUtils.setCustomFont(emptyText, activity, "Bitter-Regular.ttf");
                        emptyListLayout.setVisibility(View.VISIBLE);
                    }
                } else if ((photoAdapter == null || (photoAdapter != null && photoAdapter.getItemCount() == 0))) {
                    tryagain.setVisibility(View.VISIBLE);
                }
            }
        };

        Thread newsThread = new Thread() {
            @Override
            public void run() {
                try {
                    // photoModel is assigned only if the read succeeds; the handler still runs
                    // after an exception.
                    photoModel = DatabaseHandler.getSingleTon(activity).getDataFromPhotoDetailOfflineTable(subMenuModel.getSlug());
                } catch (Exception e) {
                    performingPagination = false;
                    e.printStackTrace();
                } finally {
                    newsHandler.sendEmptyMessage(0);
                }
            }
        };
        newsThread.start();
    }


    /**
     * Rebuilds photoList_temp from photoList, with sticky rows placed as in setDataFromDB, and
     * creates the adapter once or refreshes it with the new list.
     */
    private void setPhotosAdapter() {

        photoList_temp.clear();
        photoList_temp.addAll(photoList);
        isFirstAdded = false;
        count = 1;
        ///adding dfp middle sticky
        DfpMiddleStickyNode dfpMiddleStickyNode = null;
        try {
            if (parentName != null && !TextUtils.isEmpty(parentName) && childName != null && !TextUtils.isEmpty(childName)) {
                dfpMiddleStickyNode = Utils.getInstance().getDfpMiddleSticky(parentName, childName, getActivity());
            }
        }catch (Throwable e){

        }
        int position = 0;
        try {
            position = Integer.parseInt(dfpMiddleStickyNode.getPosition());
        }catch (Throwable e){

        }
        int repeatMultiplyer = 0;
        try {
            repeatMultiplyer = Integer.parseInt(dfpMiddleStickyNode.getAdRepeatMultiplyer());
        }catch (Throwable e){

        }
        int activeFlag = 0;
        try {
            activeFlag = Integer.parseInt(dfpMiddleStickyNode.getActiveFlag());
        }catch (Throwable e){

        }
        // Sticky rows are left out while cached offline rows are shown.
        if (dfpMiddleStickyNode != null && repeatMultiplyer != 0 && position != 0 && !isDbExists && activeFlag == 1) {
            if(photoList_temp.size()>position && position !=0) {
                PhotoItemModel modelNew = new PhotoItemModel();
                modelNew.setStoryType("MIDDLE STICKY");
                photoList_temp.add(position - 1, modelNew);
            }
            int mod = position;
            for (int i = 0; i < photoList_temp.size(); i++) {
                // Unlike the favorites loop, this one has no i > position test, so i = repeat +
                // position is the first candidate: with position 3 and repeat 5, the first
                // repeated row goes at 8.
                if (i != 0 && i == (repeatMultiplyer+mod)) {
                    PhotoItemModel model = new PhotoItemModel();
                    model.setStoryType("MIDDLE STICKY");
                    if(!isFirstAdded){
                        photoList_temp.add(i, model);
                        isFirstAdded = true;
                    }else {
                        try {
                            photoList_temp.add((count+i), model);
                            count += 1;
                        }catch (Throwable e){

                        }
                    }
                    mod = i;
                }
            }
        }
        // The same photoList_temp instance is reused, so later rebuilds reach an existing adapter
        // through setDataList.
        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter(activity, photoList_temp, this,parentName,childName);
            photoRecyclerView.setAdapter(photoAdapter);
        } else {
            photoAdapter.setDataList(photoList_temp);
            photoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Chooses the source at start: network if available, otherwise the cached rows for this slug,
     * otherwise the try-again layout.
     */
    private void sendNetworkRequest() {
        try {
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                fetchPhotoData(false);
            } else if (DatabaseHandler.getSingleTon(activity).isPhotoDetailOfflineTableHasValueForSlug(subMenuModel.getSlug())) {
                isDbExists = true;
                fetchPhotoDataFromDB();
            } else {
                tryagain.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public hooks that let other code show or hide the loader overlay.
     */
    public void showProgressView() {
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgressView() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Handles the favorites edit bar; every case uses photoAdapter, which exists only when
     * favorites were loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                photoAdapter.isFavEdit(true);
                photoAdapter.notifyDataSetChanged();
                edit.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.markAll:
                boolean[] b=photoAdapter.getBooleanArray();
                // The button's own label holds the state: "Mark All" selects every row, "Unmark
                // All" clears them, and the label is then swapped.
                if(markAll.getText().toString().equalsIgnoreCase("Mark All")) {
                    for (int i = 0; i < b.length; i++) {
                        b[i] = true;
                    }
                    markAll.setText("Unmark All");
                }else if(markAll.getText().toString().equalsIgnoreCase("Unmark All")){
                    for (int i = 0; i < b.length; i++) {
                        b[i] = false;
                    }
                    markAll.setText("Mark All");
                }
                photoAdapter.setBooleanArray(b);
                photoAdapter.notifyDataSetChanged();
                break;
            case R.id.cancel:
                deleteLayout.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                photoAdapter.isFavEdit(false);
                photoAdapter.notifyDataSetChanged();
                break;
            case R.id.delete:
                boolean isCheck=false;
                b=photoAdapter.getBooleanArray();
                // Index i of the selection array is taken as index i of photoList_temp, the
                // reversed list with sticky rows, to find the gallery id to delete.
                for(int i=0;i<b.length;i++){
                    if(b[i]) {
                        isCheck=true;
                        DatabaseHandler.getSingleTon(activity).deleteSelectedPhotoId(photoList_temp.get(i).getGalleryId());
                    }
                }
                if(!isCheck)
                    Utils.getInstance().createToast(activity,"No item selected.");
                deleteLayout.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                markAll.setText("Mark All");
                // Reloading from the database rebuilds the adapter, which drops edit mode and the
                // old selection.
                setDataFromDB();
                break;
        }
    }

    /**
     * Replaces the cached rows for this slug, deleting before inserting. photoModel is read when
     * the thread is started, not when it runs.
     */
    private void insertIntoDB() {
        final PhotoModel modelToCache = photoModel;
        // Runs on its own thread, so the main thread is not blocked by the database writes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatabaseHandler.getSingleTon(activity).deleteDataFromPhotoDetailOfflineTable(subMenuModel.getSlug());
                DatabaseHandler.getSingleTon(activity).insertDataInPhotoDetailOfflineTable(modelToCache, subMenuModel.getSlug());
            }
        }).start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getActivity();
    }
}
