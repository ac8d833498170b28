package com.app.tiktok.work

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.util.Util
import com.torrovo.luluandsky.MyApplication
import com.torrovo.support.AppConstant

/**
 * WorkManager worker that writes the reels' videos (input AppConstant.KEY_STORY_DATA, the video
 * URLs in feed order) into MyApplication.simpleCache, the cache the reel players read through, so
 * the next reels start from local data. A URL that fails is skipped; null URLs are skipped too.
 */
class PreCachingService(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val cache = MyApplication.simpleCache ?: return Result.failure()
        val dataSource = CacheDataSource(
            cache,
            DefaultHttpDataSourceFactory(Util.getUserAgent(applicationContext, "exo")).createDataSource()
        )
        inputData.getStringArray(AppConstant.KEY_STORY_DATA)?.filterNotNull()?.forEach { url ->
            if (isStopped) return Result.success()
            try {
                CacheWriter(dataSource, DataSpec(Uri.parse(url)), null, null).cache()
            } catch (e: Exception) {
                Log.e("PreCachingService", "$url: $e")
            }
        }
        return Result.success()
    }
}
