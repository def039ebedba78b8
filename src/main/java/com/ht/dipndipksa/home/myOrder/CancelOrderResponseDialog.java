/*
 * Shows the server's reply to a cancel request and, when the user presses OK, reloads the orders
 * on the screen that asked. A non-null fragment is taken to be MyOrder and refreshed. With no
 * fragment, the Context must be an OrderDetails activity.
 */
package com.ht.dipndipksa.home.myOrder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.orderDetails.OrderDetails;

public class CancelOrderResponseDialog extends Dialog {

    Context context;
    String message;
    Fragment fragment;

    public CancelOrderResponseDialog(Context context,Fragment fragment, String message) {
        super(context, R.style.CustomDialog);

        this.context = context;
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, the only order Android allows for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.cancel_order_resp_dialog);
        System.out.println("contexttttt = "+context);
        TextView msg = findViewById(R.id.msg);
        TextView ok = findViewById(R.id.ok);
        msg.setText(message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyOrder passes itself here, so from the order list the fragment branch runs.
                if (fragment != null) {
                    ((MyOrder) fragment).refreshOrders();
                }else {
                   ((OrderDetails) context).refreshOrders();
                }
                dismiss();
            }
        });
    }
}
