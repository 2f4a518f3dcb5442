/*
 * Shows the sub-pages of the menu entry named "MY GARAGE" as tabs, with the same sliding category
 * panel used elsewhere, and acts as the host for expense dialogs and photo results. Fragments on
 * the pages call the show methods here; the activity keeps the latest dialog references so
 * onActivityResult can send picked or captured image paths into a visible add-expense dialog, or
 * else to an upload prompt. Camera output is processed on a worker thread and handed back to the
 * main thread through a Handler. onResume restarts the activity in a new task when a static login
 * flag is set.
 */
package com.brivavan;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.brivavan.adapters.MyGaragePagerAdapter;
import com.brivavan.application.AppConstants;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.fragments.AddExpenseDialogFragment;
import com.brivavan.fragments.CategoryFragment;
import com.brivavan.fragments.ESpeakFragment;
import com.brivavan.fragments.EditExpenseDialogFragment;
import com.brivavan.fragments.EditExpenseFragment;
import com.brivavan.fragments.MyGarageFragment;
import com.brivavan.gallerycamera_module.CameraUtility;
import com.brivavan.gallerycamera_module.PhotoPicDialog;
import com.brivavan.model.ExpenseDetailModel;
import com.brivavan.model.ExpenseType;
import com.brivavan.model.MenuItemModel;
import com.brivavan.model.MyGarageData;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.AnalyticsTrack;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.DepthPageTransformer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyGarageActivity extends BaseActivity {

    /**
     * Reuses the news layout, so it must provide the tabs, pager, sliding_layout and fragContainer
     * ids looked up here.
     */
    private static final int LAYOUT = R.layout.activity_news;
    private static final String TAG = "MyGarageActivity";

    private SubMenuModel subMenuModel;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private GlobalApplication globalAppData;
    /**
     * Written by the camera worker thread and read by the main-thread handler; an empty value
     * signals that capture failed.
     */
    private String cameraFilePath = "";
    private MyGaragePagerAdapter adapter;
    /**
     * Set once the category fragment has been committed, so that later slide events do not replace
     * it.
     */
    private boolean mIsAdded;
    protected FragmentManager fragmentManager;
    private SlidingUpPanelLayout mLayout;
    private RelativeLayout fragContainer;
    /**
     * Replaced on every showAddExpenseDialog call; onActivityResult checks it to decide where
     * image paths go.
     */
    private AddExpenseDialogFragment addExpenseDialogFragment;
    private EditExpenseDialogFragment editExpenseDialogFragment;
    private EditExpenseFragment editExpenseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LAYOUT);

        Utils.getInstance().setAdMobiData(this);
        // With double-tap-to-exit set, back handling in the base class is expected to require a
        // second press.
        isDoubleTapToExit = true;
        Utils.callMyGarageOnResume = true;
        addTabs();
        fragContainer = (RelativeLayout) findViewById(R.id.fragContainer);

        // Must run before the anchor calls further down, since it assigns mLayout.
        initialiseSlidePanel();
        View actionbar = getSupportActionBar().getCustomView();
        actionbar.findViewById(R.id.img_dragView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsed opens to the anchor; any other state collapses. Unlike the gallery
                // screen, no action-bar icons are swapped here.
                if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED) {
                    mLayout.setAnchorPoint(1f);
                    mLayout.setPanelState(PanelState.ANCHORED);

                } else {
                    mLayout.setAnchorPoint(1f);
                    mLayout.setPanelState(PanelState.COLLAPSED);
                }
            }
        });

        // start with the panel open at its anchor point
        mLayout.setAnchorPoint(1f);
        mLayout.setPanelState(PanelState.ANCHORED);
        AnalyticsTrack.analyticsSetPageView(this, getString(R.string.GA_MyGarageActivity));
    }

    /**
     * Checks a stored session token in the background. It runs only when both the saved user id
     * and token are non-empty and a network is available. The id and token are appended as query
     * parameters to the "CHECK TOKEN" API url; for example, id 7 and token abc add
     * "&user_id=7&token=abc". An error of "Please login again", with or without a final period,
     * stores login as "no".
     */
    private void CheckforTokenAliveOrNot() {
        final MenuItemModel checkTokenModel = ((GlobalApplication) getApplicationContext()).
                getMenuItemModelByName("CHECK TOKEN");
        Log.i("var", "check token api = " + checkTokenModel.getApiUrl());
        final String user_id = SharedPreference.getData(this, "userid");
        final String token = SharedPreference.getData(this, "access_token");
        if (user_id != null && user_id.length() > 0 && token != null && token.length() > 0) {
            if (NetworkCheck.getInstance().isNetworkAvailable(this)) {
                Thread t = new Thread() {
                    public void run() {
                        try {

                           String url = checkTokenModel.getApiUrl() + "&user_id=" + user_id + "&token=" + token;
                            String data = NetworkTask.getInstance().getResponseFromUrl(url);
                            // A plain substring check; a response without "msg" is ignored. If
                            // "error" is missing, getString throws JSONException, which the catch
                            // below logs.
                            if (data.contains("msg")) {
                                JSONObject json = new JSONObject(data);
                                String msg = json.getString("msg");
                                if (msg.equalsIgnoreCase("success")) {
                                    Log.i("var", "token valid");
                                } else {
                                    String error = json.getString("error");
                                    if (error.equalsIgnoreCase("Please login again") || error.equalsIgnoreCase("Please login again.")) {
                                        SharedPreference.saveData(MyGarageActivity.this, "login", "no");
                                        Log.i("var", "token expire");
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                t.start();
            }

        }

    }

    public void initialiseSlidePanel() {
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Same lazy category-fragment insertion as the gallery screen, but expand and collapse
        // change no views here.
        mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);

                if (!mIsAdded) {
                    fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragContainer, new CategoryFragment());
                    fragmentTransaction.commit();
                    mIsAdded = true;
                }


            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.i(TAG, "onPanelExpanded");

            }


            @Override
            public void onPanelCollapsed(View panel) {
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.i(TAG, "onPanelAnchored");
            }

            @Override
            public void onPanelHidden(View panel) {
                Log.i(TAG, "onPanelHidden");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The static flag is cleared before restarting, so the new instance's onResume does
            // not restart again; NEW_TASK with CLEAR_TASK removes this instance and the rest of
            // the back stack.
            if (AppConstants.IS_TWITTER_LOGIN) {
                AppConstants.IS_TWITTER_LOGIN = false;
                Intent intent = new Intent(this, MyGarageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void addTabs() {
        globalAppData = (GlobalApplication) getApplicationContext();
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setTextColor(Color.WHITE);
        // Stretches the tabs to fill the strip's width.
        tabs.setShouldExpand(true);
        tabs.setBackgroundResource(R.color.tab_background_grey);
        tabs.setIndicatorColor(getResources().getColor(R.color.red));
        tabs.setTypeface(FontUtils.getFont(this, "Bitter-Regular.ttf"), Typeface.BOLD);
        pager = (ViewPager) findViewById(R.id.pager);

        // A local here, so only the adapter and pager keep the sub-menu. If the lookup returns
        // null, adapter stays null, and onBackPressed checks for that.
        MenuItemModel menuSearchItem1 = ((GlobalApplication) getApplicationContext()).getMenuItemModelByName("MY GARAGE");
        if (menuSearchItem1 != null) {
            adapter = new MyGaragePagerAdapter(MyGarageActivity.this,
                    getSupportFragmentManager(), (ArrayList<SubMenuModel>) menuSearchItem1.getSubMenu());
            pager.setAdapter(adapter);
            pager.setPageTransformer(true, new DepthPageTransformer());
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            pager.setPageMargin(pageMargin);
            pager.setOffscreenPageLimit(2);

            tabs.setViewPager(pager);
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Refreshes the current page only when it is a MyGarageFragment; pages of other types are left
     * as they are.
     */
    public void callFragmentMethod() {
        Fragment fragment = adapter.getItem(pager.getCurrentItem());
        if (fragment instanceof MyGarageFragment) {
            ((MyGarageFragment) fragment).refreshData();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves only from a collapsed panel. Otherwise an ESpeakFragment page may allow it
        // by returning true, and any other page collapses the panel.
        if (mLayout != null && mLayout.getPanelState() == PanelState.COLLAPSED)
            super.onBackPressed();
        else {
            Fragment fragment = adapter != null ? adapter.getItem(pager.getCurrentItem()) : null;
            if (fragment instanceof ESpeakFragment) {
                boolean onBackPressed = ((ESpeakFragment) fragment).onBackPressed();
                if (onBackPressed) {
                    super.onBackPressed();
                }

            } else {
                mLayout.setPanelState(PanelState.COLLAPSED);
                mLayout.setAnchorPoint(1f);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 100: camera capture, 200: gallery pick
            if (requestCode == 100) {
                cameraAction();
            } else if (requestCode == 200) {
                // Paths come from the "all_path" extra. If the add-expense dialog is showing, each
                // path is added to it one at a time; otherwise the whole array goes to a single
                // upload prompt.
                String[] imagePaths = data.getStringArrayExtra("all_path");
                if (addExpenseDialogFragment != null && addExpenseDialogFragment.isVisible()) {
                    for (String path : imagePaths) {
                        addExpenseDialogFragment.addImageIntoScroll(path);
                    }
                } else {
                    PhotoPicDialog.getInstance().showUploadAlert(this, imagePaths);
                }
            }
        }
    }

    /**
     * Shows a progress dialog, processes the captured photo on a worker thread, then reports back
     * through a handler. Because the handler is created on the calling main thread, dismissing the
     * dialog and showing the toast happen on the UI thread.
     */
    private void cameraAction() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Plese wait...");
        progressDialog.show();

        final Handler cameraHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressDialog.dismiss();
                if (!TextUtils.isEmpty(cameraFilePath)) {
                    if (addExpenseDialogFragment != null && addExpenseDialogFragment.isVisible()) {
                        addExpenseDialogFragment.addImageIntoScroll(cameraFilePath);
                    } else {
                        PhotoPicDialog.getInstance().showUploadAlert(MyGarageActivity.this, new String[]{cameraFilePath});
                    }
                } else {
                    Toast.makeText(MyGarageActivity.this, "Problem in photo capture", Toast.LENGTH_SHORT).show();
                }
            }
        };
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    CameraUtility.getInstance().handleBigCameraPhoto(MyGarageActivity.this);
                    cameraFilePath = CameraUtility.getInstance().getFinalImagePath();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Cleared on failure so the handler reports a problem instead of reusing a
                    // path from an earlier capture.
                    cameraFilePath = "";
                } finally {
                    // Sent in finally, so the progress dialog is dismissed whether or not
                    // processing threw.
                    cameraHandler.sendEmptyMessage(0);
                }
            }
        };
        t.start();
    }

    /**
     * A new add dialog is created on each call and kept for image routing. It is not cancelable,
     * so it must be closed from its own controls.
     */
    public void showAddExpenseDialog(String URI, String UVID, List<ExpenseType> expenseList) {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        addExpenseDialogFragment = new AddExpenseDialogFragment();
        addExpenseDialogFragment.setUrlAndUVID(URI, UVID);
        addExpenseDialogFragment.setExpenceList(expenseList);
        addExpenseDialogFragment.setCancelable(false);
        addExpenseDialogFragment.show(fm, null);
    }

    /**
     * Unlike the add and edit-fragment dialogs, this one can be dismissed by back or an outside
     * touch.
     */
    public void showEditExpenseDialog(List<ExpenseDetailModel> modelList, MyGarageData myGarageData, int pos, List<ExpenseType> expenseTypes) {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        editExpenseDialogFragment = new EditExpenseDialogFragment();
        editExpenseDialogFragment.setDataAndPosition(myGarageData, pos);
        editExpenseDialogFragment.setExpenceList(modelList);
        editExpenseDialogFragment.setExpenceType(expenseTypes);
        editExpenseDialogFragment.setCancelable(true);
        editExpenseDialogFragment.show(fm, null);
    }

    /**
     * Shown as a non-cancelable dialog and given the selected expense, the type list and the
     * position of the data entry.
     */
    public void showEditExpenseFragment(List<ExpenseType> expenseTypes, ExpenseDetailModel model, MyGarageData data, int pos) {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        editExpenseFragment = new EditExpenseFragment();
        editExpenseFragment.setExpenceModel(model);
        editExpenseFragment.setExpenceList(expenseTypes);
        editExpenseFragment.setDataAndPosition(data, pos);
        editExpenseFragment.setCancelable(false);
        editExpenseFragment.show(fm, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
