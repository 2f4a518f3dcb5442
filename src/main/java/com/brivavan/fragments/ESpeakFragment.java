/*
 * Shows a grouped, expandable list of items loaded from the API URL in the "sub_menu_data"
 * argument. When the list's adapter reports an author, it switches to a flat, paged list of that
 * author's posts under an author header. Both lists are filled on background threads. Each thread
 * reports back through a Handler built on the calling thread, and that Handler updates the views.
 * Without a network, the grouped list is rebuilt from tables stored by DatabaseHandler. Both lists
 * get "MIDDLE STICKY" placeholder rows at positions read from the ad settings for the parent and
 * child names. Back press leaves the author list and resets its paging state.
 */
package com.brivavan.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.NewsActivity;
import com.brivavan.R;
import com.brivavan.adapters.EspeakExpandableAdapter;
import com.brivavan.adapters.EspeakPostAdapter;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.AuthorModel;
import com.brivavan.model.DfpMiddleStickyNode;
import com.brivavan.model.ESpeakItemModel;
import com.brivavan.model.ESpeakModel;
import com.brivavan.model.ESpeakPostModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.AnimatedExpandableListView;
import com.brivavan.views.RoundedImageView;

import java.util.ArrayList;

public class ESpeakFragment extends Fragment implements EspeakExpandableAdapter.ESpeakAuthorListener {

    private RelativeLayout tryagain, emptyListLayout;
    private TextView errorTxtView;
    private ImageView retryButton;
    private TextView emptyText;
    private String url;
    private ESpeakModel eSpeakModel;
    private AnimatedExpandableListView expandableListView;
    private NewsActivity activity;
    private SubMenuModel subMenuModel;
    private ArrayList<ESpeakItemModel> eSpeakItemModelList = new ArrayList<>();
    private View progressView;
    private AuthorModel authorModel;
    public ListView authorPostsList;
    private View view;
    /**
     * Next author page to request; it starts at 1 and the scroll listener pre-increments it before
     * each further request.
     */
    private int pageNo = 1;
    /**
     * Total author pages as reported by the last author response; it stays 0 until one arrives,
     * and while it is 0 the scroll listener requests nothing.
     */
    private int pageCount = 0;
    /**
     * Set while an author page request is in flight, so that scrolling cannot start a second one;
     * it is cleared on success in the handler and on failure in the worker thread.
     */
    private boolean performingPagination = false;
    /**
     * The last visible row count that already triggered a page request, so that repeated scroll
     * callbacks at the same bottom position fire only once.
     */
    private int preLast;
    private String parentName=null;
    private String childName=null;

    private boolean isFirstAdded = false;
    /**
     * Extra offset added to later placeholder inserts in the grouped list after the first repeat
     * placeholder; it is reset to 1 on each rebuild.
     */
    private int count=1;
    private boolean isFirstAddedNew = false;
    /**
     * Same offset as count, but for the author post list.
     */
    private int countnew=1;
    /**
     * Base URL of the selected author; it is kept so that later pages can be built from it by
     * getNextPageUrl.
     */
    private String authorUrl;
    public ESpeakFragment() {

    }

