/*
 * Shows one check box per ingredient of the item on the details screen and keeps each ingredient's
 * selection in sync with the screen's shared state. The row count comes from the list given to the
 * constructor, but binding and toggling read the static
 * ItemDetailsActivity.itemDetailsResponsePayload, so both must describe the same ingredients. A
 * toggle flips the ingredient's "true"/"false" string. If the quantity shown is not zero, it then
 * rewrites the cart row for this item through DatabaseHelper.updateCartItem. It then refreshes the
 * subtotal and rebinds every row.
 */
package com.ht.dipndipksa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.cart.CartModel;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.item_details.ItemDetailsActivity;
import com.ht.dipndipksa.item_details.ItemDetailsResponsePayload;

import java.util.List;

public class IngredientsAdapter extends RecyclerView.Adapter<IngredientsAdapter.MyViewHolder> {

    private List<ItemDetailsResponsePayload.IngredientsBean> ingredients;
    private Context mContext;


    public IngredientsAdapter(Context mContext, List<ItemDetailsResponsePayload.IngredientsBean> ingredients) {
        this.mContext = mContext;
        this.ingredients = ingredients;
    }

    @Override
    public IngredientsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_ingredient_checkbox, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(IngredientsAdapter.MyViewHolder holder, int position) {
        // Reads from the activity's static payload rather than the ingredients field, so that list
        // must be at least as long as getItemCount.
        final ItemDetailsResponsePayload.IngredientsBean ingredientsBean = ItemDetailsActivity.itemDetailsResponsePayload.getIngredients().get(position);

        String ingredientName = ingredientsBean.getIngredientName();

        holder.ingredient_check_box.setText(ingredientName);

        // The row's position is kept on the check box so the listener, which runs later, can find
        // its ingredient.
        holder.ingredient_check_box.setTag(position);

        // The previous listener goes before setChecked, so rebinding a recycled row toggles
        // nothing.
        holder.ingredient_check_box.setOnCheckedChangeListener(null);

        // Selection is stored as a string; any value other than "true" or "false" leaves whatever
        // checked state the recycled box had.
        if (ingredientsBean.getSelected().equals("true")) {
            holder.ingredient_check_box.setChecked(true);
        } else if (ingredientsBean.getSelected().equals("false")) {
            holder.ingredient_check_box.setChecked(false);
        }

        // The listener is set again on each bind, after setChecked above.
        holder.ingredient_check_box.setOnCheckedChangeListener((buttonView, isChecked) -> {

            int checkedPosition = (int) buttonView.getTag();
            final ItemDetailsResponsePayload.IngredientsBean toggledIngredient = ItemDetailsActivity.itemDetailsResponsePayload.getIngredients().get(checkedPosition);

            // The new value is the flipped stored string, not isChecked, so the model and the box
            // agree only while the string holds one of the two values.
            if (toggledIngredient.getSelected().equals("true")) {
                toggledIngredient.setSelected("false");
            } else if (toggledIngredient.getSelected().equals("false")) {
                toggledIngredient.setSelected("true");
            }

            // parseInt throws NumberFormatException if the quantity text is empty or not an
            // integer.
            if (Integer.parseInt(ItemDetailsActivity.item_qty_text_view.getText().toString()) != 0) {
                ItemDetailsActivity.isFromCart = true;
            } else {
                ItemDetailsActivity.isFromCart = false;
            }

            if (ItemDetailsActivity.isFromCart) {

                // The whole cart row is rebuilt from the current screen and payload, so notes and
                // quantity are saved again along with the selection; getImages().get(0) needs at
                // least one image.
                CartModel cartModel = new CartModel();
                cartModel.set_COL_ITEM_ID(ItemDetailsActivity.def_value_item_id);
                cartModel.set_COL_ITEM_QUANTITY(String.valueOf(Integer.parseInt(ItemDetailsActivity.item_qty_text_view.getText().toString())));
                cartModel.set_COL_ITEM_PRICE(ItemDetailsActivity.itemDetailsResponsePayload.getItemDetails().getPrice());
                cartModel.set_COL_ITEM_CALORIES(ItemDetailsActivity.itemDetailsResponsePayload.getItemDetails().getDescription1());
                cartModel.set_COL_ITEM_NAME(ItemDetailsActivity.itemDetailsResponsePayload.getItemDetails().getName());
                cartModel.set_COL_ITEM_IMAGE(ItemDetailsActivity.itemDetailsResponsePayload.getItemDetails().getImages().get(0).getImage());
                cartModel.set_COL_ITEM_NOTES(ItemDetailsActivity.notesEditText.getText().toString());
                // The payload, already holding the new selection, is stored as JSON, and that JSON
                // is how the cart row carries the chosen ingredients.
                cartModel.set_COL_ITEM_OBJ(new Gson().toJson(ItemDetailsActivity.itemDetailsResponsePayload));
                new DatabaseHelper(mContext).updateCartItem(cartModel);

            }

            // The subtotal is recomputed from shared state after the model change, so it counts
            // the ingredient just toggled.
            ItemDetailsActivity.subTotalTextView.setText(ItemDetailsActivity.calculateTotalPrice()+" "+mContext.getString(R.string.currency_factor));

            // Rebinds all rows; binding removes the listener before calling setChecked, so this
            // refresh does not fire further toggles.
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return ingredients.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CheckBox ingredient_check_box;

        public MyViewHolder(View view) {
            super(view);

            ingredient_check_box = view.findViewById(R.id.ingredient_check_box);
        }
    }
}
