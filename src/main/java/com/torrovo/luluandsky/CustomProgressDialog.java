package com.torrovo.luluandsky;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

/**
 * The app's loading dialog: the progress layout on a transparent window, not cancelable. It is
 * returned unshown; callers show and dismiss it around their request.
 */
public class CustomProgressDialog {

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                // ProgressDialog builds its own content on first show; the app's layout replaces
                // it.
                super.onCreate(savedInstanceState);
                setContentView(R.layout.progress);
            }
        };
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
