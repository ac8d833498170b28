/*
 * Caches crash logs as one JSON array string in private shared preferences, through a single
 * shared instance. saveLogs replaces the stored array, and drainLogs reads it back and then clears
 * it; both are synchronized on the instance.
 */
package com.payu.crashlogger.cache

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

class LogCache(context: Context?) {
    private var context: Context? = null
    private var preferences: SharedPreferences? = context?.getSharedPreferences("PAYU_CRASHLYTICS_APP_PREF", Context.MODE_PRIVATE)
    private var editor: SharedPreferences.Editor? = preferences?.edit()!!

    companion object {
        @Volatile
        private var INSTANCE: LogCache? = null
        val provider = Provider()
    }

    @SuppressLint("CommitPrefEdits")
    class Provider  {
        fun getInstance(context: Context): LogCache {
            // The volatile field is read once without a lock and again inside it, so only one
            // instance gets created.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: LogCache(context).also { INSTANCE = it }
            }
        }
    }

    @Synchronized
    fun drainLogs(): JSONArray {
        val logsString = preferences?.getString("KEY_PAYU_LOGS", "")!!
        // An empty stored string, which each drain writes, yields an empty array.
        val logs = if (logsString.isNotEmpty()) JSONArray(logsString) else JSONArray()
        editor?.putString("KEY_PAYU_LOGS", "")
        editor?.commit()
        return logs
    }

    @Synchronized
    fun saveLogs(logs: JSONArray) {
        val logsString = logs.toString()
        editor?.putString("KEY_PAYU_LOGS", logsString)
        editor?.commit()
    }
}
