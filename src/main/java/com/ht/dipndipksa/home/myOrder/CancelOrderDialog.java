/*
 * Asks the user to confirm cancelling one order, showing a title and message from the server, and
 * on confirm hands the request id to whichever screen opened it. The route depends on the Context.
 * An OrderDetails activity cancels through its own cancelOrder, while a Home activity cancels
 * through the fragment, which must then be a MyOrder. Any other context only closes the dialog.
 */
package com.ht.dipndipksa.home.myOrder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.orderDetails.OrderDetails;

public class CancelOrderDialog extends Dialog {

    Context context;
    String cancelTitle;
    String cancelMsg;
    String requestID;
    Fragment fragment;

    public CancelOrderDialog(Context context,Fragment fragment, String cancelTitle, String cancelMsg, String requestID) {
        super(context, R.style.CustomDialog);

        this.context = context;
        this.fragment = fragment;
        this.cancelTitle = cancelTitle;
        this.cancelMsg = cancelMsg;
        this.requestID = requestID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as Android refuses window features once content has been
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.cancel_order_dialog);
        System.out.println("contexttttt = "+context);
        TextView cancel_title = findViewById(R.id.cancel_title);
        TextView cancel_msg = findViewById(R.id.cancel_msg);
        TextView cancel_order = findViewById(R.id.cancel_order);
        ImageView close = findViewById(R.id.close);


        // TextUtils.isEmpty counts null as empty, so a missing title or message hides its view
        // instead of showing a blank line.
        if (TextUtils.isEmpty(cancelTitle))
            cancel_title.setVisibility(View.GONE);
        if (TextUtils.isEmpty(cancelMsg))
            cancel_msg.setVisibility(View.GONE);


        cancel_title.setText(cancelTitle);
        cancel_msg.setText(cancelMsg);

        cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("contexttttt requestID = "+requestID);
                // OrderDetails is checked first, and on that path the fragment is not used, so it
                // may be anything there.
                if (context instanceof OrderDetails) {
                    ((OrderDetails) context).cancelOrder(requestID);
                }else if (context instanceof Home) {
                    ((MyOrder)fragment).cancelOrder(requestID);
                }

                // Dismissed in every case, including when the context matches neither screen.
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
