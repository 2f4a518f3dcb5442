/*
 * A dialog that edits one existing vehicle expense. The caller hands in the garage data, the
 * expense and the list of expense types before the view is created, and onCreateView fills the
 * form, the date wheels and the image strip from them. User choices flow into a shared
 * HttpKeysModel: the type comes from the spinner, the date from the wheels, and the cost, other
 * type and detail from the text fields. The submit button validates these values and sends them as
 * query parameters to the update URL found in the app's menu data. Network calls run on a plain
 * thread and post back to a Handler on the UI thread, which parses the JSON reply and, when the
 * session has expired, hands off to AutoLogin. A successful update or image delete sets a flag
 * that makes onDismiss ask the activity to refresh.
 */
package com.brivavan.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brivavan.application.GlobalApplication;
import com.brivavan.customcalender.ArrayWheelAdapter;
import com.brivavan.customcalender.NumericWheelAdapter;
import com.brivavan.customcalender.OnWheelChangedListener;
import com.brivavan.customcalender.WheelView;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.gallerycamera_module.CameraUtility;
import com.brivavan.gallerycamera_module.CustomGalleryActivity;
import com.brivavan.model.ExpenseDetailModel;
import com.brivavan.model.ExpenseType;
import com.brivavan.model.HttpKeysModel;
import com.brivavan.model.MyGarageData;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class EditExpenseFragment extends DialogFragment {
	
	

	
	//flags
    private boolean callRefreshMtheod = false ;
	
	//context
	private MyGarageActivity activity;
	
	// values passed in by the caller
    private MyGarageData myGarageData;
    /**
     * Spinner position i maps to element i here, both when the adapter is filled and in
     * onItemSelected, so this list must keep its order while the dialog is open and must hold at
     * least one entry.
     */
    private List<ExpenseType> expenselist;
    private int currentPosition;
	
    //models
    private ExpenseDetailModel expenseModel;
    /**
     * Collects the values sent with the update request; spinner, wheels, text fields and
     * setOldValues all write into this one instance.
     */
    private HttpKeysModel  httpKeysModel = null;
    
    
    //responses
    private String response = "";
    /**
     * Raw reply of the update request, written on the worker thread and read by the handler after
     * its message arrives; it starts null, so a request that throws before any reply ends in the
     * handler's catch.
     */
    private String responseupdate ;
    
    //API
    private String deleteVehicleURL ;
    /**
     * Request parameters are appended to these URLs with a leading '&' and no '?'.
     */
    private String updateExpenseURL;
    
	
	//calendar
	private WheelView month, year, day;
	/**
	 * Container that addCustomCalender adds the date wheels into.
	 */
	private LinearLayout calenderLL;
	/**
	 * dateandtime holds the chosen expense date, seeded in setOldValues and rewritten by
	 * getCalenderSetDate; calenderCallback keeps the last Calendar built by updateDays.
	 */
	private Calendar dateandtime, calenderCallback;
	private final int NoOfYear = 40;
	

	
	//image request codes
	public final int RESULT_CAMERA = 100;
	/**
	 * Request codes passed to activity.startActivityForResult: 100 for the camera, 200 for the
	 * gallery.
	 */
	public final int RESULT_GALLERY = 200;
	
    //life cycle methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onCreateView runs initView and setOldValues, which both
        // write into it.
        httpKeysModel = new HttpKeysModel();
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.edit_expense,container,false);
        activity = (MyGarageActivity) getActivity();
        // The title bar is removed here, before the dialog content is shown; after that, initView
        // must find the views and fill the spinner before setOldValues writes the old values into
        // them.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        //initialization methods
        initView(rootView);
        
        //fill the form with the expense being edited
        setOldValues();
               
       //get Api URL
        getURL();
        
        return rootView;
    }
    
    

	@Override
	public void onStart() {
		super.onStart();

	}

    @Override
    public void onResume() {
    	super.onResume();   		
    	// Taps outside the dialog no longer dismiss it.
    	getDialog().setCanceledOnTouchOutside(false);
    	// Dialog height is the display height minus a third, e.g. a 1920-pixel display gives 1920
    	// - 640 = 1280 pixels; width fills the screen.
    	int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setLayout(width, (height - (height/3)));
        
    }
    
    

    @Override
	public void onDismiss(DialogInterface dialog) {
    	// The flag is cleared after the refresh so a later dismiss of the same instance does not
    	// refresh again.
    	if(callRefreshMtheod){
    		activity.callFragmentMethod();
    		callRefreshMtheod = false;
    	}
		super.onDismiss(dialog);
	}



	
    
    //other methods
    
    public void setDataAndPosition(MyGarageData myGarageData  ,int currentPosition){    	
    	// Must be called before the view is created, because setOldValues reads the user id from
    	// myGarageData.
    	this.myGarageData = myGarageData;
    	this.currentPosition = currentPosition;
    }
    
    /**
     * Must be set before the view is created; setOldValues reads its id, date string, texts and
     * image list.
     */
    public void setExpenceModel(ExpenseDetailModel expenseModel ){
    	this.expenseModel = expenseModel;   
    	}
    
    /**
     * Must be set before the view is created and must be non-empty, since setValuestoSpinner reads
     * element 0.
     */
    public void setExpenceList(List<ExpenseType> expenselist){
    	this.expenselist = expenselist;      	
    }
    
    /**
     * Builds the spinner labels from the type names in list order and presets the request's type
     * to the first entry's id, so a request has a type even if no selection event arrives; a later
     * onItemSelected overwrites it.
     */
    private void setValuestoSpinner() {
    	
    	List<String> spinnerArray =  new ArrayList<>();
    	for(int i=0; i<expenselist.size(); i++){
    		spinnerArray.add(expenselist.get(i).getName());
    	}
    	
    	//If no value is selected, default to the first expense type
    	httpKeysModel.setExpnType(expenselist.get(0).getId());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, spinnerArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		expensetypeSPI.setAdapter(adapter);
    }
	 /**
	  * Checks connectivity first, then refuses the delete when the strip holds one view or none,
	  * so at least one image remains; otherwise the server delete runs with the image id and the
	  * view id to remove.
	  */
	 private void deleteSingleImage(String Id, int viewIndex){
			if(NetworkCheck.getInstance().isNetworkAvailable(activity)){
				if(llHorizontalImageayout.getChildCount() > 1){
					deleteVehicleImage(Id,viewIndex);
				}else{
					Utils.getInstance().showToast(activity, getResources().getString(R.string.delete_image_message));
				}
			}else{
				Utils.getInstance().showToast(activity, getResources().getString(R.string.please_check_internet_connection));
			}
		}
    
	 
	//initial view
    private void initView(View rootView){
    	
    	// Looks up every widget and wires the click listeners; it ends by filling the spinner, so
    	// expenselist must already be set.
    	calenderLL = (LinearLayout) rootView.findViewById(R.id.calenderLL);
		headingtxt = (TextView) rootView
				.findViewById(R.id.heading);
		datetxt = (TextView) rootView.findViewById(R.id.date);
		daytxt = (TextView) rootView.findViewById(R.id.daytxt);
		monthtxt = (TextView) rootView.findViewById(R.id.monthtxt);
		yeartxt = (TextView) rootView.findViewById(R.id.yeartxt);
		expensetypetxt = (TextView) rootView.findViewById(R.id.expensetype);
		othertypetxt = (TextView) rootView.findViewById(R.id.othertype);
		costtxt = (TextView) rootView.findViewById(R.id.cost);
		detailtxt = (TextView) rootView.findViewById(R.id.detail);
		uploadimagestxt = (TextView) rootView.findViewById(R.id.uploadimages);
		TextView fromgallerytxt = (TextView) rootView
				.findViewById(R.id.fromgallerytxt);
		TextView clickphotostxt = (TextView) rootView
				.findViewById(R.id.clickphotostxt);
		dialogCancel = (ImageView) rootView.findViewById(R.id.dialogCancel);
		dialogCancel.setOnClickListener(dialogCancelClickLis);

		saveandaddnewbtn = (Button) rootView.findViewById(R.id.saveandaddnewbtn);
		saveandaddnewbtn.setOnClickListener(saveandaddnewbtnClickLis);
		
		saveandclosebtn = (Button) rootView.findViewById(R.id.saveandclosebtn);
		saveandclosebtn.setOnClickListener(saveandclosebtnClickLis);
		
		
		otherTypeEditText = (EditText) rootView.findViewById(R.id.otherTypeEditText);
		detailEditText = (EditText) rootView.findViewById(R.id.detailEditText);
		costEditText = (EditText) rootView.findViewById(R.id.costEditText);
		expensetypeSPI = (Spinner) rootView.findViewById(R.id.expensetypeSPI);
				
		fromgalleryLL = (LinearLayout) rootView.findViewById(R.id.fromgalleryLL);
		fromgalleryLL.setOnClickListener(fromgalleryLLClickLis);
		
		clickphotosLL  = (LinearLayout) rootView.findViewById(R.id.clickphotosLL);
		clickphotosLL.setOnClickListener(clickphotosLLClickLis);
		
		llHorizontalImageayout = (LinearLayout) rootView.findViewById(R.id.llHorizontalImageayout);
		hsv = (HorizontalScrollView)rootView.findViewById(R.id.hsv);
		btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(btnSubmitClickLis);
		
		
		//progress bar
		progressbar = (RelativeLayout) rootView.findViewById(R.id.progressbar);
		
		
		// Maps the chosen spinner position back to expenselist and stores that type's id, not its
		// display name.
		expensetypeSPI.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String expnId = expenselist.get(position).getId();
				httpKeysModel.setExpnType(expnId);
				
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        });
		
		//set the values of the type spinner
		 setValuestoSpinner();
    }
	    
    //Adding wheels of the calendar
	private void addCustomCalender() {
		// Builds a vertical layout holding one row of day, month and year wheels, with empty
		// TextViews weighted 1.2 as spacers between them, and seeds each wheel from dateandtime,
		// so setOldValues must set that Calendar first.
		LinearLayout linear = new LinearLayout(activity);
		linear.setOrientation(1);

		LinearLayout mainlayout = new LinearLayout(activity);

		LinearLayout l1 = new LinearLayout(activity);
		month = new WheelView(activity);
		year = new WheelView(activity);
		day = new WheelView(activity);

		TextView dayTV = new TextView(activity);
		TextView monthTV = new TextView(activity);

		TextView fakeText14 = new TextView(activity);
		TextView fakeText24 = new TextView(activity);

		mainlayout.addView(day, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT,
				(float) 1.0));
		mainlayout.addView(fakeText14, new TableLayout.LayoutParams(10, 10,
				(float) 1.2));
		mainlayout.addView(month, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT,
				(float) 1.0));
		mainlayout.addView(fakeText24, new TableLayout.LayoutParams(10, 10,
				(float) 1.2));
		mainlayout.addView(year, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT,
				(float) .9));
		linear.addView(mainlayout);
		calenderLL.addView(linear);
		// Any month or year change rebuilds the day wheel so its range fits the chosen month.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, month, day);
			}
		};

		// Calendar field 2 is MONTH, which is zero-based, so it is directly the wheel index of the
		// matching "01" to "12" label.
		int curMonth = dateandtime.get(2);
		String months[] = new String[] { "01", "02", "03", "04", "05", "06",
				"07", "08", "09", "10", "11", "12" };
		month.setViewAdapter(new DateArrayAdapter(activity, months, curMonth));
		month.setCurrentItem(curMonth);
		month.addChangingListener(listener);

		// year
		Calendar calendar = Calendar.getInstance();
		// Field 1 is YEAR; curYear is the expense's year and curYear1 is the current year.
		int curYear = dateandtime.get(1);
		int curYear1 = calendar.get(Calendar.YEAR);
		// The year wheel spans 40 years either side of the current year (81 values); updateDays
		// converts the index back with the same offset, so both 40s must stay equal.
		year.setViewAdapter(new DateNumericAdapter(activity, curYear1 - 40,
				curYear1 + 40, 40));
		// The index is the expense year minus the first wheel year, e.g. an expense two years
		// before the current year gives 40 - 2 = 38.
		year.setCurrentItem(curYear - (curYear1 - 40));
		year.addChangingListener(listener);

		// day
		updateDays(year, month, day);
		// Field 5 is DAY_OF_MONTH; the day wheel is zero-based, so day 15 sits at index 14, and
		// updateDays runs first so the wheel has the right number of days.
		day.setCurrentItem(dateandtime.get(5) - 1);

	}

	/**
	 * Rebuilds the day wheel for the selected year and month and returns a Calendar holding the
	 * wheel date, with the time of day left at the current time.
	 */
	public Calendar updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// Start from day 1 so setting a shorter month cannot roll into the next one.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Turns the year index back into a year with the same offset as addCustomCalender, e.g.
		// index 38 gives the current year minus 2.
		calendar.set(Calendar.YEAR, year.getCurrentItem() + (calendar.get(Calendar.YEAR) - 40));
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		// Length of the chosen month, e.g. 29 for February in a leap year.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DateNumericAdapter(activity, 1, maxDays,
				calendar.get(Calendar.DAY_OF_MONTH) - 1));
		// Clamps the kept day to the new month length: day 31 (index 30) moved to a 30-day month
		// becomes day 30 at index 29.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
		calendar.set(Calendar.DAY_OF_MONTH, curDay);
		return calendar;
	}
	

	
	//Reads the selected date from the calendar wheels
	private void getCalenderSetDate() {

		// Takes the wheel date, copies its year, month and day into dateandtime, and stores it as
		// yyyy-MM-dd for the request; the zero-based month is written one higher, so month index 2
		// and day 5 end in "-03-05".
		calenderCallback = updateDays(year, month, day);
		dateandtime.set(1, calenderCallback.get(1));
		dateandtime.set(2, calenderCallback.get(2));
		dateandtime.set(5, calenderCallback.get(5));
		SimpleDateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd");
		String getDateOfExpance = formattedDate.format(calenderCallback
				.getTime());
		httpKeysModel.setExpnDate(getDateOfExpance);

	}
		/**
	 * Adapter for day and year numbers.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		int currentItem;
		int currentValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			currentValue = current;
			setTextSize(25);
		}

		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTextColor(- 16777216);
		}

		public View getItem(int index, View cachesView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachesView, parent);
		}
	}
    
    /**
	 * Adapter for string based wheel.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		int currentItem;
		int currentValue;

		public DateArrayAdapter(Context context, String items[], int current) {
			super(context, items);
			currentValue = current;
			setTextSize(25);
		}

		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTextColor(- 16777216);
		}

		public View getItem(int index, View cachesView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachesView, parent);
		}
	}
	
	/**
	 * Appends a 150x150 thumbnail for a local image file to the strip, decoded by Glide at 100x100
	 * and centre-cropped; unlike the server images added in setOldValues, it gets no id tag or
	 * delete click handler.
	 */
	public void addImageIntoScroll(String imagePath){
		ImageView imageView = new ImageView(activity);
		LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(
				150, 150);
		
		imageView.setLayoutParams(linearLayoutParam);
		imageView.setPadding(3, 3, 3, 3);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Glide.with(activity).load(new File(imagePath)).override(100, 100).into(imageView);
		llHorizontalImageayout.addView(imageView);
	}
	
	
	/**
	 * Validates in order: a type id must be set, then cost and detail must be non-blank after
	 * trimming. Only then are the values and the wheel date stored and the update sent, and only
	 * if the network is up; each failure shows its own toast and sends nothing.
	 */
	private void checkForExpenseUpdate() {
		if(!TextUtils.isEmpty(httpKeysModel.getExpnType())){
			if(!TextUtils.isEmpty(costEditText.getText().toString().trim())&&!TextUtils.isEmpty(detailEditText.getText().toString().trim())){
				// The check trims but the stored cost is untrimmed, so " 12 " passes and is sent
				// with its spaces; the cost is appended to the URL unencoded.
				httpKeysModel.setExpnCost(costEditText.getText().toString());
				getCalenderSetDate();
				// The value is URL-encoded in updateExpense, where it is concatenated into the
				// request URL. The same applies to the detail text.
				httpKeysModel.setExpnOType(otherTypeEditText.getText().toString());
				httpKeysModel.setExpnDetail(detailEditText.getText().toString());
				if(NetworkCheck.getInstance().isNetworkAvailable(activity)){
					updateExpense();
				}else{
					Utils.getInstance().showToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
				}
			}else{
				Utils.getInstance().showToast(activity, "Cost and Detail should not be empty");
			}
		}else{
			Toast.makeText(activity, getResources().getString(R.string.select_expense_type), Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * Copies the expense being edited into the request model and the form: the user id and expense
	 * id identify the record, the text fields get the old values, the date seeds the wheels, and
	 * each server image becomes a removable thumbnail.
	 */
	private void setOldValues() {
		httpKeysModel.setUserID(myGarageData.getUserId());
		httpKeysModel.setExpnId(expenseModel.getExpnId());
		
		
		otherTypeEditText.setText(expenseModel.getExpnOtype());
		// Puts the cursor after the old text; getExpnOtype must not be null here.
		otherTypeEditText.setSelection(expenseModel.getExpnOtype().length());
		costEditText.setText(expenseModel.getExpnExpense());
		detailEditText.setText(expenseModel.getExpnDetail());
		
		// The stored date must be in year-month-day form with '-' separators; a missing or
		// non-numeric part throws here, inside onCreateView.
		String inputDate[] = expenseModel.getExpnDate().split("-");
    	dateandtime = Calendar.getInstance(Locale.US);
    	dateandtime.set(Calendar.YEAR, Integer.parseInt(inputDate[0]));
    	// Calendar months are zero-based, so "03" becomes 2.
    	dateandtime.set(Calendar.MONTH, Integer.parseInt(inputDate[1])-1);
    	dateandtime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(inputDate[2]));
		
		//setting custom calendar with old date
		addCustomCalender();
				
		//setting old images into the horizontal scroll view		
		llHorizontalImageayout.removeAllViews();
		final LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The strip was cleared just before this loop, so it ends up holding one view per server
		// image, in list order.
		for (int j = 0; j < expenseModel.getImage().size(); j++) {
			View v = inflater.inflate(R.layout.delete_inflater, null);
			
			FrameLayout fl = (FrameLayout)v.findViewById(R.id.rootFL);
			// The FrameLayout carries the server image id as its tag and the inflated view gets
			// its list index as id; the click handler passes the tag as the id to delete and the
			// clicked view's id as the view to remove.
			fl.setTag(expenseModel.getImage().get(j).getId());
			v.setId(j);
			fl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					Log.e("var", "click");
					String deleteID = (String) v.getTag();
					deleteSingleImage(deleteID, v.getId());
					
				}
			});
			
			ImageView image = (ImageView) v.findViewById(R.id.image);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setTag(expenseModel.getImage().get(j).getId());
			// Loads the remote image at 130x100 and shows a placeholder until it arrives.
			Glide.with(activity).load(expenseModel.getImage().get(j).getUrl()).override(130, 100).placeholder(R.drawable.small_box_image).into(image);			
			llHorizontalImageayout.addView(v);
		}
		
		
	}
    
	/**
	 * Scans the sub-items of the "MY GARAGE" menu entry for the update and delete slugs, ignoring
	 * case; if a slug appears twice the last match wins, and a slug that never appears leaves its
	 * URL null.
	 */
	private void getURL() {
		GlobalApplication globalApp = (GlobalApplication) activity
				.getApplication();
		for (SubMenuModel subMenuModel : globalApp.getMenuItemModelByName("MY GARAGE").getSubMenu()) {
			if (subMenuModel.getSlug().equalsIgnoreCase("UPDATE EXPENSE")) {
				updateExpenseURL = subMenuModel.getApiUrl();
			}
			if (subMenuModel.getSlug().equalsIgnoreCase("DELETE IMAGE")) {
				deleteVehicleURL = subMenuModel.getApiUrl();
			}
		}
	}

	
	//network calls
	private void updateExpense(){
		// Shows the progress overlay, then sends the update on a worker thread; the reply is
		// handled by the Handler below.
		progressbar.setVisibility(View.VISIBLE);
		// Built with no Looper argument while on the UI thread, so handleMessage runs there and
		// may touch views.
		final Handler uploadHandler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					// Only responses containing "msg" are parsed. Anything else shows "Update failed".
					if (responseupdate.contains("msg")) {
						JSONObject jsonObject = new JSONObject(responseupdate);
						String status = jsonObject.getString("msg");

						// A reply whose msg is "success", in any letter case, closes the dialog.
						if (status.equalsIgnoreCase("success")) {

							progressbar.setVisibility(View.GONE);
							Utils.getInstance()
									.createToast(activity, "Update Successfully");
							// The flag is set before dismiss so that onDismiss sees it and
							// refreshes the activity.
							callRefreshMtheod = true;
							getDialog().dismiss();
							
						} else {
							// Otherwise the reply must carry an error string; a missing error key
							// throws and ends in the "Update failed" toast.
							String errorMsg = jsonObject.getString("error");
							if (errorMsg.equalsIgnoreCase("please login again")
									|| errorMsg
											.equalsIgnoreCase("please login again.")) {
								// An expired session, with or without a trailing period, is handed
								// to AutoLogin together with the submit button and the overlay,
								// and the overlay is left visible here.
								new AutoLogin(activity, btnSubmit,
										progressbar);
							} else {
								progressbar.setVisibility(View.GONE);
								Utils.getInstance().createToast(activity, errorMsg);
							}

						}
					} else {
						progressbar.setVisibility(View.GONE);
						Utils.getInstance().createToast(activity, "Update failed");
					}
				} catch (Throwable e) {
					e.printStackTrace();
					progressbar.setVisibility(View.GONE);
					Utils.getInstance().createToast(activity, "Update failed");
				}

			}

		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// The token is read from SharedPreference each time a request is sent.
					httpKeysModel.setToken(SharedPreference.getData(
							activity, getResources()
									.getString(R.string.access_token)));
					// Sends every field as a query parameter on one URL, and only the other-type
					// and detail texts are encoded; URLEncoder turns spaces into '+', which is
					// replaced with %20, so "oil change" goes out as oil%20change.
					responseupdate = NetworkTask
							.getInstance()
							.getResponseFromUrl(
									updateExpenseURL 
											+ "&user_id="
											+ httpKeysModel.getUserID()
											+ "&token="
											+ httpKeysModel.getToken() +
											"&expn_id="
											+ httpKeysModel.getExpnId()+
											"&expn_date="
											+ httpKeysModel.getExpnDate() +
											"&expn_type=" 
											+ httpKeysModel.getExpnType() +
											"&expn_otype="
											+ URLEncoder.encode(httpKeysModel.getExpnOType(), "UTF-8").replace("+", "%20") +
											"&expn_expense="
											+ httpKeysModel.getExpnCost() +
											"&expn_detail="
											+ URLEncoder.encode(httpKeysModel.getExpnDetail(), "UTF-8").replace("+", "%20"));
		
					

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Posting in finally means the handler runs even when the request threw.
					uploadHandler.sendEmptyMessage(0);
				}
			}

		}).start();

	}

	/**
	 * Deletes one server image by id and, on success, removes the strip view whose id is
	 * viewIndex; the dialog stays open.
	 */
	private void deleteVehicleImage(final String imgID, final int viewIndex) {
		progressbar.setVisibility(View.VISIBLE);
		final Handler uploadHandler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					if (response.contains("msg")) {
						JSONObject jsonObject = new JSONObject(response);
						String status = jsonObject.getString("msg");

						if (status.equalsIgnoreCase("success")) {

							progressbar.setVisibility(View.GONE);
							// Sets the refresh flag, so closing the dialog later reloads the
							// activity's data even if the user then cancels the edit.
							callRefreshMtheod = true;
							Utils.getInstance()
									.createToast(activity, "Delete Successfully");
							llHorizontalImageayout.removeView(llHorizontalImageayout.findViewById(viewIndex));

						} else {
							String errorMsg = jsonObject.getString("error");
							if (errorMsg.equalsIgnoreCase("please login again")
									|| errorMsg
											.equalsIgnoreCase("please login again.")) {
								 new AutoLogin(activity, btnSubmit,
								 progressbar);
							} else {
								progressbar.setVisibility(View.GONE);
								Utils.getInstance().createToast(activity, errorMsg);
							}

						}
					} else {
						progressbar.setVisibility(View.GONE);
						Utils.getInstance().createToast(activity, "Delete failed");
					}
				} catch (Throwable e) {
					e.printStackTrace();
					progressbar.setVisibility(View.GONE);
					Utils.getInstance().createToast(activity, "Delete failed");
				}

			}

		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// Here the user id comes from SharedPreference, not from myGarageData as in
					// the update request.
					String userID = SharedPreference.getData(
							activity, getResources()
									.getString(R.string.userid));
					String accessToken = SharedPreference.getData(
							activity, getResources()
									.getString(R.string.access_token));
					response = NetworkTask.getInstance()
							.getResponseFromUrl(
									deleteVehicleURL
											+ "&user_id=" + userID
											+ "&token=" + accessToken
											+ "&img_id=" + imgID);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					uploadHandler.sendEmptyMessage(0);
				}
			}

		}).start();

	}

	//Listeners
    View.OnClickListener dialogCancelClickLis = new View.OnClickListener() {
  		
  		// Closes without sending anything; onDismiss still refreshes if an image delete succeeded
  		// earlier.
  		@Override
  		public void onClick(View v) {
  			getDialog().dismiss();
  		}
  	};
  	
	 //UI   
	  	private TextView headingtxt, datetxt, daytxt, monthtxt, yeartxt, typetxt ;
		private TextView expensetypetxt, othertypetxt, costtxt,detailtxt;
		private LinearLayout clickphotosLL;
		private ImageView dialogCancel;
		private Button saveandaddnewbtn, saveandclosebtn;
		private EditText otherTypeEditText, costEditText,detailEditText;
		private Spinner expensetypeSPI;
		private Button btnSubmit;
		/**
		 * Overlay shown while a request runs; the handlers hide it on every outcome except a
		 * session expiry passed to AutoLogin.
		 */
		private RelativeLayout progressbar;
		/**
		 * Horizontal strip of image thumbnails; each view's id is the index used to remove it
		 * after a delete.
		 */
		private LinearLayout llHorizontalImageayout;
		private TextView uploadimagestxt;
		private LinearLayout fromgalleryLL;
		
		private HorizontalScrollView hsv;


  	
	//button Action
	
	private void saveAction() {}
	
	
	
	/**
	 * Checks connectivity before calling saveAction and shows the connection toast when offline;
	 * saveandclosebtnClickLis below does the same.
	 */
	View.OnClickListener saveandaddnewbtnClickLis = new View.OnClickListener() {
		  		
		  		@Override
		  		public void onClick(View v) {
		  	        if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
		  	           saveAction();
		  	            
		  	        } else {
		  	            Utils.getInstance().createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));

		  	        }
		  			
		  		}
		  	};
		  	
	View.OnClickListener saveandclosebtnClickLis = new View.OnClickListener() {
		  		
		  		@Override
		  		public void onClick(View v) {
		  	        if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
		  	           saveAction();
		  	            
		  	        } else {
		  	            Utils.getInstance().createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));

		  	        }
		  			
		  		}
		  	};
		  	
	
	/**
	 * Started through the activity with code 200, so the picked images come back to the activity's
	 * onActivityResult, not to this fragment.
	 */
	View.OnClickListener fromgalleryLLClickLis = new View.OnClickListener() {
			  		
			  		@Override
			  		public void onClick(View v) {
			  			Intent intent = new Intent(activity, CustomGalleryActivity.class);
						activity.startActivityForResult(intent, RESULT_GALLERY);
			  			
			  		}
			  	};
	/**
	 * Of the buttons wired in initView, this is the one whose listener reaches the update request.
	 */
	View.OnClickListener btnSubmitClickLis = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {    	
            checkForExpenseUpdate();
        }
    };
    
    /**
     * Asks the camera app to write the photo to a FileProvider URI for a new file from
     * CameraUtility; if that file cannot be created, the intent is still sent without an output
     * location, and code 100 returns the result to the activity.
     */
    View.OnClickListener clickphotosLLClickLis = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {    	
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    		try {
    			cameraIntent
    					.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider
    							.getUriForFile(activity, AppConstants.FILE_PROVIDER, CameraUtility.getInstance().createImageFile()));
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		activity.startActivityForResult(cameraIntent, RESULT_CAMERA);
        }
    };



    
    

}
