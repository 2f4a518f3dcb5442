/*
 * Lets the user edit a saved vehicle: it fills the form from the vehicle passed in the launching
 * intent, then lets the user change condition, registration number and purchase date, add photos
 * from camera or gallery, and delete existing server images. onCreate must resolve the API URLs
 * from the submenu list and build the views before setOldValues fills them. Form values are
 * gathered into one HttpKeysModel, which submitAction completes and updateVehicle sends on a
 * worker thread; new photos are uploaded only after the update call reports success. Network
 * results return to the main thread through Handlers that read response strings shared with the
 * worker threads.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.brivavan.model.CarAndBike;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.model.HttpKeysModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class EditVehicleActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Half-width of the year wheel: it spans this year minus 40 to this year plus 40, so index 40
	 * is the current year.
	 */
	private final int NoOfYear = 40;
	private GlobalApplication globalData;
	private TextView vihecleOwntxt, uploadImagestxt, fromGallerytxt, daytxt, monthtxt, yeartxt,
			newtxt, secondHandtxt, purchaseYeartxt, clickPhotostxt, regNotxt;
	private Calendar dateandtime, calenderCallback;
	private CarAndBike vehicleDetail;
	private LinearLayout chooseCarLL, chooseBikeLL, fromGalleryLL, clickPhotosLL, calenderLL, llHorizontalImageayout;
	private ArrayList<SubMenuModel> submenuList;
	private ImageView carImg, bikeImg, fromGalleryImg, clickPhotosImg;
	private String compareSectionType = "";
	/**
	 * response and responsefordelete are written by worker threads and read by the matching
	 * Handler after the thread posts its message; the three URLs stay null when no submenu slug
	 * matches.
	 */
	private String cameraFilePath = "", response = "", responsefordelete = "", vehicleURL, deleteVehicleURL, uploadImageURL;
	private Activity activity;
	private WheelView month, year, day;
	/**
	 * Local file paths of photos added on this screen; they are sent only by the multipart upload
	 * in updateVehicle.
	 */
	private ArrayList<String> imagePathArray = new ArrayList<String>();
	private Button btnSubmit;
	/**
	 * Holds every request parameter (ids, condition, date, registration, images), filled piecemeal
	 * by setOldValues, the toggle listener, setVehicleData and submitAction.
	 */
	private HttpKeysModel httpKeysModel = null;
	private EditText registrationNo;
	private ToggleButton toggle;
	private RelativeLayout progressbar;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_vehicle);
		isDoubleTapToExit = true;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Utils.getInstance().setAdMobiData(this);
		activity = EditVehicleActivity.this;
		// Get and set submenu list
		submenuList = (ArrayList<SubMenuModel>) getIntent().getSerializableExtra("sub_menu_list");
		// Both extras are cast without checks, so a launch without them fails later with a
		// NullPointerException in getUpdateVehicleURL or setOldValues.
		vehicleDetail = (CarAndBike) getIntent().getSerializableExtra("my_gagrage_position_response");
		globalData = (GlobalApplication) activity.getApplicationContext();
		// Needs submenuList from the line above; it stores the update, delete and upload endpoints
		// used by the network calls.
		getUpdateVehicleURL();
		// Created before initViews because setOldValues calls toggle.setChecked, which can fire
		// the toggle listener that writes into this model.
		httpKeysModel = new HttpKeysModel();

		// Must come before setOldValues, which uses the views and the dateandtime calendar that
		// initViews creates.
		initViews();

		// update the vehicle screen with old values
		setOldValues();
	}

	/**
	 * Set all old values
	 */
	private void setOldValues() {
		// Vehicle condition and registration

		if (vehicleDetail.getVchCondition().equalsIgnoreCase("new")) {
			// Unchecked means "new" and checked means "second_hand", the same mapping the toggle
			// listener uses; the condition is also set directly in case setChecked does not change
			// the state and the listener does not fire.
			toggle.setChecked(false);
			httpKeysModel.setVch_condition("new");
		} else {
			toggle.setChecked(true);
			httpKeysModel.setVch_condition("second_hand");
		}
		httpKeysModel.setUvId(vehicleDetail.getUvId());
		// The first entry of the vehicle details is read as the registration number; the cursor is
		// then placed at the end of it.
		registrationNo.setText(vehicleDetail.getVchDetails().get(0).getValue());
		registrationNo.setSelection(vehicleDetail.getVchDetails().get(0).getValue().length());

		// Vehicle images
		llHorizontalImageayout.removeAllViews();
		LayoutInflater infalter = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < vehicleDetail.getVchImage().size(); i++) {
			// Each existing image gets its own inflated cell; the FrameLayout tag carries the
			// server image id that the delete API needs.
			final View view = infalter.inflate(R.layout.delete_inflater, null);
			FrameLayout rootFl = (FrameLayout) view.findViewById(R.id.rootFL);
			rootFl.setTag(vehicleDetail.getVchImage().get(i).getId());
			view.setId(i);
			rootFl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("var", "click");
					String getImageID = (String) v.getTag();
					int pos = v.getId();
					deleteSingleImage(getImageID, pos);
				}
			});
			ImageView image = (ImageView) view.findViewById(R.id.image);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setTag(vehicleDetail.getVchImage().get(i).getId());
			Glide.with(this).load(vehicleDetail.getVchImage().get(i).getUrl()).override(130, 100)
					.placeholder(R.drawable.small_box_image).into(image);
			llHorizontalImageayout.addView(view);
		}
		// set calender date
		String purchaseDate = vehicleDetail.getVchPyear();
		// The purchase date is split as year-month-day; for "yyyy-03-20", arr[1] is "03", stored
		// as Calendar month 2 because Calendar months are zero-based.
		String arr[] = purchaseDate.split("-");
		// arr[0] = year
		// arr[1] = month
		// arr[2] = day
		dateandtime.set(Calendar.YEAR, Integer.parseInt(arr[0]));
		dateandtime.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);
		dateandtime.set(Calendar.DATE, Integer.parseInt(arr[2]));
		// Builds the wheels only after dateandtime holds the stored date, so they open on it.
		addCustomCalender();

	}

	/**
	 * Call delete image API on click action <br/>
	 * Min 1 photo should be present
	 * 
	 * @param getImageID
	 * @param pos
	 */
	private void deleteSingleImage(String getImageID, int pos) {
		// Deletion needs a network connection and at least two images in the strip; the count
		// includes photos added locally on this screen, not only server images.
		if (NetworkCheck.getInstance().isNetworkAvailable(this)) {
			if (llHorizontalImageayout.getChildCount() > 1) {
				// delete API call
				deleteVehicleImage(getImageID, pos);
			} else {
				// show message that image can not be deleted
				Utils.getInstance().showToast(EditVehicleActivity.this,
						getResources().getString(R.string.delete_image_message));
			}
		} else {
			Utils.getInstance().showToast(EditVehicleActivity.this,
					getResources().getString(R.string.please_check_internet_connection));
		}
	}

	private void getUpdateVehicleURL() {
		// Scans the whole list without breaking, so if a slug appears twice the last match wins.
		for (SubMenuModel menuModel : submenuList) {
			if (menuModel.getSlug().equalsIgnoreCase("UPDATE VEHICLE")) {
				vehicleURL = menuModel.getApiUrl();
				Log.i("var", "Add Vehicle URL = " + vehicleURL);
			}
			if (menuModel.getSlug().equalsIgnoreCase("DELETE IMAGE")) {
				deleteVehicleURL = menuModel.getApiUrl();
			}
			if (menuModel.getSlug().equalsIgnoreCase(AppConstants.UPLOAD_VEHICLE_IMAGE)) {
				uploadImageURL = menuModel.getApiUrl();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		// Writes the condition straight into the request model on every change, so submitAction
		// needs no extra step to read it.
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

		// Locale.US keeps the calendar independent of the device locale; it is overwritten with
		// the stored purchase date in setOldValues.
		dateandtime = Calendar.getInstance(Locale.US);

		llHorizontalImageayout = (LinearLayout) findViewById(R.id.llHorizontalImageayout);

		// progressbar
		progressbar = (RelativeLayout) findViewById(R.id.progressbar);
		ImageView progressImageView = (ImageView) findViewById(R.id.gif);

		// The loader gif is decorative, so any failure, even an Error, is only logged and the
		// screen still opens.
		try {
			// load the loader animation gif from the assets folder
			Ion.with(progressImageView).animateGif(AnimateGifMode.ANIMATE)
					.load("file:///android_asset/loader_animation.gif");
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method is used for the show the purchase year calender
	 */
	private void addCustomCalender() {

		// The wheel row is built in code: plain TextViews with layout weights act as spacers
		// between the day, month and year wheels.
		LinearLayout main_ll = new LinearLayout(activity);
		main_ll.setOrientation(LinearLayout.VERTICAL);

		LinearLayout wheelLayout_ll = new LinearLayout(activity);

		LinearLayout button_ll = new LinearLayout(activity);

		month = new WheelView(activity);

		year = new WheelView(activity);

		day = new WheelView(activity);

		final TextView dateTxt = new TextView(activity);
		final TextView endTxt = new TextView(activity);
		final TextView monthTxt = new TextView(activity);
		final TextView yearTxt = new TextView(activity);

		wheelLayout_ll.addView(dateTxt, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT, 1f));
		wheelLayout_ll.addView(day, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT, 1f));
		wheelLayout_ll.addView(monthTxt, new TableLayout.LayoutParams(10, 10, 1.2f));
		wheelLayout_ll.addView(month, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT, 1f));
		wheelLayout_ll.addView(yearTxt, new TableLayout.LayoutParams(10, 10, 1.2f));
		wheelLayout_ll.addView(year, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT, .9f));
		wheelLayout_ll.addView(endTxt, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT, 1f));

		main_ll.addView(wheelLayout_ll);

		calenderLL.addView(main_ll);

		// One shared listener re-runs updateDays whenever month or year moves, so the day wheel
		// always matches the month length.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, month, day);
			}
		};

		// Month
		int curMonth = dateandtime.get(Calendar.MONTH);
		String months[] = new String[] { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
		// The month wheel index equals the zero-based Calendar month, so index 0 shows "01" and
		// index 11 shows "12".
		month.setViewAdapter(new DateArrayAdapter(activity, months, curMonth));
		month.setCurrentItem(curMonth);
		month.addChangingListener(listener);

		// year
		Calendar calendar = Calendar.getInstance();
		int curYear = dateandtime.get(Calendar.YEAR);
		int thisYear = calendar.get(Calendar.YEAR);
		// Year wheel runs from thisYear-40 to thisYear+40; the item index is the year minus the
		// range start, so for a purchase year five years back the index is 35.
		year.setViewAdapter(new DateNumericAdapter(activity, thisYear - NoOfYear, thisYear + NoOfYear, NoOfYear));
		year.setCurrentItem(curYear - (thisYear - NoOfYear));
		year.addChangingListener(listener);

		// day
		updateDays(year, month, day);
		day.setCurrentItem(dateandtime.get(Calendar.DAY_OF_MONTH) - 1);
	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 * 
	 * @param year2
	 * @param month2
	 * @param day2
	 * @return
	 */
	public Calendar updateDays(WheelView year2, WheelView month2, WheelView day2) {

		// Starts from today so the year base matches the year wheel range, which is also built
		// from the current year.
		Calendar calendar = Calendar.getInstance();
		// start from the first day so that changing year or month does not roll over into the next month
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Converts the wheel index back to a year: index 35 gives the current year minus 5,
		// mirroring the offset used in addCustomCalender.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + (year2.getCurrentItem() - NoOfYear));
		calendar.set(Calendar.MONTH, month2.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Rebuilds the day adapter for 1..maxDays; the value passed as current is always 0 because
		// the calendar is still on day 1.
		day2.setViewAdapter(new DateNumericAdapter(activity, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1));
		// Clamps the selected day to the new month length: with the 31st selected and a switch to
		// a 28-day February, curDay becomes 28 and the wheel moves to index 27.
		int curDay = Math.min(maxDays, day2.getCurrentItem() + 1);
		day2.setCurrentItem(curDay - 1, true);
		calendar.set(Calendar.DAY_OF_MONTH, curDay);

		// Returns the date the three wheels show, which getCalenderSetDate uses as the purchase
		// date.
		return calendar;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choosecarLL:
			// compareSectionType records which picker was opened so setImageData later reads the
			// car or the bike selection from the application object.
			compareSectionType = "Popular Cars Compare";
			Intent carIntent = new Intent(activity, SelectCarActivity.class);
			carIntent.putExtra("compareSectionType", "Popular Cars Compare");
			startActivity(carIntent);
			globalData.setClickedImage("IMAGE_1");
			break;
		case R.id.choosebikeLL:
			compareSectionType = "Popular Bikes Compare";
			Intent bikeIntent = new Intent(activity, SelectCarActivity.class);
			bikeIntent.putExtra("compareSectionType", "Popular Bikes Compare");
			startActivity(bikeIntent);
			((GlobalApplication) activity.getApplication()).setClickedImage("IMAGE_2");
			break;
		case R.id.clickphotosLL:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// The camera writes into a file created by CameraUtility and shared through the
				// FileProvider; if creating it fails the camera still opens without an output
				// location.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AppConstants.FILE_PROVIDER, CameraUtility.getInstance().createImageFile()));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Request codes 100 (camera) and 200 (gallery) are matched in onActivityResult.
			startActivityForResult(intent, 100);
			break;
		case R.id.fromgalleryLL:
			Intent galleryIntent = new Intent(activity, CustomGalleryActivity.class);
			startActivityForResult(galleryIntent, 200);
			break;
		case R.id.saveBtn:
			submitAction();
			break;
		}
	}

	/**
	 * Save to server
	 */
	private void submitAction() {
		if (NetworkCheck.getInstance().isNetworkAvailable(this)) {
			// An empty registration number blocks the update; otherwise the date is read from the
			// wheels before updateVehicle so vch_pyear is current.
			if (!TextUtils.isEmpty(registrationNo.getText().toString())) {
				getCalenderSetDate();
				httpKeysModel.setVch_regno(registrationNo.getText().toString());
				updateVehicle();
			} else {
				Toast.makeText(this, "Please enter valid Registration no.", Toast.LENGTH_SHORT).show();
			}
		} else {
			Utils.getInstance().showToast(EditVehicleActivity.this,
					getResources().getString(R.string.please_check_internet_connection));
		}
	}

	/*
	 * Get the selected purchase date
	 */
	private void getCalenderSetDate() {
		// Re-runs updateDays to read the clamped wheel date; dateandtime is kept in sync with it.
		calenderCallback = updateDays(year, month, day);
		dateandtime.set(Calendar.YEAR, calenderCallback.get(Calendar.YEAR));
		dateandtime.set(Calendar.MONTH, calenderCallback.get(Calendar.MONTH));
		dateandtime.set(Calendar.DATE, calenderCallback.get(Calendar.DATE));
		// Formats as yyyy-MM-dd, the same shape setOldValues splits on; for example month index 2
		// and day 20 become "-03-20" after the year.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateDay = simpleDateFormat.format(calenderCallback.getTime());
		httpKeysModel.setVch_pyear(dateDay);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void setImageData() {
		// Uses the car selection only after the car picker was opened; otherwise it uses the bike
		// selection. Either way the other choice is made unclickable.
		if (compareSectionType.equalsIgnoreCase("Popular Cars Compare")) {
			if (globalData.getCarCompareItemModel1() != null) {
				chooseBikeLL.setClickable(false);
				Glide.with(activity).load(globalData.getCarCompareItemModel1().getImage())
						.placeholder(R.drawable.compare_car_1).into(carImg);
				setVehicleData(globalData.getCarCompareItemModel1(), "car");
			}
		} else {
			if (globalData.getBikeCompareItemModel2() != null) {
				chooseCarLL.setClickable(false);
				Glide.with(activity).load(globalData.getBikeCompareItemModel2().getImage())
						.placeholder(R.drawable.compare_bike_2).into(bikeImg);
				setVehicleData(globalData.getBikeCompareItemModel2(), "bike");
			}
		}
	}

	/**
	 * Copies the picked model's vehicle, make and model ids and the type string ("car" or "bike")
	 * into the request model.
	 */
	private void setVehicleData(CompareItemDetailModel model, String bike) {
		httpKeysModel.setVch_id(model.getID());
		httpKeysModel.setMake_id(model.getMakeId());
		httpKeysModel.setModel_id(model.getModelId());
		httpKeysModel.setVch_type(bike);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored; for the gallery, each path in the "all_path"
		// array is added to the image strip.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				cameraAction();
				break;

			case 200:
				String allPath[] = data.getStringArrayExtra("all_path");
				for (String fileName : allPath) {
					addImageIntoScroll(fileName);
				}
				break;
			}
		}
	}

	private void cameraAction() {
		// The photo is processed off the main thread while this dialog blocks the screen.
		final ProgressDialog progress = new ProgressDialog(this);
		progress.setMessage("Plese wait...");
		progress.show();

		// This Handler is created on the main thread, so handleMessage runs there and may touch
		// views.
		final Handler callback = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				progress.dismiss();
				if (!TextUtils.isEmpty(cameraFilePath)) {
					addImageIntoScroll(cameraFilePath);
				} else {
					Toast.makeText(EditVehicleActivity.this, "Problem in photo capture", Toast.LENGTH_SHORT).show();
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				try {
					// Cleared first so a failed capture shows the error toast instead of adding
					// the previous photo again.
					cameraFilePath = "";
					CameraUtility.getInstance().handleBigCameraPhoto(EditVehicleActivity.this);
					cameraFilePath = CameraUtility.getInstance().getFinalImagePath();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Sent in finally so the dialog is always dismissed, even when processing
					// throws.
					callback.sendEmptyMessage(0);
				}
			}
		}.start();

	}

	private void addImageIntoScroll(String path) {

		// Recorded for upload and shown in the same strip as server images; these views have no
		// click listener, so they cannot be deleted here.
		imagePathArray.add(path);
		ImageView image = new ImageView(this);
		image.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
		image.setPadding(3, 3, 3, 3);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Glide.with(this).load(new File(path)).override(100, 100).into(image);
		llHorizontalImageayout.addView(image);
	}

	/**
	 * Call update vehicle API
	 */
	private void updateVehicle() {
		// Clears the previous response so a failed network call leaves an empty string and the
		// handler reports "Update failed".
		progressbar.setVisibility(View.VISIBLE);
		response = "";

		final Handler uploadHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				try {
					// get response
					if (response.contains("msg")) {
						JSONObject responseJObject = new JSONObject(response);
						// get Api status
						if (responseJObject.getString("msg").equalsIgnoreCase("success")) {
							progressbar.setVisibility(View.GONE);
							Utils.getInstance().createToast(EditVehicleActivity.this, "Update Successfully");
							Utils.callMyGarageOnResume = true;
							finish();
						} else {
							String error = responseJObject.getString("error");
							// A session error hands the button and progress bar to AutoLogin and
							// leaves the progress bar visible; any other error is shown to the
							// user.
							if (error.equalsIgnoreCase("please login again")
									|| error.equalsIgnoreCase("please login again.")) {
								// switch to login
								new AutoLogin(EditVehicleActivity.this, btnSubmit, progressbar);
							} else {
								progressbar.setVisibility(View.GONE);
								Utils.getInstance().createToast(EditVehicleActivity.this, error);
							}
						}
					} else {
						progressbar.setVisibility(View.GONE);
						Utils.getInstance().createToast(EditVehicleActivity.this, "Update failed, please try again");
					}
				} catch (Throwable e) {
					e.printStackTrace();
					progressbar.setVisibility(View.GONE);
					Utils.getInstance().createToast(EditVehicleActivity.this, "Update failed, please try again");
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// User id and token are read from SharedPreference on the worker thread and
					// sent as GET query parameters; only the registration number is URL-encoded.
					httpKeysModel.setUserID(
							SharedPreference.getData(activity, activity.getResources().getString(R.string.userid)));
					httpKeysModel.setToken(SharedPreference.getData(activity,
							activity.getResources().getString(R.string.access_token)));
					response = NetworkTask.getInstance().getResponseFromUrl(vehicleURL + "&user_id="
							+ httpKeysModel.getUserID() + "&token=" + httpKeysModel.getToken() + "&uv_id="
							+ httpKeysModel.getUvId() + "&vch_pyear=" + httpKeysModel.getVch_pyear() + "&vch_condition="
							+ httpKeysModel.getVch_condition() + "&vch_regno="
							+ URLEncoder.encode(httpKeysModel.getVch_regno(), "UTF-8"));
					// Photos added on this screen go up once the update is saved; a failed upload
					// answers in place of the update, so the user can save again.
					if (!imagePathArray.isEmpty() && "success".equalsIgnoreCase(new JSONObject(response).optString("msg"))) {
						httpKeysModel.setImagesPath(imagePathArray.toArray(new String[0]));
						response = NetworkTask.getInstance().getResponseFromMultipartUpload(uploadImageURL,
								NetworkTask.getInstance().getEntityForAddExpense(httpKeysModel, true));
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Always posts to the main-thread handler, which then reads response.
					uploadHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Delete the vehicle image
	 * 
	 * @param imgID
	 * @param viewID
	 */
	private void deleteVehicleImage(String imgID, int viewID) {
		progressbar.setVisibility(View.VISIBLE);

		final Handler uploadHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				try {
					// get response
					if (responsefordelete.contains("msg")) {
						JSONObject responseJObject = new JSONObject(responsefordelete);
						// get Api status
						if (responseJObject.getString("msg").equalsIgnoreCase("success")) {
							progressbar.setVisibility(View.GONE);
							Utils.callMyGarageOnResume = true;
							Utils.getInstance().createToast(EditVehicleActivity.this, "Delete Successfully");
							llHorizontalImageayout.removeView(llHorizontalImageayout.findViewById(viewID));
						} else {
							String error = responseJObject.getString("error");
							if (error.equalsIgnoreCase("please login again")
									|| error.equalsIgnoreCase("please login again.")) {
								// switch to login
								new AutoLogin(EditVehicleActivity.this, btnSubmit, progressbar);
							} else {
								progressbar.setVisibility(View.GONE);
								Utils.getInstance().createToast(EditVehicleActivity.this, error);
							}
						}
					} else {
						progressbar.setVisibility(View.GONE);
						Utils.getInstance().createToast(EditVehicleActivity.this, "Delete failed");
					}
				} catch (Throwable e) {
					e.printStackTrace();
					progressbar.setVisibility(View.GONE);
					Utils.getInstance().createToast(EditVehicleActivity.this, "Delete failed");
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String userId = SharedPreference.getData(EditVehicleActivity.this,
							getResources().getString(R.string.userid));
					String token = SharedPreference.getData(EditVehicleActivity.this,
							getResources().getString(R.string.access_token));
					// The image id is appended to the delete URL as given, with the stored user id
					// and token.
					responsefordelete = NetworkTask.getInstance().getResponseFromUrl(deleteVehicleURL + "&user_id="
							+ userId + "&token=" + token + "&img_id=" + imgID);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					uploadHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Callbacks for a date dialog: done passes the dialog and the chosen Calendar, cancel passes
	 * only the dialog.
	 */
	public interface DatePickerListner {

		public void OnDoneButton(Dialog datedialog, Calendar calendar);

		public void OnCancelButton(Dialog datedialog);

	}

	/**
	 * Adapter for numeric wheels with black text.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Value passed as current
		int currentValue;

		/**
		 * Stores the value passed as current without using it in the shown code; sets 25 as the
		 * item text size and configureTextView makes the text black.
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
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
			// currentItem ends up holding the index of the item most recently rendered, not
			// necessarily the selected one.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Adapter for string based wheel with black text.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Value passed as current
		int currentValue;

		/**
		 * Same styling as DateNumericAdapter, for the fixed month labels.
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
			// As in DateNumericAdapter, this tracks the most recently rendered index.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
