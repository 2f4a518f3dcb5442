/*
 * Drives the garage screen inside MyGarageActivity: it downloads the user's vehicles on a worker
 * thread, then shows one selected vehicle in four sections (its own photos, then fuel, servicing
 * and miscellaneous receipt photos), each with up to three thumbnails plus an "N+" overflow label.
 * A separate background fetch loads the expense types, and the same pass takes the add-expense and
 * image-upload URLs from the sub-menu list by slug; each expense add or edit action waits until
 * those types exist. The shared index currentPosition ties it together: rendering, gallery
 * previews, the edit screen and the expense dialogs all read the vehicle at that index of
 * myGarageModel. Photo picking goes through PhotoPicDialog, which calls back into this fragment,
 * and the camera and gallery are started through the host activity, so their results arrive there.
 */
package com.brivavan.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.AddVehicleActivity;
import com.brivavan.CarsBikesGalleryPreviewActivity;
import com.brivavan.EditVehicleActivity;
import com.brivavan.MyGarageActivity;
import com.brivavan.R;
import com.brivavan.adapters.MyGaragePopUpItemAdapter;
import com.brivavan.application.AppConstants;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.floatingmenu.FloatingActionButton;
import com.brivavan.floatingmenu.FloatingActionsMenu;
import com.brivavan.floatingmenu.OnFloatingActionsMenuUpdateListener;
import com.brivavan.gallerycamera_module.CameraUtility;
import com.brivavan.gallerycamera_module.CustomGalleryActivity;
import com.brivavan.gallerycamera_module.PhotoPicDialog;
import com.brivavan.gallerycamera_module.PhotoPicListener;
import com.brivavan.model.CarAndBike;
import com.brivavan.model.ExpenseType;
import com.brivavan.model.ExpenseTypeModel;
import com.brivavan.model.GalleryImageModel;
import com.brivavan.model.HttpKeysModel;
import com.brivavan.model.Image;
import com.brivavan.model.MyGarage;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for all its own clickable children through one onClick that switches
 * on view id, as the floating menu's expand/collapse listener, and as PhotoPicDialog's listener
 * for the gallery or camera choice.
 */
public class MyGarageFragment extends Fragment implements View.OnClickListener, OnFloatingActionsMenuUpdateListener, PhotoPicListener {
    /**
     * Garage sub-menu entry taken from the arguments under "sub_menu_data"; its API URL is the
     * base of every garage fetch, and onResume and refreshData skip fetching when that URL is
     * empty.
     */
    public SubMenuModel subMenuModel;
    public static MyGarageFragment myGarageFragment;
    /**
     * Open state of the floating menu as seen by changeBg; it starts false, matching a collapsed
     * menu, and each expand or collapse callback flips it, so it stays in step only while those
     * callbacks alternate.
     */
    private boolean isMenuExpand = false;
    private RelativeLayout rlFloatingBg;
    private ImageView mainImage, editbutton;
    private TextView vchname, emptyText, errorTxtView, imagecount, imagecountfuel, imagecountmisc, imagecountservice;
    private ImageView firstimage, secondimage, thirdimage, captureimage, retryButton, firstimagefuel, secondimagefuel,
            thirdimagefuel, captureimagefuel,
            vchlistbtn,
            firstimageservice, secondimageservice, thirdimageservice, captureimageservice,
            firstimagemisc, secondimagemisc, thirdimagemisc, captureimagemisc;
    private FloatingActionsMenu mainFloatingMenu;
    private FloatingActionButton menuNewCar, menuAddExpense, menuUploadFuelReceipt, menuUploadServicingReceipt,
            menuUploadMiscellenuousReceipt;
    private View progressView;
    private RelativeLayout emptyListLayout, tryagain;
    /**
     * Parsed garage response, assigned on the worker thread in fetchVehicleData and read on the
     * main thread after the handler message arrives. It stays null until the first successful
     * parse, and a request that throws before assignment leaves the previous value in place.
     */
    private MyGarage myGarageModel;
    private MyGarageActivity activity;
    /**
     * Full sub-menu list from the arguments under "sub_menu_list"; fetchExpenseTypeFromServer
     * scans it for endpoints, and the add and edit vehicle screens receive it unchanged.
     */
    private ArrayList<SubMenuModel> submenuList;
    private LinearLayout fuelLL, serviceLL, miscLL, mainLL;
    private ImageView editmiscbutton, editfuelbutton, editservicebutton;
    /**
     * Request codes given to the host activity's startActivityForResult for camera and gallery
     * picks, so its onActivityResult can tell the two results apart.
     */
    public final int RESULT_CAMERA = 100;
    public final int RESULT_GALLERY = 200;
    /**
     * Index into the vehicle list; it starts at the first vehicle and changes through the vehicle
     * popup, returning to the first vehicle when a refresh leaves it past the end of the list.
     */
    private int currentPosition = 0;
    /**
     * Endpoints picked from the sub-menu list by slug; they are assigned only inside
     * fetchExpenseTypeFromServer, so they hold null until that method has run at least once.
     */
    private String expenseTypeURL, addExpenseURL, addImageURL;
    /**
     * Expense categories from the server, written by the worker thread in
     * fetchExpenseTypeFromServer; null means not loaded yet, and expenseTypesReady both tests this
     * and restarts the load.
     */
    private ExpenseTypeModel expenseTypeModel;

