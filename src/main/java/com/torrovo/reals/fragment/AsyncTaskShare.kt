/*
 * Runs a single HTTPS download on the AsyncTask's background thread. doInBackground streams the
 * body at strings[0] into a new file under PathConstraints.getVideoPath(activity). onPostExecute
 * only logs. The value passed on is the input URL whether or not the download worked.
 */
package com.torrovo.reals.fragment

import android.os.AsyncTask
import android.util.Log
import com.cyranor.video.utils.PathConstraints
import com.torrovo.reals.activity.UserRealsActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * The profile player's copy of AsyncTaskExample: downloads the reel at strings[0] into the video
 * folder of PathConstraints as VID_<time>.mp4 and returns the URL.
 */
class AsyncTaskShare(activity: UserRealsActivity) : AsyncTask<String, String, String>() {
    private var activity: UserRealsActivity = activity

    override fun doInBackground(vararg strings: String): String {
        val message = strings[0]
        shareVideFile(message)
        return message
    }

    override fun onPostExecute(message: String) {
        super.onPostExecute(message)
        Log.e("path", message)
    }

    private fun shareVideFile(fileName: String) {
        try {
            val rs = File(PathConstraints.getVideoPath(activity))
            // The cast means an http URL throws ClassCastException, which the IOException catch
            // below does not take.
            val urlConnection = URL(fileName).openConnection() as HttpsURLConnection
            urlConnection.requestMethod = "GET"
            urlConnection.connect()
            // Each file is named by a millisecond timestamp, so repeated downloads add new files
            // rather than replace one.
            val file = File(rs, "VID_" + System.currentTimeMillis() + ".mp4")
            // use closes both streams even when copying throws, but an error midway leaves a
            // partly written file.
            urlConnection.inputStream.use { input ->
                FileOutputStream(file).use { output -> input.copyTo(output) }
            }
        } catch (e: IOException) {
            // The error is only logged; doInBackground still returns the URL.
            Log.d("Error....", e.toString())
        }
    }
}
