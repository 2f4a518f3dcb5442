/*
 * Shows a spec comparison between two vehicles, one row per entry of list1. For each row, list2 is
 * searched by name, ignoring case, for the second vehicle's value. type picks how values are
 * shown: "feature" or "features" shows check or cross icons, "safety" turns matched values into
 * icons, and any other type shows text. list2 entries with no name match in list1 never appear.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.R;
import com.brivavan.model.Detail;
import com.brivavan.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for the CompareResult
 */
public class CompareResultAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * list1 sets the row count and row order; list2 is only searched.
     */
    private List<Detail> list1;
    private List<Detail> list2;
    private String type;

    public CompareResultAdapter(Activity activity, List<Detail> list1, List<Detail> list2, String type) {
        this.activity = activity;
        this.list1 = list1;
        this.list2 = list2;
        this.type = type;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only list1 is replaced; list2 and type keep their earlier values, and no redraw is
     * triggered.
     */
    public void setDataList(ArrayList<Detail> list) {
        this.list1 = list;
    }

    /**
     * Replaces both sides and the type together; the caller must still call notifyDataSetChanged.
     */
    public void setDataLists(List<Detail> list1, List<Detail> list2, String type) {
        this.list1 = list1;
        this.list2 = list2;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list1.size();
    }

    @Override
    public Object getItem(int position) {
        return list1.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.compare_result_item, null);
            holder = new ViewHolder();
            holder.categoryText = (TextView) convertView.findViewById(R.id.categoryText);
            holder.value1 = (TextView) convertView.findViewById(R.id.value1);
            holder.value2 = (TextView) convertView.findViewById(R.id.value2);
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is reset on every bind because the safety branch below hides the text views;
        // without this reset, a recycled row could keep those views hidden.
        if (type.equalsIgnoreCase("feature") || type.equalsIgnoreCase("features")) {
            holder.value1.setVisibility(View.GONE);
            holder.value2.setVisibility(View.GONE);
            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);
        } else {
            holder.value1.setVisibility(View.VISIBLE);
            holder.value2.setVisibility(View.VISIBLE);
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
        }

        Detail detailFeatureModel1 = list1.get(position);
        holder.categoryText.setText(detailFeatureModel1.getName());
        holder.value1.setText( detailFeatureModel1.getValue());
        // These are the defaults used when list2 has no match. The second side shows "Na" with a
        // cross, and the first side shows its raw value, with a check icon only for "1".
        holder.value2.setText("Na");
        if (type.equalsIgnoreCase("feature") || type.equalsIgnoreCase("features")) {
            holder.image1.setImageResource("1".equalsIgnoreCase(detailFeatureModel1.getValue()) ? R.drawable.check_green : R.drawable.cross_red_icon);
            holder.image2.setImageResource(R.drawable.cross_red_icon);
        }

        // Every entry of list2 is scanned, so if two entries share a name, the later one's value
        // is what shows.
        for (int j = 0; j < list2.size(); j++) {
            Detail detailFeatureModel2 = list2.get(j);
            if (detailFeatureModel1.getName().equalsIgnoreCase(detailFeatureModel2.getName())) {
                holder.categoryText.setText(detailFeatureModel1.getName());
                // The first value is trimmed without a null check, so list1 values must be
                // non-null; a blank value falls to "Na".
                if (!TextUtils.isEmpty(detailFeatureModel1.getValue().trim())) {
                    holder.value1.setText(detailFeatureModel1.getValue());
                    if (type.equalsIgnoreCase("feature") || type.equalsIgnoreCase("features")) {
                        if (detailFeatureModel1.getValue().equalsIgnoreCase("1")) {
                            holder.image1.setImageResource(R.drawable.check_green);
                        } else {
                            holder.image1.setImageResource(R.drawable.cross_red_icon);
                        }
                    }
                    // For safety rows, "0" shows a cross and any other non-blank value shows a
                    // check. For example, "Standard" shows a check, and the text is hidden.
                    if (type.equalsIgnoreCase("safety")) {
                        if (detailFeatureModel1.getValue().equalsIgnoreCase("0")) {
                            holder.value1.setVisibility(View.GONE);
                            holder.image1.setVisibility(View.VISIBLE);
                            holder.image1.setImageResource(R.drawable.cross_red_icon);
                        } else {
                            holder.value1.setVisibility(View.GONE);
                            holder.image1.setVisibility(View.VISIBLE);
                            holder.image1.setImageResource(R.drawable.check_green);
                        }
                    }
                } else {
                    // A blank first value shows "Na", and for feature types a cross.
                    holder.value1.setText("Na");
                    if (type.equalsIgnoreCase("feature") || type.equalsIgnoreCase("features")) {
                        holder.image1.setImageResource(R.drawable.cross_red_icon);
                    }
                }

                // The second value is checked for null before trimming; a null or blank value
                // shows "Na".
                if (detailFeatureModel2.getValue() != null && !TextUtils.isEmpty(detailFeatureModel2.getValue().trim())) {
                    holder.value2.setText(detailFeatureModel2.getValue());
                    if (type.equalsIgnoreCase("feature") || type.equalsIgnoreCase("features")) {
                        if (detailFeatureModel2.getValue().equalsIgnoreCase("1")) {
                            holder.image2.setImageResource(R.drawable.check_green);
                        } else {
                            holder.image2.setImageResource(R.drawable.cross_red_icon);
                        }
                    }
                    if (type.equalsIgnoreCase("safety")) {
                        if (detailFeatureModel2.getValue().equalsIgnoreCase("0")) {
                            holder.value2.setVisibility(View.GONE);
                            holder.image2.setVisibility(View.VISIBLE);
                            holder.image2.setImageResource(R.drawable.cross_red_icon);
                        } else {
                            holder.value2.setVisibility(View.GONE);
                            holder.image2.setVisibility(View.VISIBLE);
                            holder.image2.setImageResource(R.drawable.check_green);
                        }
                    }
                } else {
                    holder.value2.setText("Na");
                    if (type.equalsIgnoreCase("feature") || type.equalsIgnoreCase("features")) {
                        holder.image2.setImageResource(R.drawable.cross_red_icon);
                    }
                }
            }
        }
        // Fonts are applied on every bind, so recycled rows get them too.
        FontUtils.setCustomFont(holder.categoryText, activity, "Arial-bold.ttf");
        FontUtils.setCustomFont(holder.value1, activity, "Arial.ttf");
        FontUtils.setCustomFont(holder.value2, activity, "Arial.ttf");
        return convertView;
    }

    /**
     * The position is used as the id, so ids are not stable across data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        public TextView categoryText;
        public TextView value1;
        public TextView value2;
        public ImageView image1;
        public ImageView image2;
    }

}
