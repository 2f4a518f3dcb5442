/*
 * Shows a dialog for adding a vehicle expense and uploads it as a multipart request. The host
 * calls setUrlAndUVID and setExpenceList before the view is created, because initView fills the
 * type spinner from that list. The form's values collect in one HttpKeysModel: the spinner sets
 * the type, and saveAction adds the cost, date, text and image paths. uploadExpenses then sends
 * the request on a worker thread and passes the reply to a main-thread Handler through the shared
 * response field. Camera and gallery results return to the hosting activity, which can add images
 * through addImageIntoScroll.
 */
package com.brivavan.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.brivavan.AutoLogin;
import com.brivavan.MyGarageActivity;
import com.brivavan.R;
import com.brivavan.application.AppConstants;
import com.brivavan.customcalender.ArrayWheelAdapter;
import com.brivavan.customcalender.NumericWheelAdapter;
import com.brivavan.customcalender.OnWheelChangedListener;
import com.brivavan.customcalender.WheelView;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.gallerycamera_module.CameraUtility;
import com.brivavan.gallerycamera_module.CustomGalleryActivity;
import com.brivavan.model.ExpenseType;
import com.brivavan.model.HttpKeysModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class AddExpenseDialogFragment extends DialogFragment {

    private TextView uploadimagestxt, typetxt, yeartxt, monthtxt, detailtxt, costtxt, daytxt, datetxt, expensetypetxt, headingtxt,
            othertypetxt;
    private EditText otherTypeEditText, costEditText, detailEditText;
    private LinearLayout fromgalleryLL, clickphotosLL, calenderLL, llHorizontalImageayout;
    private MyGarageActivity activity;
    private WheelView month, year, day;
    /**
     * Half-width of the year wheel's range: the wheel spans current year ±40, so index 40 is the
     * current year, and updateDays subtracts this value to turn an index back into a year.
     */
    private final int NoOfYear = 40;
    private Calendar dateandtime, calenderCallback;
    private ImageView dialogCancel;
    public String addExpenseURL;
    private String response = "", uvId;
    private Button saveandclosebtn, saveandaddnewbtn;
    private Spinner expensetypeSPI;
    private RelativeLayout progressbar;
    private HorizontalScrollView hsv;
    /**
     * Local file paths of the attached images, in the order added; at least one is needed before
     * saveAction uploads.
     */
    private ArrayList<String> imagePathArray = new ArrayList<String>();
    /**
     * Holds every request value; the spinner listener and saveAction write to it, and
     * resetAllFields replaces it.
     */
    private HttpKeysModel httpKeysModel = null;

    /**
     * Request codes passed to the activity's startActivityForResult, so the activity's result
     * handler can tell camera photos from gallery picks.
     */
    public final int RESULT_CAMERA = 100;
    public final int RESULT_GALLERY = 200;
    List<ExpenseType> expenselist;
    /**
     * Chosen by the button pressed; after a successful upload it decides between clearing the form
     * and dismissing the dialog.
     */
    boolean isSaveAndAddNew = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpKeysModel = new HttpKeysModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_expense, container, false);

        activity = (MyGarageActivity) getActivity();
        // The no-title feature must be requested before the dialog's content is shown, so it is
        // set here, during view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initView(view);
        // Runs after initView because it adds the wheels into calenderLL, which initView looks up.
        addCustomCalender();
        return view;
    }

    private void initView(View view) {
        calenderLL = view.findViewById(R.id.calenderLL);
        headingtxt = view.findViewById(R.id.heading);
        datetxt = view.findViewById(R.id.date);
        daytxt = view.findViewById(R.id.daytxt);
        monthtxt = view.findViewById(R.id.monthtxt);
        yeartxt = view.findViewById(R.id.yeartxt);
        expensetypetxt = view.findViewById(R.id.expensetype);
        othertypetxt = view.findViewById(R.id.othertype);
        costtxt = view.findViewById(R.id.cost);
        detailtxt = view.findViewById(R.id.detail);
        uploadimagestxt = view.findViewById(R.id.uploadimages);
        TextView fromgallerytxt = view.findViewById(R.id.fromgallerytxt);
        TextView clickphotostxt = view.findViewById(R.id.clickphotostxt);

        dialogCancel = view.findViewById(R.id.dialogCancel);
        dialogCancel.setOnClickListener(dialogCancelClickLis);

        saveandaddnewbtn = view.findViewById(R.id.saveandaddnewbtn);
        saveandaddnewbtn.setOnClickListener(saveandaddnewbtnClickLis);

        saveandclosebtn = view.findViewById(R.id.saveandclosebtn);
        saveandclosebtn.setOnClickListener(saveandclosebtnClickLis);

        otherTypeEditText = view.findViewById(R.id.otherTypeEditText);
        detailEditText = view.findViewById(R.id.detailEditText);
        costEditText = view.findViewById(R.id.costEditText);

        expensetypeSPI = view.findViewById(R.id.expensetypeSPI);

        fromgalleryLL = view.findViewById(R.id.fromgalleryLL);
        fromgalleryLL.setOnClickListener(fromgalleryLLClickLis);

        clickphotosLL = view.findViewById(R.id.clickphotosLL);
        clickphotosLL.setOnClickListener(clickphotosLLClickLis);

        llHorizontalImageayout = view.findViewById(R.id.llHorizontalImageayout);
        hsv = view.findViewById(R.id.hsv);
        progressbar = view.findViewById(R.id.progressbar);


        expensetypeSPI.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions match expenselist indexes, because setValuestoSpinner builds
                // the labels from that list in order.
                String type = expenselist.get(position).getId();
                httpKeysModel.setExpnType(type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Precondition: setExpenceList must already have been called with a non-empty list; a null
        // list fails in the loop and an empty one fails at get(0).
        setValuestoSpinner();
    }

    private void setValuestoSpinner() {


        List<String> list = new ArrayList<String>();

        for (int i = 0; i < expenselist.size(); i++) {
            String name = expenselist.get(i).getName();
            list.add(name);
        }

        // Sets the first type as the default, so a type is present even if the spinner's selection
        // callback has not yet run.
        httpKeysModel.setExpnType(expenselist.get(0).getId());

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expensetypeSPI.setAdapter(dataAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops a touch outside the dialog from dismissing it and losing the entered form.
        getDialog().setCanceledOnTouchOutside(false);

        int height = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        // The dialog gets two thirds of the screen height, e.g. a 1800-pixel display gives 1800 -
        // 600 = 1200 pixels.
        int devidedHeight = height / 3;
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height - devidedHeight);
    }

    /**
     * common forms - custom calender
     */
    private void addCustomCalender() {
        // Holds today's date at first; the wheel start positions below come from it, and
        // getCalenderSetDate later overwrites it with the chosen date.
        dateandtime = Calendar.getInstance(Locale.US);

        LinearLayout linear = new LinearLayout(activity);

        linear.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linear_1 = new LinearLayout(activity);
        LinearLayout linear_2 = new LinearLayout(activity);

        month = new WheelView(activity);

        year = new WheelView(activity);

        day = new WheelView(activity);

        TextView text = new TextView(activity);
        TextView text1 = new TextView(activity);
        TextView space = new TextView(activity);
        TextView space1 = new TextView(activity);


        // Weights 1 / 1.2 / 1 / 1.2 / 0.9 share the row among the day, spacer, month, spacer and
        // year wheels.
        linear_1.addView(day, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                1f));
        linear_1.addView(space, new TableLayout.LayoutParams(10, 10, 1.2f));
        linear_1.addView(month, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                1f));

        linear_1.addView(space1, new TableLayout.LayoutParams(10, 10, 1.2f));

        linear_1.addView(year, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                .9f));
        linear.addView(linear_1);

        calenderLL.addView(linear);

        // A change on the month or year wheel rebuilds the day wheel, so the day count follows the
        // chosen month, e.g. February has 28 or 29.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(year, month, day);
            }
        };

        // month
        int curMonth = dateandtime.get(Calendar.MONTH);
        String months[] = new String[]{"01", "02", "03", "04", "05", "06",
                "07", "08", "09", "10", "11", "12"};
        // Month item index i is month i+1, which matches Calendar.MONTH's zero-based values, so
        // updateDays can use the index directly.
        month.setViewAdapter(new DateArrayAdapter(activity, months, curMonth));
        month.setCurrentItem(curMonth);
        month.addChangingListener(listener);

        // year
        Calendar calendar1 = Calendar.getInstance();
        int year1 = dateandtime.get(Calendar.YEAR);
        int curYear = calendar1.get(Calendar.YEAR);
        year.setViewAdapter(new DateNumericAdapter(activity,
                curYear - NoOfYear, curYear + NoOfYear, NoOfYear));
        // Both calendars read the current year, so this gives index 40, the middle of the range.
        year.setCurrentItem(year1 - (curYear - NoOfYear));

        year.addChangingListener(listener);

        // day
        updateDays(year, month, day);
        // Day item index is day-of-month minus one, e.g. the 15th is index 14.
        day.setCurrentItem(dateandtime.get(Calendar.DAY_OF_MONTH) - 1);

    }


    /**
     * Wheel adapter for the year and day wheels; sets a 25-unit text size and black text on each
     * item view.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of current value
        int currentValue;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            setTextSize(25);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTextColor(Color.BLACK);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }


    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    public Calendar updateDays(WheelView year, WheelView month, WheelView day) {
        // Reads the wheel indexes back into a date: year = current year + (year index - 40), month
        // = month index. The day wheel is rebuilt with that month's length, and its selection is
        // clamped. Example: day index 30 (the 31st) in a 28-day February gives min(28, 31) = 28,
        // so index 27 is selected. Returns the calendar set to the resulting date.
        Calendar calendar = Calendar.getInstance();
        // From the 1st, so that today's day cannot push a shorter month into the next one.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
                + (year.getCurrentItem() - NoOfYear));
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        day.setViewAdapter(new DateNumericAdapter(activity, 1, maxDays,
                calendar.get(Calendar.DAY_OF_MONTH) - 1));

        int curDay1 = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay1 - 1, true);
        calendar.set(Calendar.DAY_OF_MONTH, curDay1);

        return calendar;
    }


    /**
     * Adapter for the month wheel.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Index of current value
        int currentValue;

        /**
         * Constructor
         */
        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(25);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTextColor(Color.BLACK);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }


    /**
     * Must be called before saving: addExpenseURL is the upload target and uvId is sent with each
     * request.
     */
    public void setUrlAndUVID(String addExpenseURL, String uvId) {
        this.addExpenseURL = addExpenseURL;
        this.uvId = uvId;
        Log.i("var", "Expense URl from dialog = " + addExpenseURL + " and UVID = " + uvId);
    }

    /**
     * Stores the list by reference; the spinner labels and the type IDs both come from it.
     */
    public void setExpenceList(List<ExpenseType> expensetypes) {

        expenselist = expensetypes;
    }


    View.OnClickListener dialogCancelClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getDialog().dismiss();

        }
    };
    View.OnClickListener saveandaddnewbtnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Network is checked before the mode flag is set, so an offline press leaves the form
            // and the flag unchanged.
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                isSaveAndAddNew = true;
                saveAction();
            } else {
                Utils
                        .getInstance()
                        .createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
            }

        }
    };

    View.OnClickListener saveandclosebtnClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
                isSaveAndAddNew = false;
                saveAction();
            } else {
                Utils
                        .getInstance()
                        .createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
            }

        }
    };


    View.OnClickListener fromgalleryLLClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(activity,
                    CustomGalleryActivity.class);
            // Started from the activity, not the fragment, so the result goes to the activity's
            // onActivityResult with code 200.
            activity.startActivityForResult(intent, RESULT_GALLERY);

        }
    };
    View.OnClickListener clickphotosLLClickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                // The camera app writes the photo to a file that CameraUtility creates, shared
                // through a FileProvider content URI. If the file cannot be created, the intent is
                // still sent with no output URI.
                Uri fileUri = FileProvider.getUriForFile(activity, AppConstants.FILE_PROVIDER, CameraUtility.getInstance()
                        .createImageFile());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            activity.startActivityForResult(intent, RESULT_CAMERA);

        }
    };


    private void getCalenderSetDate() {
        // Rebuilds the day wheel through updateDays, which clamps the day, so the saved date is
        // always a real date. It is formatted as yyyy-MM-dd, e.g. 2024-02-29.
        calenderCallback = updateDays(year, month, day);

        dateandtime.set(Calendar.YEAR, calenderCallback.get(Calendar.YEAR));
        dateandtime.set(Calendar.MONTH, calenderCallback.get(Calendar.MONTH));
        dateandtime.set(Calendar.DAY_OF_MONTH,
                calenderCallback.get(Calendar.DAY_OF_MONTH));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String selectedDate = sdf.format(calenderCallback.getTime());

        httpKeysModel.setExpnDate(selectedDate);

    }


    /**
     * Records the path for upload and shows a 150×150 thumbnail. Glide loads the image at 100×100,
     * so full-size photos are not decoded into memory.
     */
    public void addImageIntoScroll(String imgPath) {

        imagePathArray.add(imgPath);
        ImageView iv = new ImageView(activity);
        iv.setLayoutParams(new LayoutParams(150, 150));
        iv.setPadding(3, 3, 3, 3);
        iv.setScaleType(ScaleType.CENTER_CROP);

        Glide
                .with(activity)
                .load(new File(imgPath))
                .override(100, 100)
                .into(iv);

        llHorizontalImageayout.addView(iv);
    }

   /*
   * Send data for add expense
   * */
    private void saveAction() {

        // Checks in order: expense type, non-blank cost, at least one image; the date is read from
        // the wheels only once these pass.
        if (!TextUtils.isEmpty(httpKeysModel.getExpnType())) {
            if (!TextUtils.isEmpty(costEditText.getText().toString().trim())) {
                httpKeysModel.setExpnCost(costEditText.getText().toString());
                if (imagePathArray != null && imagePathArray.size() > 0) {
                    getCalenderSetDate();
                    String[] image_path = new String[imagePathArray.size()];
                    image_path = imagePathArray.toArray(image_path);

                    // Spaces in the free-text fields are replaced with %20 before they go into the
                    // request model; other characters are left as they are.
                    httpKeysModel.setExpnOType(otherTypeEditText.getText().toString().replaceAll(" ", "%20"));
                    httpKeysModel.setExpnDetail(detailEditText.getText().toString().replaceAll(" ", "%20"));
                    uploadExpenses(image_path, uvId);
                } else {
                    Toast
                            .makeText(activity, getResources().getString(R.string.select_image_for_upload), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else {
            Toast
                    .makeText(activity, getResources().getString(R.string.select_expense_type), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    @SuppressLint("HandlerLeak")
    private void uploadExpenses(final String[] all_path, final String uvid) {
        progressbar.setVisibility(View.VISIBLE);
        // Cleared so that a failed request leaves "" with no "msg" in it, which sends the handler
        // to the "could not be added" branch.
        response = "";
        // Created on the calling UI thread, so handleMessage runs there and may touch views; the
        // worker thread only signals it.
        final Handler uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // Expected reply: JSON with "msg"; "success" means saved, and anything else
                    // carries the reason in "error".
                    if (response.contains("msg")) {
                        JSONObject jObj = new JSONObject(response);
                        if (jObj.getString("msg").equalsIgnoreCase("success")) {
                            progressbar.setVisibility(View.GONE);
                            // Tells the hosting activity about the new expense before the form is
                            // reset or the dialog is dismissed.
                            activity.callFragmentMethod();

                            if (isSaveAndAddNew) {
                                resetAllFields();
                            } else {
                                getDialog().dismiss();
                            }
                            Utils.getInstance().createToast(activity, "Expense added Successfully");
                        } else {
                            String errormsg = jObj.getString("error");
                            // A session-expired error hands over to AutoLogin together with the
                            // button that was pressed. The progress bar is passed along and is not
                            // hidden here.
                            if (errormsg.equalsIgnoreCase("please login again") ||
                                    errormsg.equalsIgnoreCase("please login again.")) {

                                if (isSaveAndAddNew) {
                                    new AutoLogin(activity, saveandaddnewbtn, progressbar);
                                } else {
                                    new AutoLogin(activity, saveandclosebtn, progressbar);
                                }

                            } else {
                                progressbar.setVisibility(View.GONE);
                                Utils.getInstance().createToast(activity, errormsg);
                            }
                        }
                    } else {
                        progressbar.setVisibility(View.GONE);
                        Utils.getInstance().createToast(activity, "Expense could not be added");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    progressbar.setVisibility(View.GONE);
                    Utils.getInstance().createToast(activity, "Expense could not be added");
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The user ID and access token are read from stored preferences on each
                    // upload, so a refreshed login is picked up.
                    httpKeysModel.setUserID(SharedPreference.getData(
                            activity,
                            activity.getResources().getString(
                                    R.string.userid)));
                    httpKeysModel.setToken(SharedPreference.getData(
                            activity, activity.getResources().getString(
                                    R.string.access_token)));
                    httpKeysModel.setUvId(uvid);
                    httpKeysModel.setImagesPath(all_path);
                    MultipartEntity mEntity = NetworkTask.getInstance().getEntityForAddExpense(httpKeysModel, false);
                    response = NetworkTask.getInstance().getResponseFromMultipartUpload(
                            addExpenseURL, mEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always signalled, even after an exception, so the handler runs and the
                    // progress bar does not stay visible.
                    uploadHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    private void resetAllFields() {
        // A new model drops the previous cost, text, images and date. The type is copied back
        // because the spinner's selection does not change here, so its listener will not fire
        // again.
        httpKeysModel = new HttpKeysModel();
        // keep the expense type still shown in the spinner
        int position = expensetypeSPI.getSelectedItemPosition();
        if (position >= 0 && position < expenselist.size()) {
            httpKeysModel.setExpnType(expenselist.get(position).getId());
        }
        imagePathArray.clear();
        llHorizontalImageayout.removeAllViews();
        otherTypeEditText.setText("");
        costEditText.setText("");
        detailEditText.setText("");
    }

}
