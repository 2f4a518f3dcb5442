/*
 * Shows a list of dealers in which a row either starts a new city (the city name is shown above
 * the dealer) or continues the current city. getItemViewType chooses the row kind from whether the
 * item has a city name. getView fills both kinds from the same layout: the dealer name goes in a
 * bold font and the first phone number in red. City rows always hide the divider line and show the
 * city header. Plain rows hide the divider only at position zero.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavan.R;
import com.brivavan.model.TempDealers;
import com.brivavan.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class DealerAdapter extends BaseAdapter {
    /**
     * The view-type values are 0 and 1. ListView needs every value returned by getItemViewType to
     * lie between 0 and getViewTypeCount() minus one, so both must stay below 2.
     */
    private final int CITY = 0;
    private final int NORMAL = 1;

    private Activity activity;
    /**
     * This is the caller's list, assigned by reference. Edits the caller makes to it show up the
     * next time the list redraws.
     */
    private List<TempDealers> displayedList;

    public DealerAdapter(Activity activity, ArrayList<TempDealers> list) {

        this.activity = activity;
        this.displayedList = list;

    }
    @Override
    public final int getCount() {
        return displayedList.size();
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType returns. ListView then
        // keeps a separate recycle pool per kind, so getView only receives a convertView built for
        // the same kind of row.
        return 2;
    }

    @Override
    public final Object getItem(int position) {
        return displayedList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        TempDealers tempDealers = displayedList.get(position);
        // TextUtils.isEmpty treats null and "" alike, so a dealer with no city name becomes a
        // plain row. Any non-empty name makes it a city row.
        if(TextUtils.isEmpty(tempDealers.getCityName())){
            return  NORMAL;
        }
        else{
            return  CITY;
        }
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(getItemViewType(position) == NORMAL){
            ViewHolder holder;
            // The row is inflated only when no view is offered for reuse. Its child views are
            // cached in a holder stored in the view's tag, so reused rows skip findViewById.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.specification_item, parent, false);
                holder = new ViewHolder();
                holder.specificationType = (TextView) convertView
                        .findViewById(R.id.specificationType);
                holder.specificationValue = (TextView) convertView
                        .findViewById(R.id.specificationValue);
                holder.dealerCity = (TextView) convertView.findViewById(R.id.dealerCity);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The first row has no divider above it. Both branches set the visibility because a
            // reused view keeps whatever visibility it had for its previous position.
            if(position == 0){
                holder.line.setVisibility(View.GONE);

            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            TempDealers tempDealers = displayedList
                    .get(position);

            holder.specificationType.setText(tempDealers
                    .getDealersInfo().getDealerName());
            holder.specificationValue.setText(tempDealers
                    .getDealersInfo().getDealerPhone1());
            FontUtils.setCustomFont(holder.specificationType,activity,"Arial-bold.ttf");
            holder.specificationValue.setTextColor(activity.getResources().getColor(R.color.red));
        }
        else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.specification_item, parent, false);
                holder = new ViewHolder();
                holder.specificationType = (TextView) convertView
                        .findViewById(R.id.specificationType);
                holder.specificationValue = (TextView) convertView
                        .findViewById(R.id.specificationValue);
                holder.dealerCity = (TextView) convertView.findViewById(R.id.dealerCity);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A city row never shows the divider. The city header takes its place, and it is made
            // visible explicitly because the view may be reused.
            holder.line.setVisibility(View.GONE);
            TempDealers tempDealers = displayedList
                    .get(position);
            holder.dealerCity.setVisibility(View.VISIBLE);
            holder.dealerCity.setText(tempDealers
                    .getCityName());
            holder.specificationType.setText(tempDealers
                    .getDealersInfo().getDealerName());
            holder.specificationValue.setText(tempDealers
                    .getDealersInfo().getDealerPhone1());
            FontUtils.setCustomFont(holder.specificationType,activity,"Arial-bold.ttf");
            holder.specificationValue.setTextColor(activity.getResources().getColor(R.color.red));

        }
        return convertView;
    }

    /**
     * Holds the four child views of one inflated row, so they are looked up once per inflation.
     */
    public class ViewHolder {
        public TextView specificationType;
        public TextView specificationValue;
        public TextView dealerCity;
        public View line;

    }


}
