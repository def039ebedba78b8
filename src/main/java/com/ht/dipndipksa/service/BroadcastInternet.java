/*
 * Broadcast receiver whose onReceive ignores every intent it gets.
 */
package com.ht.dipndipksa.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastInternet extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