    /**
     * Clears the shared static reference so any later lookup through it finds no fragment.
     */
    public void resetInstance() {
        myGarageFragment = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MyGarageActivity, whose dialog methods are called later
        // through this field; setting it in onCreate means it exists before onCreateView binds
        // views that use it.
        activity = (MyGarageActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mygarage_fragment, container, false);
        // receive sub menu data from the fragment arguments
        Bundle bundle = this.getArguments();
        Log.i("var", "inside my garage fragment");
        // With no arguments both fields stay null, yet fetchExpenseTypeFromServer loops over
        // submenuList and onResume reads subMenuModel, so the creator of this fragment must supply
        // both keys.
        if (bundle != null) {
            subMenuModel = (SubMenuModel) bundle.getSerializable("sub_menu_data");
            submenuList = (ArrayList<SubMenuModel>) bundle.getSerializable("sub_menu_list");
        }
        initComponent(rootView);
        return rootView;
    }

    /**
     * Binds every view, registers this fragment as click listener, and sets the starting state:
     * the four garage sections are GONE and every thumbnail and count label INVISIBLE until
     * setData fills them. INVISIBLE keeps a thumbnail's slot in its row, so later thumbnails don't
     * shift left; GONE removes a whole section.
     */
    private void initComponent(View rootView) {
        rlFloatingBg = (RelativeLayout) rootView.findViewById(R.id.rlFloatingBg);
        mainImage = (ImageView) rootView.findViewById(R.id.mainImage);
        mainImage.setOnClickListener(this);
        vchname = (TextView) rootView.findViewById(R.id.vchname);
        FontUtils.setCustomFont(vchname, activity, "Bitter-Regular.ttf");
        editbutton = (ImageView) rootView.findViewById(R.id.editbutton);
        editbutton.setOnClickListener(this);
        firstimage = (ImageView) rootView.findViewById(R.id.firstimage);
        firstimage.setVisibility(View.INVISIBLE);
        firstimage.setOnClickListener(this);
        secondimage = (ImageView) rootView.findViewById(R.id.secondimage);
        secondimage.setVisibility(View.INVISIBLE);
        secondimage.setOnClickListener(this);
        thirdimage = (ImageView) rootView.findViewById(R.id.thirdimage);
        thirdimage.setVisibility(View.INVISIBLE);
        thirdimage.setOnClickListener(this);
        imagecount = (TextView) rootView.findViewById(R.id.imagecount);
        imagecount.setVisibility(View.INVISIBLE);
        imagecount.setOnClickListener(this);
        captureimage = (ImageView) rootView.findViewById(R.id.captureimage);
        captureimage.setOnClickListener(this);
        mainFloatingMenu = (FloatingActionsMenu) rootView.findViewById(R.id.mainFloatingMenu);
        mainFloatingMenu.setOnFloatingActionsMenuUpdateListener(this);
        menuNewCar = (FloatingActionButton) rootView.findViewById(R.id.menu_new_car);
        menuAddExpense = (FloatingActionButton) rootView.findViewById(R.id.menu_add_expense);
        menuUploadFuelReceipt = (FloatingActionButton) rootView.findViewById(R.id.menu_upload_fule_receipt);
        menuUploadServicingReceipt = (FloatingActionButton) rootView.findViewById(R.id.menu_upload_servicing_receipt);
        menuUploadMiscellenuousReceipt = (FloatingActionButton) rootView
                .findViewById(R.id.menu_upload_miscellaneous_receipt);
        menuNewCar.setOnClickListener(this);
        menuAddExpense.setOnClickListener(this);
        menuUploadFuelReceipt.setOnClickListener(this);
        menuUploadServicingReceipt.setOnClickListener(this);
        menuUploadMiscellenuousReceipt.setOnClickListener(this);
        progressView = rootView.findViewById(R.id.progress);

        // Loads the animated loader GIF from the app assets; any Throwable is caught and printed,
        // so a failed animation never stops the remaining views from being bound.
        try {
            ImageView img = rootView.findViewById(R.id.gif);
            Ion.with(img).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        emptyListLayout = (RelativeLayout) rootView.findViewById(R.id.emptyListLayout);
        tryagain = (RelativeLayout) rootView.findViewById(R.id.tryagain);
        tryagain.setVisibility(View.GONE);
        emptyText = (TextView) rootView.findViewById(R.id.emptyText);
        errorTxtView = (TextView) rootView.findViewById(R.id.errorText);
        errorTxtView.setTextColor(Color.parseColor("#000000"));
        FontUtils.setCustomFont(errorTxtView, getActivity(), "Bitter-Regular.ttf");
        retryButton = (ImageView) rootView.findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check whether network is connected or not
                if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
                    // hide the collection of tryagain Views
                    tryagain.setVisibility(View.GONE);
                    // resend the network request to server
                    fetchVehicleData();
                    // Expense types are fetched again only while the model is still null, so a
                    // retry after only the garage fetch failed doesn't reload them.
                    if (expenseTypeModel == null) {
                        fetchExpenseTypeFromServer();
                    }
                } else {
                    Utils.getInstance().createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
                }
            }
        });

        imagecountmisc = (TextView) rootView.findViewById(R.id.imagecountmisc);
        imagecountmisc.setVisibility(View.INVISIBLE);
        imagecountmisc.setOnClickListener(this);
        imagecountservice = (TextView) rootView.findViewById(R.id.imagecountservice);
        imagecountservice.setVisibility(View.INVISIBLE);
        imagecountservice.setOnClickListener(this);
        imagecountfuel = (TextView) rootView.findViewById(R.id.imagecountfuel);
        imagecountfuel.setVisibility(View.INVISIBLE);
        imagecountfuel.setOnClickListener(this);
        miscLL = (LinearLayout) rootView.findViewById(R.id.miscLL);
        miscLL.setVisibility(View.GONE);
        serviceLL = (LinearLayout) rootView.findViewById(R.id.serviceLL);
        serviceLL.setVisibility(View.GONE);
        fuelLL = (LinearLayout) rootView.findViewById(R.id.fuelLL);
        fuelLL.setVisibility(View.GONE);
        mainLL = (LinearLayout) rootView.findViewById(R.id.mainLL);
        mainLL.setVisibility(View.GONE);
        firstimagefuel = (ImageView) rootView.findViewById(R.id.firstimagefuel);
        firstimagefuel.setVisibility(View.INVISIBLE);
        firstimagefuel.setOnClickListener(this);
        secondimagefuel = (ImageView) rootView.findViewById(R.id.secondimagefuel);
        secondimagefuel.setVisibility(View.INVISIBLE);
        secondimagefuel.setOnClickListener(this);
        thirdimagefuel = (ImageView) rootView.findViewById(R.id.thirdimagefuel);
        thirdimagefuel.setVisibility(View.INVISIBLE);
        thirdimagefuel.setOnClickListener(this);
        captureimagefuel = (ImageView) rootView.findViewById(R.id.captureimagefuel);
        captureimagefuel.setOnClickListener(this);
        firstimageservice = (ImageView) rootView.findViewById(R.id.firstimageservice);
        firstimageservice.setVisibility(View.INVISIBLE);
        firstimageservice.setOnClickListener(this);
        secondimageservice = (ImageView) rootView.findViewById(R.id.secondimageservice);
        secondimageservice.setVisibility(View.INVISIBLE);
        secondimageservice.setOnClickListener(this);
        thirdimageservice = (ImageView) rootView.findViewById(R.id.thirdimageservice);
        thirdimageservice.setVisibility(View.INVISIBLE);
        thirdimageservice.setOnClickListener(this);
        captureimageservice = (ImageView) rootView.findViewById(R.id.captureimageservice);
        captureimageservice.setOnClickListener(this);
        firstimagemisc = (ImageView) rootView.findViewById(R.id.firstimagemisc);
        firstimagemisc.setVisibility(View.INVISIBLE);
        firstimagemisc.setOnClickListener(this);
        secondimagemisc = (ImageView) rootView.findViewById(R.id.secondimagemisc);
        secondimagemisc.setVisibility(View.INVISIBLE);
        secondimagemisc.setOnClickListener(this);
        thirdimagemisc = (ImageView) rootView.findViewById(R.id.thirdimagemisc);
        thirdimagemisc.setVisibility(View.INVISIBLE);
        thirdimagemisc.setOnClickListener(this);
        captureimagemisc = (ImageView) rootView.findViewById(R.id.captureimagemisc);
        captureimagemisc.setOnClickListener(this);
        vchlistbtn = (ImageView) rootView.findViewById(R.id.vchlistbtn);
        vchlistbtn.setOnClickListener(this);
        editmiscbutton = (ImageView) rootView.findViewById(R.id.editmiscbutton);
        editmiscbutton.setOnClickListener(this);
        editfuelbutton = (ImageView) rootView.findViewById(R.id.editfuelbutton);
        editfuelbutton.setOnClickListener(this);
        editservicebutton = (ImageView) rootView.findViewById(R.id.editservicebutton);
        editservicebutton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("onActivityCreated ", "onActivityCreated");
        // Expense types are fetched here if the network is up when the activity is created, and
        // again from the retry and expense clicks while they are missing. Until
        // that fetch succeeds, expenseTypeModel is null, and the expense edit and capture clicks
        // read it.
        if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            fetchExpenseTypeFromServer();
        }

    }

    /**
     * Reads three endpoint URLs from submenuList, then loads expense types on a new thread without
     * waiting for it. Slugs match case-insensitively and a later match overwrites an earlier one.
     * The URLs are set before the thread starts, so they are ready when this returns, while
     * expenseTypeModel appears only when the thread finishes; a caller that starts the fetch
     * therefore still sees null right away.
     */
    private void fetchExpenseTypeFromServer() {
        for (SubMenuModel subMenuModel : submenuList) {
            if (subMenuModel.getSlug().equalsIgnoreCase("EXPENSE TYPE")) {
                expenseTypeURL = subMenuModel.getApiUrl();
            }
            if (subMenuModel.getSlug().equalsIgnoreCase("ADD EXPENSE")) {
                addExpenseURL = subMenuModel.getApiUrl();
            }
            if (subMenuModel.getSlug().equalsIgnoreCase("UPLOAD VEHICLE IMAGE")) {
                addImageURL = subMenuModel.getApiUrl();
            }
        }
        final Thread thread = new Thread() {
            @Override
            public void run() {
                String response = null;
                try {
                    response = NetworkTask.getInstance().getResponseFromUrl(expenseTypeURL);
                    GSONParser gsonParser = new GSONParser();
                    // Any exception in the fetch, the parse or the log line is printed and the
                    // thread simply ends; nothing reaches the UI, so a missing model shows only as
                    // expense taps that open no dialog and start another fetch.
                    expenseTypeModel = gsonParser
                            .getModel(response, ExpenseTypeModel.class);
                    Log.i("var", " = " + expenseTypeModel.getExpenseTypes().size());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // fetch garage data only when requested
        if (!TextUtils.isEmpty(subMenuModel.getApiUrl())) {
            if (Utils.callMyGarageOnResume) {
                sendNetworkRequest();
                Utils.callMyGarageOnResume = false;
            }
        }
    }

    /**
     * Unlike onResume, fetches whenever the garage API URL is non-empty, without consulting the
     * shared flag.
     */
    public void refreshData() {
        if (!TextUtils.isEmpty(subMenuModel.getApiUrl())) {
            sendNetworkRequest();
        }
    }

    // send network request for fetching the garage data
    private void sendNetworkRequest() {
        // Any exception from the network check or from starting the fetch is printed and
        // swallowed, leaving the screen as it was.
        try {
            // check whether network is connected or not
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                // get data from server
                fetchVehicleData();
            } else {
                // show the collection of tryagain Views
                tryagain.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // function to fetch the garage data
    private void fetchVehicleData() {
        // show progress bar
        progressView.setVisibility(View.VISIBLE);
        // new Handler() binds to the looper of the thread running fetchVehicleData; from onResume
        // and the retry click that is the main thread, so handleMessage may touch views while the
        // worker thread only parses and signals.
        final Handler newsHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // hide progress bar
                progressView.setVisibility(View.GONE);
                // A null model means no fetch has parsed yet, so the retry views appear; a
                // non-null model renders even when this particular fetch failed, because a failed
                // fetch keeps the earlier model.
                if (myGarageModel != null) {
                    // hide the collection of tryagain Views
                    tryagain.setVisibility(View.GONE);
                    // An empty vehicle list shows the empty view; the sections drawn for earlier
                    // data are left as they were.
                    if (myGarageModel.getData().getVehicles().size() == 0) {
                        // show the no result found message
                        // show empty view
                        emptyText.setText(R.string.no_result_found);
                        FontUtils.setCustomFont(emptyText, activity, "Bitter-Regular.ttf");
                        emptyListLayout.setVisibility(View.VISIBLE);
                    } else {
                        // hide empty view
                        emptyListLayout.setVisibility(View.GONE);
                        // Clamps the selection after a refresh: if the third vehicle (index 2) was
                        // shown and the new list has 2 vehicles, 2 >= 2 resets the index to 0
                        // instead of reading past the end.
                        if (currentPosition >= myGarageModel.getData().getVehicles().size()) {
                            currentPosition = 0;
                        }
                        // show data on screen
                        setData(currentPosition);
                    }
                } else {
                    // show the collection of tryagain Views
                    tryagain.setVisibility(View.VISIBLE);
                }
            }
        };
        // create thread for fetching data
        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // build http api url for the garage
                    String url = subMenuModel.getApiUrl();
                    // User id and token from shared preferences are appended as "&" parameters to
                    // the stored URL, so that URL needs to carry a query part already for them to
                    // read as parameters.
                    url += "&user_id=" + SharedPreference
                            .getData(activity, "userid");
                    url += "&token=" + SharedPreference.getData(
                            activity, "access_token");
                    String response = NetworkTask.getInstance()
                            .getResponseFromUrl(url);
                    // A substring test sends any response mentioning "error" through a JSON check;
                    // a missing "error" key makes getString throw, which the catch below prints.
                    // Error text other than the login messages still goes to the normal parser.
                    if (response.contains("error")) {
                        JSONObject jsonObject = new JSONObject(
                                response);
                        String error = jsonObject.getString("error");
                        // Only these two exact messages, ignoring case, count as an expired login;
                        // myGarageModel is not touched on this path, so the handler message sent
                        // in finally still renders the previous data or the retry views.
                        if (error.equalsIgnoreCase("Please login again")
                                || error.equalsIgnoreCase("Please login again.")) {
                            // change login status to no
                            SharedPreference.saveData(activity,
                                    "login", "no");
                            // restart the garage screen in a fresh task
                            Intent intent = new Intent(activity,
                                    MyGarageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        } else {
                            // parse the response and fetch the model object
                            GSONParser gsonParser = new GSONParser();
                            myGarageModel = gsonParser
                                    .getModel(response, MyGarage.class);

                        }
                    } else {
                        // parse the response and fetch the model object
                        GSONParser gsonParser = new GSONParser();
                        myGarageModel = gsonParser
                                .getModel(response, MyGarage.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent from finally so the progress view is always hidden and the screen
                    // re-evaluated, whether the request succeeded, threw, or took the
                    // expired-login path.
                    newsHandler.sendEmptyMessage(0);
                }
            }
        };
        thread.start();
    }

    /**
     * Returns all four sections to their empty state so nothing from the previously shown vehicle
     * survives a switch; the vehicle name and main image are only hidden with mainLL, not cleared.
     */
    private void resetData() {
        mainLL.setVisibility(View.GONE);
        firstimage.setVisibility(View.INVISIBLE);
        secondimage.setVisibility(View.INVISIBLE);
        thirdimage.setVisibility(View.INVISIBLE);
        imagecount.setVisibility(View.INVISIBLE);

        fuelLL.setVisibility(View.GONE);
        firstimagefuel.setVisibility(View.INVISIBLE);
        secondimagefuel.setVisibility(View.INVISIBLE);
        thirdimagefuel.setVisibility(View.INVISIBLE);
        imagecountfuel.setVisibility(View.INVISIBLE);
        imagecountfuel.setText("");

        serviceLL.setVisibility(View.GONE);
        firstimageservice.setVisibility(View.INVISIBLE);
        secondimageservice.setVisibility(View.INVISIBLE);
        thirdimageservice.setVisibility(View.INVISIBLE);
        imagecountservice.setVisibility(View.INVISIBLE);
        imagecountservice.setText("");

        miscLL.setVisibility(View.GONE);
        firstimagemisc.setVisibility(View.INVISIBLE);
        secondimagemisc.setVisibility(View.INVISIBLE);
        thirdimagemisc.setVisibility(View.INVISIBLE);
        imagecountmisc.setVisibility(View.INVISIBLE);
        imagecountmisc.setText("");
    }

    /**
     * First link of the chain setData, setFuelData, setServicingData, setMiscData,
     * checkForMoreItems, each drawing one section for the same index. The index must lie inside
     * the vehicle list: the handler clamps it and the popup passes a row position from that same
     * list.
     */
    private void setData(int currentPosition) {
        resetData();
        if (myGarageModel.getData().getVehicles() != null && myGarageModel.getData().getVehicles().size() > 0) {
            // A vehicle with no photos keeps the whole main section hidden, its name included,
            // while the expense sections below are still drawn.
            if (myGarageModel.getData().getVehicles().get(currentPosition).getVchImage().size() > 0) {
                mainLL.setVisibility(View.VISIBLE);
                Glide.with(activity).load(myGarageModel.getData().getVehicles().get(currentPosition).getVchImage().get(0).getUrl()).placeholder(R.drawable.large_box_image).into(mainImage);
                vchname.setText(myGarageModel.getData().getVehicles().get(currentPosition).getVchName());
                // Image 0 fills the large view and images 1 to 3 the thumbnails; with 6 images, i
                // = 4 and i = 5 each write 6 - 4 = 2, so the label reads "2+", counting the photos
                // that got no thumbnail.
                for (int i = 1; i < myGarageModel.getData().getVehicles().get(currentPosition).getVchImage().size(); i++) {
                    if (i == 1) {
                        firstimage.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(myGarageModel.getData().getVehicles().get(currentPosition).getVchImage().get(i).getUrl()).placeholder(R.drawable.small_box_image).into(firstimage);

                    }
                    if (i == 2) {
                        secondimage.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(myGarageModel.getData().getVehicles().get(currentPosition).getVchImage().get(i).getUrl()).placeholder(R.drawable.small_box_image).into(secondimage);
                    }
                    if (i == 3) {
                        thirdimage.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(myGarageModel.getData().getVehicles().get(currentPosition).getVchImage().get(i).getUrl()).placeholder(R.drawable.small_box_image).into(thirdimage);
                    }
                    if (i > 3) {
                        imagecount.setVisibility(View.VISIBLE);
                        imagecount.setText((myGarageModel.getData().getVehicles().get(currentPosition).getVchImage().size() - 4) + "+");
                    }
                }
            }
        }
        setFuelData(currentPosition);
    }

    /**
     * Flattens the images of every fuel expense into one list in expense order, shows the first
     * three as thumbnails and counts the rest. Example: two fuel expenses with 2 and 3 images give
     * 5 images, so the thumbnails show images 0 to 2 and the label reads 5 - 3 = "2+". The section
     * appears whenever the vehicle has any fuel expense, even one without images.
     */
    private void setFuelData(int currentPosition) {

        if (myGarageModel.getData().getVehicles() != null && myGarageModel.getData().getVehicles().size() > 0) {
            if (myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getFuel().size() > 0) {
                fuelLL.setVisibility(View.VISIBLE);
                // Copies only url and id into new Image objects; only the url is read below, and
                // the list order fixes which photo each thumbnail shows.
                ArrayList<Image> imageArrayList = new ArrayList<>();
                for (int i = 0; i < myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getFuel().size(); i++) {
                    for (int j = 0; j < myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getFuel().get(i).getImage().size(); j++) {
                        Image image = new Image();
                        image.setUrl(myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getFuel().get(i).getImage().get(j).getUrl());
                        image.setId(myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getFuel().get(i).getImage().get(j).getId());
                        imageArrayList.add(image);
                    }
                }
                for (int i = 0; i < imageArrayList.size(); i++) {
                    if (i == 0) {
                        firstimagefuel.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(imageArrayList.get(i).getUrl()).placeholder(R.drawable.small_box_image).into(firstimagefuel);
                    }
                    if (i == 1) {
                        secondimagefuel.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(imageArrayList.get(i).getUrl()).placeholder(R.drawable.small_box_image).into(secondimagefuel);
                    }
                    if (i == 2) {
                        thirdimagefuel.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(imageArrayList.get(i).getUrl()).placeholder(R.drawable.small_box_image).into(thirdimagefuel);
                    }
                    if (i > 2) {
                        imagecountfuel.setVisibility(View.VISIBLE);
                        imagecountfuel.setText((imageArrayList.size() - 3) + "+");
                    }
                }
            }
        }
        setServicingData(currentPosition);
    }

    /**
     * Same flattening and three-thumbnail layout as setFuelData, applied to the vehicle's service
     * expenses; the label again shows total minus 3.
     */
    private void setServicingData(int currentPosition) {
        if (myGarageModel.getData().getVehicles() != null && myGarageModel.getData().getVehicles().size() > 0) {
            if (myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getService().size() > 0) {
                serviceLL.setVisibility(View.VISIBLE);
                ArrayList<Image> imageArrayList = new ArrayList<>();
                for (int i = 0; i < myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getService().size(); i++) {
                    for (int j = 0; j < myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getService().get(i).getImage().size(); j++) {
                        Image image = new Image();
                        image.setUrl(myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getService().get(i).getImage().get(j).getUrl());
                        image.setId(myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getService().get(i).getImage().get(j).getId());
                        imageArrayList.add(image);
                    }
                }
                for (int i = 0; i < imageArrayList.size(); i++) {
                    if (i == 0) {
                        firstimageservice.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(imageArrayList.get(i).getUrl()).placeholder(R.drawable.small_box_image).into(firstimageservice);
                    }
                    if (i == 1) {
                        secondimageservice.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(imageArrayList.get(i).getUrl()).placeholder(R.drawable.small_box_image).into(secondimageservice);

                    }
                    if (i == 2) {
                        thirdimageservice.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(imageArrayList.get(i).getUrl()).placeholder(R.drawable.small_box_image).into(thirdimageservice);
                    }
                    if (i > 2) {
                        imagecountservice.setVisibility(View.VISIBLE);
                        imagecountservice.setText((imageArrayList.size() - 3) + "+");
                    }
                }
            }
        }

        setMiscData(currentPosition);
    }

    /**
     * Same layout for miscellaneous expenses, the last section drawn before checkForMoreItems.
     */
    private void setMiscData(int currentPosition) {
        if (myGarageModel.getData().getVehicles() != null && myGarageModel.getData().getVehicles().size() > 0) {
            if (myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getMiscellaneous().size() > 0) {
                miscLL.setVisibility(View.VISIBLE);
                ArrayList<Image> imageArrayList = new ArrayList<>();
                for (int i = 0; i < myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getMiscellaneous().size(); i++) {
                    for (int j = 0; j < myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getMiscellaneous().get(i).getImage().size(); j++) {
                        Image image = new Image();
                        image.setUrl(myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getMiscellaneous().get(i).getImage().get(j).getUrl());
                        image.setId(myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getMiscellaneous().get(i).getImage().get(j).getId());
                        imageArrayList.add(image);
                    }
                }
                for (int i = 0; i < imageArrayList.size(); i++) {
                    if (i == 0) {
                        firstimagemisc.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(imageArrayList.get(i).getUrl()).placeholder(R.drawable.small_box_image).into(firstimagemisc);
                    }
                    if (i == 1) {
                        secondimagemisc.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(imageArrayList.get(i).getUrl()).placeholder(R.drawable.small_box_image).into(secondimagemisc);
                    }
                    if (i == 2) {
                        thirdimagemisc.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(imageArrayList.get(i).getUrl()).placeholder(R.drawable.small_box_image).into(thirdimagemisc);
                    }
                    if (i > 2) {
                        imagecountmisc.setVisibility(View.VISIBLE);
                        imagecountmisc.setText((imageArrayList.size() - 3) + "+");
                    }
                }
            }
        }
        checkForMoreItems();
    }

    /**
     * Reveals the vehicle-switch button one second after drawing, with a 700 ms bounce-in, only
     * when the user has more than one vehicle; this Handler posts to the thread that ran setData,
     * the main thread for both the fetch handler and the popup.
     */
    private void checkForMoreItems() {
        if (myGarageModel.getData().getVehicles().size() > 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vchlistbtn.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.BounceInLeft).duration(700).playOn(vchlistbtn);
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        // Any tap first closes an open floating menu, its own buttons included, before the
        // matching action runs.
        if (mainFloatingMenu != null && mainFloatingMenu.isExpanded()) {
            mainFloatingMenu.collapse();
        }
        switch (v.getId()) {
            case R.id.menu_new_car:
                newCarAction();
                break;
            case R.id.menu_add_expense:
                addExpenseAction();
                break;
            case R.id.menu_upload_fule_receipt:
                uploadFuelReceiptAction();
                break;
            case R.id.menu_upload_servicing_receipt:
                uploadServicingReceiptAction();
                break;
            case R.id.menu_upload_miscellaneous_receipt:
                uploadMiscellenuousReceiptAction();
                break;
            case R.id.editbutton:
                editClickAction();
                break;
            // Indexes match setData's layout: main image 0, thumbnails 1 to 3, and the count label
            // opens at 4, the first photo without a thumbnail.
            case R.id.firstimage:
                addGalleryView(1);
                break;
            case R.id.secondimage:
                addGalleryView(2);
                break;
            case R.id.thirdimage:
                addGalleryView(3);
                break;
            case R.id.imagecount:
                addGalleryView(4);
                break;
            case R.id.captureimage:
                // Builds the upload keys for a new vehicle photo: upload URL, type and uvId of the
                // shown vehicle, plus the stored user id and token. The true flag marks this
                // add-image path; the miscellaneous receipt action passes false with no keys.
                HttpKeysModel httpKeysModel = new HttpKeysModel();
                httpKeysModel.setURL(addImageURL);
                httpKeysModel.setVch_type(myGarageModel.getData().getVehicles().get(currentPosition).getVchType());
                httpKeysModel.setUvId(myGarageModel.getData().getVehicles().get(currentPosition).getUvId());
                httpKeysModel.setUserID(SharedPreference.getData(activity, activity.getResources().getString(R.string.userid)));
                httpKeysModel.setToken(SharedPreference.getData(activity, activity.getResources().getString(R.string.access_token)));
                showPhotoPicDialog(httpKeysModel, true);
                break;
            case R.id.mainImage:
                addGalleryView(0);
                break;
            case R.id.vchlistbtn:
                showAnotherAvailableVehiclePopUp();
                break;

            // expenseTypesReady returns false while types are missing and starts a fetch when
            // online, so the first tap may do nothing and a later tap opens the dialog.
            case R.id.editfuelbutton:
                if (expenseTypesReady())
                    callEditExpenseDialogFragment("fuel", expenseTypeModel.getExpenseTypes());
                break;
            case R.id.editmiscbutton:
                if (expenseTypesReady())
                    callEditExpenseDialogFragment("Miscellaneous", expenseTypeModel.getExpenseTypes());
                break;

            case R.id.editservicebutton:
                if (expenseTypesReady())
                    callEditExpenseDialogFragment("Servicing", expenseTypeModel.getExpenseTypes());
                break;
            // Indexes count across the flattened fuel images in the same order setFuelData used,
            // so thumbnails 0 to 2 and the label at 3 open on the matching photo.
            case R.id.firstimagefuel:
                addGalleryViewForFuelExpenses(0);
                break;
            case R.id.secondimagefuel:
                addGalleryViewForFuelExpenses(1);
                break;
            case R.id.thirdimagefuel:
                addGalleryViewForFuelExpenses(2);
                break;
            case R.id.imagecountfuel:
                addGalleryViewForFuelExpenses(3);
                break;
            case R.id.captureimagefuel:
                if (expenseTypesReady())
                    addExpenseActionForOthers("fuel", expenseTypeModel.getExpenseTypes());
                break;
            case R.id.firstimageservice:
                addGalleryViewForServiceExpenses(0);
                break;
            case R.id.secondimageservice:
                addGalleryViewForServiceExpenses(1);
                break;
            case R.id.thirdimageservice:
                addGalleryViewForServiceExpenses(2);
                break;
            case R.id.imagecountservice:
                addGalleryViewForServiceExpenses(3);
                break;
            case R.id.captureimageservice:
                if (expenseTypesReady())
                    addExpenseActionForOthers("Servicing", expenseTypeModel.getExpenseTypes());
                break;
            case R.id.firstimagemisc:
                addGalleryViewForMiscExpenses(0);
                break;
            case R.id.secondimagemisc:
                addGalleryViewForMiscExpenses(1);
                break;
            case R.id.thirdimagemisc:
                addGalleryViewForMiscExpenses(2);
                break;
            case R.id.imagecountmisc:
                addGalleryViewForMiscExpenses(3);
                break;
            case R.id.captureimagemisc:
                if (expenseTypesReady())
                    addExpenseActionForOthers("Miscellaneous", expenseTypeModel.getExpenseTypes());
                break;
            default:
                break;
        }
    }

    /**
     * The parameter holds a category name; the first expense type whose name equals it, ignoring
     * case, is passed on as a one-element list, or an empty list if none matches. The same name
     * picks which of the current vehicle's expense lists goes to the activity's edit dialog, and a
     * name other than the three known ones opens nothing.
     */
    private void callEditExpenseDialogFragment(String fuel, List<ExpenseType> expenseTypes) {
        List<ExpenseType> expenseTypeList = new ArrayList<>();
        for (int i = 0; i < expenseTypes.size(); i++) {
            if (expenseTypes.get(i).getName().equalsIgnoreCase(fuel)) {
                expenseTypeList.add(expenseTypes.get(i));
                break;
            }
        }
        if (fuel.equalsIgnoreCase("fuel")) {
            activity.showEditExpenseDialog(myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getFuel(), myGarageModel.getData(), currentPosition, expenseTypeList);
        } else if (fuel.equalsIgnoreCase("Servicing")) {
            activity.showEditExpenseDialog(myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getService(), myGarageModel.getData(), currentPosition, expenseTypeList);
        } else if (fuel.equalsIgnoreCase("Miscellaneous")) {
            activity.showEditExpenseDialog(myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getMiscellaneous(), myGarageModel.getData(), currentPosition, expenseTypeList);

        }
    }

    /**
     * Unlike the edit path, opens the add-expense dialog only when a type with this name exists,
     * offering just that one type for the current vehicle's uvId.
     */
    private void addExpenseActionForOthers(String expenseType, List<ExpenseType> expenseTypes) {
        List<ExpenseType> expenseTypeList = new ArrayList<>();
        for (int i = 0; i < expenseTypes.size(); i++) {
            if (expenseTypes.get(i).getName().equalsIgnoreCase(expenseType)) {
                expenseTypeList.add(expenseTypes.get(i));
                break;
            }
        }
        if (expenseTypeList.size() > 0)
            activity.showAddExpenseDialog(addExpenseURL, myGarageModel.getData().getVehicles().get(currentPosition).getUvId(), expenseTypeList);
    }

    /**
     * Collects every fuel receipt URL of the current vehicle, expense by expense and image by
     * image, then opens the preview at position within that flat list.
     */
    private void addGalleryViewForFuelExpenses(int position) {
        ArrayList<GalleryImageModel> galleryImageModels = new ArrayList<>();
        for (int i = 0; i < myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getFuel().size(); i++) {
            for (int j = 0; j < myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getFuel().get(i).getImage().size(); j++) {
                GalleryImageModel galleryImageModel = new GalleryImageModel();
                galleryImageModel.setImage(myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getFuel().get(i).getImage().get(j).getUrl());
                galleryImageModels.add(galleryImageModel);
            }
        }
        Intent intent = new Intent(getActivity(), CarsBikesGalleryPreviewActivity.class);
        intent.putExtra("GALLERY", galleryImageModels);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Same as the fuel gallery, built from the vehicle's service expenses.
     */
    private void addGalleryViewForServiceExpenses(int position) {
        ArrayList<GalleryImageModel> galleryImageModels = new ArrayList<>();
        for (int i = 0; i < myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getService().size(); i++) {
            for (int j = 0; j < myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getService().get(i).getImage().size(); j++) {
                GalleryImageModel galleryImageModel = new GalleryImageModel();
                galleryImageModel.setImage(myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getService().get(i).getImage().get(j).getUrl());
                galleryImageModels.add(galleryImageModel);
            }
        }
        Intent intent = new Intent(getActivity(), CarsBikesGalleryPreviewActivity.class);
        intent.putExtra("GALLERY", galleryImageModels);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Same as the fuel gallery, built from the vehicle's miscellaneous expenses.
     */
    private void addGalleryViewForMiscExpenses(int position) {
        ArrayList<GalleryImageModel> galleryImageModels = new ArrayList<>();
        for (int i = 0; i < myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getMiscellaneous().size(); i++) {
            for (int j = 0; j < myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getMiscellaneous().get(i).getImage().size(); j++) {
                GalleryImageModel galleryImageModel = new GalleryImageModel();
                galleryImageModel.setImage(myGarageModel.getData().getVehicles().get(currentPosition).getExpense().getMiscellaneous().get(i).getImage().get(j).getUrl());
                galleryImageModels.add(galleryImageModel);
            }
        }
        Intent intent = new Intent(getActivity(), CarsBikesGalleryPreviewActivity.class);
        intent.putExtra("GALLERY", galleryImageModels);
        intent.putExtra("position", position);
        startActivity(intent);
    }


    /**
     * Uses the vehicle's own photo list, so position 0 is the large main image and 1 to 3 the
     * thumbnails.
     */
    private void addGalleryView(int position) {
        ArrayList<GalleryImageModel> galleryImageModels = new ArrayList<>();
        for (int i = 0; i < myGarageModel.getData().getVehicles().get(currentPosition).getVchImage().size(); i++) {
            GalleryImageModel galleryImageModel = new GalleryImageModel();
            galleryImageModel.setImage(myGarageModel.getData().getVehicles().get(currentPosition).getVchImage().get(i).getUrl());
            galleryImageModels.add(galleryImageModel);
        }
        Intent intent = new Intent(getActivity(), CarsBikesGalleryPreviewActivity.class);
        intent.putExtra("GALLERY", galleryImageModels);
        intent.putExtra("position", position);
        startActivity(intent);
    }


    /**
     * Lists all vehicles in a centered, full-width, transparent dialog; it ignores taps outside,
     * so only the cross button or choosing another vehicle closes it.
     */
    private void showAnotherAvailableVehiclePopUp() {
        final Dialog mDialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wlmp = mDialog.getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(wlmp);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.share_dialog, null, false);
        mDialog.setContentView(view);
        ImageView crossbtn = (ImageView) view.findViewById(R.id.crossbtn);
        crossbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.sharingPopUpListView);
        // The cast requires the parsed vehicle list to be an ArrayList at runtime; the adapter
        // gets the same list the garage sections read.
        MyGaragePopUpItemAdapter vehicleAdapter = new MyGaragePopUpItemAdapter(activity, (ArrayList<CarAndBike>) myGarageModel.getData().getVehicles());
        listView.setAdapter(vehicleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the vehicle already shown only toasts and keeps the popup open; any
                // other row closes it, moves currentPosition so later actions use that vehicle,
                // and redraws every section.
                if (currentPosition == position) {
                    Utils.getInstance().createToast(activity, "Already Selected");
                } else {
                    mDialog.dismiss();
                    currentPosition = position;
                    resetData();
                    setData(position);
                }
            }
        });
        mDialog.show();

    }


    // method to upload miscellenuous receipt
    private void uploadMiscellenuousReceiptAction() {
        // Opens the photo picker with no upload keys and the add-image flag off.
        showPhotoPicDialog(null, false);
    }

    /**
     * Registers this fragment as the listener on the PhotoPicDialog instance so the user's choice
     * comes back through selectFromGallery or selectFromCamera; the flag and keys are set before
     * showDialog displays it.
     */
    private void showPhotoPicDialog(HttpKeysModel httpKeysModel, boolean fromAddImage) {
        PhotoPicDialog dialogFragment = PhotoPicDialog.getInstance();
        dialogFragment.setPhotoPicListener(this);
        dialogFragment.setFromAddImage(fromAddImage);
        dialogFragment.setKeysModel(httpKeysModel);
        dialogFragment.showDialog(activity);
    }

    // methods called from secondary action button
    private void uploadServicingReceiptAction() {

    }

    private void uploadFuelReceiptAction() {

    }

    /**
     * Hands the whole sub-menu list to the add-vehicle screen.
     */
    private void newCarAction() {
        // call add vcl page
        Intent intent = new Intent(activity, AddVehicleActivity.class);
        intent.putExtra("sub_menu_list", submenuList);
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        startActivity(intent);
    }

    /**
     * Sends the shown vehicle object itself to the edit screen, so myGarageModel must be loaded
     * and currentPosition valid when this button is tapped.
     */
    private void editClickAction() {
        // call edit vcl page
        Intent intent = new Intent(activity, EditVehicleActivity.class);
        intent.putExtra("sub_menu_list", submenuList);
        intent.putExtra("my_gagrage_position_response", myGarageModel.getData().getVehicles().get(currentPosition));
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        startActivity(intent);
    }

    /**
     * Returns silently with no garage data, no vehicles, or expense types not loaded yet (a fetch
     * starts in that last case when online); otherwise offers every expense type for the current
     * vehicle.
     */
    private void addExpenseAction() {
        if (myGarageModel == null || myGarageModel.getData().getVehicles().size() == 0 || !expenseTypesReady()) {
            return;
        }
        activity.showAddExpenseDialog(addExpenseURL, myGarageModel.getData().getVehicles().get(currentPosition).getUvId(), expenseTypeModel.getExpenseTypes());
    }

    /**
     * Starts a background fetch when types are missing and the network is up, but reports the
     * current state at once; since that fetch runs on its own thread, the call that starts it
     * returns false.
     */
    private boolean expenseTypesReady() {
        if (expenseTypeModel == null && NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            fetchExpenseTypeFromServer();
        }
        return expenseTypeModel != null;
    }

    // change background of screen when floating menu expands
    private void changeBg() {
        // Expanding tints the overlay and makes it clickable so it takes touches meant for the
        // content behind the open menu; collapsing makes it fully transparent and not clickable so
        // touches pass through again.
        if (isMenuExpand) {
            rlFloatingBg.setBackgroundColor(Color.parseColor("#00000000"));
            rlFloatingBg.setClickable(false);
            isMenuExpand = false;
        } else {
            rlFloatingBg.setBackgroundColor(activity.getResources().getColor(
                    R.color.transparent_garage));
            rlFloatingBg.setClickable(true);
            isMenuExpand = true;
        }
    }

    @Override
    public void onMenuExpanded() {
        changeBg();
    }

    @Override
    public void onMenuCollapsed() {
        changeBg();
    }

    // select picture from gallary
    @Override
    public void selectFromGallery() {
        // Launched through the host activity, so the result arrives in the activity's
        // onActivityResult with RESULT_GALLERY rather than in this fragment.
        Intent intent = new Intent(activity, CustomGalleryActivity.class);
        activity.startActivityForResult(intent, RESULT_GALLERY);
    }

    // initiate camera for picture
    @Override
    public void selectFromCamera() {
        // The camera writes into a file created by CameraUtility and shared through the
        // FileProvider authority; if creating the file throws, the capture intent still launches,
        // but without EXTRA_OUTPUT, and the result goes to the activity with RESULT_CAMERA.
        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File imageFile = CameraUtility.getInstance().createImageFile();
            photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AppConstants.FILE_PROVIDER, imageFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.startActivityForResult(photoIntent, RESULT_CAMERA);
    }
}
