/*
 * Binds the option beans of an order item's size modifier into option rows, one per option. Each
 * row reads the localized size label followed by the option's name, with the quantity and price
 * cells blanked. It uses the same row layout and holder shape as the ingredient and notes
 * adapters, and it keeps the option list by reference.
 */
package com.ht.dipndipksa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.orderDetails.ResponseOrderDetails;

import java.util.List;

public class OrderDetailsOptionsSizesAdapter extends RecyclerView.Adapter<OrderDetailsOptionsSizesAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Held as given; its size is the row count, so it must not be null.
     */
    private List<ResponseOrderDetails.OrderItemsBean.SizeModifierBean.ModifierOptionsBean> sizeOptions;


    public OrderDetailsOptionsSizesAdapter(Context mContext, List<ResponseOrderDetails.OrderItemsBean.SizeModifierBean.ModifierOptionsBean> sizeOptions) {
        this.mContext = mContext;
        this.sizeOptions = sizeOptions;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_options_order_details, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailsOptionsSizesAdapter.MyViewHolder holder, int position) {

        ResponseOrderDetails.OrderItemsBean.SizeModifierBean.ModifierOptionsBean sizeOption = sizeOptions.get(position);

        // If the size string is "Size" and the option's name is "Large", the row reads "Size:
        // Large".
        holder.name.setText(mContext.getString(R.string.size) + ": " + sizeOption.getModifierOptionName());
        holder.qty.setText("");
        // Blanked on every bind, so a size row shows only its label and name.
        holder.price.setText("");

    }


    @Override
    public int getItemCount() {
        // An empty list gives no rows, so no size line appears.
        return sizeOptions.size();
    }

    /**
     * Caches the row's text views once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView row_info;
        public TextView name;
        public TextView qty;
        public TextView price;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            row_info = itemView.findViewById(R.id.row_info);
            name = itemView.findViewById(R.id.row_items_order_name);
            qty = itemView.findViewById(R.id.row_items_order_qty);
            price = itemView.findViewById(R.id.row_items_order_price);
        }
    }

}
