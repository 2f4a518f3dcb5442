/*
 * A RecyclerView adapter that shows a feed of news, photo and video stories as rows, where each
 * row holds one item, two items side by side, or a middle sticky ad slot. The row shape in
 * displayedList picks the view type, and onBindViewHolder fills titles, Glide images, dates,
 * authors, category tags and a bookmark icon that reflects what DatabaseHandler has already saved.
 * Tapping a bookmark either hands the item's fields to DownloadHelper or deletes the saved record;
 * tapping the item calls openConsumptionPage, which opens a screen chosen by story type. The news
 * screen receives actualList through GlobalApplication after photo and video entries are removed
 * from it. Call setProgressBar before any bookmark tap, or the download calls receive a null
 * progress view.
 */
package com.brivavan.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivavan.NewsConsumptionActivity;
import com.brivavan.PhotoVideoConsActivity;
import com.brivavan.R;
import com.brivavan.YouTubeVideoPlayerActivity;
import com.brivavan.application.AppConstants;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.PhotoItemModel;
import com.brivavan.model.VideoItemModel;
import com.brivavan.utils.DownloadHelper;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

/**
 * Each row of displayedList must hold one or two items. A one-item row becomes a one-column or ad
 * row. Any other size is bound as two columns, and binding then reads indexes 0 and 1 of that row.
 */
