/*
 * Logs every checkout dialog broadcast to Firebase Analytics, then acts only on the before-submit
 * action. For that action it starts the sending activity again, passing back the checkout id and a
 * not-aborted flag. Checkout.mFirebaseAnalytics must be set before any broadcast arrives, because
 * it is used without a null check.
 */
package com.ht.dipndipksa.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ht.dipndipksa.checkout.Checkout;

public class CheckoutBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        System.out.println("CheckoutBroadcastReceiver action = " + action);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "transaction");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "CheckoutBroadcastReceiver");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, action);
        // Logged before any filtering, so the content type can be any action, including null.
        Checkout.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        if ("com.oppwa.mobile.connect.checkout.dialog.action.ACTION_ON_BEFORE_SUBMIT".equals(action)) {

            String checkoutId = intent.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_ID");
            ComponentName sender = intent.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_SENDER_COMPONENT_NAME");

            // The checkout screen is part of this application; ignore any other target
            if (sender == null || !context.getPackageName().equals(sender.getPackageName())) {
                return;
            }

            // Hand control back to the checkout screen so it continues the transaction
            Intent submitIntent = new Intent("com.oppwa.mobile.connect.checkout.dialog.action.ACTION_ON_BEFORE_SUBMIT");
            // The component and the package both pin the intent to the sender, so no other app can
            // resolve it.
            submitIntent.setComponent(sender);
            submitIntent.setPackage(sender.getPackageName());
            submitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            submitIntent.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_ID", checkoutId);
            // A false abort flag, together with the checkout id just read from the incoming
            // intent, lets the sender proceed with the same transaction.
            submitIntent.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_TRANSACTION_ABORTED", false);

            // FLAG_ACTIVITY_NEW_TASK is added above because a receiver's context is not an
            // activity.
            context.startActivity(submitIntent);
        }
    }
}
