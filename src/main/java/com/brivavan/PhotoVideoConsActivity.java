/*
 * Shows one photo or video item full screen in a YouTube-capable activity, and sets up the bottom
 * banner, interstitial and prompt counters on creation. onCreate reads the intent. A PHOTO_URL
 * extra selects the photo fragment and a VIDEO_URL extra the video one, and the shared
 * VIDEO_PHOTO_CONS extra is cast to the matching model. addPhotoFragment then copies these values
 * into the chosen fragment's arguments. The notification flag and type read in onCreate are kept
 * only for onBackPressed, which may restart the gallery as a new task.
 */
package com.brivavan;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.brivavan.fragments.PhotoConsumptionFragment;
import com.brivavan.fragments.VideoConsumptionFragment;
import com.brivavan.model.PhotoItemModel;
import com.brivavan.model.VideoItemModel;
import com.brivavan.utils.AnalyticsTrack;
import com.brivavan.utils.Utils;

public class PhotoVideoConsActivity extends YouTubeBaseActivity {

    /**
     * storyUrl and fragmentType start empty so addPhotoFragment never calls equalsIgnoreCase on
     * null; when neither URL extra is present, the empty type falls into the video branch.
     */
    private String  storyUrl="", fragmentType = "";
    private PhotoItemModel photoItemModel;
    private VideoItemModel videoItemModel;
    private Fragment fragment;
    private boolean isFromFav = false;
    private boolean isFromNoti = false;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, so it runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_consumption);
        RelativeLayout admobiRoot = (RelativeLayout)findViewById(R.id.photovideocons_admobi_root);
        Utils.getInstance().setConsumptionBottomBannerAdView(Utils.getInstance().getDFPConsumption("bottom",this),admobiRoot, this);
        Utils.getInstance().doInterstitialSetup(this);
        Utils.getInstance().increasePVCounterForUpdateApp(this);
        Utils.getInstance().increasePVCounterForRateAlert(this);
        Utils.getInstance().increasePVCounterForShareAlert(this);
        Intent intent = getIntent();

        // Only the value "yes", in any case, marks a notification launch; a missing or empty extra
        // leaves isFromNoti false.
        String pushId = getIntent().getStringExtra("fromnotification");
        if(!TextUtils.isEmpty(pushId)){
            if(pushId.equalsIgnoreCase("yes")){
                isFromNoti = true;
            }
        }

        type = getIntent().getStringExtra("type");

        // PHOTO_URL is tested first, so an intent with both URL extras opens as a photo. If
        // VIDEO_PHOTO_CONS holds the other model type, the cast throws ClassCastException.
        if(intent.hasExtra("PHOTO_URL")){
            storyUrl = getIntent().getStringExtra("PHOTO_URL");
            fragmentType = "PHOTOS";
            photoItemModel= (PhotoItemModel) getIntent().getSerializableExtra("VIDEO_PHOTO_CONS");
            // The favourites flag is read only for photos, defaults to false, and is never passed
            // to the video fragment.
            isFromFav = getIntent().getBooleanExtra("IS_FROM_FAV",false);
        }else if(intent.hasExtra("VIDEO_URL")){
            storyUrl = getIntent().getStringExtra("VIDEO_URL");
            fragmentType = "VIDEOS";
            videoItemModel = (VideoItemModel)getIntent().getSerializableExtra("VIDEO_PHOTO_CONS");
        }

        addPhotoFragment();

        AnalyticsTrack.analyticsSetPageView(PhotoVideoConsActivity.this, getString(R.string.GA_PhotoVideoConsumptionView));

    }

    /**
     * Builds either the photo or the video fragment, whichever fragmentType selects, with its own
     * argument keys. It uses replace, so whatever already sits in fragContainer is swapped out.
     */
    private void addPhotoFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = null;
        if (fragmentType.equalsIgnoreCase("PHOTOS")) {
            fragment = new PhotoConsumptionFragment();
            bundle = new Bundle();
            bundle.putString("PHOTO_URL",storyUrl);
            bundle.putSerializable("VIDEO_PHOTO_CONS",photoItemModel);
            bundle.putBoolean("IS_FROM_FAV",isFromFav);
            fragment.setArguments(bundle);
        } else {
            fragment = new VideoConsumptionFragment();
            bundle = new Bundle();
            bundle.putString("VIDEO_URL",storyUrl);
            bundle.putSerializable("VIDEO_PHOTO_CONS",videoItemModel);
            fragment.setArguments(bundle);
        }
        transaction.replace(R.id.fragContainer,fragment);
        transaction.commit();

    }
    @Override
    public void onBackPressed() {
        // When opened from a notification, only the listed types reopen the gallery instead of
        // the default finish. A null or other type falls through to the default back
        // behaviour.
        if(isFromNoti){
            if(type!=null) {
                // Singular and plural forms of each type are both accepted, compared without case.
                if (type.equalsIgnoreCase("photo") ||
                        type.equalsIgnoreCase("photos") ||
                        type.equalsIgnoreCase("video") ||
                        type.equalsIgnoreCase("videos") ||
                        type.equalsIgnoreCase("car-album") ||
                        type.equalsIgnoreCase("car-albums") ||
                        type.equalsIgnoreCase("bike-album") ||
                        type.equalsIgnoreCase("bike-albums")) {
                    Intent intent = new Intent(PhotoVideoConsActivity.this, GalleryActivity.class);
                    // NEW_TASK with CLEAR_TASK removes the current task, this activity included,
                    // so the gallery becomes the new root. That is why finish is not called here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }
}
