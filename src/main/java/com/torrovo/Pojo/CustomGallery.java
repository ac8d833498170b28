/*
 * Mutable Uri-and-path record with a selection flag, comment and size; its text fields start
 * empty.
 */
package com.torrovo.Pojo;

import android.net.Uri;

public class CustomGallery {

    public Uri sdCardUri;
    public String sdcardPath = "";
    public boolean isSeleted = false;
    public String comment = "";

    public String size = "";
}
