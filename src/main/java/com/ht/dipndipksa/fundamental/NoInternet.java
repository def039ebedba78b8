/*
 * Shows the no-internet layout and blocks Back; both connectivity callbacks only log an empty
 * entry while the screen is not finishing.
 */
package com.ht.dipndipksa.fundamental;

import android.os.Bundle;
import android.util.Log;

import com.ht.dipndipksa.R;

public class NoInternet extends BasedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
    }

    /**
     * An empty override swallows Back, so the user cannot leave this screen with it.
     */
    @Override
    public void onBackPressed() {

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
