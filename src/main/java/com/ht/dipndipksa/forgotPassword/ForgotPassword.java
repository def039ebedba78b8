/*
 * Shows the forgot-password layout and nothing more; both connectivity callbacks only write an
 * empty error-level log entry, and only while the activity is not finishing.
 */
package com.ht.dipndipksa.forgotPassword;

import android.os.Bundle;
import android.util.Log;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.fundamental.BasedActivity;

/**
 * Supplies the two callbacks that BasedActivity leaves abstract, which every concrete subclass
 * must implement.
 */
public class ForgotPassword extends BasedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
    }

    @Override
    public void connected() {
        if (!isFinishing()) {
            Log.e("", "");
        }
    }

    @Override
    public void disconnected() {
        if (!isFinishing()) {
            Log.e("", "");
        }
    }
}
