/*
 * A multi-autocomplete text field that offers suggestions only while the word being typed starts
 * with "@".
 */
package com.alrero.app.ui.custom.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

public class CustomMultiAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView {

    public CustomMultiAutoCompleteTextView(@NonNull Context context) {
        super(context);
    }

    public CustomMultiAutoCompleteTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMultiAutoCompleteTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean enoughToFilter() {
        return getText().length() > 0 &&
                getText().toString().substring(getText().toString().lastIndexOf(" ") + 1).startsWith("@");
    }
}
