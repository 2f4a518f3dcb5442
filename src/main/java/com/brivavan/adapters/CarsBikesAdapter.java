/*
 * Drives a ListView of car or bike models in which each row wraps an inner list: one model, two
 * models side by side, or a middle sticky ad. The row type comes from the first element's
 * getTypeOfItem, so every inner list must be non-empty and two-item rows need at least two
 * entries. getView inflates each type's layout once, caches its views in a ViewHolder tag, then
 * fills titles, images and headers. Tapping an image checks the network first, then opens
 * CarsAndBikesResultActivity with the URL set through setConsumptionUrl and the model's ID.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivavan.CarsAndBikesResultActivity;
import com.brivavan.R;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

public class CarsBikesAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater layoutInflater;
	/**
	 * Each inner list is one row, and its outer index is the ListView position.
	 */
	private ArrayList<ArrayList<CompareItemDetailModel>> itemDetailList;
	ArrayList<CompareItemDetailModel> latestList;

	/**
	 * When true, the popular header above the first two-item row is hidden.
	 */
	private boolean isFromFilterResult=false;

	private boolean myFlag=true;
	private int myPosition;
	/**
	 * Row type codes that getTypeOfItem must return. ListView requires them to stay between 0 and
	 * getViewTypeCount() minus 1.
	 */
	private final byte NORMAl = 0 ;
	private final byte TWO_ITEMS = 1 ;
	private final byte STICKY_ADS = 2 ;

	/**
	 * Set through setConsumptionUrl. If it is unset when an image is tapped, the result screen
	 * receives a null URL extra.
	 */
	String consumptionUrl;
	/**
	 * Compared with "CARS" to choose the header text, and also forwarded to the result screen.
	 */
	String compareSectionType;

	public CarsBikesAdapter(Activity activity,ArrayList<ArrayList<CompareItemDetailModel>> itemDetailList,ArrayList<CompareItemDetailModel>latestList,ArrayList<CompareItemDetailModel> sectionHeaders,String compareSectionType) {
		this.activity = activity;
		this.itemDetailList=itemDetailList;
		this.latestList = latestList ;
		this.compareSectionType = compareSectionType;
		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}



	public void setDataList(ArrayList<ArrayList<CompareItemDetailModel>> itemDetailList) {
		this.itemDetailList = itemDetailList;
	}

	public void setIsFromFilterResult(boolean isFromFilterResult) {
		this.isFromFilterResult = isFromFilterResult;
	}

	public void setConsumptionUrl(String consumptionUrl) {
		this.consumptionUrl = consumptionUrl;
	}



	@Override
	public int getCount() {
		return itemDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return  itemDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public int getViewTypeCount() {
		// Three layouts: one-column, two-column and sticky ad.
		return 3;


	}

	@Override
	public int getItemViewType(int position) {
		// Takes the type from the row's first model, so an empty inner list throws
		// IndexOutOfBoundsException.
		return itemDetailList.get(position).get(0).getTypeOfItem();
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final int viewType = getItemViewType(position);

		final ArrayList<CompareItemDetailModel> compareItemDetailList = itemDetailList.get(position);


		// Views are built only when ListView has nothing to recycle. A recycled view always comes
		// from the same type, so its cached holder matches the binding branch below.
		if (convertView == null) {
			holder = new ViewHolder();

			switch (viewType) {
				case NORMAl:
					// Inflating with a null parent means the root's layout params from the XML are
					// not applied.
					convertView = layoutInflater.inflate(R.layout.car_bike_one_column, null);
					holder.modelName = (TextView) convertView.findViewById(R.id.txtAdapterHeadline);
					holder.image1 = (ImageView) convertView.findViewById(R.id.imgAdapterNormal);
					holder.headerText = (TextView)convertView.findViewById(R.id.latestreleaseText);
					break;
				case TWO_ITEMS:
					convertView = layoutInflater.inflate(R.layout.car_bike_two_column, null);

					holder.modelName = (TextView) convertView.findViewById(R.id.txtAdapterHeadline1);
					holder.image1 = (ImageView) convertView.findViewById(R.id.imgAdapterNormal1);
					holder.headerText = (TextView)convertView.findViewById(R.id.latestreleaseText);

					holder.modelName2 = (TextView) convertView.findViewById(R.id.txtAdapterHeadline2);
					holder.image2 = (ImageView) convertView.findViewById(R.id.imgAdapterNormal2);

					break;
				case STICKY_ADS:
					convertView = layoutInflater.inflate(R.layout.sticky_ads, null);
					// The ad loads once at inflation with fixed "Cars & Bikes" targeting, so a
					// recycled ad row keeps its ad and its holder stays empty.
					Utils.getInstance().setDfpMiddleStickyAds(Utils.getInstance().getDfpMiddleSticky("Cars & Bikes", "Cars & Bikes",  activity),
							(RelativeLayout) convertView.findViewById(R.id.base_detail_admobi_root_sticky), activity);
					break;

				default:
					break;
			}


			// Ad rows get a ViewHolder tag too, so the cast in the else branch holds for every
			// type.
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		switch (viewType) {
			case NORMAl:
				// Make and model are bold and the variant is plain. Example: make "X", model "Y",
				// variant "Z" renders bold "X Y" followed by "Z".
				String title = "<B>"+compareItemDetailList.get(0).getMakeName()+"</B> "+"<B>"+compareItemDetailList.get(0).getModelName()+"</B> "+compareItemDetailList.get(0).getVariantName();
				holder.modelName.setText(Html.fromHtml(title));
				FontUtils.setCustomFont(holder.modelName, activity, "Bitter-Regular.ttf");

				// In one-column rows the header shows only at position 0, with whatever text the
				// layout defines.
				if(position == 0){
					holder.headerText.setVisibility(View.VISIBLE);
					FontUtils.setCustomFont(holder.headerText, activity, "Bitter-Bold.ttf");
				}else{
					holder.headerText.setVisibility(View.GONE);

				}

				String url = compareItemDetailList.get(0).getImage();
				if (!TextUtils.isEmpty(url)) {
					Glide.with(activity)
							.load(url)
							.placeholder(R.drawable.large_box_image)
							.into(holder.image1);
				} else {
					// Loading a null model replaces any image left from a recycled row with the
					// placeholder.
					Glide.with(activity).load((String) null).placeholder(R.drawable.large_box_image).into(holder.image1);
				}


				holder.image1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openConsumptionPage(compareItemDetailList.get(0));
					}
				});
				break;
			case TWO_ITEMS:
				String titleAdapter1 = "<B>"+compareItemDetailList.get(0).getMakeName()+"</B> "+"<B>"+compareItemDetailList.get(0).getModelName()+"</B> "+compareItemDetailList.get(0).getVariantName();
				holder.modelName.setText(Html.fromHtml(titleAdapter1));
				FontUtils.setCustomFont(holder.modelName, activity, "Bitter-Regular.ttf");

				// The header shows above the row whose first model is flagged as the first item,
				// unless the list shows filter results. Its text is the cars string for "CARS" and
				// the bikes string for anything else.
				if(compareItemDetailList.get(0).isFirstItem() && !isFromFilterResult){
					holder.headerText.setVisibility(View.VISIBLE);
					FontUtils.setCustomFont(holder.headerText, activity, "Bitter-Bold.ttf");

					if(compareSectionType.equalsIgnoreCase("CARS")){
						holder.headerText.setText(activity.getResources().getString(R.string.popular_cars_text)) ;
					}else{
						holder.headerText.setText(activity.getResources().getString(R.string.popular_bikes_text)) ;
					}
				}else{
					holder.headerText.setVisibility(View.GONE);
				}


				String urlAdapter1 = compareItemDetailList.get(0).getImage();
				if (!TextUtils.isEmpty(urlAdapter1)) {
					Glide.with(activity)
							.load(urlAdapter1)
							.placeholder(R.drawable.small_box_image)
							.into(holder.image1);
				} else {
					Glide.with(activity).load((String) null).placeholder(R.drawable.small_box_image).into(holder.image1);
				}

				holder.image1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openConsumptionPage(compareItemDetailList.get(0));
					}
				});

				// The second column reads index 1, which is why TWO_ITEMS rows need two models.
				String titleAdapter2 = "<B>"+compareItemDetailList.get(1).getMakeName()+"</B> "+"<B>"+compareItemDetailList.get(1).getModelName()+"</B> "+compareItemDetailList.get(1).getVariantName();
				holder.modelName2.setText(Html.fromHtml(titleAdapter2));
				FontUtils.setCustomFont(holder.modelName2, activity, "Bitter-Regular.ttf");

				String urlAdapter2 = compareItemDetailList.get(1).getImage();
				if (!TextUtils.isEmpty(urlAdapter2)) {
					Glide.with(activity)
							.load(urlAdapter2)
							.placeholder(R.drawable.small_box_image)
							.into(holder.image2);
				} else {
					Glide.with(activity).load((String) null).placeholder(R.drawable.small_box_image).into(holder.image2);
				}

				holder.image2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openConsumptionPage(compareItemDetailList.get(1));
					}
				});
				break;

			case STICKY_ADS:

				break;

			default:
				break;
		}

		return convertView;
	}

	private void openConsumptionPage(CompareItemDetailModel compareItemDetailModel) {

		// Without a network connection only a toast appears and nothing opens.
		if (!NetworkCheck.getInstance().isNetworkAvailable(activity)) {
			Toast.makeText(activity, activity.getResources().getString(R.string.alert_need_internet_connection), Toast.LENGTH_SHORT).show();
		} else {

			Intent intent = new Intent(activity, CarsAndBikesResultActivity.class);

			intent.putExtra("carsBikesResult",consumptionUrl);
			intent.putExtra("carsBikesResultId",compareItemDetailModel.getID());
			intent.putExtra("compareSectionType",compareSectionType);
			activity.startActivity(intent);
		}
	}

	/**
	 * Fields that a row's layout does not use stay null, so only the fields set for that row's
	 * type may be read.
	 */
	static class ViewHolder {
		public TextView modelName;
		public ImageView image1;
		public TextView headerText;
		public TextView modelName2;
		public ImageView image2;

		public RelativeLayout HeaderLayout;

	}
}
