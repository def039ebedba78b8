/*
 * Binds a list of ingredient beans from an order item into rows of the shared order-details
 * options layout, one row per ingredient. Each row shows only the ingredient's name, and its
 * quantity and price cells are blanked. The list is kept by reference, so the row count and the
 * bound data come from whatever the list holds when RecyclerView asks.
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

public class OrderDetailsOptionsIngrediantsAdapter extends RecyclerView.Adapter<OrderDetailsOptionsIngrediantsAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Held as passed in; getItemCount calls size() on it directly, so it must not be null.
     */
    private List<ResponseOrderDetails.OrderItemsBean.IngrediantsBean> ingredients;


    public OrderDetailsOptionsIngrediantsAdapter(Context mContext, List<ResponseOrderDetails.OrderItemsBean.IngrediantsBean> ingredients) {
        this.mContext = mContext;
        this.ingredients = ingredients;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params, while RecyclerView still does the attaching itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_options_order_details, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailsOptionsIngrediantsAdapter.MyViewHolder holder, int position) {

        ResponseOrderDetails.OrderItemsBean.IngrediantsBean ingredient = ingredients.get(position);

        holder.name.setText(ingredient.getName());
        // Both cells are set to empty text on every bind, so ingredient rows never show a quantity
        // or price, whatever the layout or an earlier bind put there.
        holder.qty.setText("");
        holder.price.setText("");

    }


    @Override
    public int getItemCount() {
        return ingredients.size();
    }

    /**
     * Looks up the row's four text views once per inflated row, so later binds reuse them instead
     * of searching the view tree again.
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
