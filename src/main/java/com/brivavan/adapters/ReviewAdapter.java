/*
 * Feeds a ListView for a reviews screen whose rows come in four kinds: a single article, a pair of
 * articles side by side, a second single-article kind tied to the comparo strings, and a sticky ad
 * banner. Each row is an inner list of NewsItemModel, and its first item's type code picks the
 * layout while its first/last flags decide whether a section header and a see-all link show.
 * getView inflates a layout only when no recycled view is passed, caches child views in a
 * ViewHolder, then rebinds text, images, bookmark icons and click listeners on every call. Article
 * taps open NewsConsumptionActivity with the matching section list, header and see-all taps
 * resolve an API URL from the REVIEWS menu and open ReviewItemActivity, and bookmark taps pass
 * unsaved articles to DownloadHelper.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivavan.NewsConsumptionActivity;
import com.brivavan.R;
import com.brivavan.ReviewItemActivity;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.utils.DownloadHelper;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers the unchecked casts below, such as the raw ArrayList double cast in openFullListing and
 * the List-to-ArrayList casts of the section lists.
 */
@SuppressWarnings("unchecked")
public class ReviewAdapter extends BaseAdapter {

    /**
     * Row type codes compared against NewsItemModel.getTypeOfItem(); they are compile-time byte
     * constants, so they can serve as case labels when switching on the int view type, and they
     * must stay 0 to 3 to match getViewTypeCount.
     */
    private final byte NORMAl = 0;
    private final byte TWO_ITEMS = 1;
    private final byte NORMAl_WITH_FLAG = 2;
    private final byte STICKY_BANNER = 3;
    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * One entry per list row; the inner list holds that row's articles, so the single-article rows
     * need at least one element and TWO_ITEMS rows at least two, and element 0 alone decides the
     * row's type, header and see-all state.
     */
    private ArrayList<ArrayList<NewsItemModel>> itemDetailList;
    int roadTestSize, firstDriveSize, comparoSize;
    /**
     * Whole section lists, not single rows: a tap hands the full list to the consumption screen so
     * it can page through the section. They are cast to ArrayList there, so callers must pass
     * ArrayList instances or the tap throws ClassCastException.
     */
    List<NewsItemModel> roadTestList, firstDriveList, comparoList;
    /**
     * Compared case-insensitively with "CARS"; anything else selects the bike listing URL in
     * openFullListing. It is dereferenced without a null check, so it must not be null.
     */
    String compareSectionType;