    EspeakExpandableAdapter adapter;
    /**
     * Raw author posts collected across all loaded pages, without placeholder rows; it is also
     * handed to the post adapter.
     */
    ArrayList<ESpeakPostModel> orignallist=new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast needs the host to be a NewsActivity; the stored reference supplies the context
        // for adapters, toasts and fonts.
        activity = (NewsActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_espeak, container, false);
        initViews(view);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            subMenuModel = (SubMenuModel) bundle.getSerializable("sub_menu_data");
            parentName = bundle.getString("parent_name","");
        }
        // Without sub-menu data, url stays null and onActivityCreated makes no request; later
        // adapter creation also reads subMenuModel.getName().
        if (subMenuModel != null) {
            Log.i("rssurl "," "+subMenuModel.getApiUrl());
            Log.i("name ", " "+subMenuModel.getName());
            url = subMenuModel.getApiUrl();
            childName = subMenuModel.getSlug();
        }
        return view;
    }

    private void initViews(View view) {
        expandableListView = (AnimatedExpandableListView) view.findViewById(R.id.espeakList);
        authorPostsList = (ListView) view.findViewById(R.id.authorPostsList);


        authorPostsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, final int scrollState) {

            }
            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                final int lastItem = firstVisibleItem + visibleItemCount;

                if (authorPostsList.getVisibility() == View.VISIBLE) {
                    if(authorModel != null && authorModel.getNode().size() > 0){
                        if (lastItem == totalItemCount) {
                            if (!performingPagination) {
                            if(pageCount != 0) {
                                if (preLast != lastItem) { //to avoid multiple calls for last item
                                    Log.d("var", "Last item");
                                    preLast = lastItem;

                                    if (++pageNo <= pageCount) {
                                        performingPagination = true;
                                        fetchESpeakAuthorData(authorUrl);
                                    }
                                }
                                }
                            }
                        }
                    }
                }

            }
        });


        progressView = view.findViewById(R.id.progress);
        ImageView imageView = (ImageView) view.findViewById(R.id.gif);
        // Throwable is caught so that a failed GIF load leaves the rest of the view setup running.
        try {
            Ion.with(imageView)
                    .animateGif(AnimateGifMode.ANIMATE)
                    .load("file:///android_asset/loader_animation.gif");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        tryagain = (RelativeLayout) view.findViewById(R.id.tryagain);
        tryagain.setVisibility(View.GONE);
        emptyListLayout = (RelativeLayout) view.findViewById(R.id.emptyListLayout);

        emptyText = (TextView) view.findViewById(R.id.emptyText);

        errorTxtView = (TextView) view.findViewById(R.id.errorText);


        errorTxtView.setTextColor(Color.parseColor("#000000"));
        FontUtils.setCustomFont(errorTxtView, getActivity(), "Bitter-Regular.ttf");
        retryButton = (ImageView) view.findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry reloads only the grouped list; without a network it shows a toast and
                // keeps the retry layout visible.
                if (NetworkCheck.getInstance().isNetworkAvailable(getActivity()))  {
                    tryagain.setVisibility(View.GONE);
                    fetchESpeakData();
                } else {
                    Utils.getInstance().createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
                }

            }
        });
    }

    /**
     * Rebuilds the grouped list from eSpeakModel, adding placeholders when the ad settings are
     * present, the repeat and position values parse to non-zero, and the active flag parses to 1.
     * Any parse failure leaves that value at 0, which disables insertion.
     */
    private void setESpeakExpandableAdapter() {
        DfpMiddleStickyNode dfpMiddleStickyNode = null;
        try {
            if (parentName != null && !TextUtils.isEmpty(parentName)
                    && (childName != null && !TextUtils.isEmpty(childName)) ) {
                dfpMiddleStickyNode = Utils.getInstance().getDfpMiddleSticky(parentName, childName, getActivity());
            }
        } catch (Throwable e) {}

        int positionOfMiddleAdd = 0;
        int adRepeatMultiplier = 0, adratio = 0;
        try {
            positionOfMiddleAdd = Integer.parseInt(dfpMiddleStickyNode.getPosition());
        } catch (Throwable e) {}
        try {
            adRepeatMultiplier = Integer.parseInt(dfpMiddleStickyNode.getAdRepeatMultiplyer());
        } catch (Throwable e) {}

        try {
            adratio = Integer.parseInt(dfpMiddleStickyNode.getActiveFlag());
        } catch (Throwable e) {

        }
        // The model's own list is used directly, so placeholder rows are added to the list held by
        // eSpeakModel.
        eSpeakItemModelList = (ArrayList<ESpeakItemModel>) eSpeakModel.geteSpeakItemList();
        isFirstAdded = false;
        count = 1;
        // Worked example with position 3, multiplier 4 and 12 items. The first placeholder goes in
        // at index 2, giving 13 rows. At i = 7 (3+4) one goes in at index 7, giving 14 rows. At i
        // = 11 one goes in at 1+11 = 12, giving 15 rows. At i = 15 the loop ends, so the
        // placeholders sit at indexes 2, 7 and 12.
        if(dfpMiddleStickyNode != null && adRepeatMultiplier != 0 && positionOfMiddleAdd != 0 && adratio == 1) {
            // The first placeholder is added only when the list has more rows than the position,
            // but the repeat loop below runs either way.
            if (eSpeakItemModelList.size() > positionOfMiddleAdd) {
                if(positionOfMiddleAdd != 0) {
                    ESpeakItemModel lastPostModel = new ESpeakItemModel();
                    lastPostModel.setStoryType("MIDDLE STICKY");
                    eSpeakItemModelList.add(positionOfMiddleAdd-1, lastPostModel);
                }
            }

            Log.i("var",  "before loop sixe = " + eSpeakItemModelList.size()    );

            int savedPos = positionOfMiddleAdd;
            // The loop reads the list size on every pass, so each insert lengthens the range that
            // later checks cover.
            for(int i = 0; i < eSpeakItemModelList.size() ;i++) {
                if(i == 0) continue;

                if(i ==  savedPos + adRepeatMultiplier) {
                    if(i > positionOfMiddleAdd ) {
                        if( adRepeatMultiplier != 0) {
                            ESpeakItemModel newPostList = new ESpeakItemModel();
                            newPostList.setStoryType("MIDDLE STICKY");
                            savedPos = i;
                            Log.i("var",  "value of i = " + i);
                            if( !isFirstAdded) {
                                eSpeakItemModelList.add(i, newPostList);
                                isFirstAdded = true;
                            } else {
                                try{
                                    eSpeakItemModelList.add(count+ i , newPostList);
                                    count += 1;
                                }catch (Throwable e) {}
                            }
                        }
                    }
                }
            }
        }

        // A new adapter replaces any earlier one on every rebuild; subMenuModel must be non-null
        // here.
        adapter = new EspeakExpandableAdapter(activity, eSpeakItemModelList, this,subMenuModel.getName(),progressView,parentName,childName);
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
    }


    /**
     * Replaces the page number that follows "&p=". For example, "a?x=1&p=1&y=2" splits into
     * "a?x=1" and "1&y=2". Dropping one character and adding page 3 gives "a?x=1&p=3&y=2". Only
     * one character is replaced, so a page number with more digits leaves its extra digits in
     * place. A URL without "&p=" is returned unchanged.
     */
    private String getNextPageUrl(String url, int pageno) {
        if (url.contains("&p=")) {
            String uRl = "&p=";
            String[] split = url.split(uRl);

            String part1 = split[0];
            String part2 = split[1];

            part2 = part2.substring(1);
            String newUrl = (part1 + uRl + pageno + part2);
            url = newUrl;

            Log.i("var", "change url = " + url);
        }
        return url;
    }


    /**
     * The Handler is created on the calling thread, so the view updates in handleMessage run
     * there. The worker thread sends its message in finally, so the progress view is hidden
     * whether the request succeeds or fails.
     */
    private void fetchESpeakData() {

        progressView.setVisibility(View.VISIBLE);
        final Handler newsHandler = new Handler() {
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                if (eSpeakModel != null) {
                    tryagain.setVisibility(View.GONE);
                    Log.i("geteSpeakItemList()"," "+eSpeakModel.geteSpeakItemList().size());
                    if (eSpeakModel.geteSpeakItemList().size() > 0) {
                        emptyListLayout.setVisibility(View.GONE);
                        setESpeakExpandableAdapter();
                    } else {
                        if (eSpeakModel.getMsg() != null) {
                            emptyText.setText(eSpeakModel.getMsg());
                        } else {
                            emptyText.setText(R.string.no_result_found);
                        }
                        FontUtils.setCustomFont(emptyText, activity, "Bitter-Regular.ttf");
                        emptyListLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The retry layout appears only when no grouped rows are already on screen, so
                    // a failed reload keeps the list that was shown.
                    if ((adapter == null) || (adapter != null && adapter.getGroupCount() == 0)) {
                        tryagain.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        Thread networkThread = new Thread() {
            @Override
            public void run() {
                try {
                    String response = NetworkTask.getInstance().getResponseFromUrl(url);
                    eSpeakModel = new GSONParser().getModel(response, ESpeakModel.class);
                    // On a successful parse, the stored tables are cleared and refilled with the
                    // new model; this cache is what sendNetworkRequest reads when offline.
                    DatabaseHandler.getSingleTon(getActivity()).deleteDataFromOpinionAuthorAndAuthorPostTable();
                    DatabaseHandler.getSingleTon(getActivity()).insertDataInOpinionAuthorAndAuthorPostTable(eSpeakModel);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    newsHandler.sendEmptyMessage(0);
                }
            }
        };
        networkThread.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // url is set in onCreateView, which runs before this callback; an empty or missing URL
        // means nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            sendNetworkRequest();
        }
    }


    /**
     * Stores each raw post's index in orignallist before any placeholders are added, so posts keep
     * positions that ignore the inserted rows.
     */
    private void setPositionInList() {
        for (int i=0; i<orignallist.size(); i++){
            orignallist.get(i).setPositionInList(i);
        }
    }

    //this list after order
    ArrayList<ESpeakPostModel> authorPostList=new ArrayList<>();
    EspeakPostAdapter authorPostAdapter = null;

    /**
     * Rebuilds authorPostList from all pages loaded so far and inserts placeholders over the whole
     * list. It uses the same rules and position arithmetic as setESpeakExpandableAdapter, so
     * earlier pages get the same placeholders again on every page load.
     */
    private void setAuthorPostsAdapter() {

        setPositionInList();

        isFirstAddedNew = false;
        countnew = 1;
        authorPostList.clear();
        authorPostList.addAll(orignallist);



        DfpMiddleStickyNode dfpMiddleStickyNode = null;
        try {
            if (parentName != null && !TextUtils.isEmpty(parentName)
                    && (childName != null && !TextUtils.isEmpty(childName)) ) {
                dfpMiddleStickyNode = Utils.getInstance().getDfpMiddleSticky(parentName, childName, getActivity());
            }
        } catch (Throwable e) {}

        int positionOfMiddleAdd = 0;
        int adRepeatMultiplier = 0, adRatio = 0;
        try {
            positionOfMiddleAdd = Integer.parseInt(dfpMiddleStickyNode.getPosition());
        } catch (Throwable e) {}
        try {
            adRepeatMultiplier = Integer.parseInt(dfpMiddleStickyNode.getAdRepeatMultiplyer());
        } catch (Throwable e) {}

        try {
            adRatio = Integer.parseInt(dfpMiddleStickyNode.getActiveFlag());
        } catch (Throwable e) {

        }
        if(dfpMiddleStickyNode != null && adRepeatMultiplier != 0 && positionOfMiddleAdd != 0 && adRatio == 1) {


            if (authorPostList.size() > positionOfMiddleAdd)  {
                if(positionOfMiddleAdd != 0) {
                    ESpeakPostModel lastPostModel = new ESpeakPostModel();
                    lastPostModel.setStoryType("MIDDLE STICKY");
                    authorPostList.add(positionOfMiddleAdd-1, lastPostModel);
                }
            }


            int savedPos = positionOfMiddleAdd;
            for(int i = 0; i < ( authorPostList.size() ) ;i++) {
                  if(i == 0) continue;

                if(i ==  savedPos + adRepeatMultiplier) {
                    if(i > positionOfMiddleAdd ) {
                        if( adRepeatMultiplier != 0) {

                            ESpeakPostModel newPostList = new ESpeakPostModel();
                            newPostList.setStoryType("MIDDLE STICKY");
                            savedPos = i;
                            Log.i("var", "value of i = " + i);

                            if( !isFirstAddedNew) {
                                authorPostList.add(i, newPostList);
                                isFirstAddedNew = true;
                            } else {
                                try{
                                    authorPostList.add(countnew+ i , newPostList);
                                    countnew += 1;
                                }catch (Throwable e) {}
                            }
                        }
                    }
                }
            }
        }



        // The first call after entering the author view creates the adapter, the header and the
        // list setup. Later page loads only swap in the rebuilt list and refresh it, which keeps
        // the scroll position.
        if (authorPostAdapter == null)  {
            authorPostAdapter = new EspeakPostAdapter(activity, authorPostList, subMenuModel.getName(), orignallist);
            authorPostAdapter.setProgressBar(progressView);

            authorPostsList.setVisibility(View.VISIBLE);

            // Any earlier header is removed before a new one is added, so the list holds one
            // author header.
            if(view != null){
                authorPostsList.removeHeaderView(view);
            }
            view = addHeaderView();

            authorPostsList.addHeaderView(view);
            authorPostsList.setAdapter(authorPostAdapter);
            authorPostsList.setDivider(null);
            authorPostsList.setDividerHeight(0);

        } else {
            authorPostAdapter.setDataList(authorPostList);
            authorPostAdapter.notifyDataSetChanged();
        }
    }

    private View addHeaderView() {
        // The header is built from authorModel, the latest author response, which is the page that
        // just loaded; its author details are used without a null check.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.espeak_author_hearder, null);

        TextView authorNameTxt = (TextView) headerView.findViewById(R.id.authorName);
        TextView designationTxt = (TextView) headerView.findViewById(R.id.authorDesignation);

        String f_LastName = authorModel.getAuthorDetails().getFirstname() + " " + authorModel.getAuthorDetails().getLastname();
        authorNameTxt.setText(f_LastName);
        FontUtils.setCustomFont(authorNameTxt, activity, "Arial-bold.ttf");
        FontUtils.setCustomFont(designationTxt, activity, "Arial.ttf");
        designationTxt.setText(authorModel.getAuthorDetails().getDesignation());
        RoundedImageView authorImgView = (RoundedImageView) headerView.findViewById(R.id.authorImage);

        try {
            Glide.with(activity)
                    .load(authorModel.getAuthorDetails().getPhoto())
                    .into(authorImgView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerView;
    }

    /**
     * Fetches page pageNo of the author's posts and appends it. The message's what value is 1 only
     * when the response was fetched and parsed without an exception; otherwise the handler only
     * hides the progress view.
     */
    private void fetchESpeakAuthorData(final String authorUrl) {

        progressView.setVisibility(View.VISIBLE);
        final Handler newsHandler = new Handler() {
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                if (msg.what == 1 && authorModel != null) {
                    // A response without a page count keeps the previous pageCount, so paging
                    // stays off until some page reports one.
                    if (authorModel.getPagecount() != null) {
                        pageCount = authorModel.getPagecount();
                    }
                    performingPagination = false;
                    Log.i("authorModel datasize", " "+authorModel.getNode().size());
                    // New posts are appended after those already loaded; the adapter then rebuilds
                    // from the combined list.
                    for(ESpeakPostModel model : authorModel.getNode()){
                        orignallist.add(model);
                    }
                    setAuthorPostsAdapter();
                }
            }
        };
        Thread networkThread = new Thread() {
            @Override
            public void run() {
                int what = 0;
                try {
                    String response = NetworkTask.getInstance().getResponseFromUrl(getNextPageUrl(authorUrl, pageNo));
                    authorModel = new GSONParser().getModel(response, AuthorModel.class);
                    what = 1;
                } catch (Exception e) {
                    // The flag is cleared here because the handler skips its reset when what is 0,
                    // and a flag left set would block all further page requests.
                    performingPagination = false;
                    e.printStackTrace();
                } finally {
                    newsHandler.sendEmptyMessage(what);
                }
            }
        };
        networkThread.start();
    }

    /**
     * Online, it loads from the network. Offline, it shows the stored model if that model has any
     * items, and otherwise shows the retry layout. Any exception is caught and printed, so nothing
     * appears in that case.
     */
    private void sendNetworkRequest() {
        try {
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                fetchESpeakData();
            } else {
                    // The stored model is read once for the size check and again for use.
                    if( DatabaseHandler.getSingleTon(getActivity()).getDataFromOpinionAuthorAndAuthorPostTable().geteSpeakItemList().size() > 0) {
                        eSpeakModel = DatabaseHandler.getSingleTon(getActivity()).getDataFromOpinionAuthorAndAuthorPostTable();
                        setESpeakExpandableAdapter();
                    }else {
                        tryagain.setVisibility(View.VISIBLE);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAuthorData(String authorUrl) {
        this.authorUrl = authorUrl;
        expandableListView.setVisibility(View.GONE);
        fetchESpeakAuthorData(authorUrl);
    }

    /**
     * Returns true when the press was used to leave the author view, and false so that the caller
     * can handle it otherwise.
     */
    public boolean onBackPressed() {
        if (authorPostsList.getVisibility() == View.VISIBLE) {
            authorPostsList.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);

            // Dropping the adapter makes the next author selection create a fresh adapter and
            // header instead of updating the old one.
            authorPostAdapter = null;
            try{
                orignallist.clear();
                authorPostList.clear();
            } catch (Throwable e){}
            // Paging state goes back to its starting values, so that the next author starts from
            // page 1 with paging off until a page count arrives.
            pageNo = 1;
            pageCount = 0;
            performingPagination = false;
            preLast = 0;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageNo = 1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getActivity();
    }
}