public class NewsRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The rows the RecyclerView shows, one inner list per row. Its size is the item count, and
     * each inner list's size and first story type decide the view type.
     */
    private ArrayList<ArrayList<NewsItemModel>> displayedList;
    /**
     * The flat item list given to the news pager. openConsumptionPage removes entries from it in
     * place, so the caller's list object shrinks too.
     */
    private ArrayList<NewsItemModel> actualList;
    /**
     * Used for Glide, fonts, database lookups and starting activities. Layouts are inflated from
     * the parent's context instead.
     */
    private Context context;
    /**
     * Stays null until setProgressBar is called, and is passed as-is to every DownloadHelper call
     * from a bookmark tap.
     */
    private View progressbar;
    /**
     * Must be non-null, because binding calls name.equalsIgnoreCase("featured") to hide category
     * tags. It is also sent as the news screen header text.
     */
    private String name;
    /**
     * The bookmark icon of the one-column holder last bound at position 0. It stays null if row 0
     * is a two-column or ad row, or has not been bound yet.
     */
    private View  showCaseView = null;
    /**
     * Together with childName, selects the ad unit for the sticky ad slot when that holder is
     * created.
     */
    private String parentName = null;
    private String childName = null;

    public NewsRecycleAdapter(Context context, ArrayList<ArrayList<NewsItemModel>> displayedList, String name, ArrayList<NewsItemModel> actualList,String parentName,String childName) {
        this.context = context;
        this.displayedList = displayedList;
        this.name = name;
        this.actualList = actualList;
        // A null or empty parentName falls back to "News", and likewise an empty childName falls
        // back to "latest" below. For example, passing "" for both gives the pair News/latest for
        // the ad lookup.
        if (parentName != null && !TextUtils.isEmpty(parentName)){
            this.parentName = parentName;
        }else {
            this.parentName = "News";
        }

        if (childName != null && !TextUtils.isEmpty(childName)){
            this.childName = childName;
        }else {
            this.childName = "latest";
        }

    }

    /**
     * Returns null until a one-column row at position 0 has been bound. Because holders are
     * recycled, the view it returns may later show a different row.
     */
    public View getShowCaseView() {
        return showCaseView;
    }


    /**
     * Replaces only the reference and does not notify the RecyclerView, so the caller must call a
     * notify method afterwards for rows to be rebound and counted again.
     */
    public void setDataList(ArrayList<ArrayList<NewsItemModel>> displayedList) {
        this.displayedList = displayedList;
    }

    /**
     * Must run before bookmark taps if the download helpers are to get a progress view rather than
     * null.
     */
    public void setProgressBar(View progressbar) {
        this.progressbar = progressbar;
    }

    /**
     * Used for both the one-column layout and the sticky ad layout. For the ad layout only the
     * root view matters, since binding skips view type STICKY_ADS.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public TextView txtDateAndAuthor;
        public TextView txtTag;
        public ImageView imgCar;
        public LinearLayout linearLayout;
        public ImageView bookmark;
        public RelativeLayout ads;

        public NewsViewHolder(View v) {
            super(v);
            txtTitle = v.findViewById(R.id.txtAdapterHeadline);
            imgCar = v.findViewById(R.id.imgAdapterNormal);
            txtDateAndAuthor = v.findViewById(R.id.txtDate);
            linearLayout = v.findViewById(R.id.newsItem);
            txtTag = v.findViewById(R.id.txtTag);
            bookmark = v.findViewById(R.id.bookmark);
            // The root is cast inside try, so a root that is not a RelativeLayout leaves ads null
            // instead of failing holder construction.
            try {
                ads = (RelativeLayout) v;
            } catch (Throwable t) {

            }

        }

    }

    /**
     * Holder for a two-item row. Fields ending in 1, plus txtTag, belong to the row's item 0, and
     * fields ending in 2 belong to item 1.
     */
    public static class NewsViewHolder2 extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public TextView txtAuthor;
        public TextView txtTag;
        public TextView txtDate;
        public ImageView imgCar;
        public RelativeLayout relativeLayout1;
        public ImageView bookmark1;

        public TextView txtTitle2;
        public TextView txtAuthor2;
        public TextView txtTag2;
        public TextView txtDate2;
        public ImageView imgCar2;
        public RelativeLayout relativeLayout2;
        public ImageView bookmark2;

        public NewsViewHolder2(View v) {
            super(v);
            txtTitle = v.findViewById(R.id.txtAdapterHeadline1);
            imgCar = v.findViewById(R.id.imgAdapterNormal1);
            txtAuthor = v.findViewById(R.id.txtAuthor1);
            relativeLayout1 = v.findViewById(R.id.newsItem1);
            txtTag = v.findViewById(R.id.txtTag);
            txtDate = v.findViewById(R.id.txtDate1);
            bookmark1 = v.findViewById(R.id.bookmark1);


            txtTitle2 = v.findViewById(R.id.txtAdapterHeadline2);
            imgCar2 = v.findViewById(R.id.imgAdapterNormal2);
            txtAuthor2 = v.findViewById(R.id.txtAuthor2);
            relativeLayout2 = v.findViewById(R.id.newsItem2);
            txtTag2 = v.findViewById(R.id.txtTag2);
            txtDate2 = v.findViewById(R.id.txtDate2);
            bookmark2 = v.findViewById(R.id.bookmark2);

        }

    }

    // ONE_COLUMN: single item, TWO_COLUMNS: two items side by side, STICKY_ADS: middle sticky ad slot
    @Override
    public int getItemViewType(int position) {
        // For example, a one-item row whose story type is "middle sticky" in any case gives
        // STICKY_ADS, a one-item "VIDEOS" row gives ONE_COLUMN, and a two-item row gives
        // TWO_COLUMNS. The story type must be non-null for the equalsIgnoreCase call.
        if (displayedList.get(position).size() == 1) {
            if (displayedList.get(position).get(0).getStotyType().equalsIgnoreCase("MIDDLE STICKY")) {
                return AppConstants.STICKY_ADS;
            } else {
                return AppConstants.ONE_COLUMN;
            }
        } else {
            return AppConstants.TWO_COLUMNS;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case AppConstants.ONE_COLUMN:
                // attachToRoot is false because the RecyclerView attaches the item view itself.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_with_one_column, parent, false);
                return new NewsViewHolder(view);

            case AppConstants.TWO_COLUMNS:
                View view1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_with_two_column, parent, false);
                return new NewsViewHolder2(view1);

            case AppConstants.STICKY_ADS: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sticky_ads, parent, false);
                // The ad is requested once, when the holder is created. onBindViewHolder does
                // nothing for STICKY_ADS, so a recycled ad holder keeps the ad it already loaded. The
                // ad unit is picked from parentName and childName.
                Utils.getInstance().setDfpMiddleStickyAds(Utils.getInstance().getDfpMiddleSticky(parentName,childName,context), (RelativeLayout) v.findViewById(R.id.base_detail_admobi_root_sticky), context);
                return new NewsViewHolder(v);

            }

            // Not reached while getItemViewType only returns ONE_COLUMN, TWO_COLUMNS or STICKY_ADS.
            // It inflates the one-column layout so the cast in onBindViewHolder still matches.
            default:
                View view2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_with_one_column, parent, false);
                return new NewsViewHolder(view2);

        }


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ArrayList<NewsItemModel> newItemList = displayedList.get(position);
        // The type is recomputed from the same row data, so each cast below matches the holder
        // class onCreateViewHolder built for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case AppConstants.ONE_COLUMN:
                NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
                newsViewHolder.txtTitle.setText(newItemList.get(0).getPostTitle());
                FontUtils.setCustomFont(newsViewHolder.txtTitle, context, "Bitter-Regular.ttf");

                // An empty URL loads a null model instead of skipping Glide. The null load cancels
                // the recycled view's earlier request and shows the placeholder, so an old row's
                // image never lingers.
                String previewUrl = newItemList.get(0).getPostImage();
                if (!TextUtils.isEmpty(previewUrl)) {
                    Glide.with(context).load(previewUrl).placeholder(R.drawable.large_box_image).into(newsViewHolder.imgCar);
                } else {
                    Glide.with(context).load((String) null).placeholder(R.drawable.large_box_image).into(newsViewHolder.imgCar);
                }

                // Set on every bind because holders are reused. PHOTOS are looked up by gallery
                // id, VIDEOS by video id, and every other story type in the news table.
                if (newItemList.get(0).getStotyType().equalsIgnoreCase("PHOTOS")) {
                    if (DatabaseHandler.getSingleTon(context).isPhotoDetailTableHasValueForGalleryID(newItemList.get(0).getID())) {
                        newsViewHolder.bookmark.setImageResource(R.drawable.save_article_hover);
                    } else {
                        newsViewHolder.bookmark.setImageResource(R.drawable.save_article);
                    }
                } else if (newItemList.get(0).getStotyType().equalsIgnoreCase("VIDEOS")) {
                    if (DatabaseHandler.getSingleTon(context).isVideoDetailTableHasValueForVideoID(newItemList.get(0).getID())) {
                        newsViewHolder.bookmark.setImageResource(R.drawable.save_article_hover);
                    } else {
                        newsViewHolder.bookmark.setImageResource(R.drawable.save_article);
                    }

                } else {
                    if (DatabaseHandler.getSingleTon(context).isNewsDetailTableHasValueForNewsID(newItemList.get(0).getID())) {
                        newsViewHolder.bookmark.setImageResource(R.drawable.save_article_hover);
                    } else {
                        newsViewHolder.bookmark.setImageResource(R.drawable.save_article);
                    }
                }
                // Built from whichever of date and author exist. Both give "<parsed date> | By
                // <name>", only a date gives the parsed date, only a name gives "By <name>", and
                // neither leaves data empty, which hides the view.
                String data = "";
                if (!TextUtils.isEmpty(newItemList.get(0).getPublishDate()) && !TextUtils.isEmpty(newItemList.get(0).getDisplayName())) {
                    data = String.format("%s | %s %s", Utils.getInstance().parseDate(newItemList.get(0).getPublishDate()), "By", newItemList.get(0).getDisplayName());
                } else if (!TextUtils.isEmpty(newItemList.get(0).getPublishDate())) {
                    data = Utils.getInstance().parseDate(newItemList.get(0).getPublishDate());
                } else if (!TextUtils.isEmpty(newItemList.get(0).getDisplayName())) {
                    data = String.format("%s %s", "By", newItemList.get(0).getDisplayName());
                }
                if (!TextUtils.isEmpty(data)) {
                    newsViewHolder.txtDateAndAuthor.setVisibility(View.VISIBLE);
                    newsViewHolder.txtDateAndAuthor.setText(data);
                    FontUtils.setCustomFont(newsViewHolder.txtDateAndAuthor, context, "Arial.ttf");
                } else {
                    newsViewHolder.txtDateAndAuthor.setVisibility(View.GONE);
                }
                // The listener captures this bind's row. Rebinding the holder to another row
                // replaces it, so a tap always opens the item currently shown.
                newsViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openConsumptionPage(newItemList.get(0));
                    }
                });

                // Featured lists hide the category tag. Every other list shows it and resets its
                // visibility, which a recycled holder may have lost.
                if (name.equalsIgnoreCase("featured")) {
                    newsViewHolder.txtTag.setVisibility(View.GONE);
                } else {
                    newsViewHolder.txtTag.setVisibility(View.VISIBLE);
                    newsViewHolder.txtTag.setText(newItemList.get(0).getCategory());

                }
                // Only the one-column layout at position 0 records its bookmark for the showcase
                // view. Two-column rows never set it.
                if (position == 0) {
                    showCaseView = newsViewHolder.bookmark;
                }

                // The saved state is checked again at tap time rather than trusted from the icon
                // set at bind time. An unsaved item is handed to DownloadHelper with the tapped
                // icon and the progress view, and a saved one is deleted and its icon reset.
                newsViewHolder.bookmark.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ImageView view = (ImageView) v;
                        if (newItemList.get(0).getStotyType().equalsIgnoreCase("PHOTOS")) {

                            if (!DatabaseHandler.getSingleTon(context).isPhotoDetailTableHasValueForGalleryID(newItemList.get(0).getID())) {

                                DownloadHelper.getInstance().downloadPhotoData(view, context, newItemList.get(0).getID(), newItemList.get(0).getPostTitle(), newItemList.get(0).getGalleryPhotoCount(), newItemList.get(0).getPostTitle(), newItemList.get(0).getPostImage(), newItemList.get(0).getStoryUrl(), progressbar);
                            } else {
                                DatabaseHandler.getSingleTon(context).deleteSelectedPhotoId(newItemList.get(0).getID());
                                // The white multiply filter clears the red tint a save in this
                                // session set; the unsaved drawable replaces the saved one that
                                // binding set, as in the news branch below.
                                newsViewHolder.bookmark.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                                newsViewHolder.bookmark.setImageResource(R.drawable.save_article);
                            }
                        } else if (newItemList.get(0).getStotyType().equalsIgnoreCase("VIDEOS")) {

                            if (!DatabaseHandler.getSingleTon(context).isVideoDetailTableHasValueForVideoID(newItemList.get(0).getID())) {

                                DownloadHelper.getInstance().downloadVideoData(view, context, newItemList.get(0).getID(), newItemList.get(0).getPostTitle(), newItemList.get(0).getPostImage(), newItemList.get(0).getPublishDate(), newItemList.get(0).getDisplayName(), newItemList.get(0).getStoryUrl(), progressbar);
                            } else {
                                DatabaseHandler.getSingleTon(context).deleteSelectedVideoId(newItemList.get(0).getID());
                                newsViewHolder.bookmark.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                                newsViewHolder.bookmark.setImageResource(R.drawable.save_article);
                            }
                        } else {
                            if (!DatabaseHandler.getSingleTon(context).isNewsDetailTableHasValueForNewsID(newItemList.get(0).getID())) {
                                // The creation date is turned into a string by concatenation
                                // before being passed. The argument list follows
                                // downloadNewsData's parameter order and differs from the photo
                                // and video calls.
                                DownloadHelper.getInstance().downloadNewsData(view, false, context, newItemList.get(0).getID(), newItemList.get(0).getPostContentType(), "" + newItemList.get(0).getCreationdate(), newItemList.get(0).getPostTitle(), newItemList.get(0).getPostExcerpt(), newItemList.get(0).getCategory(), newItemList.get(0).getPostDate(), newItemList.get(0).getPublishDate(), newItemList.get(0).getPostImage(), newItemList.get(0).getPostThumbnail(), newItemList.get(0).getStoryUrl(), newItemList.get(0).getDisplayName(), progressbar);
                            } else {
                                // The news branch resets only the drawable and applies no color
                                // filter, unlike the photo and video branches.
                                DatabaseHandler.getSingleTon(context).deleteSelectedNewsId(newItemList.get(0).getID());
                                newsViewHolder.bookmark.setImageResource(R.drawable.save_article);
                            }
                        }
                    }
                });

                break;

            // The first half of the row mirrors the one-column binding, except that the author and
            // date go into separate views and are cleared rather than hidden when missing.
            case AppConstants.TWO_COLUMNS:
                NewsViewHolder2 newsViewHolder2 = (NewsViewHolder2) holder;
                newsViewHolder2.txtTitle.setText(newItemList.get(0).getPostTitle());
                FontUtils.setCustomFont(newsViewHolder2.txtTitle, context, "Bitter-Regular.ttf");

                String link = newItemList.get(0).getPostImage();

                // Chosen from the same three tables as the one-column case, for item 0 only.
                // bookmark2 is handled on its own further down.
                if (newItemList.get(0).getStotyType().equalsIgnoreCase("PHOTOS")) {
                    if (DatabaseHandler.getSingleTon(context).isPhotoDetailTableHasValueForGalleryID(newItemList.get(0).getID())) {
                        newsViewHolder2.bookmark1.setImageResource(R.drawable.save_article_hover);
                    } else {
                        newsViewHolder2.bookmark1.setImageResource(R.drawable.save_article);
                    }
                } else if (newItemList.get(0).getStotyType().equalsIgnoreCase("VIDEOS")) {
                    if (DatabaseHandler.getSingleTon(context).isVideoDetailTableHasValueForVideoID(newItemList.get(0).getID())) {
                        newsViewHolder2.bookmark1.setImageResource(R.drawable.save_article_hover);
                    } else {
                        newsViewHolder2.bookmark1.setImageResource(R.drawable.save_article);
                    }
                } else {
                    if (DatabaseHandler.getSingleTon(context).isNewsDetailTableHasValueForNewsID(newItemList.get(0).getID())) {
                        newsViewHolder2.bookmark1.setImageResource(R.drawable.save_article_hover);
                    } else {
                        newsViewHolder2.bookmark1.setImageResource(R.drawable.save_article);
                    }
                }

                // The same null-model load as the one-column case, but with the small placeholder
                // that fits the half-width image.
                if (!TextUtils.isEmpty(link)) {
                    Glide.with(context).load(link).placeholder(R.drawable.small_box_image).into(newsViewHolder2.imgCar);
                } else {
                    Glide.with(context).load((String) null).placeholder(R.drawable.small_box_image).into(newsViewHolder2.imgCar);
                }
                // Setting an empty string clears the author a recycled holder may still show. The
                // view stays visible, so both halves keep the same layout height.
                if (!TextUtils.isEmpty(newItemList.get(0).getDisplayName())) {
                    FontUtils.setCustomFont(newsViewHolder2.txtAuthor, context, "Arial.ttf");
                    newsViewHolder2.txtAuthor.setText(String.format("%s %s", "By", newItemList.get(0).getDisplayName()));
                } else {
                    newsViewHolder2.txtAuthor.setText("");
                }

                // Only the item-0 half opens item 0. relativeLayout2 gets its own listener for
                // item 1.
                newsViewHolder2.relativeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openConsumptionPage(newItemList.get(0));
                    }
                });
                if (name.equalsIgnoreCase("featured")) {
                    newsViewHolder2.txtTag.setVisibility(View.GONE);
                } else {
                    newsViewHolder2.txtTag.setVisibility(View.VISIBLE);
                    newsViewHolder2.txtTag.setText(newItemList.get(0).getCategory());
                }

                // A missing publish date clears the date text instead of hiding the view, which
                // keeps the halves aligned.
                if (!TextUtils.isEmpty(newItemList.get(0).getPublishDate())) {
                    newsViewHolder2.txtDate.setText(Utils.getInstance().parseDate(newItemList.get(0).getPublishDate()));
                } else {
                    newsViewHolder2.txtDate.setText("");
                }
                // The same save-or-delete toggle as the one-column bookmark, acting on item 0 and
                // bookmark1.
                newsViewHolder2.bookmark1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView view = (ImageView) v;
                        if (newItemList.get(0).getStotyType().equalsIgnoreCase("PHOTOS")) {

                            if (!DatabaseHandler.getSingleTon(context).isPhotoDetailTableHasValueForGalleryID(newItemList.get(0).getID())) {

                                DownloadHelper.getInstance().downloadPhotoData(view, context, newItemList.get(0).getID(), newItemList.get(0).getPostTitle(), newItemList.get(0).getGalleryPhotoCount(), newItemList.get(0).getPostTitle(), newItemList.get(0).getPostImage(), newItemList.get(0).getStoryUrl(), progressbar);
                            } else {
                                DatabaseHandler.getSingleTon(context).deleteSelectedPhotoId(newItemList.get(0).getID());
                                newsViewHolder2.bookmark1.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                                newsViewHolder2.bookmark1.setImageResource(R.drawable.save_article);
                            }
                        } else if (newItemList.get(0).getStotyType().equalsIgnoreCase("VIDEOS")) {

                            if (!DatabaseHandler.getSingleTon(context).isVideoDetailTableHasValueForVideoID(newItemList.get(0).getID())) {

                                DownloadHelper.getInstance().downloadVideoData(view, context, newItemList.get(0).getID(), newItemList.get(0).getPostTitle(), newItemList.get(0).getPostImage(), newItemList.get(0).getPublishDate(), newItemList.get(0).getDisplayName(), newItemList.get(0).getStoryUrl(), progressbar);
                            } else {
                                DatabaseHandler.getSingleTon(context).deleteSelectedVideoId(newItemList.get(0).getID());
                                newsViewHolder2.bookmark1.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                                newsViewHolder2.bookmark1.setImageResource(R.drawable.save_article);
                            }
                        } else {
                            if (!DatabaseHandler.getSingleTon(context).isNewsDetailTableHasValueForNewsID(newItemList.get(0).getID())) {
                                DownloadHelper.getInstance().downloadNewsData(view, false, context, newItemList.get(0).getID(), newItemList.get(0).getPostContentType(), "" + newItemList.get(0).getCreationdate(), newItemList.get(0).getPostTitle(), newItemList.get(0).getPostExcerpt(), newItemList.get(0).getCategory(), newItemList.get(0).getPostDate(), newItemList.get(0).getPublishDate(), newItemList.get(0).getPostImage(), newItemList.get(0).getPostThumbnail(), newItemList.get(0).getStoryUrl(), newItemList.get(0).getDisplayName(), progressbar);
                            } else {
                                DatabaseHandler.getSingleTon(context).deleteSelectedNewsId(newItemList.get(0).getID());
                                newsViewHolder2.bookmark1.setImageResource(R.drawable.save_article);
                            }
                        }
                    }
                });


                // The second half reads index 1, so a two-column row must hold at least two items.
                // Any item past index 1 is never shown.
                if (newItemList.get(1).getStotyType().equalsIgnoreCase("PHOTOS")) {
                    if (DatabaseHandler.getSingleTon(context).isPhotoDetailTableHasValueForGalleryID(newItemList.get(1).getID())) {
                        newsViewHolder2.bookmark2.setImageResource(R.drawable.save_article_hover);
                    } else {
                        newsViewHolder2.bookmark2.setImageResource(R.drawable.save_article);
                    }
                } else if (newItemList.get(1).getStotyType().equalsIgnoreCase("VIDEOS")) {
                    if (DatabaseHandler.getSingleTon(context).isVideoDetailTableHasValueForVideoID(newItemList.get(1).getID())) {
                        newsViewHolder2.bookmark2.setImageResource(R.drawable.save_article_hover);
                    } else {
                        newsViewHolder2.bookmark2.setImageResource(R.drawable.save_article);
                    }
                } else {
                    if (DatabaseHandler.getSingleTon(context).isNewsDetailTableHasValueForNewsID(newItemList.get(1).getID())) {
                        newsViewHolder2.bookmark2.setImageResource(R.drawable.save_article_hover);
                    } else {
                        newsViewHolder2.bookmark2.setImageResource(R.drawable.save_article);
                    }
                }
                newsViewHolder2.txtTitle2.setText(newItemList.get(1).getPostTitle());
                FontUtils.setCustomFont(newsViewHolder2.txtTitle2, context, "Bitter-Regular.ttf");


                // Image loading for item 1 uses the same empty-URL handling as item 0.
                String link2 = newItemList.get(1).getPostImage();

                if(!TextUtils.isEmpty(link2)){
                    Glide.with(context).load(link2).placeholder(R.drawable.small_box_image).into(newsViewHolder2.imgCar2);
                } else {
                    Glide.with(context).load((String) null).placeholder(R.drawable.small_box_image).into(newsViewHolder2.imgCar2);
                }


                if (!TextUtils.isEmpty(newItemList.get(1).getDisplayName())) {
                    FontUtils.setCustomFont(newsViewHolder2.txtAuthor2, context, "Arial.ttf");
                    newsViewHolder2.txtAuthor2.setText(String.format("%s %s", "By", newItemList.get(1).getDisplayName()));
                } else {
                    newsViewHolder2.txtAuthor2.setText("");
                }
                // This listener captures the same row list as the first half and opens index 1
                // from it.
                newsViewHolder2.relativeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openConsumptionPage(newItemList.get(1));
                    }
                });
                // The featured check is repeated per half, so both tags in a row are hidden or
                // shown together.
                if (name.equalsIgnoreCase("featured")) {
                    newsViewHolder2.txtTag2.setVisibility(View.GONE);
                } else {
                    newsViewHolder2.txtTag2.setVisibility(View.VISIBLE);
                    newsViewHolder2.txtTag2.setText(newItemList.get(1).getCategory());
                }

                if (!TextUtils.isEmpty(newItemList.get(1).getPublishDate())) {
                    newsViewHolder2.txtDate2.setText(Utils.getInstance().parseDate(newItemList.get(1).getPublishDate()));
                } else {
                    newsViewHolder2.txtDate2.setText("");
                }


                // The save-or-delete toggle for item 1. It checks the database at tap time and
                // passes item 1's own fields to DownloadHelper.
                newsViewHolder2.bookmark2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView view = (ImageView) v;
                        if (newItemList.get(1).getStotyType().equalsIgnoreCase("PHOTOS")) {

                            if (!DatabaseHandler.getSingleTon(context).isPhotoDetailTableHasValueForGalleryID(newItemList.get(1).getID())) {
                                DownloadHelper.getInstance().downloadPhotoData(view, context, newItemList.get(1).getID(), newItemList.get(1).getPostTitle(), newItemList.get(1).getGalleryPhotoCount(), newItemList.get(1).getPostTitle(), newItemList.get(1).getPostImage(), newItemList.get(1).getStoryUrl(), progressbar);
                            } else {
                                DatabaseHandler.getSingleTon(context).deleteSelectedPhotoId(newItemList.get(1).getID());
                                newsViewHolder2.bookmark2.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                                newsViewHolder2.bookmark2.setImageResource(R.drawable.save_article);
                            }
                        } else if (newItemList.get(1).getStotyType().equalsIgnoreCase("VIDEOS")) {

                            if (!DatabaseHandler.getSingleTon(context).isVideoDetailTableHasValueForVideoID(newItemList.get(1).getID())) {

                                DownloadHelper.getInstance().downloadVideoData(view, context, newItemList.get(1).getID(), newItemList.get(1).getPostTitle(), newItemList.get(1).getPostImage(), newItemList.get(1).getPublishDate(), newItemList.get(1).getDisplayName(), newItemList.get(1).getStoryUrl(), progressbar);
                            } else {
                                DatabaseHandler.getSingleTon(context).deleteSelectedVideoId(newItemList.get(1).getID());
                                newsViewHolder2.bookmark2.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                                newsViewHolder2.bookmark2.setImageResource(R.drawable.save_article);
                            }
                        } else {

                            if (!DatabaseHandler.getSingleTon(context).isNewsDetailTableHasValueForNewsID(newItemList.get(1).getID())) {

                                DownloadHelper.getInstance().downloadNewsData(view, false, context, newItemList.get(1).getID(), newItemList.get(1).getPostContentType(), "" + newItemList.get(1).getCreationdate(), newItemList.get(1).getPostTitle(), newItemList.get(1).getPostExcerpt(), newItemList.get(1).getCategory(), newItemList.get(1).getPostDate(), newItemList.get(1).getPublishDate(), newItemList.get(1).getPostImage(), newItemList.get(1).getPostThumbnail(), newItemList.get(1).getStoryUrl(), newItemList.get(1).getDisplayName(), progressbar);
                            } else {
                                DatabaseHandler.getSingleTon(context).deleteSelectedNewsId(newItemList.get(1).getID());
                                newsViewHolder2.bookmark2.setImageResource(R.drawable.save_article);
                            }
                        }
                    }
                });
                break;
            // STICKY_ADS rows land here and are left untouched, which keeps the ad loaded when the
            // holder was created.
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Counts rows, not stories. For example, rows holding 2, 1 and 2 items give a count of 3
        // for 5 stories.
        return displayedList.size();
    }

    /**
     * Opens a screen chosen by story type. PHOTOS open PhotoVideoConsActivity with a model holding
     * only the gallery id, VIDEOS open the YouTube player with a model holding only the video id,
     * and every other type opens the news pager at the tapped article.
     */
    private void openConsumptionPage(NewsItemModel newsItemModel) {

        if (newsItemModel.getStotyType().equalsIgnoreCase("PHOTOS")) {
            PhotoItemModel photoItemModelCons = new PhotoItemModel();
            photoItemModelCons.setGalleryId(newsItemModel.getID());
            Intent intent = new Intent(context, PhotoVideoConsActivity.class);
            intent.putExtra("PHOTO_URL", newsItemModel.getStoryUrl());
            intent.putExtra("VIDEO_PHOTO_CONS", photoItemModelCons);
            intent.putExtra("fromnotification", "no");
            intent.putExtra("type", "PHOTOS");
            context.startActivity(intent);
        } else if (newsItemModel.getStotyType().equalsIgnoreCase("VIDEOS")) {
            VideoItemModel videoItemModelCons = new VideoItemModel();
            videoItemModelCons.setVideoId(newsItemModel.getID());
            Intent intent = new Intent(context, YouTubeVideoPlayerActivity.class);
            intent.putExtra("VIDEO_URL", newsItemModel.getStoryUrl());
            intent.putExtra("VIDEO_PHOTO_CONS", videoItemModelCons);
            intent.putExtra("fromnotification", "no");
            intent.putExtra("type", "VIDEOS");
            context.startActivity(intent);
        } else {

            // drop photo and video entries so the news pager only holds articles
            for (int i = actualList.size() - 1; i >= 0; i--) {
                // Entries are filtered by category text, not story type, matching "photo",
                // "photos", "video" or "videos" in any case. The loop walks backwards so each
                // removal does not shift indexes still to be visited.
                if (actualList.get(i).getCategory().equalsIgnoreCase("photo") || actualList.get(i).getCategory().equalsIgnoreCase("photos") || actualList.get(i).getCategory().equalsIgnoreCase("video") || actualList.get(i).getCategory().equalsIgnoreCase("videos"))
                    actualList.remove(i);
            }
            // Stays 0 if the tapped ID is not found, for example when the item was filtered out or
            // is missing from actualList, so the pager then opens at its first article.
            int pos = 0;
            for (int i = 0; i < actualList.size(); i++) {
                // IDs are compared ignoring case. For example, if the tapped article sits at index
                // 4 after filtering, pos becomes 4 and the pager opens there.
                if (actualList.get(i).getID().equalsIgnoreCase(newsItemModel.getID())) {
                    pos = i;
                    break;
                }
            }
            // The list is stored on GlobalApplication before startActivity, so the news screen can
            // read the same filtered list object instead of receiving it through intent extras.
            Intent intent = new Intent(context, NewsConsumptionActivity.class);
            ((GlobalApplication) context.getApplicationContext()).setNewsItemList(actualList);
            intent.putExtra("position", pos);
            intent.putExtra("CONS_HEADER_TEXT", name);
            // The parent section is always "News" here, whatever parentName the adapter was built
            // with.
            intent.putExtra("PARENT_SECTION", "News");
            context.startActivity(intent);
        }
    }
}
