/*
 * Shows a paged list of car or bike results fetched from a URL passed in the fragment arguments,
 * with an optional search-query banner. A background thread downloads and parses one page into
 * filterResultModel. A main-thread Handler then appends that page's rows to filterResultList,
 * rebuilds the display list and updates the empty, retry and progress views. Pagination follows
 * pageNo and pageCount and is advanced by scrolling to the last row or by the load-more row, with
 * performingPagination blocking overlapping scroll requests. Before display,
 * setFilterResultAdapter copies the rows into tempList and inserts "MIDDLE STICKY" marker items at
 * positions read from a DfpMiddleStickyNode.
 */
package com.brivavan.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.R;
import com.brivavan.adapters.CarsBikesAdapter;
import com.brivavan.adapters.CarsBikesFilterResultAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.model.CarsBikesFilterResultModel;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.model.CompareResultItemModel;
import com.brivavan.model.DfpMiddleStickyNode;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

public class CarsBikesFilterResultFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "CarsBikesFilterResultActivity";
	private TextView errorTxtView,emptyText;
	private RelativeLayout tryagain,emptyListLayout,searchTextLayout;
	private ImageView retryButton;
	private View progressView;
	
	private String api_url;
	private String url;
    private ListView filterViewPagerList;
    private ArrayList<CompareResultItemModel> filterResultList;
	/**
	 * Written by the fetch thread and read by the Handler after its message arrives; null there
	 * means the request or the parse failed.
	 */
	private CarsBikesFilterResultModel filterResultModel;
	private CarsBikesFilterResultAdapter filterResultAdapter;

	/** For pagination. **/
	private boolean performingPagination=false;
	/**
	 * One-based page currently requested; each new call resets it to 1, and a failed pagination
	 * steps it back.
	 */
	private int pageNo=1;
	/**
	 * Total pages from the last response that carried one; while it is 0, scrolling never
	 * paginates.
	 */
	private int pageCount=0;
	/** For pagination. **/
	
	/** Load More Layout. **/
	private RelativeLayout loadMoreLayout;
	/** Load More Layout. **/
	
	/** Search Text Layout. **/
	private String queryString;
	/** Search Text Layout. **/
	
	/** Alphabets. **/
	private String alphabet="";
	/**
	 * Taken from the first successful response only; later responses do not replace it.
	 */
	private ArrayList<String> alphabetsList;
	/** Alphabets. **/
	
	/** Recommended List. **/
	private ArrayList<CompareItemDetailModel> popularVehicles;
	private CarsBikesAdapter carsBikesAdapter;
	/** Recommended List. **/
	
	/** For consumption. **/
	private String consumptionUrl="";
	/** For consumption. **/


	/** Global Application Class. **/
	private GlobalApplication globalAppData;		
	/** Global Application Class. **/
	
	// to store member  names categories string from previous class
	private	String parentName = null;
	/**
	 * Set to the same value as parentName whenever arguments are present, so both keys passed to
	 * getDfpMiddleSticky match.
	 */
	private	String childName = null;
	// added fields for middle sticky
	private boolean isFirstAdded = false;
	/**
	 * Offset added to the loop index for every marker after the first in setFilterResultAdapter;
	 * reset to 1 on each rebuild.
	 */
	private int count = 1;
	/**
	 * The list handed to the adapter: a copy of filterResultList plus any marker rows. It is
	 * cleared and refilled in place on each rebuild, so the adapter always receives this same list
	 * object.
	 */
	private ArrayList<CompareResultItemModel> tempList = new ArrayList<CompareResultItemModel>();
