/*
 * Shows car or bike reviews as a list of road tests, first drives and comparisons, each loaded
 * from cached JSON in the database and from the network. onActivityCreated picks the section from
 * the arguments and starts a database read and, when online, a download. Both run on worker
 * threads and post their parsed ReviewModel to a main-thread Handler. The shared fields
 * reviewModel, reviewAdapter and isDbExists decide which result stays on screen.
 * calculateListForAdapter turns the model into adapter rows and inserts ad rows at a configured
 * position and repeat interval.
 */
package com.brivavan.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.R;
import com.brivavan.adapters.ReviewAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.DfpMiddleStickyNode;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.ReviewModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

public class ReviewFragment extends Fragment {

	/**
	 * Set by whichever handler ran last; calculateListForAdapter reads it and writes row flags
	 * into its items, so it must be assigned before an adapter is built.
	 */
	private ReviewModel reviewModel;
	private ListView compareListView;
	private Activity activity;
	private GlobalApplication globalData;
	private SubMenuModel subMenuModel;
	private View progressView;
	private RelativeLayout emptyListLayout,tryagain;
	private TextView emptyText, errorTxtView;
	private ImageView retryButton;
	/**
	 * Only "CARS", compared ignoring case, selects cars; any other value loads bikes.
	 */
	private String compareSectionType;
	private DatabaseHandler db;
	private ReviewAdapter reviewAdapter;
	/**
	 * Set when cached data is shown. While true and cached rows are on screen, the network handler
	 * returns early, so a fresh response is saved to the database but does not replace the cached
	 * list on screen.
	 */
	private boolean isDbExists = false;
	/**
	 * Added to the insert index of every repeated ad after the first in calculateListForAdapter
	 * and raised after each one; as a field it keeps its value across adapter builds.
	 */
	private int count = 1;
	/**
	 * Both names must be non-empty for calculateListForAdapter to look up the ad configuration.
	 */
	private String parentName=null;
	private String childName =null;
	/**
	 * Once true it stays true for the fragment's life, so later adapter builds place every
	 * repeated ad at count + z.
	 */
	private boolean isFirstAdded =false;

	public ReviewFragment() {
		// required empty constructor

	}

