package com.brivavan;

/**
 * Plays one video item (extras VIDEO_URL and VIDEO_PHOTO_CONS, optional fromnotification and
 * type). PhotoVideoConsActivity already does this with VideoConsumptionFragment, including back
 * to the gallery for a notification, so this screen is that activity under the name its starters
 * use.
 */
public class YouTubeVideoPlayerActivity extends PhotoVideoConsActivity {
}
