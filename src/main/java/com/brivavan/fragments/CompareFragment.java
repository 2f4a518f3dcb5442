/*
 * Runs a compare screen for either cars or bikes. It fetches a list of popular comparisons from a
 * URL in the sub-menu argument and shows it under a header with two slot images, titles, edit
 * icons and a compare button. The download runs on a worker thread and reports to a main-thread
 * Handler. The Handler builds the adapter, which creates the header, and then draws the header
 * from the two selections stored on GlobalApplication. Tapping a slot opens SelectCarActivity with
 * the slot recorded on the application, and each later onResume redraws the header from that
 * shared state. The four shared selections are cleared when this fragment is destroyed.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.CompareResultActivity;
import com.brivavan.R;
import com.brivavan.SelectCarActivity;
import com.brivavan.adapters.CompareAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.model.ComparePopularItemModel;
import com.brivavan.model.ComparePopularModel;
import com.brivavan.model.DfpMiddleStickyNode;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

public class CompareFragment extends Fragment implements View.OnClickListener, CompareAdapter.CompareAdapterListener {

    private Activity activity;
    private TextView errorTxtView, selectCarText;
    private ImageView retryButton, compareImg1, compareImg2, editIcon1, editIcon2;
    private RelativeLayout tryagain;
    private TextView compareTxt1, compareTxt2;
    /**
     * url comes from the sub-menu model; compareSectionType chooses the mode, where the exact text
     * "Popular Cars Compare" (any case) means cars and any other value means bikes.
     */
    private String url, compareSectionType, parentName, childName;
    private Button compareNowBtn;
    private SubMenuModel subMenuModel;
    private GlobalApplication globalData;
    /**
     * Stays false until the first onResume finishes, so a true value means a later resume, such as
     * a return from the selection screen.
     */
    private boolean isResumeFirstCall;
    /**
     * Written by the worker thread in fetchCompareData and read by its Handler on the main thread
     * once the thread signals.
     */
    private ComparePopularModel comparePopularModel;
    private ListView compareListView;
    private ArrayList<ComparePopularItemModel> comparePopularModelList = new ArrayList<>();
    private CompareAdapter compareAdapter;
    private View progressView;
    /**
     * count and isFirstAdded are used only by the ad-placeholder loop in setCompareAdapter.
     */
    private int count = 1;
    private boolean isFirstAdded = false;


    /**
     * These two names are the lookup keys for the ad-placement settings read in setCompareAdapter.
     */
    public CompareFragment() {
        parentName = "Compare";
        childName = "Compare";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        // The application object holds the slot selections shared with the selection screen and
        // the result flow.
        globalData = (GlobalApplication) activity.getApplicationContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            subMenuModel = (SubMenuModel) bundle.getSerializable("sub_menu_data");
            // Without the key the type defaults to cars.
            compareSectionType = bundle.getString("compareSectionType", "Popular Cars Compare");
        }
        View rootView = inflater.inflate(R.layout.fragment_compare, container, false);
        initView(rootView);
        if (subMenuModel != null) {
            // url is only stored here; onActivityCreated decides whether to request it.
            url = subMenuModel.getApiUrl();
        }
        return rootView;
    }

    private void initView(View rootView) {
        if (rootView != null) {
            compareListView = (ListView) rootView.findViewById(R.id.compareList);
            progressView = rootView.findViewById(R.id.progress);
            try {
                ImageView gifImageView = (ImageView) rootView.findViewById(R.id.gif);
                // Any failure while starting the loader GIF is caught and logged, so the rest of
                // the view setup still runs.
                Ion.with(gifImageView).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");
            } catch (Throwable e) {
                e.printStackTrace();
            }

            tryagain = (RelativeLayout) rootView.findViewById(R.id.tryagain);
            // The retry panel starts hidden and is shown only when the device is offline at first
            // load or when a fetch leaves the list empty.
            tryagain.setVisibility(RelativeLayout.GONE);
            errorTxtView = (TextView) rootView.findViewById(R.id.errorText);
            errorTxtView.setTextColor(Color.parseColor("#000000"));
            FontUtils.setCustomFont(errorTxtView, getActivity(), "Bitter-Regular.ttf");
            retryButton = (ImageView) rootView.findViewById(R.id.retryButton);
            retryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Connectivity is checked again on each tap; when online, the panel is hidden
                    // before the refetch so the progress view shows instead.
                    if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                        tryagain.setVisibility(RelativeLayout.GONE);
                        fetchCompareData();
                    } else {
                        Utils.getInstance().createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
                    }
                }
            });
        }
    }

    /**
     * Resets all four shared slots, car and bike, so the next screen starts with both slots empty;
     * any throwable is logged and ignored.
     */
    public void clearData() {
        try {
            if (globalData.getCarCompareItemModel1() != null) {
                globalData.setCarCompareItemModel1(null);
            }
            if (globalData.getCarCompareItemModel2() != null) {
                globalData.setCarCompareItemModel2(null);
            }

            if (globalData.getBikeCompareItemModel1() != null) {
                globalData.setBikeCompareItemModel1(null);
            }
            if (globalData.getBikeCompareItemModel2() != null) {
                globalData.setBikeCompareItemModel2(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * For each slot, an empty selection gets its placeholder drawable, a fixed label, a clickable
     * image and a hidden edit icon. A filled one loads its image through Glide, shows an HTML
     * title and shows the edit icon. A filled image is not clickable, so only the edit icon
     * reopens selection. The header fields must already exist, which holds only after
     * addHeaderView has run.
     */
    public void setImageData() {
        if (compareSectionType.equalsIgnoreCase("Popular Cars Compare")) {
            if (globalData.getCarCompareItemModel1() == null) {
                compareImg1.setClickable(true);
                compareImg1.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.compare_car_1));
                compareTxt1.setText("Car 1");
                editIcon1.setVisibility(View.GONE);
            } else {
                compareImg1.setClickable(false);
                Glide.with(activity).load(globalData.getCarCompareItemModel1().getImage()).
                        placeholder(R.drawable.compare_car_1).
                        into(compareImg1);
                // Make and model are bold and the variant is plain; make "A", model "B" and
                // variant "C" give "<B>A</B> <B>B</B> C".
                String title1 = "<B>" + globalData.getCarCompareItemModel1().getMakeName() + "</B>" + " <B>" + globalData.getCarCompareItemModel1().getModelName() + "</B>" + " " + globalData.getCarCompareItemModel1().getVariantName();
                compareTxt1.setText(Html.fromHtml(title1));
                editIcon1.setVisibility(View.VISIBLE);
            }
            if (globalData.getCarCompareItemModel2() == null) {
                compareImg2.setClickable(true);
                compareImg2.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.comapre_car_2));
                compareTxt2.setText("Car 2");
                editIcon2.setVisibility(View.GONE);
            } else {
                compareImg2.setClickable(false);
                Glide.with(activity).load(globalData.getCarCompareItemModel2().getImage()).
                        placeholder(R.drawable.comapre_car_2).
                        into(compareImg2);
                String title2 = "<B>" + globalData.getCarCompareItemModel2().getMakeName() + "</B>" + " <B>" + globalData.getCarCompareItemModel2().getModelName() + "</B>" + " " + globalData.getCarCompareItemModel2().getVariantName();
                compareTxt2.setText(Html.fromHtml(title2));
                editIcon2.setVisibility(View.VISIBLE);
            }

            // The button is only ever enabled here, when both slots are filled; its disabled state
            // comes from addHeaderView.
            if (globalData.getCarCompareItemModel1() != null && globalData.getCarCompareItemModel2() != null) {
                compareNowBtn.setEnabled(true);
                compareNowBtn.setBackgroundResource(R.drawable.compare_btn);
            }
        } else {
            if (globalData.getBikeCompareItemModel1() == null) {
                compareImg1.setClickable(true);
                compareImg1.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.compare_bike_1));
                compareTxt1.setText("Bike 1");
                editIcon1.setVisibility(View.GONE);
            } else {
                compareImg1.setClickable(false);
                Glide.with(activity).load(globalData.getBikeCompareItemModel1().getImage()).
                        placeholder(R.drawable.compare_bike_1).
                        into(compareImg1);
                String title1 = "<B>" + globalData.getBikeCompareItemModel1().getMakeName() + "</B>" + " <B>" + globalData.getBikeCompareItemModel1().getModelName() + "</B>" + " " + globalData.getBikeCompareItemModel1().getVariantName();
                compareTxt1.setText(Html.fromHtml(title1));
                editIcon1.setVisibility(View.VISIBLE);
            }
            if (globalData.getBikeCompareItemModel2() == null) {
                compareImg2.setClickable(true);
                compareImg2.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.compare_bike_2));
                compareTxt2.setText("Bike 2");
                editIcon2.setVisibility(View.GONE);
            } else {
                compareImg2.setClickable(false);
                Glide.with(activity).load(globalData.getBikeCompareItemModel2().getImage()).
                        placeholder(R.drawable.compare_bike_2).
                        into(compareImg2);
                String title2 = "<B>" + globalData.getBikeCompareItemModel2().getMakeName() + "</B>" + " <B>" + globalData.getBikeCompareItemModel2().getModelName() + "</B>" + " " + globalData.getBikeCompareItemModel2().getVariantName();
                compareTxt2.setText(Html.fromHtml(title2));
                editIcon2.setVisibility(View.VISIBLE);
            }

            if (globalData.getBikeCompareItemModel1() != null && globalData.getBikeCompareItemModel2() != null) {
                compareNowBtn.setEnabled(true);
                compareNowBtn.setBackgroundResource(R.drawable.compare_btn);
            }
        }
    }

    private void setListener() {
        compareImg1.setOnClickListener(this);
        compareImg2.setOnClickListener(this);
        editIcon1.setOnClickListener(this);
        editIcon2.setOnClickListener(this);
        compareNowBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no URL no request is made and the retry panel stays hidden.
        if (!TextUtils.isEmpty(url)) {
            sendNetworkRequest();
        }
    }

    private void fetchCompareData() {
        progressView.setVisibility(View.VISIBLE);
        // Created here on the calling (main) thread, so handleMessage runs there and may touch
        // views. The message carries no data; the outcome is read from comparePopularModel.
        final Handler newsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressView.setVisibility(View.GONE);
                if (comparePopularModel != null) {
                    tryagain.setVisibility(RelativeLayout.GONE);
                    setCompareAdapter();
                    setImageData();
                } else {
                    // The retry panel is shown only when no rows are on screen, so a failed
                    // refresh leaves an existing list in place.
                    if (compareAdapter == null || (compareAdapter != null && compareAdapter.getCount() == 0)) {
                        tryagain.setVisibility(RelativeLayout.VISIBLE);
                    }
                }
            }
        };

        // The network call and parsing run off the main thread. The finally block sends the
        // message even when the call throws, so the progress view is always hidden.
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    String response = NetworkTask.getInstance().getResponseFromUrl(url);           // fetch the response and parse it into the model
                    comparePopularModel = new GSONParser().getModel(response, ComparePopularModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    newsHandler.sendEmptyMessage(0);                                           // notify the handler that loading has completed
                }
            }
        };
        thread.start();

    }

    /**
     * Reads the ad settings for this screen, inserts placeholder rows marked "MIDDLE STICKY" into
     * the popular list, and then attaches the header and the adapter. The first slot, the repeat
     * gap and the active flag are each parsed on their own. A missing node or a non-numeric value
     * leaves that value at 0, and any 0 turns insertion off.
     */
    private void setCompareAdapter() {
        DfpMiddleStickyNode dfpNode = null;
        try {
            if (parentName != null && !TextUtils.isEmpty(parentName) && childName != null && !TextUtils.isEmpty(childName)) {
                dfpNode = Utils.getInstance().getDfpMiddleSticky(parentName, childName, getActivity());
            }
        } catch (Throwable e) {

        }
        int position = 0;
        try {
            position = Integer.parseInt(dfpNode.getPosition());
        } catch (Throwable e) {

        }
        int adPosition = 0;
        try {
            adPosition = Integer.parseInt(dfpNode.getAdRepeatMultiplyer());
        } catch (Throwable e) {

        }
        int activeFlag = 0;
        try {
            activeFlag = Integer.parseInt(dfpNode.getActiveFlag());
        } catch (Throwable e) {

        }


        // The model's own list is used and changed in place by the insertions below.
        comparePopularModelList = (ArrayList<ComparePopularItemModel>) comparePopularModel.getPopularItemList();

        // Placeholders are inserted only when the node exists, both numbers are nonzero and the
        // flag is exactly 1.
        if (dfpNode != null && adPosition != 0 && position != 0 && activeFlag == 1) {
            // The first placeholder goes at index position-1, and only if the list holds more than
            // position items; with position 3 and 10 items it lands at index 2 and the list grows
            // to 11.
            if (comparePopularModelList.size() > position && position != 0) {
                ComparePopularItemModel popularItemModel = new ComparePopularItemModel();
                popularItemModel.setStoryType("MIDDLE STICKY");
                comparePopularModelList.add(position - 1, popularItemModel);
            }
            isFirstAdded = false;
            count = 1;
            // The size is read again on each pass, so rows added in the loop extend it. A match
            // happens when i equals gap plus the last match index, which then becomes the new
            // base. With position 3 and gap 5, matches fall at i = 8, 13, 18. The first match
            // inserts at i, and later ones insert at i+count, giving indexes 8, 14, 20.
            for (int i = 0; i < comparePopularModelList.size(); i++) {
                if (i != 0 && i == (adPosition + position)) {
                    ComparePopularItemModel popularItemModel = new ComparePopularItemModel();
                    popularItemModel.setStoryType("MIDDLE STICKY");
                    // isFirstAdded and count are fields, reset before this loop on each call.
                    if (!isFirstAdded) {
                        comparePopularModelList.add(i, popularItemModel);
                        isFirstAdded = true;
                    } else {
                        try {
                            // An index past the end of the list throws and is swallowed, so that
                            // placeholder is dropped.
                            comparePopularModelList.add((i + count), popularItemModel);
                            count++;
                        } catch (Throwable e) {

                        }

                    }
                    position = i;
                }
            }
        }

        compareAdapter = new CompareAdapter(activity, comparePopularModelList, this, compareSectionType);
        // This call creates the header views and assigns the slot fields that setImageData uses;
        // the Handler relies on this order.
        compareListView.addHeaderView(addHeaderView());
        compareListView.setAdapter(compareAdapter);
    }

    /**
     * Inflates the header, hides both variant layouts, stores the slot views in fields, sets texts
     * and fonts for the section type, and registers this fragment as their click listener. It
     * returns null if any step throws.
     */
    private View addHeaderView() {
        try {
            View header = getActivity().getLayoutInflater().inflate(R.layout.popular_compare_header, null);
            final TextView popularText = (TextView) header.findViewById(R.id.popularText);
            selectCarText = (TextView) header.findViewById(R.id.selectCarText);
            selectCarText.setVisibility(View.VISIBLE);

            RelativeLayout variantLayout1 = (RelativeLayout) header.findViewById(R.id.variantLayout1);
            RelativeLayout variantLayout2 = (RelativeLayout) header.findViewById(R.id.variantLayout2);
            variantLayout1.setVisibility(View.GONE);
            variantLayout2.setVisibility(View.GONE);
            compareImg1 = (ImageView) header.findViewById(R.id.image1);
            compareImg2 = (ImageView) header.findViewById(R.id.image2);
            editIcon1 = (ImageView) header.findViewById(R.id.editIcon1);
            compareTxt1 = (TextView) header.findViewById(R.id.title1);
            compareTxt2 = (TextView) header.findViewById(R.id.title2);
            editIcon2 = (ImageView) header.findViewById(R.id.editIcon2);
            compareNowBtn = (Button) header.findViewById(R.id.compareNowBtn);
            // The button starts disabled each time a header is built; only setImageData enables
            // it.
            compareNowBtn.setEnabled(false);

            if (compareSectionType.equalsIgnoreCase("Popular Cars Compare")) {
                popularText.setText(R.string.popular_car_compare);
                selectCarText.setText(R.string.select_car_text);
            } else {
                popularText.setText(R.string.popular_bike_compare);
                selectCarText.setText(R.string.select_bike_text);
            }

            FontUtils.setCustomFont(popularText, activity, "Arial-bold.ttf");
            FontUtils.setCustomFont(compareTxt1, activity, "Bitter-Regular.ttf");
            FontUtils.setCustomFont(compareTxt2, activity, "Bitter-Regular.ttf");
            FontUtils.setCustomFont(selectCarText, activity, "Arial-bold.ttf");

            setListener();
            return header;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When offline no fetch runs; the retry panel appears instead and its button retries.
     */
    private void sendNetworkRequest() {
        try {
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                fetchCompareData();
            } else {
                tryagain.setVisibility(RelativeLayout.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressView() {
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgressView() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Both the slot image and its edit icon open the selection screen for the same section type.
     * The slot marker stored on the application records which slot was tapped.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.image1:
            case R.id.editIcon1:
                intent = new Intent(activity, SelectCarActivity.class);
                intent.putExtra("compareSectionType", compareSectionType);
                startActivity(intent);
                ((GlobalApplication) activity.getApplication()).setClickedImage("IMAGE_1");
                break;
            case R.id.image2:
            case R.id.editIcon2:
                intent = new Intent(activity, SelectCarActivity.class);
                intent.putExtra("compareSectionType", compareSectionType);
                startActivity(intent);
                ((GlobalApplication) activity.getApplication()).setClickedImage("IMAGE_2");
                break;

            case R.id.compareNowBtn:

                // Picking the same ID for both slots of the section shown shows a dialog instead
                // of opening the result.
                boolean cars = compareSectionType.equalsIgnoreCase("Popular Cars Compare");
                CompareItemDetailModel first = cars ? globalData.getCarCompareItemModel1() : globalData.getBikeCompareItemModel1();
                CompareItemDetailModel second = cars ? globalData.getCarCompareItemModel2() : globalData.getBikeCompareItemModel2();
                // A null ID on the first slot skips the duplicate check and goes straight to the
                // result.
                if (first != null && second != null && first.getID() != null && first.getID().equals(second.getID())) {
                    showCompareDialogAlert();
                } else {
                    intent = new Intent(activity, CompareResultActivity.class);

                    // The string is slot 2's compare URL followed by slot 1's ID, a comma and slot
                    // 2's ID, so base "u/" with IDs 12 and 34 gives "u/12,34". Both slots must be
                    // filled, which the enabled button implies.
                    String modelIds = (compareSectionType.equalsIgnoreCase("Popular Cars Compare")) ? String.format("%s%s,%s", globalData.getCarCompareItemModel2().getCompareUrl(), globalData.getCarCompareItemModel1().getID(), globalData.getCarCompareItemModel2().getID())
                            : String.format("%s%s,%s"
                            , globalData.getBikeCompareItemModel2().getCompareUrl()
                            , globalData.getBikeCompareItemModel1().getID()
                            , globalData.getBikeCompareItemModel2().getID());
                    intent.putExtra("compareResult", modelIds);
                    intent.putExtra("compareSectionType", compareSectionType);
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("onResume", "CompareFragment onResume");
        // The first resume is skipped because the header does not exist yet. Later resumes, such
        // as returns from the selection screen, redraw the slots once the header views are in
        // place.
        if (isResumeFirstCall && compareImg1 != null) {
            setImageData();
        }
        isResumeFirstCall = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("onDestroy", "CompareFragment onDestroy");
        // Clearing here means selections do not carry over to the next compare screen.
        clearData();
    }

    /**
     * Adapter callback; it redraws the header from the current shared selections.
     */
    @Override
    public void setCompareData() {
        setImageData();
    }

    @Override
    public void moveToTop() {
        // Position 0 is the header view, so this scrolls back to the two slots.
        compareListView.smoothScrollToPosition(0);
    }

    /**
     * Shows the custom dialog used when both slots hold the same ID; its OK button only dismisses
     * it.
     */
    public void showCompareDialogAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.compare_dialog, null);
        builder.setView(view);
        Button ok_action = (Button) view.findViewById(R.id.ok_dialog);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        ok_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                return;
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates to the superclass; visibility changes trigger no loading here.
        super.setUserVisibleHint(isVisibleToUser);

    }


}
