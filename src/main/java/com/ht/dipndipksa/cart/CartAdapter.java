/*
 * Shows the cart rows stored in the local database as an editable RecyclerView list. The
 * constructor loads the rows once through DatabaseHelper. Each bind fills a row and works out its
 * line total as the base price plus the selected modifier and size option prices, times the
 * quantity; it also wires the click handlers. The increase, decrease and remove handlers write the
 * change to the database, reload the whole list into items, notify the adapter and then call
 * CallBack.changePrice so the host can recompute the cart total. The edit handler opens the item
 * details screen for the row's item id.
 */
package com.ht.dipndipksa.cart;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.ShowImage;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.item_details.ItemDetailsActivity;
import com.ht.dipndipksa.item_details.ItemDetailsResponsePayload;
import com.ht.dipndipksa.utils.ShowImageGlide;

import java.util.List;

/**
 * After each database write, items is replaced by a fresh load, so the rows and getItemCount
 * follow the stored cart rather than in-memory edits.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolderData> {
    Context context;
    List<CartModel> items;
    CallBack callBack;
    CartModel cartModel;

    /**
     * Rows are loaded only here and in the click handlers, so rows added to the database elsewhere
     * appear only after a handler reloads items or a new adapter is made.
     */
    public CartAdapter(Context context, CallBack callBack) {
        this.context = context;
        cartModel = new CartModel();
        DatabaseHelper helper = new DatabaseHelper(context);
        items = helper.loadCartItems();
        this.callBack = callBack;
    }


    @Override
    public ViewHolderData onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View row = LayoutInflater.from(context).inflate(R.layout.row_cart_items, parent, false);
        return new ViewHolderData(row);

    }

    @Override
    public void onBindViewHolder(ViewHolderData holder, int position) {
        holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Only an exact "0" greys out the decrease icon; the else branch puts the normal icon
        // back, because holders are reused across positions.
        if (items.get(position).get_COL_ITEM_QUANTITY().equals("0")) {

            holder.decrease.setImageDrawable(context.getDrawable(R.drawable.ic_decrease_g));


        } else {
            holder.decrease.setImageDrawable(context.getDrawable(R.drawable.ic_decrease));
        }
        holder.qty.setText(items.get(position).get_COL_ITEM_QUANTITY());
        holder.name.setText(items.get(position).get_COL_ITEM_NAME());

        holder.calories.setText(items.get(position).get_COL_ITEM_CALORIES());
        // This tab-separated text is replaced below by a space-separated form whenever the base
        // price is not "0", and stays only while the view is hidden.
        holder.price.setText(items.get(position).get_COL_ITEM_PRICE() + "\t" + context.getString(R.string.currency_factor));

        CartModel item = items.get(position);
        // Quantity and price are stored as text, so a non-numeric value makes parseInt or
        // parseDouble throw here and the bind fails.
        int qty = Integer.parseInt(item.get_COL_ITEM_QUANTITY());
        double price = Double.parseDouble(item.get_COL_ITEM_PRICE());
        double total = price * qty;
        double modifiersPrice = 0.0, sizeModifierPrice = 0.0;

        Gson gson = new Gson();
        // The stored JSON is the full item details payload, including which options were chosen;
        // getModifiers and getSizeModifier are iterated directly, so both must be non-null lists.
        ItemDetailsResponsePayload itemDetailsResponsePayload = gson.fromJson(item.get_COL_ITEM_OBJ(),
                ItemDetailsResponsePayload.class);

        // selected modifier and size option prices are added per unit
        for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : itemDetailsResponsePayload.getModifiers()) {
            // Each selected option adds its price once per unit; an option whose selected text is
            // anything other than "true" adds nothing.
            for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean modifierOptionsBean : modifiersBean.getModifierOptions()) {
                if (modifierOptionsBean.getSelected().equals("true")) {
                    modifiersPrice = modifiersPrice + Double.parseDouble(modifierOptionsBean.getPrice());
                }
            }
        }
        // Size options are summed into their own total but multiplied by the quantity in the same
        // way.
        for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : itemDetailsResponsePayload.getSizeModifier()) {
            for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean modifierOptionsBean : modifiersBean.getModifierOptions()) {
                if (modifierOptionsBean.getSelected().equals("true")) {
                    sizeModifierPrice = sizeModifierPrice + Double.parseDouble(modifierOptionsBean.getPrice());
                }
            }
        }
        // Example: price 10, quantity 3, selected modifiers 2 and 0.5 and a size option of 1 give
        // 30 + 3 * 2.5 + 3 * 1 = 40.5.
        total = total + (qty * modifiersPrice) + (qty * sizeModifierPrice);
        // A base price of "0" hides the unit price view; any other price shows it again, also on a
        // recycled row.
        if (item.get_COL_ITEM_PRICE().equals("0")) {
            holder.price.setVisibility(View.GONE);
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(item.get_COL_ITEM_PRICE() + " " + context.getString(R.string.currency_factor));
        }
        // The total is rounded to cents, as the cart total is, and joined into the text, so it
        // shows as, for example, "30.0" and 1.1 times 3 as "3.3".
        holder.priceTotal.setText(Math.round(total * 100) / 100.0 + " " + context.getString(R.string.currency_factor));
        // The image address is the server's item image folder plus the stored image file name, and
        // the same address is passed to ShowImage when the image is tapped.
        ShowImageGlide.showImageGlide("https://www.storeapps.example/APIs/App_Custom_Versions/Shop_Store/V2//Images/Items_Images/"
                + items.get(position).get_COL_ITEM_IMAGE(), holder.image, null, context);

        // This handler and the decrease and increase handlers use the position captured at bind
        // time and read items at that index when clicked.
        holder.image.setOnClickListener(view -> {
            Intent intent = new Intent(context, ShowImage.class);
            intent.putExtra("url",
                    "https://www.storeapps.example/APIs/App_Custom_Versions/Shop_Store/V2//Images/Items_Images/"
                    + items.get(position).get_COL_ITEM_IMAGE());
            context.startActivity(intent);
        });

        // Decrease recomputes the line total for the lowered quantity as the bind does. It then
        // deletes the row when the quantity reaches zero, or otherwise saves a copy with the lower
        // quantity.
        holder.decrease.setOnClickListener(v -> {

            // The size check keeps items.get from running on an empty cart; changePrice is still
            // called afterwards in every case.
            if (items.size() != 0) {
                DatabaseHelper helper;
                CartModel model = items.get(position);
                // A row already at "0" is left as it is and nothing is written.
                if (!model.get_COL_ITEM_QUANTITY().equals("0")) {
                    int newQty = Integer.parseInt(model.get_COL_ITEM_QUANTITY()) - 1;
                    double cost = Double.parseDouble(model.get_COL_ITEM_PRICE());
                    double cost_total = cost * newQty;

                    ItemDetailsResponsePayload payload = gson.fromJson(model.get_COL_ITEM_OBJ(),
                            ItemDetailsResponsePayload.class);

                    double unitModifiersPrice = 0.0, unitSizePrice = 0.0;
                    for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : payload.getModifiers()) {
                        for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean modifierOptionsBean : modifiersBean.getModifierOptions()) {
                            if (modifierOptionsBean.getSelected().equals("true")) {
                                unitModifiersPrice += Double.parseDouble(modifierOptionsBean.getPrice());
                            }
                        }
                    }

                    for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : payload.getSizeModifier()) {
                        for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean modifierOptionsBean : modifiersBean.getModifierOptions()) {
                            if (modifierOptionsBean.getSelected().equals("true")) {
                                unitSizePrice += Double.parseDouble(modifierOptionsBean.getPrice());
                            }
                        }
                    }
                    // Example: price 10, one selected modifier of 2 and an old quantity of 3 give
                    // newQty 2, so 20 + 2 * 2 = 24.
                    cost_total = cost_total + (newQty * unitModifiersPrice) + (newQty * unitSizePrice);


                    holder.priceTotal.setText(Math.round(cost_total * 100) / 100.0 + " " + context.getString(R.string.currency_factor));

                    // At zero, the row is deleted by item id and items is reloaded. The
                    // RecyclerView is told to drop this position and rebind the rows after it.
                    if (newQty == 0) {
                        holder.decrease.setImageDrawable(context.getDrawable(R.drawable.ic_decrease_g));
                        holder.priceTotal.setText("0");

                        helper = new DatabaseHelper(context);
                        helper.removeCartItemByItemId(model.get_COL_ITEM_ID());
                        items = helper.loadCartItems();
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, items.size());

                    } else {
                        // The copy carries every column except the cart id, which keeps its
                        // default string; its quantity is parsed again from the model rather than
                        // taken from newQty.
                        CartModel decremented = new CartModel();
                        decremented.set_COL_ITEM_ID(model.get_COL_ITEM_ID());
                        decremented.set_COL_ITEM_QUANTITY(String.valueOf(Integer.parseInt(model.get_COL_ITEM_QUANTITY()) - 1));
                        decremented.set_COL_ITEM_PRICE(model.get_COL_ITEM_PRICE());
                        decremented.set_COL_ITEM_NAME(model.get_COL_ITEM_NAME());
                        decremented.set_COL_ITEM_CALORIES(model.get_COL_ITEM_CALORIES());
                        decremented.set_COL_ITEM_IMAGE(model.get_COL_ITEM_IMAGE());

                        decremented.set_COL_ITEM_NOTES(model.get_COL_ITEM_NOTES());
                        decremented.set_COL_ITEM_OBJ(model.get_COL_ITEM_OBJ());
                        helper = new DatabaseHelper(context);
                        helper.updateCartItem(decremented);
                        items = helper.loadCartItems();
                        holder.qty.setText(String.valueOf(decremented.get_COL_ITEM_QUANTITY()));
                        // Rebinding from this position onward refreshes icons, quantities and
                        // totals from the reloaded items.
                        notifyItemRangeChanged(position, items.size());
                    }

                }
            }
            callBack.changePrice(true);

        });

        // The position is stored in the remove button's tag and read back in its handler, rather
        // than captured as in the other handlers.
        holder.removeItem.setTag(position);
        holder.removeItem.setVisibility(View.VISIBLE);

        holder.removeItem.setOnClickListener(v -> {
            if (items.size() != 0) {
                DatabaseHelper helper;
                int pos = (int) holder.removeItem.getTag();

                // Setting the quantity to "0" in memory first makes rowQty 0, so cost_total comes
                // out 0 and the check below is always true; every remove click therefore deletes
                // the row.
                items.get(pos).set_COL_ITEM_QUANTITY("0");

                CartModel model = items.get(pos);

                int rowQty = Integer.parseInt(model.get_COL_ITEM_QUANTITY());
                double cost = Double.parseDouble(model.get_COL_ITEM_PRICE());
                double cost_total = cost * rowQty;

                ItemDetailsResponsePayload payload = gson.fromJson(model.get_COL_ITEM_OBJ(),
                        ItemDetailsResponsePayload.class);

                double unitModifiersPrice = 0.0, unitSizePrice = 0.0;
                for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : payload.getModifiers()) {
                    for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean modifierOptionsBean : modifiersBean.getModifierOptions()) {
                        if (modifierOptionsBean.getSelected().equals("true")) {
                            unitModifiersPrice += Double.parseDouble(modifierOptionsBean.getPrice());
                        }
                    }
                }

                for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : payload.getSizeModifier()) {
                    for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean modifierOptionsBean : modifiersBean.getModifierOptions()) {
                        if (modifierOptionsBean.getSelected().equals("true")) {
                            unitSizePrice += Double.parseDouble(modifierOptionsBean.getPrice());
                        }
                    }
                }
                cost_total = cost_total + (rowQty * unitModifiersPrice) + (rowQty * unitSizePrice);


                // This text is overwritten with "0" just below, because the quantity was already
                // set to "0".
                holder.priceTotal.setText(cost_total + " " + context.getString(R.string.currency_factor));

                if (model.get_COL_ITEM_QUANTITY().equals("0")) {
                    holder.decrease.setImageDrawable(context.getDrawable(R.drawable.ic_decrease_g));

                    holder.priceTotal.setText("0");
                    // Deleting, reloading and notifying follow the same steps as the decrease path
                    // does on reaching zero.
                    helper = new DatabaseHelper(context);
                    helper.removeCartItemByItemId(model.get_COL_ITEM_ID());
                    items = helper.loadCartItems();
                    notifyItemRemoved(pos);
                    notifyItemRangeChanged(pos, items.size());

                }


            }
            callBack.changePrice(true);


        });
        // Increase saves a copy with the quantity plus one and reloads items. The quantity and
        // total it sets right after are computed from model, the row as read before the increment;
        // notifyItemRangeChanged then rebinds from the reloaded list.
        holder.increase.setOnClickListener(v -> {
            // An increase always leaves the quantity above zero, so the normal decrease icon is
            // set straight away.
            holder.decrease.setImageDrawable(context.getDrawable(R.drawable.ic_decrease));
            CartModel model = items.get(position);
            CartModel incremented = new CartModel();
            incremented.set_COL_ITEM_ID(model.get_COL_ITEM_ID());
            // The cart id is not copied, so it keeps CartModel's default, as in the decrease path.
            incremented.set_COL_ITEM_QUANTITY(String.valueOf(Integer.parseInt(model.get_COL_ITEM_QUANTITY()) + 1));
            incremented.set_COL_ITEM_PRICE(model.get_COL_ITEM_PRICE());
            incremented.set_COL_ITEM_NAME(model.get_COL_ITEM_NAME());
            incremented.set_COL_ITEM_CALORIES(model.get_COL_ITEM_CALORIES());

            incremented.set_COL_ITEM_IMAGE(model.get_COL_ITEM_IMAGE());
            incremented.set_COL_ITEM_NOTES(model.get_COL_ITEM_NOTES());
            incremented.set_COL_ITEM_OBJ(model.get_COL_ITEM_OBJ());


            DatabaseHelper helper = new DatabaseHelper(context);
            helper.updateCartItem(incremented);
            items = helper.loadCartItems();

            holder.qty.setText(model.get_COL_ITEM_QUANTITY());
            int oldQty = Integer.parseInt(model.get_COL_ITEM_QUANTITY());
            double cost = Double.parseDouble(model.get_COL_ITEM_PRICE());
            double cost_total = cost * oldQty;

            ItemDetailsResponsePayload payload = gson.fromJson(model.get_COL_ITEM_OBJ(),
                    ItemDetailsResponsePayload.class);

            double unitModifiersPrice = 0.0, unitSizePrice = 0.0;
            for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : payload.getModifiers()) {
                for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean modifierOptionsBean : modifiersBean.getModifierOptions()) {
                    if (modifierOptionsBean.getSelected().equals("true")) {
                        unitModifiersPrice += Double.parseDouble(modifierOptionsBean.getPrice());
                    }
                }
            }

            for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : payload.getSizeModifier()) {
                for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean modifierOptionsBean : modifiersBean.getModifierOptions()) {
                    if (modifierOptionsBean.getSelected().equals("true")) {
                        unitSizePrice += Double.parseDouble(modifierOptionsBean.getPrice());
                    }
                }
            }

            // Example: price 10, one selected modifier of 2 and a model quantity of 1 give 10 + 1
            // * 2 = 12.
            cost_total = cost_total + (oldQty * unitModifiersPrice) + (oldQty * unitSizePrice);


            holder.priceTotal.setText(Math.round(cost_total * 100) / 100.0 + " " + context.getString(R.string.currency_factor));

            notifyItemRangeChanged(position, items.size());

            callBack.changePrice(true);
        });

        // The edit button's tag holds the item id string, which the handler reads back and sends
        // as the "item_id" extra.
        holder.row_cart_edit.setTag(item._COL_ITEM_ID);
        holder.row_cart_edit.setOnClickListener(v -> {
            // The static flag is set before the activity is started, so it is already set when
            // that screen opens.
            ItemDetailsActivity.isFromCart = true;
            String itemId = (String) holder.row_cart_edit.getTag();
            System.out.println("pos_ : " + itemId);

            String item_id = String.valueOf(itemId);

            Intent intent = new Intent(context, ItemDetailsActivity.class);
            intent.putExtra("item_id", item_id);
            intent.putExtra("from_edit", true);
            context.startActivity(intent);
        });
    }

    /**
     * Counts the current items list, which the handlers replace after each database change.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Implemented by the host; the adapter calls changePrice(true) after every decrease, remove
     * and increase click, even when nothing changed.
     */
    interface CallBack {
        void changePrice(boolean isFromCart);
    }

    /**
     * Looks up the row's views once per inflated row, so each rebind reuses them instead of
     * searching the layout again.
     */
    public class ViewHolderData extends RecyclerView.ViewHolder {
        protected ImageView image, decrease, increase, removeItem;
        protected TextView name, price, calories, qty, priceTotal, row_cart_edit;


        public ViewHolderData(View itemView) {
            super(itemView);

            initView(itemView);
        }

        private void initView(View view) {
            image = view.findViewById(R.id.row_cart_item_image);
            name = view.findViewById(R.id.row_cart_item_name);
            calories = view.findViewById(R.id.row_cart_calories);
            price = view.findViewById(R.id.row_cart_item_price);
            decrease = view.findViewById(R.id.row_cart_item_decrease);
            qty = view.findViewById(R.id.row_cart_item_qty);
            priceTotal = view.findViewById(R.id.row_cart_item_price_total);
            increase = view.findViewById(R.id.row_cart_item_increase);

            removeItem = view.findViewById(R.id.row_item_remove);

            row_cart_edit = view.findViewById(R.id.row_cart_edit);
        }
    }


}
