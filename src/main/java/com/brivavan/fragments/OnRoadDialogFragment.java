/*
 * Shows, in a dialog with no title bar, the on-road price of a vehicle model and variant for a
 * city. It uses a ShowRoomItemModel and a CarBikeConsumptionItem passed in the arguments under
 * ON_ROAD and allnames. A price of "0" is shown as NA, the dialog is stretched to full width in
 * onStart, and the cancel icon dismisses it.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivavan.R;
import com.brivavan.model.CarBikeConsumptionItem;
import com.brivavan.model.ShowRoomItemModel;

public class OnRoadDialogFragment extends DialogFragment {
    private ShowRoomItemModel onRoadModel ;
    private Activity activity;
    private EditText reviewEditText;
    private CarsBikesDialogListener dialogListener;
    private String reviewString="";
    private CarBikeConsumptionItem consumptionItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_on_road_dialog,container,false);
        // The title bar has to be removed before the dialog window gets its content, which
        // DialogFragment adds after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        activity = getActivity();
        // A host that does not implement CarsBikesDialogListener throws ClassCastException here.
        dialogListener = (CarsBikesDialogListener)activity;

        Bundle arg = getArguments();
        // Arguments are required: without them both models stay null and the price text below
        // throws.
        if(arg!=null) {
            onRoadModel = (ShowRoomItemModel) arg.getSerializable("ON_ROAD");
            consumptionItem = (CarBikeConsumptionItem) arg.getSerializable("allnames");
        }

        TextView textView = (TextView) view.findViewById(R.id.roadPrice);
        // Only the exact string "0", in any case, maps to NA; for example, "0.00" or an empty
        // price is printed as it is.
        if(onRoadModel.getPrice().equalsIgnoreCase("0")){
        textView.setText("On-Road price for "+consumptionItem.getModelName()+" "+consumptionItem.getVariantName()+" for "+onRoadModel.getCity()+" is NA");
        }else {
            textView.setText("On-Road price for "+consumptionItem.getModelName()+" "+consumptionItem.getVariantName()+" for "+onRoadModel.getCity()+" is "+onRoadModel.getPrice());
        }


        ImageView cancel = (ImageView) view.findViewById(R.id.dialogCancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();

            }
        });


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // Full width with wrapped height is applied on each start, once the dialog exists,
            // replacing the default narrower dialog width.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }


}
