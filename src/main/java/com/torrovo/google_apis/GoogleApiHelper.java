/*
 * Keeps one process-wide GoogleApiClient for the Google sign-in API and relays its connection
 * callbacks to a single registered listener. getInstance creates the helper, which builds the
 * client with auto-management tied to the given activity and starts connecting at once. The helper
 * receives every client callback itself: it stores the connection bundle, reconnects after a
 * suspension and forwards each event to the current listener. setConnectionListener also replays
 * onConnected to a listener added after the connection is up.
 */
package com.torrovo.google_apis;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleApiHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "GoogleApiHelper";

    /**
     * Shared by all callers; replaced only when missing or when its activity has been destroyed.
     */
    private static GoogleApiHelper mInstance;
    private Context context;
    private FragmentActivity activity;
    private GoogleApiClient mGoogleApiClient;
    private ConnectionListener connectionListener;
    /**
     * Last bundle from onConnected, replayed to listeners that register later; it can be null,
     * because the client may pass null.
     */
    private Bundle connectionBundle;

    private GoogleApiHelper(Context context, FragmentActivity activity, GoogleSignInOptions gso) {
        this.context = context;
        this.activity = activity;
        buildGoogleApiClient(activity, gso);
        // Connects right away, so callbacks may arrive before any listener is set; onConnected
        // stores the bundle for that case.
        connect();
    }


    /**
     * The first call's context, activity and options build the client. Later calls return that
     * instance and ignore their arguments, unless its activity has been destroyed, in which case
     * the instance is rebuilt from the new arguments.
     */
    public static GoogleApiHelper getInstance(Context context, FragmentActivity activity, GoogleSignInOptions gso) {
        if (mInstance == null || mInstance.activity.isDestroyed()) {
            mInstance = new GoogleApiHelper(context, activity, gso);
        }
        return mInstance;
    }


    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }


    /**
     * Holds one listener only: a new call replaces the previous one, and null stops forwarding.
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;

        // Notify a late listener right away if already connected
        if (connectionListener != null && isConnected()) {
            connectionListener.onConnected(connectionBundle);
        }
    }

    public void connect() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }


    public void disconnect() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }


    public boolean isConnected() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }


    /**
     * enableAutoManage ties the client to the activity's lifecycle, so the library connects it on
     * start and disconnects it on stop; getInstance replaces the helper once that activity is
     * destroyed.
     */
    private void buildGoogleApiClient(FragmentActivity activity, GoogleSignInOptions gso) {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .enableAutoManage(activity, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        connectionBundle = bundle;

        if (connectionListener != null) {
            connectionListener.onConnected(bundle);
        }


    }


    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended: googleApiClient.connect()");
        // Asks for a reconnect before telling the listener, so the listener sees the suspension
        // with a reconnect already requested.
        mGoogleApiClient.connect();

        if (connectionListener != null) {
            connectionListener.onConnectionSuspended(i);
        }


    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures are only logged and forwarded; no retry is made here.
        Log.d(TAG, "onConnectionFailed: connectionResult = " + connectionResult);

        if (connectionListener != null) {
            connectionListener.onConnectionFailed(connectionResult);
        }


    }


    public interface ConnectionListener {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int i);

        void onConnectionFailed(ConnectionResult connectionResult);
    }
}
