/*
 * Binds each item of an order to one row showing its name, quantity and subtotal. Each row also
 * holds four nested lists, for the special request, size options, ingredients and modifiers.
 * onBindViewHolder keeps only the options whose Selected value is the string true, builds new
 * inner adapters from those filtered lists, and hides any inner list that has nothing to show.
 * ViewHolderData looks the row views up once, and each bind sets every inner list's visibility in
 * both directions, because rows are reused.
 */
package com.ht.dipndipksa.orderDetails;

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
import com.ht.dipndipksa.adapter.OrderDetailsOptionsIngrediantsAdapter;
import com.ht.dipndipksa.adapter.OrderDetailsOptionsModifiersAdapter;
import com.ht.dipndipksa.adapter.OrderDetailsOptionsNotesAdapter;
import com.ht.dipndipksa.adapter.OrderDetailsOptionsSizesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list it is given and reads it on each bind, so changes to that list show only after
 * the owner notifies the adapter.
 */
public class AdapterOrderItems extends RecyclerView.Adapter<AdapterOrderItems.ViewHolderData> {
    Context mContext;
    List<ResponseOrderDetails.OrderItemsBean> items;

    public AdapterOrderItems(Context mContext, List<ResponseOrderDetails.OrderItemsBean> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolderData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against parent so the row gets its layout params, but leaves attaching the row
        // to RecyclerView.
        return new ViewHolderData(LayoutInflater.from(mContext).inflate(R.layout.row_items_order_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderData holder, final int position) {
        // Concatenation turns the value into text; a null name shows as the word null instead of
        // throwing.
        holder.name.setText(items.get(position).getName() + "");
        // Quantity and subtotal are each followed by a tab and a localized label, so a quantity of
        // 2 reads as 2, a tab, then the item string.
        holder.qty.setText(items.get(position).getQuantity() + "\t" + mContext.getString(R.string.item));
        holder.price.setText(items.get(position).getSubTotal() + "\t" + mContext.getString(R.string.currency_factor));

        // Starts empty, so the loop below does nothing when the item has no size group; when there
        // are several groups, only the first group's options are shown.
        List<ResponseOrderDetails.OrderItemsBean.SizeModifierBean.ModifierOptionsBean> sizeOptions = new ArrayList<>();
        if (items.get(position).getSizeModifier().size() != 0)
            sizeOptions = items.get(position).getSizeModifier().get(0).getModifierOptions();

        List<ResponseOrderDetails.OrderItemsBean.IngrediantsBean> ingrediants = items.get(position).getIngrediants();
        List<ResponseOrderDetails.OrderItemsBean.ModifiersBean> modifiers = items.get(position).getModifiers();

        // Selections go into new lists, so binding never changes the item's own option lists.
        List<ResponseOrderDetails.OrderItemsBean.SizeModifierBean.ModifierOptionsBean> selectedSizeOptions = new ArrayList<>();
        List<ResponseOrderDetails.OrderItemsBean.IngrediantsBean> selectedIngredients = new ArrayList<>();
        List<ResponseOrderDetails.OrderItemsBean.ModifiersBean> selectedModifiers = new ArrayList<>();

        for (ResponseOrderDetails.OrderItemsBean.SizeModifierBean.ModifierOptionsBean size : sizeOptions) {
            // Only the exact lowercase string true counts as selected; values such as True or 1
            // are treated as not selected.
            if (size.getSelected().equals("true")) {
                selectedSizeOptions.add(size);
            }
        }
        for (ResponseOrderDetails.OrderItemsBean.IngrediantsBean ingrediant : ingrediants) {
            if (ingrediant.getSelected().equals("true")) {
                selectedIngredients.add(ingrediant);
            }
        }
        // Set as soon as any modifier has a selected option, so it is true exactly when
        // selectedModifiers ends up non-empty.
        boolean anyOptionSelected = false;
        for (ResponseOrderDetails.OrderItemsBean.ModifiersBean modifier : modifiers) {
            List<ResponseOrderDetails.OrderItemsBean.ModifiersBean.ModifierOptionsBeanX> selectedOptions = new ArrayList<>();
            for (ResponseOrderDetails.OrderItemsBean.ModifiersBean.ModifierOptionsBeanX modifierOption : modifier.getModifierOptions()) {
                if (modifierOption.getSelected().equals("true")) {
                    selectedOptions.add(modifierOption);
                    anyOptionSelected = true;
                }
            }

            // A modifier with no selected option is dropped. Otherwise a fresh bean copies its id,
            // name and selection type and holds only the chosen options: options A (true) and B
            // (false) give a copy holding A alone, while the original keeps both.
            if (selectedOptions.size() != 0) {
                ResponseOrderDetails.OrderItemsBean.ModifiersBean selectedModifier = new ResponseOrderDetails.OrderItemsBean.ModifiersBean();
                selectedModifier.setModifierId(modifier.getModifierId());
                selectedModifier.setModifierName(modifier.getModifierName());
                selectedModifier.setModifierOptions(selectedOptions);
                selectedModifier.setSelectionType(modifier.getSelectionType());
                selectedModifiers.add(selectedModifier);
            }
        }
        // An empty special request hides the notes list; otherwise the whole request string goes
        // to the notes adapter.
        if (items.get(position).getSpecialRequest().equals("")) {
            // Visibility is set in both branches, because a reused row may still be showing lists
            // from the item it held before.
            holder.options_notes_recycler_view.setVisibility(View.GONE);
        } else {
            holder.options_notes_recycler_view.setVisibility(View.VISIBLE);
            OrderDetailsOptionsNotesAdapter orderDetailsOptionsNotesAdapter = new OrderDetailsOptionsNotesAdapter(mContext, items.get(position).getSpecialRequest());
            // A span count of 1 lays the inner entries out in a single column.
            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
            holder.options_notes_recycler_view.setLayoutManager(mLayoutManager);
            holder.options_notes_recycler_view.setItemAnimator(new DefaultItemAnimator());
            holder.options_notes_recycler_view.setAdapter(orderDetailsOptionsNotesAdapter);
            // Nested scrolling is turned off, so the inner list does not scroll on its own inside
            // the outer list.
            holder.options_notes_recycler_view.setNestedScrollingEnabled(false);
            orderDetailsOptionsNotesAdapter.notifyDataSetChanged();
        }

        // The size list shows only if at least one option in the first size group is selected.
        if (selectedSizeOptions.size() == 0) {
            holder.options_size_modifier_recycler_view.setVisibility(View.GONE);
        } else {
            holder.options_size_modifier_recycler_view.setVisibility(View.VISIBLE);
            // A new inner adapter and layout manager are made on every bind, replacing those left
            // from the row's previous item.
            OrderDetailsOptionsSizesAdapter orderDetailsOptionsSizesAdapter = new OrderDetailsOptionsSizesAdapter(mContext, selectedSizeOptions);
            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
            holder.options_size_modifier_recycler_view.setLayoutManager(mLayoutManager);
            holder.options_size_modifier_recycler_view.setItemAnimator(new DefaultItemAnimator());
            holder.options_size_modifier_recycler_view.setAdapter(orderDetailsOptionsSizesAdapter);
            holder.options_size_modifier_recycler_view.setNestedScrollingEnabled(false);
            orderDetailsOptionsSizesAdapter.notifyDataSetChanged();
        }

        // The ingredient list shows only the ingredients marked as selected.
        if (selectedIngredients.size() == 0) {
            holder.options_ingrediants_recycler_view.setVisibility(View.GONE);
        } else {
            holder.options_ingrediants_recycler_view.setVisibility(View.VISIBLE);
            OrderDetailsOptionsIngrediantsAdapter orderDetailsOptionsIngrediantsAdapter = new OrderDetailsOptionsIngrediantsAdapter(mContext, selectedIngredients);
            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
            holder.options_ingrediants_recycler_view.setLayoutManager(mLayoutManager);
            holder.options_ingrediants_recycler_view.setItemAnimator(new DefaultItemAnimator());
            holder.options_ingrediants_recycler_view.setAdapter(orderDetailsOptionsIngrediantsAdapter);
            holder.options_ingrediants_recycler_view.setNestedScrollingEnabled(false);
            orderDetailsOptionsIngrediantsAdapter.notifyDataSetChanged();
        }

        // Visibility follows anyOptionSelected, and the adapter receives the trimmed copies built
        // above rather than the item's own modifiers.
        if (!anyOptionSelected) {
            holder.options_modifiers_recycler_view.setVisibility(View.GONE);
        } else {
            holder.options_modifiers_recycler_view.setVisibility(View.VISIBLE);
            OrderDetailsOptionsModifiersAdapter orderDetailsOptionsModifiersAdapter = new OrderDetailsOptionsModifiersAdapter(mContext, selectedModifiers);
            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
            holder.options_modifiers_recycler_view.setLayoutManager(mLayoutManager);
            holder.options_modifiers_recycler_view.setItemAnimator(new DefaultItemAnimator());
            holder.options_modifiers_recycler_view.setAdapter(orderDetailsOptionsModifiersAdapter);
            holder.options_modifiers_recycler_view.setNestedScrollingEnabled(false);
            orderDetailsOptionsModifiersAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        // One row per order item; the inner lists add no rows to this adapter.
        return items.size();
    }

    /**
     * Holds a row's three text views and four inner lists, found once in initView when the row is
     * inflated, so binding does not search the view tree again.
     */
    public class ViewHolderData extends RecyclerView.ViewHolder {

        protected TextView name, qty, price;
        protected RecyclerView options_size_modifier_recycler_view, options_ingrediants_recycler_view, options_modifiers_recycler_view, options_notes_recycler_view;

        private void initView(View view) {
            name = view.findViewById(R.id.row_items_order_name);
            qty = view.findViewById(R.id.row_items_order_qty);
            price = view.findViewById(R.id.row_items_order_price);

            options_size_modifier_recycler_view = view.findViewById(R.id.options_size_modifier_recycler_view);
            options_ingrediants_recycler_view = view.findViewById(R.id.options_ingrediants_recycler_view);
            options_modifiers_recycler_view = view.findViewById(R.id.options_modifiers_recycler_view);
            options_notes_recycler_view = view.findViewById(R.id.options_notes_recycler_view);
        }

        public ViewHolderData(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }
    }
}
