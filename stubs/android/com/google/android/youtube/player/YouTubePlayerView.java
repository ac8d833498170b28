/* Stand-in for the YouTube Android Player API's YouTubePlayerView (the real one plays through the
 * YouTube app, which is not here): initialize hands the listener a player that keeps the video id
 * and style it is given and shows nothing. */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    /** The video the player was last asked to load, or null. */
    public String getVideoId() {
        return player.videoId;
    }

    private static final class Player implements YouTubePlayer {
        String videoId;
        PlayerStyle style = PlayerStyle.DEFAULT;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }
    }
}
