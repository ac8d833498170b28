package com.torrovo.otp_view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field for the OTP the server sends by SMS: digits only, at most OTP_LENGTH of them. Once the
 * field holds a whole code, typed or set from the SMS, the completion listener gets it.
 */
public class OtpView extends AppCompatEditText {

    /**
     * The codes have four digits: the OTP screens fill the field with the first four characters
     * of the SMS.
     */
    private static final int OTP_LENGTH = 4;

    private OnOtpCompletionListener onOtpCompletionListener;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
    }

    public void setOtpCompletionListener(OnOtpCompletionListener otpCompletionListener) {
        onOtpCompletionListener = otpCompletionListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onOtpCompletionListener != null && text.length() == OTP_LENGTH) {
            onOtpCompletionListener.onOtpCompleted(text.toString());
        }
    }
}
