/*
 * Shows one filter picker, chosen by the FILTER_TYPE extra: a multi-select grid for body type,
 * fuel type or brand, or a two-thumb range bar for price. The picker's options are fetched from
 * FILTER_URL on a worker thread, which parses them into a model field and then signals a Handler
 * on the UI thread, and that Handler builds the grid or bar. Grid selections live in each
 * adapter's boolean array and are copied into a result list when the Done button is tapped. The
 * result list is returned with setResult, together with the boolean array, so the caller can pass
 * it back later to restore the selection. Price data and the chosen thumb indices are cached in
 * SharedPreference under keys prefixed with vehicleType.
 */
package com.brivavan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.rangebar.RangeBar;
import com.brivavan.adapters.SelectBodyTypeAdapter;
import com.brivavan.adapters.SelectBrandAdapter;
import com.brivavan.adapters.SelectFuelAdapter;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.model.BodyTypeItemModel;
import com.brivavan.model.BodyTypeModel;
import com.brivavan.model.FuelTypeItemModel;
import com.brivavan.model.FuelTypeModel;
import com.brivavan.model.PriceItemModel;
import com.brivavan.model.PriceModel;
import com.brivavan.model.SelectCarItemModel;
import com.brivavan.model.SelectCarModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.GridWithSquareItem;

import java.util.ArrayList;

