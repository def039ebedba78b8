/*
 * Shows each modifier group of the item as a name plus a nested list of its options, built with
 * ModifierOptionsAdapter. One RecyclerTouchListener per holder handles taps on options. The
 * holder's current group comes from a tag that every bind updates. A tap changes the options'
 * "true"/"false" strings in the static ItemDetailsActivity payload. If the quantity is not zero it
 * rewrites the cart row, then it updates the subtotal. It then rebinds every group, and each bind
 * gives the nested list a new adapter that shows the new selection.
 */
package com.ht.dipndipksa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.cart.CartModel;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.item_details.ItemDetailsActivity;
import com.ht.dipndipksa.item_details.ItemDetailsResponsePayload;
import com.ht.dipndipksa.listeners.RecyclerTouchListener;

import java.util.List;

public class ModifierAdapter extends RecyclerView.Adapter<ModifierAdapter.MyViewHolder> {

    private List<ItemDetailsResponsePayload.ModifiersBean> modifiersBeans;
    private Context mContext;


    public ModifierAdapter(Context mContext, List<ItemDetailsResponsePayload.ModifiersBean> modifiersBeans) {
        this.mContext = mContext;
        this.modifiersBeans = modifiersBeans;
    }

    @Override
    public ModifierAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_modifier, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ModifierAdapter.MyViewHolder holder, int position) {
        final ItemDetailsResponsePayload.ModifiersBean modifiersBean = modifiersBeans.get(position);

        holder.modifier_name_text_view.setText(modifiersBean.getModifierName());
        System.out.println("QQQQQQQQQQQQQQQQQ modifiersBean.getModifierName() = " + modifiersBean.getModifierName());

        // firstBind must be read before setTag below, since after that the tag is never null
        // again.
        boolean firstBind = holder.modifier_options_recycler_view.getTag() == null;
        // The tag is refreshed on every bind, so the listener added once still finds the group
        // this holder now shows.
        holder.modifier_options_recycler_view.setTag(position);
        // The nested options come from the static payload at this position, while the radio reset
        // in the handler walks modifiersBeans, so both lists must hold the same groups in the same
        // order.
        final ModifierOptionsAdapter modifierOptionsAdapter = new ModifierOptionsAdapter(mContext, ItemDetailsActivity.itemDetailsResponsePayload.getModifiers().get(position).getModifierOptions());
        // A span count of 1 lays the options out as a single column.
        final GridLayoutManager modifierOptionsLayoutManager = new GridLayoutManager(mContext, 1);
        holder.modifier_options_recycler_view.setLayoutManager(modifierOptionsLayoutManager);
        holder.modifier_options_recycler_view.setItemAnimator(new DefaultItemAnimator());
        holder.modifier_options_recycler_view.setAdapter(modifierOptionsAdapter);

        // Nested scrolling is off so a drag inside the options scrolls the outer list.
        holder.modifier_options_recycler_view.setNestedScrollingEnabled(false);

        // The touch listener is added on the holder's first bind only, so one tap runs this
        // handler once however often the holder is bound again.
        if (firstBind)
        holder.modifier_options_recycler_view.addOnItemTouchListener(new RecyclerTouchListener(mContext, holder.modifier_options_recycler_view, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // position in onClick is the option's index in the nested list; the group index
                // comes from the tag.
                int groupPosition = (int) holder.modifier_options_recycler_view.getTag();


                final ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean modifierOptionsBean = ItemDetailsActivity.itemDetailsResponsePayload.getModifiers().get(groupPosition).getModifierOptions().get(position);

                // Uncheck all Radio Button
                for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean groupOption : ItemDetailsActivity.itemDetailsResponsePayload.getModifiers().get(groupPosition).getModifierOptions()
                ) {
                    // This runs before the type check, so any tap in the group clears its radio
                    // options; tapping checkbox B in a group where radio A is selected leaves A at
                    // "false" and toggles B.
                    if (groupOption.getSelectionType().equals("Radio")) {
                        groupOption.setSelected("false");
                    }
                }

                // Option types other than "CheckBox" or "Radio" are left unchanged, though the
                // cart, subtotal and refresh steps below still run.
                if (modifierOptionsBean.getSelectionType().equals("CheckBox")) {
                    if (modifierOptionsBean.getSelected().equals("true")) {
                        modifierOptionsBean.setSelected("false");
                    } else if (modifierOptionsBean.getSelected().equals("false")) {
                        modifierOptionsBean.setSelected("true");
                    }
                } else if (modifierOptionsBean.getSelectionType().equals("Radio")) {
                    // This clears every option in the group whatever its type, so choosing a radio
                    // option also turns off the group's checked checkboxes before the tapped
                    // option is set to "true".
                    for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean groupOption : modifiersBeans.get(groupPosition).getModifierOptions()
                    ) {
                        groupOption.setSelected("false");
                    }
                    modifierOptionsBean.setSelected("true");
                }


                // parseInt throws NumberFormatException if the quantity text is empty or not an
                // integer.
                if (Integer.parseInt(ItemDetailsActivity.item_qty_text_view.getText().toString()) != 0) {
                    ItemDetailsActivity.isFromCart = true;
                } else {
                    ItemDetailsActivity.isFromCart = false;
                }

                if (ItemDetailsActivity.isFromCart) {

                    // The cart row is rebuilt from the current screen and payload, and the
                    // serialized payload carries the new modifier selection; getImages().get(0)
                    // needs at least one image.
                    CartModel cartModel = new CartModel();
                    cartModel.set_COL_ITEM_ID(ItemDetailsActivity.def_value_item_id);
                    cartModel.set_COL_ITEM_QUANTITY(String.valueOf(Integer.parseInt(ItemDetailsActivity.item_qty_text_view.getText().toString())));
                    cartModel.set_COL_ITEM_PRICE(ItemDetailsActivity.itemDetailsResponsePayload.getItemDetails().getPrice());
                    cartModel.set_COL_ITEM_CALORIES(ItemDetailsActivity.itemDetailsResponsePayload.getItemDetails().getDescription1());
                    cartModel.set_COL_ITEM_NAME(ItemDetailsActivity.itemDetailsResponsePayload.getItemDetails().getName());
                    cartModel.set_COL_ITEM_IMAGE(ItemDetailsActivity.itemDetailsResponsePayload.getItemDetails().getImages().get(0).getImage());
                    cartModel.set_COL_ITEM_NOTES(ItemDetailsActivity.notesEditText.getText().toString());
                    cartModel.set_COL_ITEM_OBJ(new Gson().toJson(ItemDetailsActivity.itemDetailsResponsePayload));
                    new DatabaseHelper(mContext).updateCartItem(cartModel);

                }

                ItemDetailsActivity.subTotalTextView.setText(ItemDetailsActivity.calculateTotalPrice()+" "+mContext.getString(R.string.currency_factor));


                // Rebinding every group creates fresh nested adapters, which is how the new radio
                // and checkbox states reach the screen.
                notifyDataSetChanged();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


    }

    @Override
    public int getItemCount() {
        return modifiersBeans.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView modifier_name_text_view;
        public RecyclerView modifier_options_recycler_view;

        public MyViewHolder(View view) {
            super(view);

            modifier_name_text_view = view.findViewById(R.id.modifier_name_text_view);
            modifier_options_recycler_view = view.findViewById(R.id.modifier_options_recycler_view);
        }
    }
}
