/*
 * Shows one row in the options layout that holds an order item's note, prefixed with the localized
 * notes label. There is no backing list: the item count is fixed at one, and the stored note is
 * bound into that row whatever position is asked for.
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

public class OrderDetailsOptionsNotesAdapter extends RecyclerView.Adapter<OrderDetailsOptionsNotesAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Bound exactly as given into the single row's text.
     */
    private String note;


    public OrderDetailsOptionsNotesAdapter(Context mContext, String note) {
        this.mContext = mContext;
        this.note = note;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_options_order_details, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailsOptionsNotesAdapter.MyViewHolder holder, int position) {

        // If the notes string is "Notes" and note is "no onions", the row reads "Notes: no
        // onions"; position is not used.
        holder.name.setText(mContext.getString(R.string.notes) + ": " + note);
        holder.qty.setText("");
        // Only the name cell carries text; quantity and price are blanked.
        holder.price.setText("");

    }


    @Override
    public int getItemCount() {
        // Fixed at one, so the note row is always shown once for this adapter.
        return 1;
    }

    /**
     * Same view lookups as the other option adapters, since it inflates the same row layout.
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
