/*
 * Confirmation screen shown once an order is placed. It clears the local cart when created and
 * again when the user taps done or presses back. It then starts Home as a fresh task and finishes
 * itself.
 */
package com.ht.dipndipksa.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.ht.dipndipksa.home.Home;

public class OrderDone extends BasedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_done);
        DatabaseHelper db = new DatabaseHelper(this);
        // Clearing on create empties the cart even if the screen is later left some other way.
        db.DeleteCart();
    }

    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }

    public void done(View v) {
        DatabaseHelper db = new DatabaseHelper(this);
        db.DeleteCart();

        Intent intent = new Intent(this, Home.class);
        // Together with the new-task flag, clear-task removes this and earlier screens, leaving
        // Home as the only activity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Back is handled like done.
     */
    @Override
    public void onBackPressed() {
        // done never reads its view argument, so null is enough here.
        done(null);
    }
}
