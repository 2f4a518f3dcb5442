/*
 * Backs a list of posts whose rows come in two kinds: an ad row for items whose story type is
 * "MIDDLE STICKY", and a normal row showing the post's title, date, image, separator and bookmark
 * icon. getItemViewType picks the kind, and getView inflates or reuses the matching layout and
 * fills it. Two lists are kept: espeakPostList is what the rows show, and orignalList is what a
 * row tap hands to NewsConsumptionActivity through the application object. A bookmark tap
 * downloads the post through DownloadHelper unless the database already has it.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brivavan.NewsConsumptionActivity;
import com.brivavan.R;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.ESpeakPostModel;
import com.brivavan.utils.DownloadHelper;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

public class EspeakPostAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * The rows currently shown. It can be swapped out by setDataList.
	 */
	private ArrayList<ESpeakPostModel> espeakPostList;
	/**
	 * The list passed on when a post is opened. Each row's getPositionInList indexes into it
	 * rather than into espeakPostList.
	 */
	private ArrayList<ESpeakPostModel> orignalList;
	private LayoutInflater layoutInflater;
	private View progressbar;
	/**
	 * Sent as the consumption screen's header text.
	 */
	private String name = "";
	/**
	 * View type codes. They must stay within 0 and 1, because getViewTypeCount returns 2.
	 */
	private final int NORMAL = 0;
	private final int STICKY = 1;
	/**
	 * Section names used to look up the sticky ad slot. The constructor fills in "News" and
	 * "Opinion" when these are null or empty.
	 */
	private String parentName = null;
	private String childName = null;

	public EspeakPostAdapter(Activity activity,
			ArrayList<ESpeakPostModel> espeakPostList, String name,
			ArrayList<ESpeakPostModel> orignalList) {
		this.activity = activity;
		this.espeakPostList = espeakPostList;
		this.name = name;
		this.orignalList = orignalList;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (parentName == null || TextUtils.isEmpty(parentName)) {
			parentName = "News";
		}
		if (childName == null || TextUtils.isEmpty(childName)) {
			childName = "Opinion";
		}
	}

	public void setProgressBar(View progressbar) {
		this.progressbar = progressbar;
	}

	@Override
	public int getCount() {
		return espeakPostList.size();
	}

	/**
	 * Replaces the shown list with the caller's rebuilt one. No change notification is sent here.
	 */
	public void setDataList(ArrayList<ESpeakPostModel> espeakPostList2) {
		espeakPostList = espeakPostList2;

	}

	@Override
	public Object getItem(int position) {
		return espeakPostList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Stories with a null type, or any type other than "MIDDLE STICKY" in any letter case, use
		// the normal row.
		if (espeakPostList.get(position).getStoryType() != null) {
			if (espeakPostList.get(position).getStoryType()
					.equalsIgnoreCase("MIDDLE STICKY")) {
				return STICKY;
			} else {
				return NORMAL;
			}
		} else {
			return NORMAL;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder viewHolder = null;
		if (type == STICKY) {
			// The ad is set up only when a sticky row is first inflated. A recycled sticky view
			// keeps the ad it already holds and is not filled again below.
			if (convertView == null) {
				convertView = this.layoutInflater.inflate(R.layout.sticky_ads,
						null);
				RelativeLayout middleStickRoot = (RelativeLayout) convertView
						.findViewById(R.id.base_detail_admobi_root_sticky);

				Utils.getInstance().setDfpMiddleStickyAds(
						Utils.getInstance().getDfpMiddleSticky(parentName, childName, activity),
						middleStickRoot, activity);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
		} else {
			// for normal
			if (convertView == null) {
				convertView = this.layoutInflater.inflate(
						R.layout.espeak_child_item, null);
				// The holder caches the child views so that recycled rows skip findViewById. It is
				// stored as the view's tag and read back on reuse.
				viewHolder = new ViewHolder();
				viewHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.txtTitleChild);
				viewHolder.txtExcerpt = (TextView) convertView
						.findViewById(R.id.txtExcerptChild);
				viewHolder.txtDate = (TextView) convertView
						.findViewById(R.id.txtDateChild);
				viewHolder.imgPosts = (ImageView) convertView
						.findViewById(R.id.childImage);
				viewHolder.separator = (ImageView) convertView
						.findViewById(R.id.separator);
				viewHolder.bookmark = (ImageView) convertView
						.findViewById(R.id.bookmark);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
		}

		if (type != STICKY) {
			final ESpeakPostModel eSpeakPostModel = espeakPostList
					.get(position);
			// The bookmark icon shows the highlighted image when the database already holds a
			// stored detail for this post's ID.
			if (DatabaseHandler.getSingleTon(activity)
					.isNewsDetailTableHasValueForNewsID(eSpeakPostModel.getID())) {
				viewHolder.bookmark.setImageResource(R.drawable.save_article_hover);
			} else {
				viewHolder.bookmark.setImageResource(R.drawable.save_article);
			}
			viewHolder.txtTitle.setText(eSpeakPostModel.getPostTitle());
			FontUtils.setCustomFont(viewHolder.txtTitle, activity,
					"Bitter-Regular.ttf");
			viewHolder.txtExcerpt.setText(eSpeakPostModel.getPostExcerpt());
			FontUtils.setCustomFont(viewHolder.txtExcerpt, activity,
					"Arial.ttf");
			// The excerpt text is set but the view is always hidden.
			viewHolder.txtExcerpt.setVisibility(View.GONE);
			viewHolder.txtDate.setText(Utils.getInstance().parseDate(eSpeakPostModel.getPostModified()));
			FontUtils.setCustomFont(viewHolder.txtDate, activity,
					"Arial.ttf");

			String imgUrl = eSpeakPostModel.getPostImage();
			if (!TextUtils.isEmpty(imgUrl)) {
				((RequestBuilder<?>) Glide.with(activity).load(imgUrl)
						.placeholder(R.drawable.small_box_image)).into(
								viewHolder.imgPosts);
			} else {
				// An empty URL clears any pending load before the placeholder is set. Without
				// this, a recycled row could still receive the previous post's image.
				Glide.with(activity).clear(viewHolder.imgPosts);
				viewHolder.imgPosts.setImageResource(R.drawable.small_box_image);
			}
			// Only the last row hides its separator. With 5 posts, position 4 is hidden and
			// positions 0 to 3 show it.
			if (position == (espeakPostList.size() - 1)) {
				viewHolder.separator.setVisibility(View.GONE);
			} else {
				viewHolder.separator.setVisibility(View.VISIBLE);
			}

			viewHolder.bookmark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView bookmarkImageView = (ImageView) v;
					// The database is checked again at tap time, so a post that is already stored
					// is not downloaded twice. progressbar is whatever setProgressBar last gave,
					// and may be null.
					if (!DatabaseHandler.getSingleTon(activity)
							.isNewsDetailTableHasValueForNewsID(eSpeakPostModel.getID())) {
						DownloadHelper.getInstance().downloadNewsData(
								bookmarkImageView, false, activity, eSpeakPostModel.getID(), "", "0",
								eSpeakPostModel.getPostTitle(),
								eSpeakPostModel.getPostExcerpt(),
								"",
								eSpeakPostModel.getPostDate(),
								"",
								eSpeakPostModel.getPostImage(),
								eSpeakPostModel.getPostThumbnail(), eSpeakPostModel.getStoryUrl(),
								"", progressbar);
					}
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Uses the post's own index in the full list, so the consumption screen opens
					// on the right post even when the shown list is a subset.
					openConsumptionPage(eSpeakPostModel.getPositionInList());

				}
			});
		}

		return convertView;
	}

	private void openConsumptionPage(int position) {
		Intent intent = new Intent(activity, NewsConsumptionActivity.class);
		((GlobalApplication) activity.getApplicationContext())
		.setEspeakPostList(orignalList);
		intent.putExtra("position", position);
		intent.putExtra("from_e_speak", true);
		intent.putExtra("CONS_HEADER_TEXT", name);
		intent.putExtra("PARENT_SECTION", "news");
		activity.startActivity(intent);

	}

	static class ViewHolder {
		public TextView txtTitle;
		public TextView txtExcerpt;
		public TextView txtDate;
		public ImageView imgPosts;
		public ImageView separator;
		public ImageView bookmark;

	}

}
