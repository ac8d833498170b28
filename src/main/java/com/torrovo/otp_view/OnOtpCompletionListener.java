/*
 * Callback interface that receives the entered one-time password as a String.
 */
package com.torrovo.otp_view;

public interface OnOtpCompletionListener {

    void onOtpCompleted(String otp);
}
