package com.torrovo.Utils;

import android.util.Log;

import com.torrovo.Netwok_Calling.OkHttp_Call;
import com.torrovo.luluandsky.MyApplication;
import com.torrovo.support.AppConstant;
import com.torrovo.support.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;

/**
 * Crash reports: a caught exception's text (or the report Splash finds stored under "Error") is
 * logged and sent to the crash-report endpoint.
 */
public class Exception_Class {
    private static final String TAG = "Exception_Class";

    /**
     * Sends the report on its own thread, since the call blocks. A failed send is only logged.
     */
    public static void Exception_Handler(final String report) {
        Log.e(TAG, report);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject parameters = new JSONObject();
                    parameters.put("error", report);
                    String header = new SessionManager(MyApplication.getAppcontext()).getHeaderAuth();
                    Response response = OkHttp_Call.Calling_Network_WithJSONObj(AppConstant.DO_CRASH_REPORT, parameters, header);
                    if (response != null) {
                        response.close();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
