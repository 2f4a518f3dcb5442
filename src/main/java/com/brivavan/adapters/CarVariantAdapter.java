/*
 * Lists the variants of a chosen model in a grid and, when one is tapped, stores it in
 * GlobalApplication as one side of a car or bike comparison. The side that gets filled depends on
 * the clicked-image marker the application already holds, so that marker must be set before this
 * screen opens. After storing the variant, it finishes the car and model picker activities if they
 * still exist, then finishes the current activity.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavan.R;
import com.brivavan.SelectCarActivity;
import com.brivavan.SelectCarModelActivity;
import com.brivavan.application.GlobalApplication;
import com.brivavan.model.CompareItemDetailModel;

import java.util.ArrayList;

public class CarVariantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setDataList replaces this without a notify call, so the caller has to refresh the
     * RecyclerView.
     */
    private ArrayList<CompareItemDetailModel> displayedList ;
    private Activity activity ;
    /**
     * Only "Popular Cars Compare", compared without regard to case, sends selections to the car
     * slots. Any other value fills the bike slots.
     */
    private String compareSectionType ;

    public CarVariantAdapter(Activity activity, ArrayList<CompareItemDetailModel> displayedList , String compareSectionType) {
        this.activity = activity ;
        this.displayedList = displayedList ;
        this.compareSectionType = compareSectionType ;
    }

    public void setDataList(ArrayList<CompareItemDetailModel> displayedList) {
        this.displayedList = displayedList ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_varaint_grid,parent,false);
        return new SelectCarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SelectCarViewHolder selectCarViewHolder = (SelectCarViewHolder) holder ;
        // Captured as final so the click handler keeps the model bound to this row.
        final CompareItemDetailModel selectCarItemModel = displayedList.get(position) ;
        selectCarViewHolder.variantText.setText(selectCarItemModel.getVariantName());

        selectCarViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConsumptionPage(selectCarItemModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        return displayedList.size();
    }

    public static class SelectCarViewHolder extends RecyclerView.ViewHolder {

        public TextView variantText ;
        public RelativeLayout itemLayout ;

        public SelectCarViewHolder(View itemView) {
            super(itemView);
            variantText = (TextView) itemView.findViewById(R.id.variantText);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout) ;

        }
    }


    private void openConsumptionPage(CompareItemDetailModel compareItemModel) {

        // Finishes the earlier picker screens through their static instances, skipping any that
        // are already gone, so the whole picker chain leaves the back stack.
        if(SelectCarModelActivity.getInstance() != null){
            SelectCarModelActivity.getInstance().finish();
        }

        if(SelectCarActivity.getInstance() !=  null){
            SelectCarActivity.getInstance().finish();
        }

        //Variable to hold the clicked image
        GlobalApplication globalApplication = (GlobalApplication) activity.getApplication() ;
        // Read without a null check. A value other than IMAGE_1 or IMAGE_2 stores nothing, but the
        // activity still finishes.
        String clickedImage = globalApplication.getClickedImage() ;

        /*
        Store the selected variant for the clicked compare slot
         */
        if(clickedImage.equalsIgnoreCase("IMAGE_1")){

            if (compareSectionType.equalsIgnoreCase("Popular Cars Compare")) {
                globalApplication.setCarCompareItemModel1(compareItemModel);
            } else {
                globalApplication.setBikeCompareItemModel1(compareItemModel);
            }
        }

        if(clickedImage.equalsIgnoreCase("IMAGE_2")){
            if (compareSectionType.equalsIgnoreCase("Popular Cars Compare")) {
                globalApplication.setCarCompareItemModel2(compareItemModel);
            } else {
                globalApplication.setBikeCompareItemModel2(compareItemModel);
            }
        }
        //Finish the activity after the user selected variant data is stored
        activity.finish();
    }
}
