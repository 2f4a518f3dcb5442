// Stand-in for the YouTube Android Player API's YouTubeBaseActivity, which no registry serves.
// A plain Activity base: the stand-in YouTubePlayerView needs nothing from its host.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
