/*
 * Loads saved bookmarks from the local database, reverses their order, numbers them, and shows
 * them in a RecyclerView. getDataFromDB keeps two lists: orignallist holds only the bookmarks, and
 * newsItemList is a display copy into which ad placeholder rows may be inserted when the network
 * is up and the ad settings allow it. Edit mode works through the adapter's boolean flag array,
 * which Mark All and Unmark All fill in place. Delete removes the flagged rows from the database
 * and then rebuilds everything by calling getDataFromDB again.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.koushikdutta.ion.builder.Builders;
import com.brivavan.R;
import com.brivavan.adapters.ReviewItemAdapter;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.DfpMiddleStickyNode;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.NewsModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class FavoriteListFragment extends Fragment implements View.OnClickListener {

    private Activity activity;
    private ListView listView;
    private ReviewItemAdapter favoriteItemAdapter;
    private NewsModel newsModel;
    private String url;
    private ArrayList<NewsItemModel> newsItemList = new ArrayList<>();
    private TextView emptyText;
    private RelativeLayout emptyListLayout;
    private RelativeLayout edit, deleteLayout;
    private TextView cancel, delete, markAll;
    private View progressView;
    private String parentName;
    /**
     * The two fields isFirstAdded and count drive the placeholder index arithmetic and are reset
     * at the start of each load.
     */
    private boolean isFirstAdded = false;
    private int count = 1;
    private String childName;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;

    /**
     * Bookmarks only, with no ad rows; it is handed to the adapter next to the display list.
     */
    private ArrayList<NewsItemModel> orignallist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument gives an empty name, and that turns off the ad lookup below.
            parentName = bundle.getString("parent_name", "");
            childName = parentName;
        }
        View rootView = inflater.inflate(R.layout.fragment_favorite, container,
                false);
        initViews(rootView);
        getDataFromDB();
        return rootView;

    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);

        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);


        progressView = rootView.findViewById(R.id.progress);

        ImageView gifImageView = (ImageView) rootView.findViewById(R.id.gif);
        // The loader GIF is played from the app assets through Ion; any failure is printed and
        // ignored.
        try {
            ((Builders.IV.F) Ion.with(gifImageView).animateGif(AnimateGifMode.ANIMATE))
                    .load("file:///android_asset/loader_animation.gif");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        emptyListLayout = (RelativeLayout) rootView.findViewById(R.id.emptyListLayout);
        emptyText = (TextView) rootView.findViewById(R.id.emptyText);
        edit = (RelativeLayout) rootView.findViewById(R.id.edit);
        deleteLayout = (RelativeLayout) rootView.findViewById(R.id.deleteLayout);
        markAll = (TextView) rootView.findViewById(R.id.markAll);
        cancel = (TextView) rootView.findViewById(R.id.cancel);
        delete = (TextView) rootView.findViewById(R.id.delete);

        edit.setOnClickListener(this);
        markAll.setOnClickListener(this);
        cancel.setOnClickListener(this);
        delete.setOnClickListener(this);
    }


    private void setPositionInList() {
        for (int i = 0; i < orignallist.size(); i++) {
            NewsItemModel newsItemModel = orignallist.get(i);
            // Each bookmark keeps its index in the reversed list without ads, so later ad inserts
            // do not change it.
            newsItemModel.setPositionInList(i);
        }
    }

    private void getDataFromDB() {
        newsModel = DatabaseHandler.getSingleTon(activity)
                .getDataFromNewsDetailTable();
        // The cast throws ClassCastException if the database model returns a List that is not an
        // ArrayList.
        orignallist = (ArrayList<NewsItemModel>) newsModel.getNewsItemList();
        isFirstAdded = false;
        count = 1;
        try {
            // Reversed in place, so orignallist and newsModel's list become the same reversed list
            // when getNewsItemList returns its own list.
            Collections.reverse(orignallist);
        } catch (Throwable th) {
        }

        setPositionInList();

        newsItemList.clear();
        newsItemList.addAll(orignallist);


        // Ads are only considered when there is at least one bookmark and a network connection.
        if (newsItemList.size() > 0 && NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {

            DfpMiddleStickyNode dfpMiddleStickyNode = null;
            try {

                if (parentName != null && !TextUtils.isEmpty(parentName)) {
                    if (childName != null && !TextUtils.isEmpty(childName)) {
                        dfpMiddleStickyNode = Utils.getInstance().getDfpMiddleSticky(parentName, childName, getActivity());
                    }
                }
            } catch (Throwable ignored) {
            }

            // Each of the three settings is parsed inside its own try, so a null node or
            // non-numeric text leaves it at 0. A zero position or repeat, or a flag other than 1,
            // skips all ad insertion.
            int adPosition = 0;
            try {
                adPosition = Integer.parseInt(dfpMiddleStickyNode.getPosition());
            } catch (Throwable th) {
            }


            int repeatNum = 0;

            try {
                repeatNum = Integer.parseInt(dfpMiddleStickyNode.getAdRepeatMultiplyer());
            } catch (Throwable ignored) {
            }


            int flag = 0;

            try {
                flag = Integer.parseInt(dfpMiddleStickyNode.getActiveFlag());
            } catch (Throwable ignored) {
            }


            // insert ad placeholders at the configured position and then every repeatNum items
            if (dfpMiddleStickyNode != null && repeatNum != 0 && adPosition != 0 && flag == 1) {

                // The first placeholder becomes row number adPosition. With adPosition 3 and 10
                // bookmarks, it goes in at index 2.
                if (newsItemList.size() > adPosition && adPosition != 0) {
                    NewsItemModel obj = new NewsItemModel();
                    obj.setStotyType("MIDDLE STICKY");
                    newsItemList.add(adPosition - 1, obj);
                }

                // prevVal holds the size index at which the last placeholder was triggered; the
                // next one is due repeatNum rows later.
                int prevVal = adPosition;

                // The bound grows as rows are inserted. With adPosition 3 and repeatNum 5, checks
                // fire at size 8, 13, 18. The first insert is at index 8 and later ones at count +
                // size, which is 14, then 20. An index past the end throws, the catch skips that
                // insert, and count is left unchanged.
                for (int size = 0; size < newsItemList.size(); size++) {

                    // Index 0 is skipped, so a placeholder can never be triggered at the top of
                    // the list.
                    if (size != 0) {
                        int val = prevVal + repeatNum;
                        // With adPosition 3, repeatNum 5 and 10 bookmarks, the list has 11 rows
                        // after the first placeholder. The check at size 8 then inserts at index
                        // 8, which makes 12 rows, and the next check at 13 is never reached.
                        if (size == val) {
                            if (size > adPosition) {
                                if (repeatNum != 0) {
                                    NewsItemModel obj = new NewsItemModel();
                                    obj.setStotyType("MIDDLE STICKY");

                                    // The first periodic placeholder goes in at exactly size;
                                    // later ones are shifted by count, which grows with each
                                    // successful insert.
                                    if (!isFirstAdded) {
                                        newsItemList.add(size, obj);
                                        isFirstAdded = true;
                                    } else {

                                        try {
                                            newsItemList.add((count + size), obj);
                                            count = count + 1;
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                    prevVal = size;

                                }
                            }
                        }
                    }
                }
            }

        }

        // A new adapter is built on each non-empty load, and its flag array is sized before it is
        // attached.
        if (newsItemList.size() > 0) {

            favoriteItemAdapter = new ReviewItemAdapter(activity, newsItemList,parentName,childName,orignallist);
            favoriteItemAdapter.setBooleanArraySize();
            recyclerView.setAdapter(favoriteItemAdapter);

        } else {
            // An empty load keeps the old adapter, if there is one, but gives it the empty list so
            // the old rows disappear.
            if (favoriteItemAdapter != null) {
                favoriteItemAdapter.setDataList(newsItemList);
                favoriteItemAdapter.notifyDataSetChanged();
            }
            edit.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.VISIBLE);
            emptyText.setText("No Bookmark(s) added.");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.edit:
                // The adapter shows checkboxes once it is told it is in edit mode, and the edit
                // bar is swapped for the delete bar.
                favoriteItemAdapter.isFavEdit(true);
                favoriteItemAdapter.notifyDataSetChanged();
                edit.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.markAll:

                // The array is changed in place and then handed back, so the adapter ends up
                // holding the same flags.
                boolean[] booleans = favoriteItemAdapter.getBooleanArray();

                // The label text doubles as the toggle state: "Mark All" sets every flag and
                // switches the label, and "Unmark All" does the reverse.
                if (markAll.getText().toString().equalsIgnoreCase("Mark All")) {
                    for (int i = 0; i < booleans.length; i++) {
                        booleans[i] = true;
                    }
                    markAll.setText("Unmark All");
                } else if (markAll.getText().toString().equalsIgnoreCase("Unmark All")) {
                    for (int i = 0; i < booleans.length; i++) {
                        booleans[i] = false;
                    }
                    markAll.setText("Mark All");
                }

                favoriteItemAdapter.setBooleanArray(booleans);
                favoriteItemAdapter.notifyDataSetChanged();
                break;

            case R.id.cancel:
                deleteLayout.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                favoriteItemAdapter.isFavEdit(false);
                favoriteItemAdapter.notifyDataSetChanged();
                break;

            case R.id.delete:

                boolean[] bool = favoriteItemAdapter.getBooleanArray();
                boolean isSelected = false;
                // Flag index i is read as index i of newsItemList, the display list that includes
                // any ad rows.
                for (int i = 0; i < bool.length; i++) {

                    if (bool[i] == true) {
                        isSelected = true;
                        DatabaseHandler.getSingleTon(activity).deleteSelectedNewsId(newsItemList.get(i).getID());
                    }
                }

                // Even when nothing was flagged, the screen still leaves edit mode below.
                if (!isSelected) {
                    Utils.getInstance().createToast(activity, "No item selected.");
                }

                deleteLayout.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                markAll.setText("Mark All");

                // The reload rereads the database and rebuilds both lists, and, when bookmarks
                // remain, a fresh adapter with newly sized flags.
                getDataFromDB();

                break;
        }
    }

}
