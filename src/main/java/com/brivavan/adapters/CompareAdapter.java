/*
 * Lists popular comparison pairs with two row kinds. Items whose story type is "MIDDLE STICKY"
 * become ad rows. Other items become pair rows built from the first two entries of the item's
 * short details, each entry shown as an HTML heading plus an image loaded with Glide. Tapping a
 * pair row stores both entries in the GlobalApplication car or bike slots, chosen by
 * compareSectionType. It then calls the listener's setCompareData followed by moveToTop.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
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
import com.brivavan.R;
import com.brivavan.application.GlobalApplication;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.model.ComparePopularItemModel;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CompareAdapter extends BaseAdapter {
    /**
     * These view type values must stay within 0 to getViewTypeCount() - 1.
     */
    private final byte NORMAl = 0, STICKY_ADS = 1;
    private Activity activity;
    private ArrayList<ComparePopularItemModel> comparePopularItemModels;
    private LayoutInflater layoutInflater;
    private CompareAdapterListener compareAdapterListener;
    String compareSectionType;

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (comparePopularItemModels.get(position).getStoryType().equalsIgnoreCase("MIDDLE STICKY")) {
            return STICKY_ADS;
        } else {
            return NORMAl;
        }
    }

    public CompareAdapter(Activity activity, ArrayList<ComparePopularItemModel> comparePopularItemModels, CompareAdapterListener compareAdapterListener, String compareSectionType) {
        this.activity = activity;
        this.comparePopularItemModels = comparePopularItemModels;
        this.compareAdapterListener = compareAdapterListener;
        this.compareSectionType = compareSectionType;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only the reference changes, so notifyDataSetChanged must follow for the list to redraw.
     */
    public void setDataList(ArrayList<ComparePopularItemModel> comparePopularItemModels) {
        this.comparePopularItemModels = comparePopularItemModels;
    }

    @Override
    public int getCount() {
        return comparePopularItemModels.size();
    }

    @Override
    public Object getItem(int position) {
        return comparePopularItemModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);

        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case NORMAl:
                    convertView = layoutInflater.inflate(R.layout.popular_compare_item, null);
                    holder.txtTitle1 = (TextView) convertView.findViewById(R.id.title1);
                    holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
                    holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
                    holder.txtTitle2 = (TextView) convertView.findViewById(R.id.title2);
                    holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
                    break;
                case STICKY_ADS:
                    convertView = layoutInflater.inflate(R.layout.sticky_ads, null);
                    // Every sticky row here asks for the ad unit with the fixed names "Compare",
                    // "Compare". The ad is set up only when the view is first inflated.
                    Utils.getInstance().setDfpMiddleStickyAds(Utils.getInstance().getDfpMiddleSticky("Compare", "Compare", activity), (RelativeLayout) convertView.findViewById(R.id.base_detail_admobi_root_sticky), activity);
                    break;
            }
            // Sticky rows store an empty holder; it is never read, because the binding code below
            // runs only for NORMAl rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ComparePopularItemModel compareItemModel = comparePopularItemModels.get(position);
        if (type == NORMAl) {
            final List<CompareItemDetailModel> compareItemDetailModels = (compareItemModel.getShortDetails());

            // The background is set on every bind, whatever the data.
            holder.mainLayout.setBackgroundResource(R.drawable.pattern_bg_espeak);

            // The first two entries must be non-null, and get(1) needs at least two entries. If
            // either entry is null, the reused view keeps the titles and images from its previous
            // binding.
            if (compareItemDetailModels != null && compareItemDetailModels.get(0) != null && compareItemDetailModels.get(1) != null) {
                try {
                    // Make and model are bold and the variant is plain. For make A, model B and
                    // variant C, the result is "<B>A</B> <B>B</B> C". A failure is logged and
                    // leaves the previous title in place.
                    String firstRowHeading = "<B>" + compareItemDetailModels.get(0).getMakeName() + "</B>" + " <B>" + compareItemDetailModels.get(0).getModelName() + "</B>" + " " + compareItemDetailModels.get(0).getVariantName();
                    holder.txtTitle1.setText(Html.fromHtml(firstRowHeading));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                FontUtils.setCustomFont(holder.txtTitle1, activity, "Bitter-Regular.ttf");

                // An empty image URL loads nothing and shows the placeholder.
                if (!TextUtils.isEmpty(compareItemDetailModels.get(0).getImage()))
                    ((RequestBuilder) Glide.with(activity).load(compareItemDetailModels.get(0).getImage()).
                            placeholder(R.drawable.small_box_image)).into(holder.image1);
                else
                    Glide.with(activity).load((String) null).placeholder(R.drawable.small_box_image).into(holder.image1);

                // The second heading follows the same pattern, using the entry at index 1.
                try {
                    String secondRowHeading = "<B>" + compareItemDetailModels.get(1).getMakeName() + "</B>" + " <B>" + compareItemDetailModels.get(1).getModelName() + "</B>" + " " + compareItemDetailModels.get(1).getVariantName();
                    holder.txtTitle2.setText(Html.fromHtml(secondRowHeading));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                FontUtils.setCustomFont(holder.txtTitle2, activity, "Bitter-Regular.ttf");

                if (!TextUtils.isEmpty(compareItemDetailModels.get(1).getImage()))
                    ((RequestBuilder) Glide.with(activity).load(compareItemDetailModels.get(1).getImage()).
                            placeholder(R.drawable.small_box_image)).into(holder.image2);
                else
                    Glide.with(activity).load((String) null).placeholder(R.drawable.small_box_image).into(holder.image2);
            }

            // The listener is replaced on every bind, so a click always uses the details of the
            // item now bound to this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (compareItemDetailModels == null) {
                        return;
                    }
                    // Only "Popular Cars Compare" or "CARS", ignoring case, fill the car slots;
                    // every other section type fills the bike slots.
                    if (compareSectionType.equalsIgnoreCase("Popular Cars Compare") || compareSectionType.equalsIgnoreCase("CARS")) {
                        ((GlobalApplication) activity.getApplication()).setCarCompareItemModel1(compareItemDetailModels.get(0));
                        ((GlobalApplication) activity.getApplication()).setCarCompareItemModel2(compareItemDetailModels.get(1));
                    } else {
                        ((GlobalApplication) activity.getApplication()).setBikeCompareItemModel1(compareItemDetailModels.get(0));
                        ((GlobalApplication) activity.getApplication()).setBikeCompareItemModel2(compareItemDetailModels.get(1));
                    }
                    // Both models are stored before the listener runs, so setCompareData can read
                    // them from GlobalApplication; moveToTop is called after it.
                    compareAdapterListener.setCompareData();
                    compareAdapterListener.moveToTop();
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView txtTitle1;
        public TextView txtTitle2;
        public ImageView image1;
        public ImageView image2;
        public RelativeLayout mainLayout;
    }

    /**
     * Implemented by the screen hosting the list, which receives the two calls made on each
     * pair-row tap.
     */
    public interface CompareAdapterListener {
        void setCompareData();

        void moveToTop();
    }

}
