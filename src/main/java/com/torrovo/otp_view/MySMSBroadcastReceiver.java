/*
 * Reacts only to the SMS Retriever action and passes results to the single listener stored by
 * initOTPListener. That listener has to be set before the broadcast arrives, or the broadcast is
 * dropped. On success the listener gets the whole SMS body, not an extracted code, and a timeout
 * calls onOTPTimeOut.
 */
package com.torrovo.otp_view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever broadcast and hands the message text, or the retriever's timeout, to
 * the listener set through initOTPListener.
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {

    private OTPReceiveListener otpReceiver;

    public void initOTPListener(OTPReceiveListener receiver) {
        this.otpReceiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action fall through and do nothing.
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            // A missing status or an unset listener ends handling here, with no callback.
            if (status == null || otpReceiver == null) {
                return;
            }
            // Status codes other than SUCCESS and TIMEOUT match no case, so no callback runs.
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    if (message != null) {
                        // The full message text is passed on; picking the code out of it is up to
                        // the listener.
                        otpReceiver.onOTPReceived(message);
                    }
                    break;
                case CommonStatusCodes.TIMEOUT:
                    otpReceiver.onOTPTimeOut();
                    break;
            }
        }
    }

    public interface OTPReceiveListener {
        void onOTPReceived(String otp);

        void onOTPTimeOut();
    }
}
