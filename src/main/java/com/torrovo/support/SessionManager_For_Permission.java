/*
 * Keeps one permission-status string in its own SharedPreferences file, separate from
 * SessionManager's file, so SessionManager.clearAll leaves it intact.
 */
package com.torrovo.support;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager_For_Permission {


    // Shared Preferences
    private static final String PREF_NAME2 = "lulu_sky_permission";


    private static final String PERMISSION_STATUS = "permission_status";


    // Context
    Context _context2;
    /**
     * Static, but set only by the constructor: getPermissionStatus throws NullPointerException if
     * called before any instance exists.
     */
    static SharedPreferences pref2;
    int PRIVATE_MODE = 0;

    // Editor for Shared preferences
    SharedPreferences.Editor editor2;

    // Constructor
    public SessionManager_For_Permission(Context context) {
        this._context2 = context;
        pref2 = _context2.getSharedPreferences(PREF_NAME2, PRIVATE_MODE);
        editor2 = pref2.edit();
    }


    public static String getPermissionStatus() {
        // Returns "0" until setPermissionStatus stores a value.
        return pref2.getString(PERMISSION_STATUS, "0");
    }

    public void setPermissionStatus(String loginStatus) {
        editor2.putString(PERMISSION_STATUS, loginStatus).commit();
    }

}
