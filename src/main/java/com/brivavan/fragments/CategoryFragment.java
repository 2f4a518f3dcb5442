/*
 * Builds the home menu grid of six tiles from the application's menu item list, opens the screen
 * for a tapped tile's slug, and runs a one-time chain of showcase hints over the tiles.
 * onCreateView reads the menu list before initViews fills each tile by priority and, when
 * configured, swaps in a downloaded background image. A tap animates the tiles out and, 300 ms
 * later, launches the activity for that tile's slug as the root of a new task. The hints start
 * from newsShowAction, pass from one to the next through the hide callback using the byte
 * constants as view tags, and end by asking a hosting NewsActivity to expand its panel.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.brivavan.CarsAndBikesActivity;
import com.brivavan.CompareActivity;
import com.brivavan.FavoriteActivity;
import com.brivavan.GalleryActivity;
import com.brivavan.NewsActivity;
import com.brivavan.MyGarageActivity;
import com.brivavan.R;
import com.brivavan.ReviewActivity;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.model.MenuItemModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.util.ArrayList;

public class CategoryFragment extends Fragment implements View.OnClickListener, OnShowcaseEventListener {


    private Activity activity;
    private View view;

    /**
     * Hint numbers 0 to 5. showCase stores one as each ShowcaseView's tag, and
     * onShowcaseViewDidHide reads it back to pick the next hint in advanceHintChain.
     */
    private byte NEWS = 0;
    private byte CARSBIKES = 1;
    private byte REVIEWS = 2;
    private byte GALLERY = 3;
    private byte BOOKMARK = 4;
    private byte COMPARE = 5;

    /**
     * Holds the hint currently on screen, or null between hints; onShowcaseViewDidHide clears it.
     */
    public ShowcaseView sv = null;
    /**
     * Stays null when the application holds no menu model, in which case setClickValue gives no
     * tile a tag and every tap is ignored.
     */
    private ArrayList<MenuItemModel> menuItemList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        view = inflater.inflate(R.layout.fragment_category, container, false);
        GlobalApplication globalApplication = (GlobalApplication) activity.getApplication();
        // This must run before initViews, because setClickValue reads menuItemList while it fills
        // the tiles.
        if (globalApplication.getMenuModel() != null) {
            menuItemList = (ArrayList<MenuItemModel>) globalApplication.getMenuModel().getMenuItemList();
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        final RelativeLayout rl =view.findViewById(R.id.baseRelative);

        // The background is replaced only when the config response exists, carries a background
        // image, and its active flag equals "1" ignoring case; otherwise the layout keeps the
        // background from its XML.
        if (Utils.getInstance().getConfigResponseModel(getActivity()) != null &&
                Utils.getInstance().getConfigResponseModel(getActivity()).getBackgroundImage()!=null &&
                Utils.getInstance().getConfigResponseModel(getActivity()).getBackgroundImage().getIsActive().equalsIgnoreCase("1")) {

            String m_bgImage = Utils.getInstance().getConfigResponseModel(getActivity()).getBackgroundImage().getImageUrl();
            if (m_bgImage!=null && !TextUtils.isEmpty(m_bgImage)) {

                // Loading as a Bitmap into a CustomTarget lets the result be wrapped in a
                // BitmapDrawable and set as the layout background, since there is no ImageView to
                // load into.
                Glide.with(this).asBitmap().load(m_bgImage).into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            Log.d("TAG", "Cleared Load");

                            // When Glide clears the request, the bundled drawable is put back so
                            // the layout stops drawing the bitmap Glide has taken back.
                            rl.setBackgroundResource(R.drawable.backgroung_image);

                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            rl.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), resource));

                        }
                    });

            }


        }

        // Tile n is paired with the menu item whose priority is n, so only priorities 1 to 6
        // appear, and an item with any other priority is never shown.
        setClickValue(view, R.id.iconLayout1, 1, R.id.icon1, R.id.text1);
        setClickValue(view, R.id.iconLayout2, 2, R.id.icon2, R.id.text2);
        setClickValue(view, R.id.iconLayout3, 3, R.id.icon3, R.id.text3);
        setClickValue(view, R.id.iconLayout4, 4, R.id.icon4, R.id.text4);
        setClickValue(view, R.id.iconLayout5, 5, R.id.icon5, R.id.text5);
        setClickValue(view, R.id.iconLayout6, 6, R.id.icon6, R.id.text6);

    }

    /**
     * Public entry to the hint chain. Posting to the first tile delays the first hint until the
     * view has been laid out, so the ShowcaseView can find its target's position.
     */
    public void newsShowAction() {
        View target = view.findViewById(R.id.iconLayout1);
        target.post(new Runnable() {

            @Override
            public void run() {
                showCaseNews();
            }
        });
    }

    /**
     * Marks a hint as seen by saving "yes" under its message text, so the check at the top keys on
     * that same text. When the hint is shown, the chain continues only from onShowcaseViewDidHide.
     */
    private void showCase(View targetView, String message, byte showCaseNumber) {

        // An already-shown hint builds no view and moves straight on to the next hint. The panel
        // expand that ends the chain follows only a shown hint, since every collapse of the panel
        // starts the chain again.
        if (Utils.getInstance().isAlreadyShown(message, activity)) {
            if (showCaseNumber != COMPARE)
                advanceHintChain(showCaseNumber);
            return;
        }
        // Only one ShowcaseView is held at a time in sv; the tag carries the hint number through
        // to the hide callback.
        ViewTarget target = new ViewTarget(targetView);
        sv = new ShowcaseView.Builder(activity).setTarget(target).setContentText(message)
                .setStyle(R.style.CustomShowcaseTheme2)
                .build();
        sv.setTag(showCaseNumber);
        sv.setOnShowcaseEventListener(this);
        // Saved before show(), so the hint counts as seen even if the screen closes while it is
        // still displayed.
        SharedPreference.saveData(activity, message, "yes");
        sv.show();
        sv.setButtonText("OK");

    }

    private void showCaseNews() {
        showCase(view.findViewById(R.id.iconLayout1), activity.getResources().getString(R.string.showcase_news), NEWS);

    }

    private void showCaseCarsAndBikes() {
        showCase(view.findViewById(R.id.iconLayout2), activity.getResources().getString(R.string.showcase_carsaandbikes), CARSBIKES);

    }

    private void showCaseReviews() {
        // The reviews and gallery hints point at the tile labels rather than the whole tile
        // layouts used by the other four.
        showCase(view.findViewById(R.id.text3), activity.getResources().getString(R.string.showcase_reviews), REVIEWS);

    }

    private void showCaseGsllery() {
        showCase(view.findViewById(R.id.text4), activity.getResources().getString(R.string.showcase_gallery), GALLERY);

    }

    private void showCaseBookmark() {
        showCase(view.findViewById(R.id.iconLayout5), activity.getResources().getString(R.string.showcase_bookmark), BOOKMARK);

    }

    private void showCaseComapare() {
        showCase(view.findViewById(R.id.iconLayout6), activity.getResources().getString(R.string.showcase_compare), COMPARE);

    }

    /**
     * Set the image dynamically from {@link #menuItemList}
     *
     * @param view
     * @param yourIdLayout
     * @param position
     * @param yourIcon
     * @param yourText
     */
    private void setClickValue(View view, int yourIdLayout, int position, int yourIcon, int yourText) {
        // The click listener is set even when no menu item matches, in which case the tag stays
        // null and onClick ignores the tap.
        RelativeLayout layout = (RelativeLayout) view.findViewById(yourIdLayout);
        ImageView icon = (ImageView) view.findViewById(yourIcon);
        TextView text = (TextView) view.findViewById(yourText);
        layout.setOnClickListener(this);
        if (menuItemList != null)
            for (int i = 0; i < menuItemList.size(); i++) {
                MenuItemModel menuItemModel = menuItemList.get(i);
                // The first item with a matching priority wins; the break skips any later item
                // with the same priority. Its slug, stored as the tag, is what startClickedLayout
                // dispatches on.
                if (menuItemModel.getPriority() == position) {
                    layout.setTag(menuItemModel.getSlug());
                    text.setText(menuItemModel.getName());
                    FontUtils.setCustomFont(text, activity, "Bitter-Regular.ttf");
                    Glide.with(activity).load(menuItemModel.getLogo()).placeholder(R.drawable.red_alpha_bg).into(icon);
                    break;
                }
            }
    }

    @Override
    public void onClick(final View v) {

        String tag = (String) v.getTag();
        // Only tiles that received a slug react to taps.
        if (v.getTag() != null) {
            // The exit animations last 500 ms but the launch fires after 300 ms, so the new screen
            // opens while the tiles are still leaving. The no-argument Handler posts to the looper
            // of the thread running onClick.
            animateViews();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startClickedLayout((String) v.getTag());
                }
            }, 300);
        }
    }

    /**
     * Alternates fade and slide exits across the six tiles, all with the same 500 ms duration.
     */
    private void animateViews() {
        YoYo.with(Techniques.FadeOutLeft).duration(500).playOn(view.findViewById(R.id.iconLayout1));
        YoYo.with(Techniques.SlideOutLeft).duration(500).playOn(view.findViewById(R.id.iconLayout2));
        YoYo.with(Techniques.FadeOutLeft).duration(500).playOn(view.findViewById(R.id.iconLayout3));
        YoYo.with(Techniques.SlideOutLeft).duration(500).playOn(view.findViewById(R.id.iconLayout4));
        YoYo.with(Techniques.FadeOutLeft).duration(500).playOn(view.findViewById(R.id.iconLayout5));
        YoYo.with(Techniques.SlideOutLeft).duration(500).playOn(view.findViewById(R.id.iconLayout6));
    }

    private void startClickedLayout(String slug) {
        // Matches the slug case-insensitively against fixed names, and a slug matching none
        // launches nothing. NEW_TASK with CLEAR_TASK clears the current task, so the opened screen
        // becomes its only activity, and the slide-up transition is then applied.
        if (slug.equalsIgnoreCase("NEWS")) {
            Intent i1 = new Intent(activity, NewsActivity.class);
            i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i1);
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else if (slug.equalsIgnoreCase("CARS & BIKES")) {
            Intent i2 = new Intent(activity, CarsAndBikesActivity.class);
            i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i2);
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else if (slug.equalsIgnoreCase("MY GARAGE")) {
            // My Garage opens only with a network connection, otherwise a toast is shown; unlike
            // the other tiles it gets no custom transition.
            if (!NetworkCheck.getInstance().isNetworkAvailable(getActivity()))
                Utils.getInstance().createToast(activity, activity.getResources().getString(R.string.please_check_internet_connection));
            else
                startActivity(new Intent(activity, MyGarageActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else if (slug.equalsIgnoreCase("GALLERY")) {
            Intent i3 = new Intent(activity, GalleryActivity.class);
            i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i3);
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else if (slug.equalsIgnoreCase("REVIEWS")) {
            Intent i3 = new Intent(activity, ReviewActivity.class);
            i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i3);
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else if (slug.equalsIgnoreCase("COMPARE")) {
            Intent i5 = new Intent(activity, CompareActivity.class);
            i5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i5);
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else if (slug.equalsIgnoreCase("FAVORITE")) {
            Intent i4 = new Intent(activity, FavoriteActivity.class);
            i4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i4);
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        // The tag was set as a byte in showCase, so it unboxes back to one of the hint numbers 0
        // to 5.
        byte tag = (byte) showcaseView.getTag();
        // The finished view is torn down and the field cleared before advancing, because the next
        // hint assigns a new view to sv.
        sv.removeAllViews();
        sv.invalidate();
        sv.destroyDrawingCache();
        sv = null;
        advanceHintChain(tag);
    }

    /**
     * Maps each hint to its successor: news, cars and bikes, reviews, gallery, bookmark, compare,
     * then the panel expand. For example, hiding the REVIEWS hint (tag 2) calls showCaseGsllery,
     * which points at text4 with tag 3.
     */
    private void advanceHintChain(byte tag) {
        if (tag == NEWS) {
            showCaseCarsAndBikes();
        } else if (tag == CARSBIKES) {
            showCaseReviews();
        } else if (tag == REVIEWS) {
            showCaseGsllery();
        } else if (tag == GALLERY) {
            showCaseBookmark();
        } else if (tag == BOOKMARK) {
            showCaseComapare();
        } else if (tag == COMPARE) {
            newsPanelExpandAction();
        }
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewTouchBlocked(android.view.MotionEvent motionEvent) {
    }

    public void onShowcaseViewSkip(ShowcaseView showcaseView) {
        // Skipping ends the chain at once by expanding the panel, with no further hints.
        newsPanelExpandAction();
    }

    private void newsPanelExpandAction() {
        // Does nothing when the fragment sits in any other activity, so the chain just stops
        // there.
        if (activity instanceof NewsActivity) {
            ((NewsActivity) activity).setPanelExpand();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, passing "home" as the first two arguments and
        // empty strings for the next two.
        Utils.getInstance().callArjunApi("home", "home", "", "", getActivity());

    }
}
