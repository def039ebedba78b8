/*
 * Shows each cart row on the checkout screen with its quantity, name and line total. The
 * constructor loads the cart list once from the local database. onCreateViewHolder inflates a row,
 * and its holder caches the row's three text views. onBindViewHolder reads the row's stored
 * strings, rebuilds the item's JSON details and computes the price it shows. getItemCount reports
 * the size of the list loaded at construction.
 */
package com.ht.dipndipksa.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.cart.CartModel;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.item_details.ItemDetailsResponsePayload;

import java.util.List;

public class AdapterCheckout extends RecyclerView.Adapter<AdapterCheckout.ViewHolderData> {
    Context context;
    /**
     * Cart rows in display order; an adapter position indexes straight into this list.
     */
    List<CartModel> items;
    CartModel cartModel;

    public AdapterCheckout(Context context) {
        this.context = context;
        DatabaseHelper db = new DatabaseHelper(context);
        // The cart is read once here; later database changes are not reflected.
        items = db.loadCartItems();
    }

    @Override
    public ViewHolderData onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_item_checkout, parent, false);
        return new ViewHolderData(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderData holder, int position) {
        holder.qty.setText(items.get(position).get_COL_ITEM_QUANTITY());
        holder.name.setText(items.get(position).get_COL_ITEM_NAME());

        System.out.println("CART items.get(position).get_COL_ITEM_QUANTITY() = " + items.get(position).get_COL_ITEM_QUANTITY());
        System.out.println("CART items.get(position).get_COL_ITEM_NAME() = " + items.get(position).get_COL_ITEM_NAME());

        CartModel cartModel = items.get(position);
        // Quantity and price are stored as text, so non-numeric values make these parses throw
        // NumberFormatException.
        int qty = Integer.parseInt(cartModel.get_COL_ITEM_QUANTITY());
        double itemPrice = Double.parseDouble(cartModel.get_COL_ITEM_PRICE());

        double modifiersPrice = 0;
        double sizeModifierPrice = 0;
        double amount = qty * itemPrice;

        Gson gson = new Gson();
        // The item's full details, including every modifier option and its selected flag, are kept
        // as JSON in the cart row and are rebuilt on each bind.
        ItemDetailsResponsePayload responsePayload = gson.fromJson(cartModel.get_COL_ITEM_OBJ(), ItemDetailsResponsePayload.class);

        for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : responsePayload.getModifiers()) {
            for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean optionsBean : modifiersBean.getModifierOptions()) {
                // An option adds to the price only when its selected flag is exactly the string
                // "true".
                if (optionsBean.getSelected().equals("true")) {
                    modifiersPrice += Double.parseDouble(optionsBean.getPrice());
                }
            }
        }

        // Size options are summed on their own but are charged per unit in the same way.
        for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : responsePayload.getSizeModifier()) {
            for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean optionsBean : modifiersBean.getModifierOptions()) {
                if (optionsBean.getSelected().equals("true")) {
                    sizeModifierPrice += Double.parseDouble(optionsBean.getPrice());
                }
            }
        }

        // Modifier prices are per unit, so they are multiplied by the quantity just like the base
        // price.
        amount += (modifiersPrice * qty);
        //size modifiers
        amount += (sizeModifierPrice * qty);

        // The double is concatenated as is, so it uses Java's default formatting, e.g. 30.0 rather
        // than 30.00.
        holder.price.setText(amount + " " + context.getString(R.string.currency_factor));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the three text views once per inflated row, so binding does not repeat the lookups.
     */
    public class ViewHolderData extends RecyclerView.ViewHolder {
        protected TextView name, qty, price;

        public ViewHolderData(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View v) {
            name = v.findViewById(R.id.row_checkout_name);
            qty = v.findViewById(R.id.row_checkout_qty);
            price = v.findViewById(R.id.row_checkout_price);
        }
    }
}
