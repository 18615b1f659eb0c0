/*
 * Adds one TextWatcher in the constructor and forwards only afterTextChanged to the optional
 * listener, passing this view, the text as a String and its length.
 */
package com.ld.sdk.account.ui.stackview.weight;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that tells one listener its text and length after every change.
 */
public class MyEditText extends EditText {

    public interface TextWatcherListener {
        void afterTextChanged(EditText editText, String s, int textLength);
    }

    /**
     * A single slot: setting a listener replaces the previous one, and null stops forwarding.
     */
    private TextWatcherListener textWatcherListener;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes, including those made by setText, are forwarded only if a listener is
                // set at that moment.
                if (textWatcherListener != null) {
                    textWatcherListener.afterTextChanged(MyEditText.this, s.toString(), s.length());
                }
            }
        });
    }

    public int getTextLength() {
        return getText().length();
    }

    public void setTextWatcherListener(TextWatcherListener listener) {
        textWatcherListener = listener;
    }
}
