/*
 * Shows expense details as rows of text beside a checkbox, with at most one row checked. The
 * caller sets the chosen row through setSelectedIndex. getView then rewrites every model's
 * selected flag as that row is drawn, checks only the box at the chosen index, and attaches the
 * model to the checkbox as its tag.
 */
package com.brivavan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivavan.R;
import com.brivavan.model.ExpenseDetailModel;

import java.util.ArrayList;

public class EditExpenseDialogAdapter extends ArrayAdapter<ExpenseDetailModel> {

    private ArrayList<ExpenseDetailModel> expList;
    private Context context;
    /**
     * A value of -1 means no row is checked. Any other index outside the list also leaves every
     * box unchecked.
     */
    int selectedIndex = -1;

    public EditExpenseDialogAdapter(Context context, int textViewResourceId,
                                    ArrayList<ExpenseDetailModel> expList) {
        super(context, textViewResourceId, expList);
        this.context = context;
        // The rows are drawn from this private copy. The row count, however, comes from the list
        // passed to super, so both lists must hold the same items.
        this.expList = new ArrayList<>();
        this.expList.addAll(expList);
    }

    /**
     * This only stores the index. Rows already on screen keep their old check state until the list
     * redraws them, for example after notifyDataSetChanged.
     */
    public void setSelectedIndex(int idx){
        selectedIndex = idx;
    }

    private class ViewHolder {
        TextView code;
        CheckBox name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.edit_expense_dialog_fragment_inflater, null);

            holder = new ViewHolder();
            holder.code = (TextView) convertView.findViewById(R.id.code);
            holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExpenseDetailModel country = expList.get(position);
        // The selected flag is stored on the model itself. With selectedIndex 2, drawing row 2
        // sets its model to true and drawing any other row sets that model to false.
        if(position == selectedIndex){
            country.setSelected(true);
        }
        else{
            country.setSelected(false);
        }
        holder.code.setText(country.getExpnDetail());
        holder.name.setChecked(country.isSelected());
        // The model is attached as the checkbox's tag, so code that receives the checkbox view can
        // get back the expense it stands for.
        holder.name.setTag(country);

        return convertView;

    }

}