    /**
     * Only stores the references it is given, so later changes to these lists by the caller show
     * up in this adapter; the inflater is taken from the activity so inflated rows use its theme.
     */
    public ReviewAdapter(Activity activity,
                         ArrayList<ArrayList<NewsItemModel>> itemDetailList,
                         int roadTestSize,
                         int firstDriveSize,
                         int comparoSize,
                         List<NewsItemModel> roadTestList,
                         List<NewsItemModel> firstDriveList,
                         List<NewsItemModel> comparoList,
                         String compareSectionType) {
        this.activity = activity;
        this.itemDetailList = itemDetailList;
        this.roadTestSize = roadTestSize;
        this.firstDriveSize = firstDriveSize;
        this.comparoSize = comparoSize;
        this.roadTestList = roadTestList;
        this.firstDriveList = firstDriveList;
        this.roadTestList = roadTestList;
        this.comparoList = comparoList;
        this.compareSectionType = compareSectionType;
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Read when a bookmark is tapped, not when the row is bound, so setProgressBar may be called
     * any time before the first tap; until then null is passed to the download helper.
     */
    private View progressbar;

    public void setProgressBar(View progressbar) {
        this.progressbar = progressbar;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool per type, so this count must cover every value
        // getItemViewType can return, here 0 to 3.
        return 4;
    }

    @Override
    public int getCount() {
        return itemDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole inner list for the row, not a single article.
        return itemDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever rows are inserted or removed ahead of
        // them.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads element 0 of the row, so an empty inner list throws IndexOutOfBoundsException
        // here, before any view work.
        return (itemDetailList.get(position).get(0).getTypeOfItem());
    }

    /**
     * Caches child views per inflated row so rebinding skips findViewById. Only the fields of the
     * row's own layout are filled; for a sticky banner every field except stickyAds stays null,
     * which is why binding must always follow the same type switch.
     */
    static class ViewHolder {
        public ImageView image1;
        public ImageView image2;
        public TextView modelName;
        public TextView modelName2;
        public TextView date;
        public TextView date2;
        public RelativeLayout newsItem2;
        public LinearLayout HeaderLayout;
        public TextView seeall;
        public TextView txtforheader;
        public RelativeLayout newsItem1;
        public RelativeLayout stickyAds;
        public ImageView bookmark;
        public ImageView bookmark2;
    }

    String consumptionUrl;

    public void setConsumptionUrl(String consumptionUrl) {
        this.consumptionUrl = consumptionUrl;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because ListView recycles per view type, a non-null convertView passed here was always
        // inflated for this same type, so the holder fields used below exist.
        int listViewItemType = getItemViewType(position);
        ViewHolder holder = null;
        // Captured by the click listeners created below; each bind creates new listeners, so they
        // always point at the row currently shown and never at the row the view was first built
        // for.
        ArrayList<NewsItemModel> newsItemModelDetailList = itemDetailList.get(position);

        // The layout is inflated and the children looked up once per view; later calls with a
        // recycled view reuse the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (listViewItemType) {
                case NORMAl:
                    // Inflating with a null root means the layout's own root layout parameters are
                    // not resolved against the ListView; the list supplies defaults when the row
                    // is added.
                    convertView = layoutInflater.inflate(
                            R.layout.review_single_child_item, null);
                    holder.HeaderLayout = (LinearLayout) convertView
                            .findViewById(R.id.headerLayout);
                    holder.modelName = (TextView) convertView
                            .findViewById(R.id.txtTitleChild);
                    holder.modelName2 = (TextView) convertView
                            .findViewById(R.id.txtExcerptChild);
                    holder.date = (TextView) convertView
                            .findViewById(R.id.txtDateChild);
                    holder.image1 = (ImageView) convertView
                            .findViewById(R.id.childImage);
                    holder.txtforheader = (TextView) convertView
                            .findViewById(R.id.txtforheader);
                    holder.seeall = (TextView) convertView.findViewById(R.id.seeAll);
                    holder.newsItem1 = (RelativeLayout) convertView
                            .findViewById(R.id.newsItem1);
                    holder.bookmark = (ImageView) convertView.findViewById(R.id.bookmark);
                    break;

                // The ad is requested and attached only when the banner view is first inflated; a
                // recycled banner view keeps its existing ad, since the binding switch does
                // nothing for this type.
                case STICKY_BANNER:
                    convertView = layoutInflater.inflate(R.layout.sticky_ads,
                            null);
                    holder.stickyAds = (RelativeLayout) convertView
                            .findViewById(R.id.base_detail_admobi_root_sticky);
                    Utils.getInstance().setDfpMiddleStickyAds(
                            Utils.getInstance().getDfpMiddleSticky("Reviews", "Reviews", activity),
                            (RelativeLayout) convertView.findViewById(R.id.base_detail_admobi_root_sticky),
                            activity);
                    break;
                // Two-column layout with its own headline, image, date and bookmark views for each
                // article; the second set is bound from element 1 of the row.
                case TWO_ITEMS:
                    convertView = layoutInflater.inflate(
                            R.layout.review_two_child_item, null);
                    holder.HeaderLayout = (LinearLayout) convertView
                            .findViewById(R.id.headerLayout);
                    holder.modelName = (TextView) convertView
                            .findViewById(R.id.txtAdapterHeadline1);
                    holder.image1 = (ImageView) convertView
                            .findViewById(R.id.imgAdapterNormal1);
                    holder.date = (TextView) convertView
                            .findViewById(R.id.txtDateChild);
                    holder.date2 = (TextView) convertView
                            .findViewById(R.id.txtDateChild2);
                    holder.seeall = (TextView) convertView.findViewById(R.id.seeAll);
                    holder.modelName2 = (TextView) convertView
                            .findViewById(R.id.txtAdapterHeadline2);
                    holder.image2 = (ImageView) convertView
                            .findViewById(R.id.imgAdapterNormal2);
                    holder.txtforheader = (TextView) convertView
                            .findViewById(R.id.txtforheader);
                    holder.newsItem1 = (RelativeLayout) convertView
                            .findViewById(R.id.newsItem1);
                    holder.newsItem2 = (RelativeLayout) convertView
                            .findViewById(R.id.newsItem2);
                    holder.bookmark = (ImageView) convertView.findViewById(R.id.bookmark);
                    holder.bookmark2 = (ImageView) convertView.findViewById(R.id.bookmark2);
                    break;
                // Uses the same single-item layout and ids as NORMAl; only the header string, and
                // the section list handed on a tap, differ.
                case NORMAl_WITH_FLAG:
                    convertView = layoutInflater.inflate(
                            R.layout.review_single_child_item, null);
                    holder.HeaderLayout = (LinearLayout) convertView
                            .findViewById(R.id.headerLayout);
                    holder.modelName = (TextView) convertView
                            .findViewById(R.id.txtTitleChild);
                    holder.modelName2 = (TextView) convertView
                            .findViewById(R.id.txtExcerptChild);
                    holder.date = (TextView) convertView
                            .findViewById(R.id.txtDateChild);
                    holder.image1 = (ImageView) convertView
                            .findViewById(R.id.childImage);
                    holder.txtforheader = (TextView) convertView
                            .findViewById(R.id.txtforheader);
                    holder.seeall = (TextView) convertView.findViewById(R.id.seeAll);
                    holder.newsItem1 = (RelativeLayout) convertView
                            .findViewById(R.id.newsItem1);
                    holder.bookmark = (ImageView) convertView.findViewById(R.id.bookmark);
                    break;

            }
            // The holder is stored on the view so a later call that recycles this view can fetch
            // it at once.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every call, fresh or recycled, so every visibility, text, icon and listener must
        // be set in both directions or a recycled view would keep the previous row's state.
        switch (listViewItemType) {
            case NORMAl:
                // Only the first row of a section shows the header, so the header appears once
                // above the section's rows.
                if (newsItemModelDetailList.get(0).isFirstItem()) {
                    holder.HeaderLayout.setVisibility(View.VISIBLE);
                    FontUtils.setCustomFont(holder.txtforheader, activity,
                            "Bitter-Bold.ttf");
                    // Both branches set the same road-test string, so the header text does not
                    // depend on compareSectionType.
                    if (compareSectionType.equalsIgnoreCase("CARS")) {
                        holder.txtforheader.setText(activity.getResources().
                                getString(R.string.road_test));
                    } else {
                        holder.txtforheader.setText(activity.getResources().
                                getString(R.string.road_test));
                    }
                } else {
                    holder.HeaderLayout.setVisibility(View.GONE);
                }

                // The last row of a section shows the see-all link; a section with one row shows
                // both header and see-all on that row.
                if (newsItemModelDetailList.get(0).isLastItem()) {
                    holder.seeall.setVisibility(View.VISIBLE);
                } else {
                    holder.seeall.setVisibility(View.GONE);
                }

                // Icon reflects whether the article's ID already has a row in the local news
                // detail table: the hover drawable for saved, the plain one for unsaved.
                if (DatabaseHandler.getSingleTon(activity)
                        .isNewsDetailTableHasValueForNewsID(
                                newsItemModelDetailList.get(0).getID())) {
                    holder.bookmark.setImageResource(R.drawable.save_article_hover);
                } else {
                    holder.bookmark.setImageResource(R.drawable.save_article);
                }

                holder.modelName.setText(newsItemModelDetailList.get(0)
                        .getPostTitle());
                FontUtils.setCustomFont(holder.modelName, activity,
                        "Bitter-Regular.ttf");
                holder.modelName2.setText(newsItemModelDetailList.get(0)
                        .getPostExcerpt());
                FontUtils.setCustomFont(holder.modelName2, activity,
                        "Bitter-Regular.ttf");
                // Title, excerpt and formatted publish date are set from element 0; the image goes
                // through Glide with a placeholder so the view never shows a stale picture while
                // loading.
                String ImageUrl = newsItemModelDetailList.get(0).getPostImage();
                holder.date.setText(Utils.getInstance().parseDate(
                        newsItemModelDetailList.get(0).getPublishDate()));
                FontUtils.setCustomFont(holder.date, activity, "Bitter-Regular.ttf");
                // With an empty URL any earlier load is replaced and the image view shows the placeholder.
                if (!TextUtils.isEmpty(ImageUrl)) {
                    Glide.with(activity).load(ImageUrl)
                            .placeholder(R.drawable.small_box_image).into(holder.image1);
                } else {
                    Glide.with(activity).load((String) null)
                            .placeholder(R.drawable.small_box_image).into(holder.image1);
                }
                // Header and see-all both open the full road-test listing, with the road_test
                // string as title; that string also becomes the URL suffix in
                // openActivityForListing.
                holder.HeaderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFullListing(activity.getResources().getString(R.string.road_test));
                    }
                });
                holder.seeall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFullListing(activity.getResources().getString(R.string.road_test));
                    }
                });
                holder.newsItem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes roadTestList, so the consumption screen pages through road tests
                        // starting at this article's stored position.
                        openConsumptionPage(newsItemModelDetailList.get(0), (ArrayList<NewsItemModel>) roadTestList);
                    }
                });

                // Checks the database again at tap time, because the icon drawn at bind time may
                // be out of date; an already saved article does nothing on tap.
                holder.bookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ImageView iv = (ImageView) v;
                        if (!DatabaseHandler.getSingleTon(activity)
                                .isNewsDetailTableHasValueForNewsID(newsItemModelDetailList.get(0).getID())) {
                            // Passes every article field the helper needs to store it, plus the
                            // tapped icon and the shared progress view. The empty-string
                            // concatenation turns the creation date into its string form, so a
                            // value of 42 is sent as "42".
                            DownloadHelper.getInstance().downloadNewsData(iv, false, activity,
                                    newsItemModelDetailList.get(0).getID(), newsItemModelDetailList.get(0).getPostContentType(), "" + newsItemModelDetailList.get(0).getCreationdate(),
                                    newsItemModelDetailList.get(0).getPostTitle(), newsItemModelDetailList.get(0).getPostExcerpt(),
                                    newsItemModelDetailList.get(0).getCategory(), newsItemModelDetailList.get(0).getPostDate(),
                                    newsItemModelDetailList.get(0).getPublishDate(), newsItemModelDetailList.get(0).getPostImage(),
                                    newsItemModelDetailList.get(0).getPostThumbnail(), newsItemModelDetailList.get(0).getStoryUrl(),
                                    newsItemModelDetailList.get(0).getDisplayName(), progressbar);
                        }
                    }
                });

                break;

            // Same binding as NORMAl, but with the comparo header string, comparo listing and
            // comparoList for taps.
            case NORMAl_WITH_FLAG:
                if (newsItemModelDetailList.get(0).isFirstItem()) {
                    holder.HeaderLayout.setVisibility(View.VISIBLE);
                    FontUtils.setCustomFont(holder.txtforheader, activity,
                            "Bitter-Bold.ttf");
                    if (compareSectionType.equalsIgnoreCase("CARS")) {
                        holder.txtforheader.setText(activity.getResources().
                                getString(R.string.comparo));
                    } else {
                        holder.txtforheader.setText(activity.getResources().
                                getString(R.string.comparo));
                    }
                } else {
                    holder.HeaderLayout.setVisibility(View.GONE);
                }

                if (newsItemModelDetailList.get(0).isLastItem()) {
                    holder.seeall.setVisibility(View.VISIBLE);
                } else {
                    holder.seeall.setVisibility(View.GONE);
                }

                holder.modelName.setText(newsItemModelDetailList.get(0)
                        .getPostTitle());
                FontUtils.setCustomFont(holder.modelName, activity,
                        "Bitter-Regular.ttf");
                holder.modelName2.setText(newsItemModelDetailList.get(0)
                        .getPostExcerpt());
                FontUtils.setCustomFont(holder.modelName2, activity,
                        "Bitter-Regular.ttf");
                // The empty check routes a null or empty URL to the explicit null load, so Glide
                // shows the placeholder instead of keeping an earlier image.
                String ImageUrl2 = newsItemModelDetailList.get(0).getPostImage();
                holder.date.setText(Utils.getInstance().parseDate(
                        newsItemModelDetailList.get(0).getPublishDate()));
                FontUtils.setCustomFont(holder.date, activity, "Bitter-Regular.ttf");
                if (!TextUtils.isEmpty(ImageUrl2)) {
                    Glide.with(activity).load(ImageUrl2)
                            .placeholder(R.drawable.small_box_image).into(holder.image1);
                } else {
                    Glide.with(activity).load((String) null)
                            .placeholder(R.drawable.small_box_image).into(holder.image1);
                }
                if (DatabaseHandler.getSingleTon(activity)
                        .isNewsDetailTableHasValueForNewsID(
                                newsItemModelDetailList.get(0).getID())) {
                    holder.bookmark.setImageResource(R.drawable.save_article_hover);
                } else {
                    holder.bookmark.setImageResource(R.drawable.save_article);
                }
                holder.HeaderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFullListing(activity.getResources().getString(R.string.comparo));
                    }
                });
                holder.seeall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFullListing(activity.getResources().getString(R.string.comparo));
                    }
                });
                holder.newsItem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openConsumptionPage(newsItemModelDetailList.get(0), (ArrayList<NewsItemModel>) comparoList);
                    }
                });
                holder.bookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ImageView iv = (ImageView) v;
                        if (!DatabaseHandler.getSingleTon(activity)
                                .isNewsDetailTableHasValueForNewsID(newsItemModelDetailList.get(0).getID())) {
                            DownloadHelper.getInstance().downloadNewsData(iv, false, activity,
                                    newsItemModelDetailList.get(0).getID(), newsItemModelDetailList.get(0).getPostContentType(), "" + newsItemModelDetailList.get(0).getCreationdate(),
                                    newsItemModelDetailList.get(0).getPostTitle(), newsItemModelDetailList.get(0).getPostExcerpt(),
                                    newsItemModelDetailList.get(0).getCategory(), newsItemModelDetailList.get(0).getPostDate(),
                                    newsItemModelDetailList.get(0).getPublishDate(), newsItemModelDetailList.get(0).getPostImage(),
                                    newsItemModelDetailList.get(0).getPostThumbnail(), newsItemModelDetailList.get(0).getStoryUrl(),
                                    newsItemModelDetailList.get(0).getDisplayName(), progressbar);
                        }
                    }
                });
                break;

            // Binds both halves of the pair: element 0 into the first column and element 1 into
            // the second, so a row of this type with fewer than two items throws
            // IndexOutOfBoundsException.
            case TWO_ITEMS:
                holder.modelName.setText(newsItemModelDetailList.get(0)
                        .getPostTitle());
                // The bold header font is applied even when the header is hidden, which costs
                // nothing visible and keeps the header ready when the view is recycled into a
                // first row.
                FontUtils.setCustomFont(holder.txtforheader, activity,
                        "Bitter-Bold.ttf");

                if (newsItemModelDetailList.get(0).isFirstItem()) {
                    holder.HeaderLayout.setVisibility(View.VISIBLE);
                    if (compareSectionType.equalsIgnoreCase("CARS")) {
                        holder.txtforheader.setText(activity.getResources().
                                getString(R.string.first_drive));
                    } else {
                        holder.txtforheader.setText(activity.getResources().
                                getString(R.string.first_drive));
                    }
                } else {
                    holder.HeaderLayout.setVisibility(View.GONE);
                }
                if (newsItemModelDetailList.get(0).isLastItem()) {
                    holder.seeall.setVisibility(View.VISIBLE);
                } else {
                    holder.seeall.setVisibility(View.GONE);
                }

                if (DatabaseHandler.getSingleTon(activity)
                        .isNewsDetailTableHasValueForNewsID(
                                newsItemModelDetailList.get(0).getID())) {
                    holder.bookmark.setImageResource(R.drawable.save_article_hover);
                } else {
                    holder.bookmark.setImageResource(R.drawable.save_article);
                }

                // The second column's bookmark icon is looked up separately by element 1's ID, so
                // each article in the pair shows its own saved state.
                if (DatabaseHandler.getSingleTon(activity)
                        .isNewsDetailTableHasValueForNewsID(
                                newsItemModelDetailList.get(1).getID())) {
                    holder.bookmark2.setImageResource(R.drawable.save_article_hover);
                } else {
                    holder.bookmark2.setImageResource(R.drawable.save_article);
                }

                // Element 0's image goes to the left image view; the empty case loads null so the
                // placeholder replaces any picture left from a recycled row.
                String ImageUrl3 = newsItemModelDetailList.get(0).getPostImage();
                if (!TextUtils.isEmpty(ImageUrl3)) {
                    Glide.with(activity)
                            .load(newsItemModelDetailList.get(0).getPostImage())
                            .placeholder(R.drawable.small_box_image).into(holder.image1);
                } else {
                    Glide.with(activity).load((String) null)
                            .placeholder(R.drawable.small_box_image).into(holder.image1);
                }

                // Header and see-all open the first-drive listing; both columns open
                // firstDriveList on tap.
                holder.HeaderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFullListing(activity.getResources().getString(R.string.first_drive));
                    }
                });
                holder.seeall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFullListing(activity.getResources().getString(R.string.first_drive));
                    }
                });
                holder.newsItem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openConsumptionPage(newsItemModelDetailList.get(0), (ArrayList<NewsItemModel>) firstDriveList);
                    }
                });
                // First column's bookmark: saves element 0 if it is not yet in the database.
                holder.bookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ImageView iv = (ImageView) v;
                        if (!DatabaseHandler.getSingleTon(activity)
                                .isNewsDetailTableHasValueForNewsID(newsItemModelDetailList.get(0).getID())) {
                            DownloadHelper.getInstance().downloadNewsData(iv, false, activity,
                                    newsItemModelDetailList.get(0).getID(), newsItemModelDetailList.get(0).getPostContentType(), "" + newsItemModelDetailList.get(0).getCreationdate(),
                                    newsItemModelDetailList.get(0).getPostTitle(), newsItemModelDetailList.get(0).getPostExcerpt(),
                                    newsItemModelDetailList.get(0).getCategory(), newsItemModelDetailList.get(0).getPostDate(),
                                    newsItemModelDetailList.get(0).getPublishDate(), newsItemModelDetailList.get(0).getPostImage(),
                                    newsItemModelDetailList.get(0).getPostThumbnail(), newsItemModelDetailList.get(0).getStoryUrl(),
                                    newsItemModelDetailList.get(0).getDisplayName(), progressbar);
                        }
                    }
                });

                // Second column gets only a title and date, unlike single rows, which also show an
                // excerpt.
                holder.modelName2.setText(newsItemModelDetailList.get(1)
                        .getPostTitle());
                FontUtils.setCustomFont(holder.modelName2, activity,
                        "Bitter-Regular.ttf");
                holder.date.setText(Utils.getInstance().parseDate(
                        newsItemModelDetailList.get(0).getPublishDate()));
                FontUtils.setCustomFont(holder.date, activity, "Bitter-Regular.ttf");
                holder.date2.setText(Utils.getInstance().parseDate(
                        newsItemModelDetailList.get(1).getPublishDate()));
                FontUtils.setCustomFont(holder.date2, activity, "Bitter-Regular.ttf");
                // Element 1's image goes to image2, using the same empty-URL rule as the first
                // column.
                String ImageUrl1 = newsItemModelDetailList.get(1).getPostImage();
                if (!TextUtils.isEmpty(ImageUrl1)) {
                    Glide.with(activity)
                            .load(newsItemModelDetailList.get(1).getPostImage())
                            .placeholder(R.drawable.small_box_image).into(holder.image2);
                } else {
                    Glide.with(activity).load((String) null)
                            .placeholder(R.drawable.small_box_image).into(holder.image2);
                }

                // Both columns of the pair hand the same firstDriveList, so the consumption screen
                // opens at whichever article was tapped.
                holder.newsItem2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openConsumptionPage(newsItemModelDetailList.get(1), (ArrayList<NewsItemModel>) firstDriveList);
                    }
                });

                // Second column's bookmark mirrors the first but reads every field from element 1.
                holder.bookmark2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ImageView iv = (ImageView) v;
                        if (!DatabaseHandler.getSingleTon(activity)
                                .isNewsDetailTableHasValueForNewsID(newsItemModelDetailList.get(1).getID())) {
                            DownloadHelper.getInstance().downloadNewsData(iv, false, activity,
                                    newsItemModelDetailList.get(1).getID(), newsItemModelDetailList.get(1).getPostContentType(), "" + newsItemModelDetailList.get(1).getCreationdate(),
                                    newsItemModelDetailList.get(1).getPostTitle(), newsItemModelDetailList.get(1).getPostExcerpt(),
                                    newsItemModelDetailList.get(1).getCategory(), newsItemModelDetailList.get(1).getPostDate(),
                                    newsItemModelDetailList.get(1).getPublishDate(), newsItemModelDetailList.get(1).getPostImage(),
                                    newsItemModelDetailList.get(1).getPostThumbnail(), newsItemModelDetailList.get(1).getStoryUrl(),
                                    newsItemModelDetailList.get(1).getDisplayName(), progressbar);
                        }
                    }
                });
                break;

            // Nothing to bind; the banner's ad was attached when the view was inflated.
            case STICKY_BANNER:
                break;

        }
        return convertView;
    }

    /**
     * The article list is placed on the application object rather than in the Intent, so the next
     * screen reads it from there. The item's stored position in its section list becomes the start
     * index, and both header extras are fixed to "REVIEWS".
     */
    private void openConsumptionPage(NewsItemModel item, ArrayList<NewsItemModel> reviewList) {
        Intent intent = new Intent(activity, NewsConsumptionActivity.class);
        ((GlobalApplication) activity.getApplicationContext()).setNewsItemList(reviewList);
        intent.putExtra("position", item.getPositionInList());
        intent.putExtra("CONS_HEADER_TEXT", "REVIEWS");
        intent.putExtra("PARENT_SECTION", "REVIEWS");
        activity.startActivity(intent);
    }

    /**
     * Shows a short no-connection toast and stops when the network check fails; otherwise picks
     * the car or bike reviews URL and opens the listing with the given title.
     */
    private void openFullListing(String title) {
        if (NetworkCheck.getInstance().isNetworkAvailable(activity)) {
            // Stays null when no sub-menu slug matches, and that null is passed on to
            // openActivityForListing.
            String urlByName = null, carUrl = null, bikeUrl = null;
            // The raw ArrayList cast retypes the sub-menu list as SubMenuModel; the REVIEWS menu
            // entry must exist or getSubMenu is called on null.
            ArrayList<SubMenuModel> subMenuModels = (ArrayList<SubMenuModel>) (ArrayList) ((GlobalApplication) activity.getApplicationContext())
                    .getMenuItemModelByName("REVIEWS").getSubMenu();
            // Scans the whole list without stopping early, so if two entries share a slug the
            // later one's URL wins; slugs compare case-insensitively.
            for (SubMenuModel model : subMenuModels) {
                if (model.getSlug().equalsIgnoreCase("CATEGORY POSTS - CARS")) {
                    carUrl = model.getApiUrl();
                } else if (model.getSlug().equalsIgnoreCase("CATEGORY POSTS - BIKES")) {
                    bikeUrl = model.getApiUrl();
                }
            }

            // "CARS" in any letter case selects the car URL; every other value, not only a bike
            // value, selects the bike URL.
            if (compareSectionType.equalsIgnoreCase("CARS")) {
                urlByName = carUrl;
                openActivityForListing(urlByName, title);
            } else {
                urlByName = bikeUrl;
                openActivityForListing(urlByName, title);
            }

        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.alert_need_internet_connection),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the listing URL by appending a slug form of the title, then starts ReviewItemActivity
     * with that URL and the original, unchanged title as the name extra.
     */
    private void openActivityForListing(String url, String name) {
        // Only the section name is lower-cased and appended to the base API url
        if (name.contains(" ")) {
            // Every space becomes an underscore before lower-casing, so a title such as "First
            // Drive" adds "first_drive" and "A B C" adds "a_b_c". toLowerCase uses the default
            // locale.
            url = url + name.replace(" ", "_").toLowerCase();
        } else {
            // A title with no space is only lower-cased, so "Comparo" adds "comparo".
            url = url + name.toLowerCase();
        }
        Intent intent = new Intent(activity, ReviewItemActivity.class);
        intent.putExtra("API_URL", url);
        // The name extra keeps the title's original case and spaces for display, while only the
        // URL carries the slug form.
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }
}
