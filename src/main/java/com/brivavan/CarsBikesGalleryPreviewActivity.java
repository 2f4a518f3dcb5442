/*
 * Shows a full-screen, swipeable gallery of images passed in the Intent, starting at a given
 * position, with a row of dot indicators and previous/next arrows. onCreate reads the list and
 * start index and calls addGalleryView, which sets up the pager and redraws the dots through
 * setSelectedDot on every page change. previousPos is shared between these calls so setSelectedDot
 * learns whether the user swiped back or forward.
 */
package com.brivavan;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivavan.adapters.GalleryPhotosPagerAdapter;
import com.brivavan.model.GalleryImageModel;
import com.brivavan.utils.Utils;
import com.brivavan.views.ExtendedViewPager;
import com.brivavan.views.TouchImageView;

import java.util.ArrayList;

public class CarsBikesGalleryPreviewActivity extends BaseActivity implements GalleryPhotosPagerAdapter.PhotoGalleryListener {

    /**
     * Images from the GALLERY extra; their count drives the count label and the dots.
     */
    private ArrayList<GalleryImageModel> galleryImageList;
    private int position;
    private LinearLayout circleSlider;
    /**
     * Index of the page shown before the latest selection.
     */
    private int previousPos;

    private ImageView nextIndicator, previousIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cars_bikes_gallery_preview);

        Utils.getInstance().setAdMobiData(this);
        Utils.getInstance().doInterstitialSetup(this);

        Utils.getInstance().increasePVCounterForUpdateApp(this);
        Utils.getInstance().increasePVCounterForRateAlert(this);
        Utils.getInstance().increasePVCounterForShareAlert(this);

        Intent intent = getIntent();
        isDoubleTapToExit = true;

        galleryImageList = (ArrayList<GalleryImageModel>) intent.getSerializableExtra("GALLERY");
        // Start index, 0 when the extra is missing.
        position = intent.getIntExtra("position", 0);

        addGalleryView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the action bar in landscape and shows it again in portrait; other orientation
        // values leave it unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getSupportActionBar().hide();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getSupportActionBar().show();
        }
    }


    private void addGalleryView() {
        ExtendedViewPager viewPager = (ExtendedViewPager) findViewById(R.id.previewViewPager);
        GalleryPhotosPagerAdapter mCustomPagerAdapter = new GalleryPhotosPagerAdapter(this,
                galleryImageList, this);
        viewPager.setAdapter(mCustomPagerAdapter);
        viewPager.setCurrentItem(position);

        circleSlider = (LinearLayout) findViewById(R.id.circleSlider);
        nextIndicator = (ImageView) findViewById(R.id.nextIndicator);
        previousIndicator = (ImageView) findViewById(R.id.previousIndicator);
        // The first draw passes m as 2, so an opening position of 5 or more shows the next arrow.
        setSelectedDot(position, galleryImageList.size(), 2);
        previousPos = position;
        TextView txtCount = (TextView) findViewById(R.id.txtCount);
        // Shows only the total number of images, not the current index.
        txtCount.setText(galleryImageList.size() + "");

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // m is 0 for the same page, 1 for a move back and 2 for a move forward.
                // previousPos starts at the first page shown.
                int m = 0;
                if (previousPos != position) {
                    if (previousPos > position)
                        m = 1;
                    else if (previousPos < position)
                        m = 2;
                }
                setSelectedDot(position, galleryImageList.size(), m);
                previousPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Called by the adapter for each image; it gives the image a click listener that does nothing.
     */
    @Override
    public void clickEvents(ImageView model) {

        TouchImageView imageView = (TouchImageView) model;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Redraws the dots from scratch. Positions 0 to 4 get min(totalSize, 5) dots with the current
     * one filled, plus the next arrow when there are at least five images. Later positions get
     * five unfilled dots and flash the arrow for the swipe direction. Example: three images at
     * position 1 give three dots, the second filled, and no arrows; eight images moving forward to
     * position 6 give five plain dots and a flashed next arrow.
     */
    private void setSelectedDot(int position, int totalSize, int m) {

        circleSlider.removeAllViews();

        int size = 5;
        if (position < 5){

            if (totalSize < 5) {
                size = totalSize;
                nextIndicator.setVisibility(View.GONE);
                previousIndicator.setVisibility(View.GONE);
            } else {
                previousIndicator.setVisibility(View.GONE);
                nextIndicator.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < size; i++) {
            ImageView circle = new ImageView(CarsBikesGalleryPreviewActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            circle.setLayoutParams(params);
            circle.setPadding(5, 0, 5, 0);
            if (position == i) {
                circle.setImageResource(R.drawable.slider_circle_selected);
            } else {
                circle.setImageResource(R.drawable.slider_circle);
            }
            circleSlider.addView(circle);


        }
        }else {

            // setPressed with a delayed reset shows the arrow pressed for 200 ms; with m at 0 the
            // arrows keep their last state.
            if (m == 1) {
                nextIndicator.setVisibility(View.GONE);
                previousIndicator.setVisibility(View.VISIBLE);
                previousIndicator.performClick();
                previousIndicator.setPressed(true);
                previousIndicator.invalidate();
                previousIndicator.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previousIndicator.setPressed(false);
                        previousIndicator.invalidate();
                    }
                }, 200);  //0.2 sec
            } else if (m == 2) {
                previousIndicator.setVisibility(View.GONE);
                nextIndicator.setVisibility(View.VISIBLE);
                nextIndicator.performClick();
                nextIndicator.setPressed(true);
                nextIndicator.invalidate();
                nextIndicator.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextIndicator.setPressed(false);
                        nextIndicator.invalidate();
                    }
                }, 200);
            }

            for (int i = 0; i < 5; i++) {
                ImageView circle = new ImageView(CarsBikesGalleryPreviewActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                circle.setLayoutParams(params);
                circle.setPadding(5, 0, 5, 0);
                circle.setImageResource(R.drawable.slider_circle);
                circleSlider.addView(circle);
            }
        }
    }
}
