/*
 * Shows a single-choice list of expenses in a dialog and lets the user either open an editor for
 * the chosen row or delete it on the server. The expense list must be set before the view is
 * created, while the expense types and garage data only need to be set before Edit is tapped. A
 * row tap stores the chosen expense in model, and both buttons read it. Delete runs the HTTP call
 * on a worker thread, which stores the body in response and then signals a main-thread Handler
 * that parses the JSON and updates the UI.
 */
package com.brivavan.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.brivavan.AutoLogin;
import com.brivavan.MyGarageActivity;
import com.brivavan.R;
import com.brivavan.adapters.EditExpenseDialogAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.model.ExpenseDetailModel;
import com.brivavan.model.ExpenseType;
import com.brivavan.model.MyGarageData;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditExpenseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Cast from getActivity in onCreateView; any other host activity makes that cast throw
     * ClassCastException.
     */
    private MyGarageActivity activity;
    /**
     * Only forwarded to the edit screen, together with myGarageData and currentPosition.
     */
    List<ExpenseType> expenceType;
    /**
     * Null until a row is tapped; Edit and Delete both refuse to act while it is null, and Delete
     * sends its expn id.
     */
    ExpenseDetailModel model;
    private MyGarageData myGarageData;
    private RelativeLayout progressbar;
    /**
     * Written by the delete worker thread and read by the Handler once its message arrives; a
     * request that throws leaves it null.
     */
    private String response;
    /**
     * Stays null if no submenu entry of the garage menu has the delete slug.
     */
    private String deleteExpenseURL;
    private int currentPosition;

    private EditExpenseDialogAdapter adapter;
    /**
     * Given to the adapter in setAdapter, so setExpenceList has to run before onCreateView.
     */
    private ArrayList<ExpenseDetailModel> expenselist = null;
    private ListView listView;

    private Button btnEdit, btnDelete;


    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflator.inflate(R.layout.edit_expense_dialog_fragment, container, false);
        activity = (MyGarageActivity) getActivity();
        // Window features must be requested before the dialog gets its content view, which happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initView(rootView);
        setAdapter();
        getURL();
        return rootView;
    }

    private void getURL() {
        // The submenu slug is matched case-insensitively, and the first match wins.
        List<SubMenuModel> modelList = ((GlobalApplication) activity.getApplication()).getMenuItemModelByName("MY GARAGE").getSubMenu();
        for (SubMenuModel model : modelList) {
            if (model.getSlug().equalsIgnoreCase("DELETE EXPENSE")) {
                deleteExpenseURL = model.getApiUrl();
                break;
            }
        }
    }

    private void setAdapter() {
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new EditExpenseDialogAdapter(activity, R.layout.news_consumption, expenselist);
        listView.setAdapter(adapter);
    }

    private void initView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.listView);
        progressbar = (RelativeLayout) rootView.findViewById(R.id.progressbar);

        btnEdit = (Button) rootView.findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(this);

        btnDelete = (Button) rootView.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tells the adapter which position is chosen, so rows that are redrawn later can
                // show the selection.
                adapter.setSelectedIndex(position);
                // clear the check state of every visible row
                for (int z = 0; z < parent.getCount(); z++) {
                    try {
                        // getChildAt only reaches rows that are currently attached, so for other
                        // positions child is null, findViewById throws, and the catch moves on to
                        // the next position.
                        View child = parent.getChildAt(z);
                        ExpenseDetailModel model = (ExpenseDetailModel) parent.getItemAtPosition(z);
                        CheckBox chkbox = (CheckBox) child.findViewById(R.id.checkBox1);
                        model.setSelected(false);
                        chkbox.setChecked(false);

                    } catch (Throwable t) {
                    }
                }

                //on selected item
                model = (ExpenseDetailModel) parent.getItemAtPosition(position);
                CheckBox chkbox = (CheckBox) view.findViewById(R.id.checkBox1);
                model.setSelected(true);
                chkbox.setChecked(true);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Taps outside the dialog do not close it, but the back key still does.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
        // Full width, with a height of 400 pixels, because setLayout takes raw pixels rather than
        // dp.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 400);


    }


    public void setExpenceList(List<ExpenseDetailModel> expenseList) {
        // The cast throws ClassCastException for any List that is not an ArrayList.
        this.expenselist = (ArrayList<ExpenseDetailModel>) expenseList;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnEdit:
                if (model != null) {

                    showDialogWithPresetValues();
                    // The edit screen is requested first, and only then is this dialog closed.
                    getDialog().dismiss();

                } else {
                    Utils.getInstance().showToast(activity, "Please select expense for edit");
                }
                break;

            case R.id.btnDelete:
                if (model != null) {
                    deleteExpenseAction();
                } else {
                    Utils.getInstance().showToast(activity, "Please select expense for delete");
                }
                break;
        }

    }

    private void deleteExpenseAction() {

        // When there is no connection, no thread is started and the progress bar stays hidden.
        if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            deleteSelectedExpense();
        } else {
            Utils.getInstance().showToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
        }
    }

    private void deleteSelectedExpense() {
        progressbar.setVisibility(View.VISIBLE);
        // Cleared so a request that fails cannot leave the body from an earlier delete in place.
        response = null;

        // Created on the main thread during the click, so handleMessage runs there and can touch
        // views.
        final Handler uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // response is written by the worker thread. A body without "msg" is not
                    // parsed, and the user is told the delete failed.
                    if (response.contains("msg")) {

                        JSONObject object = new JSONObject(response);

                        // On success the dialog closes only after the activity has been told
                        // through callFragmentMethod.
                        if (object.getString("msg").equalsIgnoreCase("success")) {
                            progressbar.setVisibility(View.GONE);
                            Utils.getInstance().createToast(activity, "Expense Deleted");
                            activity.callFragmentMethod();
                            getDialog().dismiss();
                        } else {
                            String error = object.getString("error");

                            // Both spellings of the session-expired message hand off to AutoLogin,
                            // and on this branch the progress bar is left visible.
                            if (error.equalsIgnoreCase("please login again") || error.equalsIgnoreCase("please login again.")) {
                                new AutoLogin(activity,btnDelete,progressbar);
                            } else {
                                progressbar.setVisibility(View.GONE);
                                Utils.getInstance().createToast(activity, error);
                            }
                        }

                    } else {
                        progressbar.setVisibility(View.GONE);
                        Utils.getInstance().createToast(activity, "Unable to delete expense");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    progressbar.setVisibility(View.GONE);
                    Utils.getInstance().createToast(activity, "Unable to delete expense");
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String userId = SharedPreference.getData(activity, getResources().getString(R.string.userid));
                    String accessToken = SharedPreference.getData(activity, getResources().getString(R.string.access_token));

                    // The parameters are joined with '&', so they extend a query string that the
                    // configured URL is expected to already contain.
                    response = NetworkTask.getInstance().getResponseFromUrl(deleteExpenseURL + "&user_id=" + userId + "&token=" + accessToken + "&expn_id=" + model.getExpnId());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when the request throws, so the Handler always runs; a null
                    // response then fails on contains and lands in its catch.
                    uploadHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    private void showDialogWithPresetValues() {
        // Passes the fields set by setExpenceType and setDataAndPosition; if those setters were
        // never called, nulls and 0 are passed on.
        activity.showEditExpenseFragment(expenceType, model, myGarageData, currentPosition);
    }

    public void setDataAndPosition(MyGarageData data, int adapterPos) {
        this.myGarageData = data;
        this.currentPosition = adapterPos;
    }

    public void setExpenceType(List<ExpenseType> expenceTypeList) {
        this.expenceType = expenceTypeList;
    }
}
