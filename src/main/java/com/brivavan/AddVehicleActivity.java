/*
 * Lets a signed-in user register a car or bike with photos, a purchase date, a condition and a
 * registration number, then uploads it as a multipart request. The flow is: onCreate clears the
 * shared vehicle selection and builds the date wheels; the choose rows open a picker whose choice
 * comes back through GlobalApplication and is read in onResume; the camera and gallery rows add
 * image paths; the submit button checks the inputs and posts on a worker thread. httpKeysModel
 * collects every request field as the user works through the screen, and each background thread
 * reports back through a Handler that updates the UI.
 */
package com.brivavan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.application.AppConstants;
import com.brivavan.application.GlobalApplication;
import com.brivavan.customcalender.ArrayWheelAdapter;
import com.brivavan.customcalender.NumericWheelAdapter;
import com.brivavan.customcalender.OnWheelChangedListener;
import com.brivavan.customcalender.WheelView;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.gallerycamera_module.CameraUtility;
import com.brivavan.gallerycamera_module.CustomGalleryActivity;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.model.HttpKeysModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * The screen handles its own clicks through onClick, which tells the choose, photo and submit
 * views apart by view id.
 */
public class AddVehicleActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private TextView titleText, uploadImagestxt, vihecleOwntxt, fromGallerytxt, clickPhotostxt, purchaseYeartxt, daytxt, monthtxt, yeartxt, newtxt, secondHandtxt,
            regNotxt;
    private LinearLayout chooseCarLL, chooseBikeLL, fromGalleryLL, clickPhotosLL, calenderLL, llHorizontalImageayout;
    private Button btnSubmit;
    private RelativeLayout progressbar;

    /**
     * Holds the Calendar most recently returned by updateDays during submission, so the chosen
     * year, month and day can be copied into dateandtime.
     */
    private Calendar calenderCallback;

    private ImageView carImg, bikeImg, fromGalleryImg, clickPhotosImg;
    private EditText  registrationNo;
    private ArrayList<SubMenuModel> submenuList;
    private String vehicleURL;
    /**
     * Half-width of the year wheel. The wheel spans this many years before and after the current
     * year, and its index 40 is the current year.
     */
    private final int NoOfYear = 40;
    private WheelView day, month, year;
    private ToggleButton toggle;
    private Calendar dateandtime;
    private GlobalApplication globalData;
    /**
     * compareSectionType records which picker was opened last, so setImageData knows whether to
     * read the car or the bike model. cameraFilePath and response are written by worker threads
     * and read by their Handlers after the thread has finished.
     */
    private String compareSectionType = "", cameraFilePath = "", response = "";
    /**
     * Every image path added so far, in the order added, and the list that gets submitted. It
     * stays in step with the thumbnails in llHorizontalImageayout.
     */
    private ArrayList<String> imagePathArray = new ArrayList<String>();
    /**
     * Builds up the upload request field by field. Condition, vehicle id, make, model, type,
     * registration number, purchase date, user, token and images are each set at a different point
     * in the flow.
     */
    private HttpKeysModel httpKeysModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_vehicle);
        isDoubleTapToExit = true;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Utils.getInstance().setAdMobiData(this);
        activity = this;
        submenuList = (ArrayList<SubMenuModel>) getIntent().getSerializableExtra("sub_menu_list");
        globalData = (GlobalApplication) activity.getApplicationContext();
        // Needs submenuList from the intent extra, since the loop iterates it directly.
        getAddVehicleURL();
        // Clearing both selections here means the first onResume finds no model and leaves the car
        // and bike images unchanged.
        globalData.setCarCompareItemModel1(null);
        globalData.setBikeCompareItemModel2(null);
        httpKeysModel = new HttpKeysModel();
        // The default condition matches the toggle's unchecked state, so the field is set even if
        // the user never touches the toggle.
        httpKeysModel.setVch_condition("new");
        initViews();
        addCustomCalender();
    }

    /**
     * Takes the API URL of the first submenu entry whose slug equals "ADD VEHICLE", ignoring case.
     * If nothing matches, vehicleURL stays null.
     */
    private void getAddVehicleURL() {

        for (SubMenuModel subMenuModel : submenuList) {
            if (subMenuModel.getSlug().equalsIgnoreCase("ADD VEHICLE")) {
                vehicleURL = subMenuModel.getApiUrl();
                Log.i("var", "Add Vehicle URL = " + vehicleURL);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after returning from the vehicle picker, which is how a chosen car or bike reaches
        // this screen.
        setImageData();

    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.titleText);
        FontUtils.setCustomFont(titleText, activity, "Bitter-Bold.ttf");
        vihecleOwntxt = (TextView) findViewById(R.id.vehicleown);
        uploadImagestxt = (TextView) findViewById(R.id.uploadimagetxt);
        fromGallerytxt = (TextView) findViewById(R.id.fromgallerytxt);
        clickPhotostxt = (TextView) findViewById(R.id.clickphotostxt);
        purchaseYeartxt = (TextView) findViewById(R.id.purchaseyeartxt);
        daytxt = (TextView) findViewById(R.id.daytxt);
        monthtxt = (TextView) findViewById(R.id.monthtxt);
        yeartxt = (TextView) findViewById(R.id.yeartxt);
        newtxt = (TextView) findViewById(R.id.newtxt);
        secondHandtxt = (TextView) findViewById(R.id.secondhandtxt);
        regNotxt = (TextView) findViewById(R.id.registrationnotxt);
        chooseCarLL = (LinearLayout) findViewById(R.id.choosecarLL);
        chooseCarLL.setOnClickListener(this);
        chooseBikeLL = (LinearLayout) findViewById(R.id.choosebikeLL);
        chooseBikeLL.setOnClickListener(this);
        fromGalleryLL = (LinearLayout) findViewById(R.id.fromgalleryLL);
        clickPhotosLL = (LinearLayout) findViewById(R.id.clickphotosLL);
        fromGalleryLL.setOnClickListener(this);
        clickPhotosLL.setOnClickListener(this);
        calenderLL = (LinearLayout) findViewById(R.id.calenderLL);
        carImg = (ImageView) findViewById(R.id.carimage);
        bikeImg = (ImageView) findViewById(R.id.bikeimage);
        btnSubmit = (Button) findViewById(R.id.saveBtn);
        btnSubmit.setOnClickListener(this);
        registrationNo = (EditText) findViewById(R.id.registrationEditText);
        toggle = (ToggleButton) findViewById(R.id.toggle);
        // Keeps the request's condition in step with the toggle: checked means "second_hand" and
        // unchecked means "new".
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    httpKeysModel.setVch_condition("second_hand");
                } else {
                    httpKeysModel.setVch_condition("new");
                }
            }
        });
        // Seeds the date wheels with today's date. getCalenderSetDate later overwrites its fields
        // with the chosen date.
        dateandtime = Calendar.getInstance(Locale.US);
        llHorizontalImageayout = (LinearLayout) findViewById(R.id.llHorizontalImageayout);

        progressbar = (RelativeLayout) findViewById(R.id.progressbar);

        /* Animated loader gif */
        ImageView imageLoading;
        imageLoading = (ImageView) findViewById(R.id.gif);

        // A failure to start the animated loader is caught and logged, so it cannot stop the
        // screen from opening.
        try {

            Ion.with(imageLoading).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a day, month and year wheel row inside calenderLL. Empty TextViews act as weighted
     * spacers at the edges and between the wheels. The month and year wheels share a listener that
     * rebuilds the day wheel, so the day count always matches the month and year on display.
     */
    private void addCustomCalender() {

        LinearLayout wheelLayout = new LinearLayout(activity);
        wheelLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayout = new LinearLayout(activity);
        LinearLayout wheelLayoutYMD = new LinearLayout(activity);
        month = new WheelView(activity);
        year = new WheelView(activity);
        day = new WheelView(activity);
        TextView text = new TextView(activity);
        TextView text1 = new TextView(activity);
        TextView text2 = new TextView(activity);


        TextView text4 = new TextView(activity);

        linearLayout.addView(text, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        linearLayout.addView(day, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        linearLayout.addView(text1, new TableLayout.LayoutParams(10, 10, 1.2f));

        linearLayout.addView(month, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        linearLayout.addView(text2, new TableLayout.LayoutParams(10, 10, 1.2f));

        linearLayout.addView(year, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 0.9f));

        linearLayout.addView(text4, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        wheelLayout.addView(linearLayout);
        calenderLL.addView(wheelLayout);


        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(year, month, day);

            }
        };


        // month
        int curMonth = dateandtime.get(Calendar.MONTH);
        // The wheel index 0 to 11 lines up with Calendar.MONTH, which is zero-based, so the index
        // can be passed straight to Calendar.set.
        String months[] = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        month.setViewAdapter(new DateArrayAdapter(activity, months, curMonth));
        month.setCurrentItem(curMonth);
        month.addChangingListener(listener);

        // year
        Calendar calendar = Calendar.getInstance();
        int curYear = dateandtime.get(Calendar.YEAR);
        int thisYear = calendar.get(Calendar.YEAR);
        // If the current year is Y, the adapter covers Y-40 to Y+40, which is 81 entries. Index i
        // shows year Y-40+i.
        year.setViewAdapter(new DateNumericAdapter(activity, thisYear - NoOfYear, thisYear + NoOfYear, NoOfYear));
        // curYear and thisYear both come from the current time, so this works out to index 40, the
        // current year.
        year.setCurrentItem(curYear - (thisYear - NoOfYear));
        year.addChangingListener(listener);


        // day
        updateDays(year, month, day);
        day.setCurrentItem(dateandtime.get(Calendar.DAY_OF_MONTH) - 1);


    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    public Calendar updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // Setting the day to 1 before changing year and month stops a lenient Calendar from
        // rolling over. For example, the 31st moved to February would otherwise land in March and
        // give the wrong maximum.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + (year.getCurrentItem() - NoOfYear));
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The day was set to 1 just above, so the value passed as current here is always 0.
        day.setViewAdapter(new DateNumericAdapter(activity, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1));
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);

        // The returned Calendar carries the clamped day. getCalenderSetDate relies on this to read
        // the chosen date.
        calendar.set(Calendar.DAY_OF_MONTH, curDay);
        return calendar;
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.choosecarLL:
                // This string must match the one setImageData checks, or a car choice would be
                // read as a bike.
                compareSectionType = "Popular Cars Compare";
                intent = new Intent(activity, SelectCarActivity.class);
                intent.putExtra("compareSectionType", "Popular Cars Compare");
                startActivity(intent);
                // Tells the shared application state which slot the picker is filling. For a car
                // it is "IMAGE_1", and for a bike it is "IMAGE_2".
                globalData.setClickedImage("IMAGE_1");
                break;
            case R.id.choosebikeLL:
                compareSectionType = "Popular Bikes Compare";
                intent = new Intent(activity, SelectCarActivity.class);
                intent.putExtra("compareSectionType", "Popular Bikes Compare");
                startActivity(intent);
                ((GlobalApplication) activity.getApplication()).setClickedImage("IMAGE_2");
                break;
            case R.id.clickphotosLL:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                File file = null;
                try {
                    // Creates the file the camera app writes into and passes it as a FileProvider
                    // URI. If file creation throws, the intent is still started, just without an
                    // output location.
                    file = CameraUtility.getInstance().createImageFile();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AppConstants.FILE_PROVIDER, file));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Request code 100 marks a camera capture, and onActivityResult routes it to
                // cameraAction.
                startActivityForResult(cameraIntent, 100);

                break;
            case R.id.fromgalleryLL:
                intent = new Intent(activity, CustomGalleryActivity.class);
                // Request code 200 marks the custom gallery, which returns its selection under
                // "all_path".
                startActivityForResult(intent, 200);

                break;
            case R.id.saveBtn:
                submitAction();
                break;
        }
    }

    /**
     * Checks the inputs in order: a vehicle must be chosen (vch_id is set only by setVehicleData),
     * and at least one image must be added. Only then does it fill in the purchase date and
     * registration number and start the upload. A failed check shows a toast and sends nothing.
     */
    private void submitAction() {
        if (!TextUtils.isEmpty(httpKeysModel.getVch_id())) {
            if (imagePathArray != null && imagePathArray.size() > 0) {
                getCalenderSetDate();
                String imageArray[] = new String[imagePathArray.size()];
                String imagesPath[] = imagePathArray.toArray(imageArray);
                httpKeysModel.setVch_regno(registrationNo.getText().toString());
                uploadVehicle(imagesPath);

            } else {
                Toast.makeText(this, getResources().getString(R.string.select_image_for_upload), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.select_vehicle_for_upload), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reads the wheels through updateDays and stores the date in the request as a four-digit year,
     * a two-digit month and a two-digit day joined by hyphens.
     */
    private void getCalenderSetDate() {
        calenderCallback = updateDays(year, month, day);

        dateandtime.set(Calendar.YEAR, calenderCallback.get(Calendar.YEAR));
        dateandtime.set(Calendar.MONTH, calenderCallback.get(Calendar.MONTH));
        dateandtime.set(Calendar.DAY_OF_MONTH, calenderCallback.get(Calendar.DAY_OF_MONTH));
        SimpleDateFormat dateAndTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
        String selectedDate = dateAndTimeFormat.format(calenderCallback.getTime());
        httpKeysModel.setVch_pyear(selectedDate);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Clears the shared selection so a later instance of this screen does not start with this
        // one's vehicle.
        globalData.setCarCompareItemModel1(null);
        globalData.setBikeCompareItemModel2(null);
    }

    /**
     * Shows the vehicle the picker stored in GlobalApplication and copies its ids into the
     * request. Once a car is shown, the bike row stops responding to clicks, and the reverse is
     * also true, so one upload carries only one vehicle type. If compareSectionType is still
     * empty, the bike branch runs and finds nothing because onCreate cleared it.
     */
    public void setImageData() {
        if (compareSectionType.equalsIgnoreCase("Popular Cars Compare")) {
            if (globalData.getCarCompareItemModel1() != null) {
                chooseBikeLL.setClickable(false);
                Glide.with(activity).load(globalData.getCarCompareItemModel1().getImage()).placeholder(R.drawable.compare_car_1).into(carImg);
                setVehicleData(globalData.getCarCompareItemModel1(), "car");
            }

        } else {
            if (globalData.getBikeCompareItemModel2() != null) {
                chooseCarLL.setClickable(false);
                Glide.with(activity).load(globalData.getBikeCompareItemModel2().getImage()).placeholder(R.drawable.compare_bike_2).into(bikeImg);
                setVehicleData(globalData.getBikeCompareItemModel2(), "bike");
            }
        }

    }

    /**
     * vehicleType becomes the request's vch_type, which is "car" or "bike" depending on the branch
     * that called it.
     */
    private void setVehicleData(CompareItemDetailModel compareItemDetail, String vehicleType) {
        httpKeysModel.setVch_id(compareItemDetail.getID());
        httpKeysModel.setMake_id(compareItemDetail.getMakeId());
        httpKeysModel.setModel_id(compareItemDetail.getModelId());
        httpKeysModel.setVch_type(vehicleType);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no path is added.
        if (resultCode == Activity.RESULT_OK) {
            // Get the Image from data

            if (requestCode == 100) {
                cameraAction();
            } else if (requestCode == 200) {
                String[] all_path = data.getStringArrayExtra("all_path");


                // Each path the gallery returns is added in order. A path already added is added
                // again and shows as a second thumbnail.
                for (String string : all_path) {
                    addImageIntoScroll(string);
                }
            }
        }
    }

    /**
     * Finishes a camera capture off the main thread while a dialog is shown. The worker asks
     * CameraUtility to process the captured photo and records its final path, or an empty string
     * on any exception. The finally block always posts to the Handler, which dismisses the dialog
     * and then adds the image or reports the failure.
     */
    private void cameraAction() {
        ProgressDialog progressDialog = new ProgressDialog(AddVehicleActivity.this);
        progressDialog.setMessage("Plese wait...");
        progressDialog.show();
        // The Handler is created on the main thread, so handleMessage runs there and may touch
        // views. The worker thread may not touch them.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                progressDialog.dismiss();

                if (!TextUtils.isEmpty(cameraFilePath)) {
                    addImageIntoScroll(cameraFilePath);
                } else {
                    Toast.makeText(AddVehicleActivity.this, "Problem in photo capture", Toast.LENGTH_SHORT).show();
                }
            }
        };

        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    CameraUtility.getInstance().handleBigCameraPhoto(AddVehicleActivity.this);
                    cameraFilePath = CameraUtility.getInstance().getFinalImagePath();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    cameraFilePath = "";
                } finally {
                    mHandler.sendEmptyMessage(0);

                }
            }
        };
        th.start();
    }

    /**
     * Adds the path to the submission list and shows a thumbnail in the horizontal strip. Each
     * view is 150 by 150 pixels with center cropping, and Glide decodes the image at 100 by 100 to
     * keep memory use small.
     */
    private void addImageIntoScroll(String imagePath) {
        imagePathArray.add(imagePath);
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150, 150);
        imageView.setLayoutParams(params);
        imageView.setPadding(3, 3, 3, 3);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(new File(imagePath)).override(100, 100).into(imageView);

        llHorizontalImageayout.addView(imageView);
    }


    /**
     * Shows the progress overlay, then builds and posts the multipart request on a worker thread.
     * The raw reply is stored in response, and the finally block always wakes the main-thread
     * Handler, even after an exception, which clears response to an empty string.
     */
    private void uploadVehicle(final String[] imagesPath) {
        progressbar.setVisibility(View.VISIBLE);
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                try {


                    // Only a body containing "msg" is parsed. Anything else, including an empty
                    // response, hides the progress bar and shows an error.
                    if (response.contains("msg")) {

                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("msg");

                        // On success, the flag asks the garage screen to refresh on its next
                        // resume, and this screen closes.
                        if (message.equalsIgnoreCase("success")) {
                            progressbar.setVisibility(View.GONE);
                            Utils.callMyGarageOnResume = true;
                            Utils.getInstance().createToast(AddVehicleActivity.this, "Upload Successfully");
                            finish();
                        } else {
                            // A reply without "success" is expected to carry "error". If it has
                            // none, getString throws and the catch below reports "Upload failed".
                            String invalidLogin = jsonObject.getString("error");
                            if (invalidLogin.equalsIgnoreCase("please login again") || invalidLogin.equalsIgnoreCase("please login again.")) {
                                // Both spellings of the session-expired message trigger AutoLogin.
                                // The progress overlay is left visible and handed to it, together
                                // with the submit button.
                                new AutoLogin(AddVehicleActivity.this, btnSubmit, progressbar);
                            } else {
                                progressbar.setVisibility(View.GONE);
                                Utils.getInstance().createToast(AddVehicleActivity.this, invalidLogin);

                            }
                        }
                    } else {
                        progressbar.setVisibility(View.GONE);
                        Utils.getInstance().createToast(AddVehicleActivity.this, "Upload failed");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    progressbar.setVisibility(View.GONE);
                    Utils.getInstance().createToast(AddVehicleActivity.this, "Upload failed");
                }

            }
        };

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The user id and access token are read from shared preferences at send time,
                    // so the request uses whatever session is stored at that moment.
                    httpKeysModel.setUserID(SharedPreference.getData(activity, getResources().getString(R.string.userid)));
                    httpKeysModel.setToken(SharedPreference.getData(activity, getResources().getString(R.string.access_token)));
                    httpKeysModel.setImagesPath(imagesPath);

                    // NetworkTask turns the filled-in httpKeysModel, including the image paths,
                    // into the multipart body sent to vehicleURL.
                    MultipartEntity entity = NetworkTask.getInstance().getEntitiyForAddVehicle(httpKeysModel);
                    response = NetworkTask.getInstance().getResponseFromMultipartUpload(vehicleURL, entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                } finally {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
        th.start();
    }

    /**
     * Callback contract for a date dialog: OnDoneButton receives the dialog and the chosen
     * Calendar, and OnCancelButton receives only the dialog.
     */
    public interface DatePickerListner {

        public void OnDoneButton(Dialog datePickerDialog, Calendar calendar);

        public void OnCancelButton(Dialog datePickerDialog);
    }

    /**
     * Adapter for numeric wheels with black text.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of the current value
        int currentValue;

        /**
         * current is stored as currentValue. Text size 25 is set here so every item view the
         * adapter creates uses it.
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            setTextSize(25);
        }

        /**
         * Applies the black text color after the base styling, so it takes precedence over the
         * base class's color.
         */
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
     * Adapter for string based wheels with black text.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Index of the current value
        int currentValue;

        /**
         * Wraps the fixed month labels. current is the month index taken from dateandtime and is
         * stored as currentValue.
         */
        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(25);
        }

        @Override
        protected void configureTextView(TextView view) {
            // Applies the same black text as the numeric adapter, so the month wheel looks like
            // the day and year wheels.
            super.configureTextView(view);
            view.setTextColor(Color.BLACK);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }


}
