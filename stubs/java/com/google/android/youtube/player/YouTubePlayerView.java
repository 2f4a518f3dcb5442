// Stand-in for the YouTube Android Player API's YouTubePlayerView, which no registry serves.
// A video player is a device and a renderer, so this plays nothing: it keeps the cued or playing
// video id and shows it as text ("Cued: <id>" / "Playing: <id>") so a screen or a test can read it.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView status;
    private StandInPlayer player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.BLACK);
        setMinimumHeight((int) (180 * getResources().getDisplayMetrics().density));
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        status.setGravity(Gravity.CENTER);
        status.setText("No video");
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Answers at once with this view's player; wasRestored is always false. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (player == null) {
            player = new StandInPlayer();
        }
        listener.onInitializationSuccess(this, player, false);
    }

    /** The id last cued or loaded, or null. */
    public String getVideoId() {
        return player == null ? null : player.videoId;
    }

    private class StandInPlayer implements YouTubePlayer {
        String videoId;

        @Override
        public void cueVideo(String id) {
            show(id, false);
        }

        @Override
        public void loadVideo(String id) {
            show(id, true);
        }

        private void show(String id, boolean play) {
            videoId = id;
            status.setText((play ? "Playing: " : "Cued: ") + id);
        }

        /** Styles and full screen are the player's own look: nothing to keep here. */
        @Override
        public void setPlayerStyle(PlayerStyle playerStyle) {
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
        }
    }
}
