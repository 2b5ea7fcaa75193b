/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity, whose jar the registry does
 * not serve. A plain Activity: the stand-in player view needs nothing from it.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
