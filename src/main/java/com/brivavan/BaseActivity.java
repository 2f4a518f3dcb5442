package com.brivavan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.android.Facebook;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

/**
 * Base of the app's screens. It puts the app's own bar (layout base_action_bar) on the support
 * action bar: search, Auto Expo and settings buttons, and the expand and collapse buttons of the
 * category panel. Screens hide the buttons they do not want. Back from a screen opened by a
 * notification goes to the section of the notification's type.
 */
public class BaseActivity extends AppCompatActivity {

    /** Showcase hint currently shown on this screen, if any. */
    public ShowcaseView sv;
    /** Facebook session of the login dialog (LoginFragment) shown on this screen. */
    public Facebook facebook;

    /**
     * False on the section screens: there back must be pressed twice within EXIT_INTERVAL_MS to
     * leave the app. Inner screens set it true and go back on one press.
     */
    protected boolean isDoubleTapToExit = false;
    /** Set by screens opened from a notification; with type and pushCat they pick where back goes. */
    protected boolean isFromNoti = false;
    protected String type;
    protected String pushCat;

    private static final long EXIT_INTERVAL_MS = 2000;
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
    }

    /**
     * The section screens open their category panel at the start and fill it from their panel
     * slide listener, but SlidingUpPanelLayout 3.2 reports no slide for a state set before its
     * first layout: so the open panel's first slide is reported here, once.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View panel = findViewById(R.id.sliding_layout);
        if (panel instanceof SlidingUpPanelLayout && ((SlidingUpPanelLayout) panel).getPanelState() != PanelState.COLLAPSED) {
            try {
                java.lang.reflect.Method slide = SlidingUpPanelLayout.class.getDeclaredMethod("dispatchOnPanelSlide", View.class);
                slide.setAccessible(true);
                slide.invoke(panel, ((SlidingUpPanelLayout) panel).getChildAt(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        View bar = getLayoutInflater().inflate(R.layout.base_action_bar, null);
        actionBar.setCustomView(bar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        bar.findViewById(R.id.actionSearch_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseActivity.this, SearchActivity.class));
            }
        });
        bar.findViewById(R.id.actionSetting_base).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseActivity.this, SettingActivity.class));
            }
        });
        bar.findViewById(R.id.actionExpo_base).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseActivity.this, AutoExpoActivity.class));
            }
        });
        // Section screens that hold the panel set their own listeners on these two buttons.
        View.OnClickListener expandListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExpandButtonClick();
            }
        };
        bar.findViewById(R.id.img_dragView).setOnClickListener(expandListener);
        bar.findViewById(R.id.img_collapseView).setOnClickListener(expandListener);
    }

    /**
     * Toggles this screen's category panel (R.id.sliding_layout): collapsed goes to the anchor
     * point, any other state collapses. A screen without the panel opens the news home, where the
     * panel is.
     */
    private void onExpandButtonClick() {
        View panel = findViewById(R.id.sliding_layout);
        if (panel instanceof SlidingUpPanelLayout) {
            SlidingUpPanelLayout layout = (SlidingUpPanelLayout) panel;
            layout.setAnchorPoint(1.0f);
            if (layout.getPanelState() == PanelState.COLLAPSED) {
                layout.setPanelState(PanelState.ANCHORED);
            } else {
                layout.setPanelState(PanelState.COLLAPSED);
            }
        } else {
            Intent intent = new Intent(this, NewsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private void setActionButtonVisibility(int id, int visibility) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && actionBar.getCustomView() != null) {
            View button = actionBar.getCustomView().findViewById(id);
            if (button != null) {
                button.setVisibility(visibility);
            }
        }
    }

    public void hideSearchButton() {
        setActionButtonVisibility(R.id.actionSearch_news, View.GONE);
    }

    public void hideSettingButton() {
        setActionButtonVisibility(R.id.actionSetting_base, View.GONE);
    }

    public void hideExpoButton() {
        setActionButtonVisibility(R.id.actionExpo_base, View.GONE);
    }

    public void hideExpandButton() {
        setActionButtonVisibility(R.id.img_dragView, View.GONE);
        setActionButtonVisibility(R.id.img_collapseView, View.GONE);
    }

    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void onBackPressed() {
        if (sv != null && sv.isShowing()) {
            sv.hide();
        } else if (isFromNoti) {
            openNotificationSection();
        } else if (!isDoubleTapToExit && isTaskRoot()) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime < EXIT_INTERVAL_MS) {
                super.onBackPressed();
            } else {
                lastBackPressTime = now;
                Toast.makeText(this, getString(R.string.base_press_back_again), Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A notification opens its screen as the only one of the task, so back starts the section of
     * the notification's type there instead: news and blogs, reviews, or, for cars and bikes,
     * the vehicle list ("vehicle") or compare ("compare"). Anything else goes to the news home.
     */
    private void openNotificationSection() {
        Class<?> section = NewsActivity.class;
        if (!TextUtils.isEmpty(type)) {
            if (type.equalsIgnoreCase("review") || type.equalsIgnoreCase("reviews")) {
                section = ReviewActivity.class;
            } else if (type.equalsIgnoreCase("car") || type.equalsIgnoreCase("cars")
                    || type.equalsIgnoreCase("bike") || type.equalsIgnoreCase("bikes")) {
                if (pushCat != null && pushCat.equalsIgnoreCase("compare")) {
                    section = CompareActivity.class;
                } else {
                    section = CarsAndBikesActivity.class;
                }
            }
        }
        Intent intent = new Intent(this, section);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
