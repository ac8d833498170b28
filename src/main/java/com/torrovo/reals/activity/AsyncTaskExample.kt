/*
 * Downloads a video from an HTTPS URL into the app's video directory on a background thread. The
 * first argument to execute is passed to shareVideFile inside doInBackground. That URL is then
 * returned unchanged, and onPostExecute logs it on the main thread.
 */
package com.torrovo.reals.activity

import android.os.AsyncTask
import android.util.Log
import com.cyranor.video.utils.PathConstraints
import com.torrovo.luluandsky.MainActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class AsyncTaskExample(activity: MainActivity) : AsyncTask<String, String, String>() {
    /**
     * Used only to resolve the target directory through PathConstraints.getVideoPath.
     */
    private var activity: MainActivity = activity

    protected override  fun onPreExecute() {
        super.onPreExecute()
    }

   protected override fun doInBackground(vararg strings: String): String {
        var message: String? = null
        // Only the first execute argument is read; calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        message = strings[0]
        shareVideFile(message, "video.mp4")
        return message!!
    }

    protected override  fun onPostExecute(message: String) {
        super.onPostExecute(message)
        Log.e("path", message)
    }

    private fun shareVideFile(fileName: String, saveName: String) {
        try {
            val rs: File? = File(PathConstraints.getVideoPath((activity)))

            val url = URL(fileName)
            // The cast accepts only https URLs.
            val urlConnection: HttpsURLConnection = url.openConnection() as HttpsURLConnection
            urlConnection.setRequestMethod("GET")
            urlConnection.setDoOutput(false)
            urlConnection.connect()
            // The name comes from the current time in milliseconds, for example VID_12345.mp4, so
            // a file already at that path is deleted and recreated.
            val file: File? = File(rs, "VID_" + System.currentTimeMillis() + ".mp4")
            if (file!!.exists()) {
                file.delete()
            }
            file.createNewFile()
            val fileOutput: FileOutputStream? = FileOutputStream(file)
            val inputStream: InputStream? = urlConnection.inputStream
            val buffer = ByteArray(1024)
            var bufferLength = 0
            // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
            while (true) {
                bufferLength = inputStream!!.read(buffer)
                if (bufferLength <= 0) {
                    break
                }
                fileOutput!!.write(buffer, 0, bufferLength)
            }
            fileOutput!!.close()
        } catch (e: IOException) {
            Log.d("Error....", e.toString())
        }
    }
}
