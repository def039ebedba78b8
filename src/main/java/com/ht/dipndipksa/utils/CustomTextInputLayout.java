/*
 * Text input layout that strips any color filter from its edit text's background after an error is
 * set and after each drawable state change, so the field keeps its normal background while the
 * error shows.
 */
package com.ht.dipndipksa.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

public class CustomTextInputLayout extends TextInputLayout {

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        try {
            // Clear the error tint from the edit text background
            getEditText().getBackground().clearColorFilter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every focus or press change; with no child edit text, getEditText returns null
        // and the throw is caught.
        try {
            getEditText().getBackground().clearColorFilter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