public class FilterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The one grid shared by the body type, fuel type and brand pickers; only the adapter
	 * installed on it differs.
	 */
	private GridWithSquareItem gridView;
	
	/**
	 * Result lists are rebuilt from the adapters' flags on every selection check and on Done, so
	 * they only ever hold the current selection.
	 */
	private ArrayList<BodyTypeItemModel> bodyTypeResultList;
	private ArrayList<FuelTypeItemModel> fuelTypeResultList;
	private ArrayList<SelectCarItemModel> brandResultList;
	private ArrayList<PriceItemModel> priceResultList;
	
	private ProgressBar progressbar;

	private ImageView done;
	private TextView heading, emptyText;

	private RelativeLayout emptyListLayout, tryagain;
	private RangeBar rangebar;
	
	/**
	 * These models are written by the worker threads and read by the UI Handlers after each fetch;
	 * a null model means the fetch or the parse failed.
	 */
	private BodyTypeModel bodyTypeModel;
	private FuelTypeModel fuelTypeModel;
	private SelectCarModel selectCarModel;
	private PriceModel priceModel;
	private SelectBodyTypeAdapter bodyTypeAdapter;
	private SelectFuelAdapter fuelAdapter;
	private SelectBrandAdapter brandAdapter;

	/**
	 * Empty defaults let equalsIgnoreCase run on them even when an extra is absent; an unmatched
	 * filterType fetches nothing.
	 */
	private String filterType = "", url = "", vehicleType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		hideSearchButton();
		isDoubleTapToExit = true;
		
		Intent intent = getIntent();
		if(intent.hasExtra("FILTER_TYPE")) {
			filterType = intent.getStringExtra("FILTER_TYPE");
		}
		if(intent.hasExtra("FILTER_URL")) {
			url = intent.getStringExtra("FILTER_URL");
		}
		if(intent.hasExtra("vehicleType")) {
			vehicleType = intent.getStringExtra("vehicleType");
		}
		// All three extras write into temp, so if more than one is present, fuelposition (checked
		// last) wins; whichever grid is built restores its checks from this array.
		if(intent.hasExtra("brandposition")) {
			temp = intent.getBooleanArrayExtra("brandposition");
		}
		if(intent.hasExtra("bodyposition")) {
			temp = intent.getBooleanArrayExtra("bodyposition");
		}
		
		if(intent.hasExtra("fuelposition")) {
			temp = intent.getBooleanArrayExtra("fuelposition");
		}
		
		// initViews must run first, because callApiForFilterResult and the fetch methods use
		// heading, progressbar and the other views it looks up.
		initViews();
		// The network is checked only here and in the retry button; when offline at start, a toast
		// is shown, nothing is fetched and the heading is left unset.
		if (NetworkCheck.getInstance().isNetworkAvailable(this)) {
			callApiForFilterResult();
		} else {
			Utils.getInstance().createToast(
					FilterActivity.this,
					getResources().getString(
							R.string.please_check_internet_connection));
		}
		Toast.makeText(getApplicationContext(), "FilterActivity", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Dispatches on filterType to the matching fetch and sets the heading to match; the fetch
	 * returns at once, and its results arrive later through that fetch's Handler.
	 */
	private void callApiForFilterResult() {
		FontUtils.setCustomFont(heading, FilterActivity.this, "Arial.ttf");
		if(filterType.equalsIgnoreCase("Body Type")) {
			fetchBodyTypeData();
			heading.setText(R.string.select_body_type);
		} else if(filterType.equalsIgnoreCase("Fuel Type")) {
			fetchFuelTypeData();
			heading.setText(R.string.select_fuel_type);
		} else if(filterType.equalsIgnoreCase("Brand")) {
			fetchBrandData();
			heading.setText(R.string.select_brand);
		} else if(filterType.equalsIgnoreCase("Price")) {
			// Price hides the shared done layout because the range bar screen has its own
			// priceDone button, wired in setRangeBarProperties.
			fetchPriceData();
			heading.setText(R.string.select_price_range);
			((RelativeLayout) findViewById(R.id.doneLayout)).setVisibility(View.GONE);
		}
	}

	private void initViews() {
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		gridView = (GridWithSquareItem) findViewById(R.id.gridView);

		heading = (TextView) findViewById(R.id.heading);
		ImageView cancel = (ImageView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		done = (ImageView) findViewById(R.id.done);
		// Done stays hidden until a grid fetch returns at least one item; the price fetch never
		// reveals it.
		done.setVisibility(View.GONE);
		done.setOnClickListener(this);
		emptyListLayout = (RelativeLayout) findViewById(R.id.emptyListLayout);
		emptyText = (TextView) findViewById(R.id.emptyText);
		tryagain = (RelativeLayout) findViewById(R.id.tryagain);
		// The retry layout is shown only when a fetch leaves its model null.
		tryagain.setVisibility(View.GONE);

		TextView errorText = (TextView) findViewById(R.id.errorText);
		errorText.setTextColor(Color.parseColor("#FFFFFF"));
		FontUtils.setCustomFont(errorText, FilterActivity.this, "Bitter-Regular.ttf");
		ImageView retryButton = (ImageView) findViewById(R.id.retryButton);
		// Retry repeats the same filterType dispatch as callApiForFilterResult but leaves the
		// heading, which was already set on the first call.
		retryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (NetworkCheck.getInstance().isNetworkAvailable(
						FilterActivity.this)) {
					tryagain.setVisibility(View.GONE);
					if(filterType.equalsIgnoreCase("Body Type")) {
						fetchBodyTypeData();
					} else if(filterType.equalsIgnoreCase("Fuel Type")) {
						fetchFuelTypeData();
					} else if(filterType.equalsIgnoreCase("Brand")) {
						fetchBrandData();
					} else if(filterType.equalsIgnoreCase("Price")) {
						fetchPriceData();
					} 
				} else {
					Utils.getInstance().createToast(
							FilterActivity.this,
							getResources().getString(
									R.string.please_check_internet_connection));
				}
			}
		});
	}

	/**
	 * Builds the price range bar from priceModel's nodes, so it runs only after a fetch that
	 * returned at least one node; each tick index maps to one node.
	 */
	private void setRangeBarProperties() {
		rangebar = (RangeBar) findViewById(R.id.rangebar);
		RelativeLayout barLayout = (RelativeLayout) findViewById(R.id.barLayout);
		TextView minLimit = (TextView) findViewById(R.id.minLimit);
		TextView maxLimit = (TextView) findViewById(R.id.maxLimit);
		// The end labels are the first and last nodes' short text; the inner labels come from
		// addRangeValueText.
		minLimit.setText(priceModel.getNode().get(0).getShort());
		maxLimit.setText(priceModel.getNode().get(priceModel.getNode().size() - 1).getShort());
		barLayout.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		// One tick per price node; for example 5 nodes give ticks 0 to 4, and thumb indices index
		// straight into getNode().
		rangebar.setTickCount(priceModel.getNode().size());

		rangebar.setConnectingLineWeight(10);
		rangebar.setTickHeight(1.0f);
		rangebar.setBarWeight(20.0f);
		rangebar.setBarColor(Color.parseColor("#999999"));
		rangebar.setConnectingLineColor(getResources().getColor(R.color.white));
		rangebar.setThumbColorNormal(Color.parseColor("#F8F8FF"));
		rangebar.setThumbColorPressed(Color.parseColor("#F8F8FF"));
		addRangeValueText();
		rangebar.setThumbRadius(11);
		
		// Saved indices are applied after setTickCount, so the thumbs are placed within the
		// current tick range.
		addSavedMinMax(); 
		
		ImageView priceDone = (ImageView) findViewById(R.id.priceDone);
		priceDone.setOnClickListener(this);
		
		// Before any drag, the result is the range the thumbs currently show. That way Done
		// returns a valid pair even if the thumbs are never moved.
		priceResultList = new ArrayList<PriceItemModel>();
		priceResultList.add(0, priceModel.getNode().get(rangebar.getLeftIndex()));
		priceResultList.add(1, priceModel.getNode().get(rangebar.getRightIndex()));
		try {
			// Each thumb move stores both indices under vehicleType + "min" and "max", so
			// addSavedMinMax restores this range the next time the bar is built.
			rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
				@Override
				public void onIndexChangeListener(RangeBar rangeBar,
						int leftThumbIndex, int rightThumbIndex) {
						// The list is cleared and refilled so it holds exactly two entries, left
						// (minimum) at 0 and right (maximum) at 1.
						priceResultList.clear();
						priceResultList.add(0, priceModel.getNode().get(leftThumbIndex));
						SharedPreference.saveData(FilterActivity.this, vehicleType+"min", leftThumbIndex+"");
						SharedPreference.saveData(FilterActivity.this, vehicleType+"max", rightThumbIndex+"");
						priceResultList.add(1, priceModel.getNode().get(rightThumbIndex));
				}
			});
		} catch(Throwable e) {
			// If setting the listener throws, the saved indices are blanked, so later opens fall
			// back to the bar's default thumbs.
			SharedPreference.saveData(FilterActivity.this, vehicleType+"min", "");
			SharedPreference.saveData(FilterActivity.this, vehicleType+"max", "");
			e.printStackTrace();
		}
	}
	
	/**
	 * Restores the thumbs from the last saved indices; if the strings are missing, unparsable or
	 * rejected by the bar, the exception is logged and the defaults stay.
	 */
	private void addSavedMinMax() {		
		try {
			String min = SharedPreference.getData(FilterActivity.this, vehicleType+"min");
			String max = SharedPreference.getData(FilterActivity.this, vehicleType+"max");
			// Both strings must be non-empty before parsing; for example, saved "1" and "3" put
			// the thumbs on ticks 1 and 3.
			if(!TextUtils.isEmpty(min) && !TextUtils.isEmpty(min) && !TextUtils.isEmpty(max) && !TextUtils.isEmpty(max)) {
				rangebar.setThumbIndices(Integer.parseInt(min), Integer.parseInt(max));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds labels for the inner ticks only, since the ends already show on minLimit and maxLimit;
	 * with 5 nodes this adds labels for indices 1 to 3, and with 2 or fewer it adds none.
	 */
	private void addRangeValueText() {
		LinearLayout rangeLayout = (LinearLayout) findViewById(R.id.rangeLayout);
	    rangeLayout.setOrientation(LinearLayout.HORIZONTAL);
	    for(int i=1; i<priceModel.getNode().size()-1; i++) {
	    	TextView textView = new TextView(FilterActivity.this);
		    // Zero width with weight 1 gives every label an equal share of the row, so they spread
		    // evenly across the bar.
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT);
		    params.weight = 1f;
		    textView.setLayoutParams(params);
		    
		    textView.setTextSize(12f);
		    textView.setText(priceModel.getNode().get(i).getShort());
		    textView.setTextColor(getResources().getColor(R.color.white));
		    FontUtils.setCustomFont(textView, FilterActivity.this, "Arial.ttf");
		    rangeLayout.addView(textView);
	    }
	}
	
	/**
	 * Installs the body type adapter and restores earlier checks from temp; setBooleanArraySize
	 * runs first so there is an array to set flags in.
	 */
	private void setBodyTypeGridAdapter() {
		 bodyTypeAdapter = new SelectBodyTypeAdapter(this,
					(ArrayList<BodyTypeItemModel>) bodyTypeModel.getNode(), "");
		 bodyTypeAdapter.setBooleanArraySize();
		 if(temp!=null && temp.length>0) {
		 for(int i=0;i<temp.length; i++)
			 if(temp[i])
			 bodyTypeAdapter.setBooleanArray(i);
		 }
		 gridView.setAdapter(bodyTypeAdapter);
		 // Taps are handled by the item click listener below, which toggles the adapter's flags
		 // itself.
		 gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		 checkForSelected();
		 // A tap flips that position's flag, redraws the grid so the item shows its new state,
		 // then refreshes the Done icon.
		 gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					 public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
						if (bodyTypeAdapter.getBooleanArray()[position]) {
							bodyTypeAdapter.getBooleanArray()[position] = false;
						} else {
							bodyTypeAdapter.getBooleanArray()[position] = true;
						}
						gridView.invalidateViews();
						checkForSelected();
					}
		 });
		
		 // Long clicks are turned off, so only the plain tap above changes the selection.
		 gridView.setLongClickable(false);
	}
	
	/**
	 * Works like setBodyTypeGridAdapter for brands, and also paints the grid and done layout
	 * white.
	 */
	private void setBrandGridAdapter() {
		brandAdapter = new SelectBrandAdapter(this,
				(ArrayList<SelectCarItemModel>) selectCarModel.getNode(), "");
		brandAdapter.setBooleanArraySize();
		if(temp!=null && temp.length>0) {
			 for(int i=0;i<temp.length; i++)
				 if(temp[i])
				 brandAdapter.setBooleanArray(i);
			 }
		gridView.setAdapter(brandAdapter);
		gridView.setBackgroundColor(getResources().getColor(R.color.white));
		RelativeLayout doneLayout = (RelativeLayout)findViewById(R.id.doneLayout);
		doneLayout.setBackgroundColor(getResources().getColor(R.color.white));
		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		checkForSelected();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (brandAdapter.getBooleanArray()[position]) {
					brandAdapter.getBooleanArray()[position] = false;
				} else {
					brandAdapter.getBooleanArray()[position] = true;
				}
				gridView.invalidateViews();
				checkForSelected();
			}
		});
		gridView.setLongClickable(false);
	}

	/**
	 * Recomputes the current selection after a 300 ms delay and swaps the Done icon between its
	 * active and inactive images; for Price the result lists are untouched and the icon is left as
	 * it is.
	 */
	private void checkForSelected() {
		// The Handler is created on the UI thread, from the adapter setup or a click, so the
		// Runnable runs there and may change views.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				boolean isSelect = false;
				if(filterType.equalsIgnoreCase("Body Type")) {
					setBodyTypeResultList();
					if(bodyTypeResultList.size()>0) {
						isSelect = true;
					}
				} else if(filterType.equalsIgnoreCase("Fuel Type")) {
					setFuelResultList();
					if(fuelTypeResultList.size()>0) {
						isSelect = true;
					}
				} else if(filterType.equalsIgnoreCase("Brand")) {
					setBrandResultList();
					if(brandResultList.size()>0) {
						isSelect = true;
					}
				}
				if(!filterType.equalsIgnoreCase("Price")) {
					if(isSelect) {
						done.setImageResource(R.drawable.done_btn_active);					
					} else {
						done.setImageResource(R.drawable.done_btn_inactive);
					}
				}
			}
		}, 300);
	}

	/**
	 * Selection flags passed in by the caller (brandposition, bodyposition or fuelposition),
	 * indexed by grid position.
	 */
	private boolean[] temp;
	/**
	 * Same pattern as the other grid setups, for fuel types.
	 */
	private void setFuelTypeGridAdapter() {
		fuelAdapter = new SelectFuelAdapter(this,
				(ArrayList<FuelTypeItemModel>) fuelTypeModel.getNode(), "");
		fuelAdapter.setBooleanArraySize(); 
		if(temp!=null && temp.length>0) {
			 for(int i=0;i<temp.length; i++)
				 if(temp[i])
				 fuelAdapter.setBooleanArray(i);
		}
		gridView.setAdapter(fuelAdapter);
		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		checkForSelected();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (fuelAdapter.getBooleanArray()[position]) {
					fuelAdapter.getBooleanArray()[position] = false;
				} else {
					fuelAdapter.getBooleanArray()[position] = true;
				}
				gridView.invalidateViews();
				
				checkForSelected();
			}
		});
		gridView.setLongClickable(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;

		// Both Done buttons share one path; the branch taken depends on filterType, not on which
		// button was pressed.
		case R.id.done:
		case R.id.priceDone:
			if(filterType.equalsIgnoreCase("Body Type")) {
				setBodyTypeResultList();
				// With nothing selected, Done does nothing and the screen stays open.
				if(bodyTypeResultList.size()>0) {
					Intent intent = new Intent();
					intent.putExtra("Body Type",bodyTypeResultList);
					// The flag array goes back with the items so the caller can send it in again
					// and restore these checks.
					intent.putExtra("bodyposition",bodyTypeAdapter.getBooleanArray());
					setResult(RESULT_OK, intent);
					finish();
				}
			} else if(filterType.equalsIgnoreCase("Fuel Type")) {
				setFuelResultList();
				if(fuelTypeResultList.size()>0) {
					Intent intent = new Intent();
					intent.putExtra("Fuel Type",fuelTypeResultList);
					intent.putExtra("fuelposition",fuelAdapter.getBooleanArray());
					setResult(RESULT_OK, intent);
					finish();
				}
			} else if(filterType.equalsIgnoreCase("Brand")) {
				setBrandResultList();
				if(brandResultList.size()>0) {
					Intent intent = new Intent();
					intent.putExtra("Brand",brandResultList);
					intent.putExtra("brandposition",brandAdapter.getBooleanArray());
					setResult(RESULT_OK, intent);
					finish();
				}
			} else if(filterType.equalsIgnoreCase("Price")) {
				// priceResultList always has two entries once the bar is built, so this returns
				// the chosen minimum and maximum nodes.
				if(priceResultList.size()>0) {
					Intent intent = new Intent();
					intent.putExtra("Price",priceResultList);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			break;
		}
	}
	
	/**
	 * Collects the items whose flags are set, in grid order; for example, flags [true, false,
	 * true] give items 0 and 2.
	 */
	private void setBodyTypeResultList() {
		bodyTypeResultList = new ArrayList<BodyTypeItemModel>();
		for(int i=0; i<bodyTypeAdapter.getBooleanArray().length; i++) {
			if(bodyTypeAdapter.getBooleanArray()[i]) {
				bodyTypeResultList.add((BodyTypeItemModel)bodyTypeAdapter.getItem(i));
			}
		}
	}
	private void setBrandResultList() {
		brandResultList = new ArrayList<SelectCarItemModel>();
		for(int i=0; i<brandAdapter.getBooleanArray().length; i++) {
			if(brandAdapter.getBooleanArray()[i]) {
				brandResultList.add((SelectCarItemModel)brandAdapter.getItem(i));
			}
		}
	}
	private void setFuelResultList() {
		fuelTypeResultList = new ArrayList<FuelTypeItemModel>();
		for(int i=0; i<fuelAdapter.getBooleanArray().length; i++) {
			if(fuelAdapter.getBooleanArray()[i]) {
				fuelTypeResultList.add((FuelTypeItemModel)fuelAdapter.getItem(i));
			}
		}
	}
	
	/**
	 * Shows the spinner, fetches and parses on a worker thread, then hands off to searchHandler on
	 * the UI thread to build the grid or show the empty or retry state.
	 */
	private void fetchBodyTypeData() {
		progressbar.setVisibility(View.VISIBLE);
		final Handler searchHandler = new Handler() {
			public void handleMessage(Message msg) {
				progressbar.setVisibility(View.GONE);
				// Null here means the request or the parse threw; a model with no nodes instead
				// shows the server's message, or the default no-result text when that message is
				// blank.
				if (bodyTypeModel != null) {
					if (bodyTypeModel.getNode().size() > 0) {
						done.setVisibility(View.VISIBLE);
						emptyListLayout.setVisibility(View.GONE);
						setBodyTypeGridAdapter();
					} else {
						emptyText.setTextColor(Color.parseColor("#FFFFFF"));
						if (bodyTypeModel.getMsg() != null
								&& bodyTypeModel.getMsg().trim().length() > 0) {
							emptyText.setText(bodyTypeModel.getMsg());
						} else {
							emptyText.setText(R.string.no_result_found);
						}
						FontUtils.setCustomFont(emptyText, FilterActivity.this,
								"Bitter-Regular.ttf");
						emptyListLayout.setVisibility(View.VISIBLE);
					}

				} else {
					tryagain.setVisibility(View.VISIBLE);
				}
			}
		};
		Thread mThread = new Thread() {
			@Override
			public void run() {
				try {
					String response = NetworkTask.getInstance()
							.getResponseFromUrl(url);
					GSONParser parser = new GSONParser();
					bodyTypeModel = parser.getModel(response, BodyTypeModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Sent in finally so the Handler runs, and the spinner hides, even when the
					// request or the parse fails.
					searchHandler.sendEmptyMessage(0);
				}
			}
		};
		mThread.start();
	}
	/**
	 * Same flow as fetchBodyTypeData, filling selectCarModel and building the brand grid.
	 */
	private void fetchBrandData() {
		progressbar.setVisibility(View.VISIBLE);
		final Handler newsHandler = new Handler() {
			public void handleMessage(Message msg) {
				progressbar.setVisibility(View.GONE);
				if (selectCarModel != null) {
					if (selectCarModel.getNode().size() > 0) {
						done.setVisibility(View.VISIBLE);
						emptyListLayout.setVisibility(View.GONE);
						setBrandGridAdapter();
					} else {
						emptyText.setTextColor(Color.parseColor("#FFFFFF"));
						if (selectCarModel.getMsg() != null
								&& selectCarModel.getMsg().trim().length() > 0) {
							emptyText.setText(selectCarModel.getMsg());
						} else {
							emptyText.setText(R.string.no_result_found);
						}
						FontUtils.setCustomFont(emptyText, FilterActivity.this,
								"Bitter-Regular.ttf");
						emptyListLayout.setVisibility(View.VISIBLE);
					}

				} else {
					tryagain.setVisibility(View.VISIBLE);
				}
			}
		};
		Thread mThread = new Thread() {
			@Override
			public void run() {
				try {
					String response = NetworkTask.getInstance()
							.getResponseFromUrl(url);
					GSONParser parser = new GSONParser();
					selectCarModel = parser.getModel(response, SelectCarModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					newsHandler.sendEmptyMessage(0);
				}
			}
		};
		mThread.start();
	}
	
	/**
	 * Same flow as fetchBodyTypeData, filling fuelTypeModel and building the fuel grid.
	 */
	private void fetchFuelTypeData() {
		progressbar.setVisibility(View.VISIBLE);
		final Handler newsHandler = new Handler() {
			public void handleMessage(Message msg) {
				progressbar.setVisibility(View.GONE);
				if (fuelTypeModel != null) {
					if (fuelTypeModel.getNode().size() > 0) {
						done.setVisibility(View.VISIBLE);
						emptyListLayout.setVisibility(View.GONE);
						setFuelTypeGridAdapter();
					} else {
						emptyText.setTextColor(Color.parseColor("#FFFFFF"));
						if (fuelTypeModel.getMsg() != null
								&& fuelTypeModel.getMsg().trim().length() > 0) {
							emptyText.setText(fuelTypeModel.getMsg());
						} else {
							emptyText.setText(R.string.no_result_found);
						}
						FontUtils.setCustomFont(emptyText, FilterActivity.this,
								"Bitter-Regular.ttf");
						emptyListLayout.setVisibility(View.VISIBLE);
					}

				} else {
					tryagain.setVisibility(View.VISIBLE);
				}
			}
		};
		Thread mThread = new Thread() {
			@Override
			public void run() {
				try {
					String response = NetworkTask.getInstance()
							.getResponseFromUrl(url);
					GSONParser parser = new GSONParser();
					fuelTypeModel = parser.getModel(response, FuelTypeModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					newsHandler.sendEmptyMessage(0);
				}
			}
		};
		mThread.start();
	}
	
	/**
	 * Same flow as the grid fetches, except that success builds the range bar and the response may
	 * come from the SharedPreference cache.
	 */
	private void fetchPriceData() {
		progressbar.setVisibility(View.VISIBLE);
		final Handler newsHandler = new Handler() {
			public void handleMessage(Message msg) {
				progressbar.setVisibility(View.GONE);
				if (priceModel != null) {
					// Done is not revealed here, because the price screen uses priceDone.
					if (priceModel.getNode().size() > 0) {
						emptyListLayout.setVisibility(View.GONE);
						setRangeBarProperties();
					} else {
						emptyText.setTextColor(Color.parseColor("#FFFFFF"));
						if (priceModel.getMsg() != null && priceModel.getMsg().trim().length() > 0) {
							emptyText.setText(priceModel.getMsg());
						} else {
							emptyText.setText(R.string.no_result_found);
						}
						FontUtils.setCustomFont(emptyText, FilterActivity.this, "Bitter-Regular.ttf");
						emptyListLayout.setVisibility(View.VISIBLE);
					}

				} else {
					tryagain.setVisibility(View.VISIBLE);
				}
			}
		};
		Thread mThread = new Thread() {
			@Override
			public void run() {
				try {
					String response = "";
					// Cached price data for this vehicle type is used before the network
					if(!TextUtils.isEmpty(SharedPreference.getData(FilterActivity.this, vehicleType+"price"))) {
						response = SharedPreference.getData(FilterActivity.this, vehicleType+"price");
					} else {
						response = NetworkTask.getInstance().getResponseFromUrl(url);
					}

					GSONParser parser = new GSONParser();
					priceModel = parser.getModel(response, PriceModel.class);
					// The response is saved only after it parses, so a later open of this
					// vehicleType reads it from the cache and skips the network.
					SharedPreference.saveData(FilterActivity.this, vehicleType+"price", response);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					newsHandler.sendEmptyMessage(0);
				}
			}
		};
		mThread.start();
	}
}
