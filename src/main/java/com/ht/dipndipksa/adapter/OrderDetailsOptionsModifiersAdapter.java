/*
 * Binds modifier beans into rows that each show the modifier's name and, under it, a nested list
 * of that modifier's options. On each bind of a row whose modifier has options, a new
 * OrderDetailsModiferOptionsAdapter is built over that option list and set on the row's inner
 * RecyclerView. A row with no options hides the inner list. Quantity and price are blanked on
 * every row, so only names appear at both levels.
 */
package com.ht.dipndipksa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.orderDetails.ResponseOrderDetails;

import java.util.List;

public class OrderDetailsOptionsModifiersAdapter extends RecyclerView.Adapter<OrderDetailsOptionsModifiersAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Held by reference; the row count is its size, so it must not be null.
     */
    private List<ResponseOrderDetails.OrderItemsBean.ModifiersBean> modifiersBeans;


    public OrderDetailsOptionsModifiersAdapter(Context mContext, List<ResponseOrderDetails.OrderItemsBean.ModifiersBean> modifiersBeans) {
        this.mContext = mContext;
        this.modifiersBeans = modifiersBeans;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This layout differs from the other option rows because it carries the inner RecyclerView
        // that lists the options.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_options_modifers_order_details, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailsOptionsModifiersAdapter.MyViewHolder holder, int position) {

        ResponseOrderDetails.OrderItemsBean.ModifiersBean modifiersBean = modifiersBeans.get(position);

        holder.name.setText(modifiersBean.getModifierName());
        holder.qty.setText("");
        holder.price.setText("");

        // An empty option list hides the nested list. size() is called directly, so
        // getModifierOptions() must return a list, not null.
        if (modifiersBean.getModifierOptions().size() == 0) {
            // The else branch shows the list again, so a recycled holder that was hidden shows the
            // new modifier's options.
            holder.options_modifier_recycler_view.setVisibility(View.GONE);
        } else {
            holder.options_modifier_recycler_view.setVisibility(View.VISIBLE);
            // A fresh adapter on every bind means a recycled holder can never keep showing the
            // options of the modifier it was bound to before.
            OrderDetailsModiferOptionsAdapter optionsAdapter = new OrderDetailsModiferOptionsAdapter(mContext, modifiersBean.getModifierOptions());

            // With a span count of 1 the grid lays options out in a single vertical column.
            GridLayoutManager optionsLayoutManager = new GridLayoutManager(mContext, 1);
            holder.options_modifier_recycler_view.setLayoutManager(optionsLayoutManager);
            holder.options_modifier_recycler_view.setItemAnimator(new DefaultItemAnimator());
            holder.options_modifier_recycler_view.setAdapter(optionsAdapter);
            // With nested scrolling off, the inner list takes no part in scrolling and the outer
            // scrolling container moves the whole content.
            holder.options_modifier_recycler_view.setNestedScrollingEnabled(false);

            optionsAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public int getItemCount() {
        return modifiersBeans.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView qty;
        public TextView price;
        /**
         * Inner list of this modifier's options; its visibility and adapter are reset on each
         * bind.
         */
        public RecyclerView options_modifier_recycler_view;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.row_items_order_name);
            qty = itemView.findViewById(R.id.row_items_order_qty);
            price = itemView.findViewById(R.id.row_items_order_price);

            options_modifier_recycler_view = itemView.findViewById(R.id.options_modifier_recycler_view);
        }
    }

}