	@Override
	public void onCreate(Bundle savedInstaceState) {
		super.onCreate(savedInstaceState);
		activity = getActivity();
		db = DatabaseHandler.getSingleTon(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		globalData = (GlobalApplication) activity.getApplicationContext();
		final Bundle extras = getArguments();
		if (extras != null) {
			subMenuModel = (SubMenuModel) extras.getSerializable("sub_menu_data");
			// A missing key falls back to "CARS".
			compareSectionType = extras.getString("compareSectionType", "CARS");
			parentName = extras.getString("parent_name", "");
			// The ad lookup receives the same name for both parent and child.
			childName = parentName;
		}
		View rootView = inflater.inflate(R.layout.fragment_compare, container,
				false);
		initView(rootView);
		Toast.makeText(getActivity(), "ReviewFragment", Toast.LENGTH_SHORT).show();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a sub-menu model nothing is loaded, and the retry layout stays hidden from
		// initView.
		if (subMenuModel != null) {
			Log.i("Submenu List", "" + subMenuModel.getSubMenu());
			if(compareSectionType.equalsIgnoreCase("CARS")){
				checkDbForCars();
			}else{
				checkDbForBikes();
			}
		}
	}

	/**
	 * The cache read and the download start together when a cached row exists; with a cache but no
	 * network only the cache is shown, and with neither the retry layout appears.
	 */
	private void checkDbForCars() {
		if (db.isReviewExists("CARS")) {
			isDbExists = true;
			fetchReviewDataFromDB("CARS");
			if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
				fetchReviewData(subMenuModel.getApiUrl(),"CARS");
			}
		} else if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
			fetchReviewData(subMenuModel.getApiUrl(),"CARS");
		} else {
			tryagain.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same flow as checkDbForCars with "BIKES", which keys both the database row and the adapter
	 * type.
	 */
	private void checkDbForBikes() {
		if (db.isReviewExists("BIKES")) {
			isDbExists = true;
			fetchReviewDataFromDB("BIKES");
			if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
				fetchReviewData(subMenuModel.getApiUrl(),"BIKES");
			}
		} else if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
			fetchReviewData(subMenuModel.getApiUrl(),"BIKES");
		} else {
			tryagain.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must run before any fetch, because both handlers and the retry click use the views found
	 * here.
	 */
	private void initView(View rootView) {
		if (rootView != null) {
			compareListView = (ListView) rootView.findViewById(R.id.compareList);
			progressView = rootView.findViewById(R.id.progress);
			ImageView image = (ImageView) rootView.findViewById(R.id.gif);
			// Any Throwable from the GIF loader is caught, so a failed load leaves the image
			// without failing view creation.
			try {
				Ion.with(image)
				.animateGif(AnimateGifMode.ANIMATE)
				.load("file:///android_asset/loader_animation.gif");
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			tryagain = (RelativeLayout) rootView.findViewById(R.id.tryagain);
			// Hidden at start; the handlers show it only when a load fails and no rows are on
			// screen.
			tryagain.setVisibility(View.GONE);
			emptyListLayout = (RelativeLayout) rootView.findViewById(R.id.emptyListLayout);
			emptyText = (TextView) rootView.findViewById(R.id.emptyText);
			errorTxtView = (TextView) rootView.findViewById(R.id.errorText);
			errorTxtView.setTextColor(Color.parseColor("#000000"));
			FontUtils.setCustomFont(errorTxtView, getActivity(), "Bitter-Regular.ttf");
			retryButton = (ImageView) rootView.findViewById(R.id.retryButton);
			retryButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Retry downloads again but does not reread the cache.
					if(NetworkCheck.getInstance().isNetworkAvailable(getActivity())){
							tryagain.setVisibility(View.GONE);
							if(compareSectionType.equalsIgnoreCase("CARS")){
								fetchReviewData(subMenuModel.getApiUrl(),"CARS");
							}else{
								fetchReviewData(subMenuModel.getApiUrl(),"BIKES");
							}
						
					}else{
						Utils.getInstance().createToast(activity,
								activity.getResources().getString(R.string.please_check_internet_connection));
					}
				}
			});
		}
	}

	/**
	 * The Handler is created on the calling main thread, so handleMessage runs there. The worker
	 * downloads and parses, and the finally block posts exactly one message per call, null on
	 * failure, so the progress view is always hidden again.
	 */
	@SuppressLint("HandlerLeak")
	private void fetchReviewData(final String apiUrl,final String type) {
		final Handler menuHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressView.setVisibility(View.GONE);
				reviewModel = (ReviewModel) msg.obj;
				if (reviewModel != null) {
					if (isDbExists && compareListView.getAdapter() != null) {
						return;
					}
					// Clearing the flag makes a cache handler that arrives later return early, so
					// a download that finishes first wins.
					isDbExists = false;
					tryagain.setVisibility(View.GONE);
					// A null node, or all three lists empty, shows the empty layout instead of
					// rows.
					if(reviewModel.getNode()!=null && (reviewModel.getNode().getCOMPARO().size() > 0
							|| reviewModel.getNode().getROADTEST().size() > 0 || 
						 	reviewModel.getNode().getFIRSTDRIVE().size()>0)){
						emptyListLayout.setVisibility(View.GONE);
						reviewAdapter = new ReviewAdapter(activity, calculateListForAdapter(),reviewModel.getNode().getROADTEST().size(),reviewModel.getNode().getFIRSTDRIVE().size(),reviewModel.getNode().getCOMPARO().size(),reviewModel.getNode().getROADTEST(),reviewModel.getNode().getFIRSTDRIVE(),reviewModel.getNode().getCOMPARO(),type);
						reviewAdapter.setProgressBar(progressView);
						compareListView.setAdapter(reviewAdapter);
					}else{
						// The server's message is preferred; the string resource is used only when
						// it is absent.
						if (reviewModel.getMsg() != null) {
							emptyText.setText(reviewModel.getMsg());
						}else{
							emptyText.setText(R.string.no_result_found);
						}
						FontUtils.setCustomFont(emptyText, activity, "Bitter-Regular.ttf");
						emptyListLayout.setVisibility(View.VISIBLE);
					}
				} else {
					// A null model from a failed download or parse shows retry only when no rows
					// are on screen; an existing list is kept.
					if (reviewAdapter == null
							|| (reviewAdapter != null && reviewAdapter
									.getCount() == 0)) {
						tryagain.setVisibility(View.VISIBLE);
					}
				}
			}
		};

		Thread menuThread = new Thread() {
			@Override
			public void run() {
				ReviewModel model = null;
				try {
					String responseStr = NetworkTask.getInstance().getResponseFromUrl(apiUrl);
					model = new GSONParser().getModel(responseStr,ReviewModel.class);

					// Only a response that parsed into a model is written to the database.
					if (model != null) {

						/* Insert Data in Reviews Table */
						insertReviewData(type, responseStr);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					menuHandler.sendMessage(menuHandler.obtainMessage(0, model));
				}
			}
		};
		// Shown here, on the main thread: a view touched from the worker throws and the fetch is lost.
		progressView.setVisibility(View.VISIBLE);
		menuThread.start();
	}

	/**
	 * Writes on its own thread, so the network worker posts its result without waiting; the
	 * handler may run before the write completes.
	 */
	private void insertReviewData(final String type,final String json) {
		Thread dbthread = new Thread(new Runnable() {
			@Override
			public void run() {
				db.insertDataInReviewsTable(type,json);
			}
		});
		dbthread.start();
	}

	/* Fetch whole json from local storage */
	@SuppressLint("HandlerLeak")
	private void fetchReviewDataFromDB(final String type) {
		// Same worker-and-Handler pattern as fetchReviewData, but the JSON comes from the database
		// row for the type.
		final Handler menuHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressView.setVisibility(View.GONE);
				// A network result already shown is kept.
				if (!isDbExists) {
					return;
				}
				reviewModel = (ReviewModel) msg.obj;
				if (reviewModel != null
						&& reviewModel.getNode() != null) {
					tryagain.setVisibility(View.GONE);
					// A cached model with all three lists empty clears isDbExists so a later
					// download can fill the list, and shows retry meanwhile.
					if(reviewModel.getNode().getCOMPARO().size() > 0 || reviewModel.getNode().getROADTEST().size() > 0 || 
						 reviewModel.getNode().getFIRSTDRIVE().size()>0){
						reviewAdapter = new ReviewAdapter(activity, calculateListForAdapter(),reviewModel.getNode().getROADTEST().size(),reviewModel.getNode().getFIRSTDRIVE().size(),reviewModel.getNode().getCOMPARO().size(),reviewModel.getNode().getROADTEST(),reviewModel.getNode().getFIRSTDRIVE(),reviewModel.getNode().getCOMPARO(),type);		
						reviewAdapter.setProgressBar(progressView);
						compareListView.setAdapter(reviewAdapter);
					}else{
						isDbExists = false;
						tryagain.setVisibility(View.VISIBLE);
					}
				} else {
					// A cached row that fails to parse is handled like an empty cache when nothing
					// is shown yet.
					if (reviewAdapter == null
							|| (reviewAdapter != null && reviewAdapter
									.getCount() == 0)) {
						isDbExists = false;
						tryagain.setVisibility(View.VISIBLE);
					}
				}
			}
		};

		Thread menuThread = new Thread() {
			@Override
			public void run() {
				ReviewModel model = null;
				try {
					String responseStr = db.getReviewsData(type);
					model = new GSONParser().getModel(responseStr,
							ReviewModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					menuHandler.sendMessage(menuHandler.obtainMessage(0, model));
				}
			}
		};
		// Shown here, on the main thread: a view touched from the worker throws and the fetch is lost.
		progressView.setVisibility(View.VISIBLE);
		menuThread.start();
	}

	/**
	 * Builds rows of one or two items: one row per road test, first drives paired two per row, one
	 * row per comparison. Each item gets a type of 0, 1 or 2, its index in its section, and first
	 * and last flags. For example, 3 road tests, 5 first drives and 2 comparisons give 3 + 2 + 2 =
	 * 7 rows.
	 */
	private ArrayList<ArrayList<NewsItemModel>> calculateListForAdapter() {
		ArrayList<ArrayList<NewsItemModel>> listData = new ArrayList<ArrayList<NewsItemModel>>();
		for (int i = 0; i < reviewModel.getNode().getROADTEST().size(); i++) {
			ArrayList<NewsItemModel> dataList = new ArrayList<NewsItemModel>();
			reviewModel.getNode().getROADTEST().get(i).setTypeOfItem(0);
			reviewModel.getNode().getROADTEST().get(i).setPositionInList(i);
			if(i==0)
				reviewModel.getNode().getROADTEST().get(i).setIsFirstItem(true);
			if(i==reviewModel.getNode().getROADTEST().size()-1)
				reviewModel.getNode().getROADTEST().get(i).setIsLastItem(true);
			dataList.add(0, reviewModel.getNode().getROADTEST().get(i));
			listData.add(dataList);
		}
		int length = 0;
		// An odd count drops the final first drive, so 5 first drives fill 2 rows.
		if(reviewModel.getNode().getFIRSTDRIVE().size()%2==0){
			length = reviewModel.getNode().getFIRSTDRIVE().size();
		}else{
			length = reviewModel.getNode().getFIRSTDRIVE().size()-1;
		}	
		for (int j = 0; j < length; j+=2) {
			ArrayList<NewsItemModel> dataList = new ArrayList<NewsItemModel>();
			reviewModel.getNode().getFIRSTDRIVE().get(j).setTypeOfItem(1);
			reviewModel.getNode().getFIRSTDRIVE().get(j+1).setTypeOfItem(1);
			reviewModel.getNode().getFIRSTDRIVE().get(j).setPositionInList(j);
			reviewModel.getNode().getFIRSTDRIVE().get(j+1).setPositionInList(j+1);
			if(j==0)
				reviewModel.getNode().getFIRSTDRIVE().get(j).setIsFirstItem(true);
			// The pair starting at index length-2 is flagged last, e.g. index 2 with 4 first drives.
			if(j==length-2)
				reviewModel.getNode().getFIRSTDRIVE().get(j).setIsLastItem(true);
			dataList.add(0,reviewModel.getNode().getFIRSTDRIVE().get(j));
			dataList.add(1,reviewModel.getNode().getFIRSTDRIVE().get(j+1));
			listData.add(dataList);
		}
		for (int k = 0; k < reviewModel.getNode().getCOMPARO().size(); k++) {
			ArrayList<NewsItemModel> dataList = new ArrayList<NewsItemModel>();
			reviewModel.getNode().getCOMPARO().get(k).setTypeOfItem(2);
			reviewModel.getNode().getCOMPARO().get(k).setPositionInList(k);
			if(k==0)
				reviewModel.getNode().getCOMPARO().get(k).setIsFirstItem(true);
			if(k==reviewModel.getNode().getCOMPARO().size()-1)
				reviewModel.getNode().getCOMPARO().get(k).setIsLastItem(true);
			dataList.add(0, reviewModel.getNode().getCOMPARO().get(k));
			listData.add(dataList);
		}
		DfpMiddleStickyNode dfpCategoryModel=null;
		// Any failure of the ad lookup is swallowed and leaves the configuration null.
		try{
			if(parentName!=null && !TextUtils.isEmpty(parentName) && childName!=null && !TextUtils.isEmpty(childName))
				dfpCategoryModel=Utils.getInstance().getDfpMiddleSticky(parentName,childName,getActivity());
		} catch (Throwable ex) {
		}
		// Each value stays 0 when the configuration is null or its field is not an integer, since
		// the NullPointerException and NumberFormatException are both caught.
		int i = 0;
		try {
			i = Integer.parseInt(dfpCategoryModel.getPosition());
		} catch (Throwable ex) {


		}

		int j = 0;
		try {
			j = Integer.parseInt(dfpCategoryModel.getAdRepeatMultiplyer());
		} catch (Throwable ex) {

		}

		int h = 0;
		try {
			h = Integer.parseInt(dfpCategoryModel.getActiveFlag());
		} catch (Throwable ex) {

		}
		int z = 0;
		// Ads are inserted only with a configuration, a non-zero position and interval, and an
		// active flag of 1.
		if(dfpCategoryModel!=null && j!=0 && i!=0 && h==1){
			// The first ad row goes at index i-1 only if the list has more than i rows; with i = 3
			// and 7 rows it lands at index 2, giving 8 rows.
			if(listData.size() > i  && i != 0 ){
				ArrayList<NewsItemModel> dataList = new ArrayList<NewsItemModel>();
				NewsItemModel tempModel = new NewsItemModel();
				tempModel.setTypeOfItem(3);
				dataList.add(tempModel);
				listData.add(i-1, dataList);
			}
			// position of the last inserted ad row; the next one goes j rows later
			int lastAdPos = i;
			// The size is read again on every pass because inserts grow the list. With i = 3, j =
			// 4 and 8 rows, z = 7 equals 3 + 4 and exceeds 3, so an ad goes in at 7; z = 8 does
			// not equal 11, and the loop ends at 9 rows.
			while(z < listData.size()){
				if(z!=0 && z == lastAdPos+j && z > i && j!=0){
					ArrayList<NewsItemModel> dataList = new ArrayList<NewsItemModel>();
					NewsItemModel tempModel = new NewsItemModel();
					tempModel.setTypeOfItem(3);
					dataList.add(tempModel);
					Log.i("var", "value of i = " + z);
					if(!isFirstAdded){
						listData.add(z, dataList);
						isFirstAdded = true;
					}else{
						try {
							listData.add(count + z ,dataList);
							count++;
						} catch (Throwable ex) {
						}
					}
					lastAdPos = z;
				}
				z++;
			}
		}
		return listData;
	}
}
