/*
 * Plays one YouTube video full screen. onCreate hides the title and status bar and reads the
 * "video_path" extra into video_ID. It then initializes the player view with the developer key,
 * using this activity as the listener. The player API reports back through
 * onInitializationSuccess, which loads the stored id, or through onInitializationFailure, which
 * shows a recovery dialog or a toast.
 */
package com.torrovo.luluandsky

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

class YoutubeUrlActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    /**
     * Set in onCreate before initialize is called, so the success callback can read it; it stays
     * null if the extra is absent.
     */
    private var video_ID : String ? =null
    private lateinit var youTubeView : YouTubePlayerView

    /**
     * Returns the same view that onCreate initializes, typed as the Provider that the listener
     * callbacks receive.
     */
    private fun getYouTubePlayerProvider(): YouTubePlayer.Provider {
        return findViewById<View>(R.id.youtube_player_view) as YouTubePlayerView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before any content is added, so this has to come ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The insets controller lives on the decor view, which setContentView installs.
        setContentView(R.layout.activity_youtube_url)
        // From API 30 (R) the status bar is hidden through the insets controller; older versions
        // use the fullscreen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        try {
            video_ID =intent.getStringExtra("video_path")
        } catch (e: Exception) {
            if (e.message != null)
                Log.e("Error", e.message!!)
            e.printStackTrace()
        }
        youTubeView = findViewById(R.id.youtube_player_view)
        // The outcome arrives later through this activity's OnInitializedListener methods, not as
        // a return value.
        youTubeView.initialize(getString(R.string.youtube_developer_key), this)
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, errorReason: YouTubeInitializationResult) {
        // Only errors the user cannot recover from produce a toast; recoverable ones show the
        // recovery dialog.
        if (errorReason.isUserRecoverableError) {
            // RECOVERY_DIALOG_REQUEST is the request code the dialog uses when it starts its
            // recovery activity.
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show()
        } else {
            val errorMessage = String.format(getString(R.string.error_player), errorReason.toString())
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        // When wasRestored is true the player brings back its own state, so loading the video
        // again would restart it.
        if (!wasRestored) {

            player.loadVideo(video_ID)
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
    }

    companion object {
        private const val RECOVERY_DIALOG_REQUEST = 1
    }

}
