package com.torrovo.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Patterns;
import android.util.TypedValue;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Process-wide flags the screens hand to one another, and small static helpers.
 */
public class Utils {

    /**
     * The link the app was opened with: Splash stores the launching intent's data, MainActivity
     * routes it and sets it back to null.
     */
    public static Uri appLinkData;
    /**
     * Set after sign-out (or account deletion) so MainActivity shows a fresh home on resume.
     */
    public static boolean flag;
    /**
     * Set when an item was added to the wishlist, so MainActivity reloads home once on resume.
     */
    public static boolean wishlist;
    /**
     * Set while a deep link was routed from MainActivity; read by the notification list.
     */
    public static boolean notification;
    /**
     * Number of styles the product list found, shown in its header and passed to its adapter.
     */
    public static int count;

    /**
     * Same check as ConnectionDetector.isConnectingToInternet, for callers without a detector.
     */
    public static boolean isConnectingToInternet(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }

    /**
     * The app's regular text face, from its font assets.
     */
    public static Typeface SettingTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/LuluSaansRegular.ttf");
    }

    /**
     * dps converted to whole pixels for the screen's density.
     */
    public static int getPixelsFromDPs(Activity activity, int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps,
                activity.getResources().getDisplayMetrics());
    }

    /**
     * Adapter position of the last visible row; the list must use a LinearLayoutManager (or a
     * GridLayoutManager, which extends it).
     */
    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
    }

    /**
     * The shared Universal Image Loader, configured with defaults on first use.
     */
    public static ImageLoader initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
        return imageLoader;
    }

    /**
     * True when the text is a well-formed e-mail address.
     */
    public static boolean Check_Mail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