/**
 *  for check cars bikes
 */
	private String  compareSectionType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_carsbikes_filter_result, container,
				false);
		
		globalAppData=(GlobalApplication) getActivity().getApplicationContext();
		
		Bundle bundle=getArguments();
		/** Fetching the argument values. **/
		if(bundle!=null){
			api_url=bundle.getString("API_URL", "");
			queryString=bundle.getString("QUERY_STRING", "");

			// Spaces in the query become '+' before it is appended, so "red car" turns into
			// "red+car"; with no arguments url stays null.
			url=api_url+(queryString.replace(" ", "+"));

 			parentName = bundle.getString("parent_name" , "");
 			childName = parentName;
		}
		/** Fetching the argument values. **/

		consumptionUrl="";
		
		Log.i("filter result url", ""+url);

		// Must run before the banner code below, because it looks up searchTextLayout.
		initViews(view);

		/** if there is search result then we display the search result text.. else hide the same. **/
		if (!TextUtils.isEmpty(queryString)) {
			searchTextLayout.setVisibility(View.VISIBLE);
			TextView searchText = (TextView) view.findViewById(R.id.searchText);
			searchText.setText(Html.fromHtml("<font color= \"#ec1c2d\">"+ "\""+ Utils.getInstance().makeFirstAlphabetCapital(queryString)+ "\" </font>"
							+ "<font color=\"#222222\">" + "search result " + "</font>"));
			
			FontUtils.setCustomFont(searchText, getActivity(), "Arial.ttf");

		} else {
			searchTextLayout.setVisibility(View.GONE);
		}
		
		Toast.makeText(getActivity(),"CarBikesFilterResultFragment",Toast.LENGTH_SHORT).show();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load starts here, once the host activity exists, rather than in onCreateView.
		sendNetworkRequest();
	}
	
	private void initViews(View view) {

		progressView=view.findViewById(R.id.progress);
		searchTextLayout=(RelativeLayout)view.findViewById(R.id.searchTextLayout);

		ImageView gif = (ImageView) view.findViewById(R.id.gif);
		try {
			 // Loader errors are caught and printed, so a failed GIF load does not stop the views
			 // from being set up.
			 Ion.with(gif).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loader_animation.gif");
		} catch (Throwable e3) {
			e3.printStackTrace();
		}

		filterViewPagerList=(ListView)view.findViewById(R.id.filterViewPagerList);

		filterResultList=new ArrayList<CompareResultItemModel>();

		emptyListLayout=(RelativeLayout) view.findViewById(R.id.emptyListLayout);
		emptyText=(TextView) view.findViewById(R.id.emptyText);

		tryagain = (RelativeLayout) view.findViewById(R.id.tryagain);
		tryagain.setVisibility(View.GONE);
		errorTxtView = (TextView) view.findViewById(R.id.errorText);
		errorTxtView.setTextColor(Color.parseColor("#000000"));
		FontUtils.setCustomFont(errorTxtView, getActivity(), "Bitter-Regular.ttf");
		retryButton = (ImageView) view.findViewById(R.id.retryButton);

		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
					tryagain.setVisibility(View.GONE);
					// A retry is a new call: it resets to page 1 and clears the collected rows.
					fetchFilterResultData(true);
				} else {
					Utils.getInstance().createToast(getActivity(),getActivity().getResources().getString(R.string.please_check_internet_connection));
				}
			}
		});
		
		filterViewPagerList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				Log.i("LastVisiblePosition", ""+ view.getLastVisiblePosition());
				if (!NetworkCheck.getInstance().isOnline(getActivity())) {
					return;
				}
				// Conditions are checked left to right, so pageNo is incremented only once the
				// last row is visible, no page is in flight and a page count is known; the
				// increment happens before the comparison with pageCount.
				if ((filterResultAdapter != null) && (view.getLastVisiblePosition() == filterResultAdapter.getCount() - 1)
						&& !performingPagination && (pageCount!=0) && ++pageNo <= pageCount) {
					progressView.setVisibility(View.VISIBLE);
					performingPagination = true;
					fetchFilterResultData(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});

	}
	
	private void fetchFilterResultData(final boolean isNewCall) {
		
		progressView.setVisibility(View.VISIBLE);

		// The no-argument Handler binds to the calling thread's looper; every caller here runs on
		// the main thread, so handleMessage can touch views.
		final Handler newsHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A screen left before the answer came has no activity to build the list in.
				if (!isAdded()) {
					return;
				}
				progressView.setVisibility(View.GONE);

				if (filterResultModel != null) {
					tryagain.setVisibility(View.GONE);
					if (filterResultModel.getPagecount() != null) {
						// A response without a page count leaves the previous value in place.
						pageCount = filterResultModel.getPagecount();
					}
					if (alphabetsList == null) {
						alphabetsList = new ArrayList<String>();

						alphabetsList = (ArrayList<String>) filterResultModel.getAplhabets();
					}

					Log.i("pageCount pageCount ", "" + pageCount);

					/** Add the fetched items to the result list. **/
					for (CompareResultItemModel item : filterResultModel
							.getNode()) {
						// Rows accumulate across pages; only a new call clears the list.
						filterResultList.add(item);
					}
					/** Add the fetched items to the result list. **/


					if (filterResultList.size() > 0) {

						// Every successful response with at least one collected row rebuilds the
						// whole display list, not just the new page.
						emptyListLayout.setVisibility(View.GONE);
						setFilterResultAdapter();

					} else {
						// The empty message appears only when nothing is on screen, so an empty
						// later page leaves the existing rows visible.
						if (filterResultAdapter == null
								|| ((filterResultAdapter != null) && (filterResultAdapter.getCount() == 0))) {

							if ((filterResultModel.getMsg() != null)
									&& (filterResultModel.getMsg().trim().length() > 0)) {

								emptyText.setText(filterResultModel.getMsg());

							} else {

								emptyText.setText(R.string.no_result_found);
							}
							FontUtils.setCustomFont(emptyText, getActivity(), "Bitter-Regular.ttf");
							emptyListLayout.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// A failed request shows retry only when no rows are displayed; a failed
					// pagination keeps the current list, and its page is requested again next time.
					if (pageNo > 1) {
						pageNo--;
					}
					if (filterResultAdapter == null || ((filterResultAdapter != null) && (filterResultAdapter.getCount() == 0))) {
						tryagain.setVisibility(View.VISIBLE);
					}
				}
				// Cleared on every outcome, so the next scroll can request again.
				performingPagination = false;
			}
		};

		new Thread() {
			public void run() {
				try {
					// A new call restarts from page 1 and drops the collected rows before the
					// request, so the Handler then appends only this response.
					if (isNewCall) {
						pageNo = 1;
						filterResultList.clear();
					}
					// Turns off HTTP keep-alive for the whole process, not only this request.
					System.setProperty("http.keepAlive", "false");

					String response = NetworkTask.getInstance().getResponseFromUrl((getNextPageUrl(url, pageNo)));
					filterResultModel = new GSONParser().getModel(response, CarsBikesFilterResultModel.class);
				} catch (Exception e) {
					// Any failure, including a parse error, leaves filterResultModel null, which
					// the Handler treats as a failed request.
					filterResultModel = null;
					performingPagination = false;
					e.printStackTrace();
				} finally {
					// Sent in finally so the Handler runs, and hides the progress view, on success
					// and failure alike.
					newsHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}


	private void setFilterResultAdapter() {
		
		// Marker bookkeeping restarts on every rebuild, since tempList is rebuilt from
		// filterResultList.
		isFirstAdded = false;
		count = 1;
		tempList.clear();
		tempList.addAll(filterResultList);
		DfpMiddleStickyNode dfpMiddleStickyNode = null;
		int position = 0;
		int adRepeatMultiplayer = 0;
		int flag = 0;
		try{
			if(parentName != null && !(TextUtils.isEmpty(parentName))){
				if(childName != null && !(TextUtils.isEmpty(childName))){
					// The sticky-ad settings are looked up only when both names are non-empty; any
					// error there leaves the node null.
					dfpMiddleStickyNode = Utils.getInstance().getDfpMiddleSticky(parentName, childName , getActivity());
				}
			}
		}catch(Throwable e){

		}
		try{
			// A null node or a non-numeric value makes the parse throw, and the catch turns that
			// setting into 0, which disables markers below.
			position=Integer.parseInt(dfpMiddleStickyNode.getPosition());
			
		}catch(Throwable e){
			position = 0;
		}

		try{
			adRepeatMultiplayer = Integer.parseInt(dfpMiddleStickyNode.getAdRepeatMultiplyer());

		}catch(Throwable e){
			adRepeatMultiplayer = 0;
		}

		try{
			flag = Integer.parseInt(dfpMiddleStickyNode.getActiveFlag());
		}catch(Throwable e){
			flag = 0;
		}

		// Markers are inserted only when the node exists, position and the repeat step are both
		// non-zero and the active flag parses to exactly 1.
		if (dfpMiddleStickyNode != null 
				&& adRepeatMultiplayer != 0 && position!=0
				&& flag==1) {

			if (tempList.size() > position
					&& position != 0) {

				CompareResultItemModel newsfeed = new CompareResultItemModel();
				newsfeed.setStoryType("MIDDLE STICKY");

				// The first marker goes at index position-1, and only when the list has more than
				// position rows; position 3 on 10 rows puts it at index 2.
				tempList.add(position-1, newsfeed);
			}
	    	
			// tempList.size() is read on each pass, so markers added inside the loop extend the
			// scan.
			for (int i = 0; i < tempList.size(); i++) { 

				// Each match moves position to i, so matches fall every adRepeatMultiplayer
				// indexes: with position 3 and step 5 the checks hit i = 8, 13, 18 and so on.
				if (  i != 0 && (i != 0 && i == (position + adRepeatMultiplayer))) {

					CompareResultItemModel newsfeed = new CompareResultItemModel();
					newsfeed.setStoryType("MIDDLE STICKY");

					if (isFirstAdded == false) {

						// The first repeated marker goes exactly at i; with 20 rows, position 3
						// and step 5 this is index 8.
						tempList.add(i , newsfeed);
						isFirstAdded = true;
					} else {
						try {
							// Later markers go count slots past i: continuing that example, i = 13
							// inserts at 14 and i = 18 at 20. An index past the end throws, the
							// catch skips that marker, and count is not raised.
							tempList.add(count + i , newsfeed);
							count++;
						} catch (Throwable e) {

						}
					}
					position=i;
				}
			}
		}
		
		
		// The adapter is built once; later rebuilds pass the same tempList and ask it to redraw.
		if (filterResultAdapter == null) {
			filterResultAdapter = new CarsBikesFilterResultAdapter(getActivity(),tempList, consumptionUrl, compareSectionType, parentName, childName);

			filterViewPagerList.setAdapter(filterResultAdapter);
		} else {
			filterResultAdapter.setDataList(tempList);
			filterResultAdapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * Builds a header whose filter icon closes the host activity and whose scroll strip holds the
	 * alphabet entries; alphabetsList must already be set.
	 */
	private View addFilterHeaderView(){

		View header = getActivity().getLayoutInflater().inflate(R.layout.filter_result_header, null);
		HorizontalScrollView horizontalView=(HorizontalScrollView)header.findViewById(R.id.horizontalView);

		ImageView filterIcon=(ImageView)header.findViewById(R.id.filterIcon);
		filterIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		setAlphabetsLayout(horizontalView);
		return header;
	}

	private void setAlphabetsLayout(HorizontalScrollView horizontalView) {

		LinearLayout llLayout = new LinearLayout(getActivity());
		llLayout.setOrientation(LinearLayout.HORIZONTAL);
		llLayout.setPadding(0, 0, 0, 0);
		final ArrayList<TextView> textViewList=new ArrayList<TextView>();

		for (int i = 0; i < alphabetsList.size(); i++) {
			final TextView textView = new TextView(getActivity());
			// The tag holds the entry's index, so the click handler can find its own TextView in
			// textViewList.
			textView.setTag(i);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(getResources().getColor(R.color.black));

			LinearLayout.LayoutParams layout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layout.setMargins(20, 0, 20, 0);
			textView.setPadding(7, 7, 7, 7);
			textView.setLayoutParams(layout);
			textView.setText(""+alphabetsList.get(i));
			FontUtils.setCustomFont(textView, getActivity(), "Arial.ttf");

			llLayout.addView(textView);
			textViewList.add(i, textView);


			// The first entry is drawn as selected when the strip is built.
			if(i==0){
				textView.setPadding(7, 7, 7, 7);
				textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.circular_border));
				textView.setTextColor(getResources().getColor(R.color.white));

			}
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Selection is exclusive: the clicked entry gets the circular border and white
					// text, and every other entry gets a white background and black text.
					for(int i=0;i<alphabetsList.size();i++){
						if(i==(Integer) textView.getTag()){
							textViewList.get(i).setPadding(7, 7, 7, 7);
							textViewList.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.circular_border));
							textViewList.get(i).setTextColor(getResources().getColor(R.color.white));
						}else{
							textViewList.get(i).setPadding(7, 7, 7, 7);
							textViewList.get(i).setBackgroundColor(getResources().getColor(R.color.white));
							textViewList.get(i).setTextColor(getResources().getColor(R.color.black));
						}
					}
					
					// An entry equal to "all", ignoring case, leaves alphabet empty.
					alphabet=alphabetsList.get((Integer) textView.getTag());
					if(alphabet.equalsIgnoreCase("all")){
						alphabet="";
					}
					// Choosing an entry starts a new call, resetting to page 1 and clearing the
					// collected rows.
					fetchFilterResultData(true);
				}
			});
		}

		horizontalView.addView(llLayout);

	}

	private View addFilterFooterView(){

		View footer = getActivity().getLayoutInflater().inflate(R.layout.filter_result_footer, null);
		ListView compareResultList=(ListView)footer.findViewById(R.id.compareResultList);
		TextView loadMore=(TextView)footer.findViewById(R.id.loadMore);
		FontUtils.setCustomFont(loadMore, getActivity(), "Bitter-Regular.ttf");

		TextView popularText = (TextView) footer.findViewById(R.id.popularText);

		loadMoreLayout=(RelativeLayout)footer.findViewById(R.id.loadMoreLayout);
		loadMoreLayout.setOnClickListener(this);

		// Load-more is hidden once the requested page equals pageCount.
		if(pageCount==pageNo){
			loadMoreLayout.setVisibility(View.GONE);
		}else{
			loadMoreLayout.setVisibility(View.VISIBLE);
		}
		
		if(compareSectionType.equalsIgnoreCase("CARS")){
			popularText.setText(R.string.recommended_cars);
		}else{
			popularText.setText(R.string.recommended_bikes);
		}

		// The recommended adapter is created and attached only while carsBikesAdapter is still
		// null.
		if(carsBikesAdapter==null){
			//populate data for recommended section
			carsBikesAdapter = new CarsBikesAdapter(getActivity(), createListForAdapter(),new ArrayList<>(),popularVehicles,compareSectionType);
			carsBikesAdapter.setIsFromFilterResult(true);
			
			compareResultList.setAdapter(carsBikesAdapter);
			carsBikesAdapter.setConsumptionUrl(consumptionUrl);

			setListViewHeightBasedOnChildren(compareResultList);
		}
		return footer;
	}

	/**
	 * Sets the list view's height to the sum of its row heights plus the dividers between them, so
	 * every row shows at once; it does nothing if no adapter is set.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// The previous row view is passed back as the convert view, so the adapter may reuse
			// one view to measure every row.
			view = listAdapter.getView(i, view, listView);

			if(i==0){
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count-1: three rows of 100 px with a 2 px divider
		// give 300 + 4 = 304 px.
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Generate the pagination url for the request.
	 */
	private String getNextPageUrl(String url, int pageNo) {
		// The single character right after "&p=" is dropped and pageNo put in its place:
		// "a?x=1&p=1&q=2" with pageNo 3 becomes "a?x=1&p=3&q=2". A url without "&p=" is returned
		// unchanged.
		if(url.contains("&p=")){
			String[] urlArray=url.split("&p=");

			// A url ending in "&p=" splits into one part, so this index throws; inside the fetch
			// thread that counts as a failed request.
			urlArray[1]=urlArray[1].substring(1);

			url=urlArray[0]+"&p="+ pageNo+urlArray[1];
		}

		return url;
	}

	private String getPageUrlForAlphabet(String alphabet) {
		// Appends the percent-encoded form of "&alphabet=" followed by the letter to the paged
		// url.
		return getNextPageUrl(url,pageNo)+ "%26alphabet%3D"+ alphabet;
	}

	private void sendNetworkRequest() {
		try {
			// Without a connection no request is made, and the retry layout is shown instead.
			if (NetworkCheck.getInstance().isNetworkAvailable(getActivity())) {
				fetchFilterResultData(true);
			} else {
				tryagain.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to format the recommended section list of multiple items getting from API to 
	 * a format which can be shown in Recommended section layout 
	 */
	private ArrayList<ArrayList<CompareItemDetailModel>> createListForAdapter()
	{
		// Pairs recommended vehicles into rows of two, marking each item with type 1; it returns
		// an empty list when popularVehicles is null.
		ArrayList<ArrayList<CompareItemDetailModel>> resultList = new ArrayList<ArrayList<CompareItemDetailModel>>();

		if(popularVehicles != null)
		{
			int loopCount;

			// An odd count leaves the last vehicle out: 5 vehicles give loopCount 4 and two rows.
			if(popularVehicles.size() % 2 == 0)
			{
				loopCount = popularVehicles.size();
			}
			else
			{
				loopCount = popularVehicles.size() - 1;
			}

			for (int i = 0; i < loopCount; i = i + 2)
			{
				ArrayList<CompareItemDetailModel> newArray = new ArrayList<CompareItemDetailModel>();
				popularVehicles.get(i).setTypeOfItem(1);
				popularVehicles.get(i + 1).setTypeOfItem(1);
				newArray.add(0, popularVehicles.get(i));
				newArray.add(1, popularVehicles.get(i + 1));
				resultList.add(newArray);
			}
		}
		return resultList;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.loadMoreLayout:
			/** Load the next page. **/
			if (++pageNo <= pageCount) {
				// Marks a page request as in flight, which stops the scroll listener from asking
				// for another until the Handler clears the flag.
				performingPagination = true;
				fetchFilterResultData(false);
			}
			/** Load the next page. **/
			break;
		}
	}

	
}
