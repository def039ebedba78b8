/*
 * Turns the order list held in a shared ResponseMyOrder into RecyclerView rows. A null entry in
 * that list stands for a spinner row shown while the next page loads. getItemViewType picks the
 * row kind from whether the entry is null, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the data rows. The adapter reads the same list object that MyOrder
 * appends to, trims and clears, so MyOrder must call the notify methods after each change. Tapping
 * a row opens OrderDetails for that order, and the cancel link opens CancelOrderDialog, which
 * reports back to the MyOrder fragment passed in here.
 */
package com.ht.dipndipksa.home.myOrder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.orderDetails.OrderDetails;

public class AdapterMyOrder extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    protected View rootView;
    /**
     * Held by reference: MyOrder changes getClient_Orders in place, and this adapter sees each
     * change on its next bind or count.
     */
    ResponseMyOrder responseMyOrder;
    Context mContext;
    /**
     * Passed on to CancelOrderDialog so that a confirmed cancel goes back to this fragment's
     * cancelOrder.
     */
    MyOrder myOrder;
    /**
     * Returned by getItemViewType for a non-null list entry; it must differ from TYPE_LOADING,
     * since onCreateViewHolder branches on it.
     */
    public final int TYPE_DATA = 0;
    public final int TYPE_LOADING = 1;


    public AdapterMyOrder(Context mContext,MyOrder myOrder, ResponseMyOrder responseMyOrder) {
        this.mContext = mContext;
        this.responseMyOrder = responseMyOrder;
        this.myOrder = myOrder;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    interface OnClickMyOrder {
        void onClickText(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Any view type other than TYPE_DATA gets the loading layout, so these two constants are
        // the only types this adapter produces.
        if (viewType == TYPE_DATA) {
            return new ViewHolderData(LayoutInflater.from(mContext)
                    .inflate(R.layout.row_my_order, parent, false));
        } else {
            return new ViewHolderLoading(LayoutInflater.from(mContext).inflate(R.layout.loading_type, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loading rows have nothing to bind; their animation view is set up by the layout alone.
        if (getItemViewType(position) == TYPE_DATA) {
            final ViewHolderData viewHolderData = (ViewHolderData) holder;
            viewHolderData.date.setText(responseMyOrder.getClient_Orders().get(position).getRequestDate());
            // The tab keeps the fixed label and the server's id apart, so a row reads as the
            // label, a tab, then an id such as 1042.
            viewHolderData.orderNumber.setText(mContext.getString(R.string.order_number_) + "\t" + responseMyOrder.getClient_Orders().get(position).getRequestId());
            // Total comes from the server as text and is shown as it came, followed by the
            // currency string.
            viewHolderData.totalPrice.setText(responseMyOrder.getClient_Orders().get(position).getTotal() + "\t" + mContext.getString(R.string.currency_factor));
            viewHolderData.textStatus.setText(responseMyOrder.getClient_Orders().get(position).getStatusName());
            // StatusColor must be a string Color.parseColor accepts, such as "#FF8800"; otherwise
            // it throws IllegalArgumentException while binding.
            viewHolderData.textStatus.setTextColor(Color.parseColor(responseMyOrder.getClient_Orders().get(position).getStatusColor()));
            viewHolderData.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is sent as a string extra under "orderID"; prefixing "" turns a null
                    // RequestId into the text "null" rather than a null extra.
                    Intent intent = new Intent(mContext, OrderDetails.class);
                    intent.putExtra("orderID", "" + responseMyOrder.getClient_Orders().get(position).getRequestId());
                    mContext.startActivity(intent);

                }
            });


            // Statuses 3, 4 and 5 share one in-progress icon, and 7 and 8 share the not-delivered
            // icon; the switch compares strings, so the ids must arrive as these exact digits.
            switch (responseMyOrder.getClient_Orders().get(position).getStatusId()) {
                case "1":
                    viewHolderData.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_submitted));
                    break;
                case "2":
                    viewHolderData.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_received));
                    break;
                case "3":
                    viewHolderData.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.in_progress2));
                    break;
                case "4":
                    viewHolderData.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.in_progress2));
                    break;
                case "5":
                    viewHolderData.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.in_progress2));
                    break;
                case "6":
                    viewHolderData.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_delivered));
                    break;
                case "7":
                    viewHolderData.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_notdelivered));
                    break;
                case "8":
                    viewHolderData.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_notdelivered));
                    break;


            }
            // Both branches set visibility because holders are recycled: a row that once showed
            // the link would otherwise keep it for an order that cannot be cancelled.
            if (responseMyOrder.getClient_Orders().get(position).isShowCancel()) {
                viewHolderData.cancel_order.setVisibility(View.VISIBLE);
                viewHolderData.cancel_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Title, message and request id all come from the same entry;
                        // CancelOrderDialog hides the title or message when that text is empty.
                        new CancelOrderDialog(mContext,myOrder, responseMyOrder.getClient_Orders().get(position).getCancelTitle()
                                , responseMyOrder.getClient_Orders().get(position).getCancelMsg(), responseMyOrder.getClient_Orders().get(position).getRequestId()).show();
                    }
                });
            } else {
                viewHolderData.cancel_order.setVisibility(View.GONE);

            }


        }

    }

    @Override
    public int getItemCount() {
        // A reply without a Client_Orders list shows no rows instead of failing on size.
        if(responseMyOrder.getClient_Orders() != null){
            return responseMyOrder.getClient_Orders().size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the marker MyOrder appends while a next page loads; every non-null entry
        // is an order.
        if (responseMyOrder.getClient_Orders().get(position) == null) {
            return TYPE_LOADING;
        } else {
            return TYPE_DATA;
        }
    }

    /**
     * Looks up the row_my_order views once per holder, so binding does not search the view tree
     * each time.
     */
    public class ViewHolderData extends RecyclerView.ViewHolder {
        protected TextView date;
        protected TextView orderNumber;
        protected TextView totalPrice;
        protected TextView textStatus;
        protected ImageView imageStatus;
        protected LinearLayout container;
        protected TextView cancel_order;

        public ViewHolderData(View v) {
            super(v);
            initView(v);
        }

        private void initView(View v) {
            date = v.findViewById(R.id.row_order_date);
            orderNumber = v.findViewById(R.id.row_order_number);
            imageStatus = v.findViewById(R.id.row_order_image_status);
            textStatus = v.findViewById(R.id.row_order_text_status);
            totalPrice = v.findViewById(R.id.row_order_total_price);
            container = v.findViewById(R.id.row_order_container);
            cancel_order = v.findViewById(R.id.cancel_order);

        }
    }


    /**
     * Holder for the spinner row; it keeps a reference to the animation view, but nothing in this
     * adapter changes that view.
     */
    public class ViewHolderLoading extends RecyclerView.ViewHolder {
        LottieAnimationView progressBar;

        public ViewHolderLoading(View view) {
            super(view);
            progressBar = view.findViewById(R.id.wave_loading);
        }
    }

}
