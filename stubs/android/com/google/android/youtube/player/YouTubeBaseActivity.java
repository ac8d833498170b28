/* Stand-in for the YouTube Android Player API's YouTubeBaseActivity (no registry serves the API):
 * a plain Activity that can hold a YouTubePlayerView. */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
