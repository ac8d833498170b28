/*
 * Stores the push-registration state in a private SharedPreferences file: the FCM token, the SNS
 * endpoint, the subscription ARN and an in-progress flag. Each setter commits synchronously, and
 * each getter returns "" or false when nothing is stored.
 */
package com.torrovo.notification;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManagerFCM {
    // Shared Preferences
    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context _context;

    // Shared pref file name
    private static final String PREF_NAME = "Navyug_FCM";

    // All Shared Preferences Keys

    public static final String DEVICE_TOKEN = "device_token";

    /**
     * Holds the endpoint text cut from the SNS result.
     */
    private static final String ENDPOINT = "end_point";

    /**
     * Despite its name, this key stores the subscription ARN passed to setTopic.
     */
    private static final String TOPIC = "topic_";

    /**
     * True while SNS registration is under way.
     */
    private static final String CHECKING = "checking";

    public void setDeviceToken(String id) {
        editor.putString(DEVICE_TOKEN, id);
        editor.commit();
    }

    public void setEndpoint(String endpoint) {
        editor.putString(ENDPOINT, endpoint);
        editor.commit();
    }

    public void setTopic(String topic) {
        editor.putString(TOPIC, topic);
        editor.commit();
    }
    public void setChecking(boolean checking) {
        editor.putBoolean(CHECKING, checking);
        editor.commit();
    }
    // Constructor
    public SessionManagerFCM(Context context) {
        this._context = context;
        // Mode 0 is Context.MODE_PRIVATE. One editor serves every setter.
        pref = _context.getSharedPreferences(PREF_NAME, 0); // 0 - for private mode
        editor = pref.edit();

    }

    public String getDeviceToken() {
        return pref.getString(DEVICE_TOKEN, "");
    }

    public String getEndpoint() {
        return pref.getString(ENDPOINT, "");
    }

    public String getTopic() {
        return pref.getString(TOPIC, "");
    }

    public boolean getChecking() {
        return pref.getBoolean(CHECKING,false);
    }

}
