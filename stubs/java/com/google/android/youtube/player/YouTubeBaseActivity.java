// Plain stand-in for the YouTube Android Player API's YouTubeBaseActivity (not the real library):
// an ordinary Activity that screens holding a player view extend.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
