/*
 * Lists the modifier options recorded on an order as read-only rows, each showing the option's
 * name and its price. Each row is inflated from row_options_order_details, and binding only sets
 * text, so it has no listeners and changes no state.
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

public class OrderDetailsModiferOptionsAdapter extends RecyclerView.Adapter<OrderDetailsModiferOptionsAdapter.ViewHolderData> {
    Context mContext;
    List<ResponseOrderDetails.OrderItemsBean.ModifiersBean.ModifierOptionsBeanX> modifierOptions;

    public OrderDetailsModiferOptionsAdapter(Context context,List<ResponseOrderDetails.OrderItemsBean.ModifiersBean.ModifierOptionsBeanX> modifierOptions){
        this.mContext=context;
        this.modifierOptions=modifierOptions;
    }

    @Override
    public ViewHolderData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderData(LayoutInflater.from(mContext).inflate(R.layout.row_options_order_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderData holder, int position) {
        holder.name.setText(modifierOptions.get(position).getModifierOptionName());
        // The price with a tab and the currency_factor string goes into the view named qty; for
        // example a price of 3 shows "3", a tab, then that string.
        holder.qty.setText(modifierOptions.get(position).getPrice() +"\t"+ mContext.getString(R.string.currency_factor));
        // The price view is blanked on every bind, so a recycled row never shows text left from
        // another layout use.
        holder.price.setText("");
    }

    @Override
    public int getItemCount() {
        return modifierOptions.size();
    }

    public class ViewHolderData extends RecyclerView.ViewHolder {
        /**
         * The three views are found once per inflated row in initView, so binding does no lookups.
         */
        protected TextView name, qty, price;


        public ViewHolderData(View view) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            name = view.findViewById(R.id.row_items_order_name);
            qty = view.findViewById(R.id.row_items_order_qty);
            price = view.findViewById(R.id.row_items_order_price);
        }
    }
}
