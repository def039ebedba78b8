/*
 * Renders the options of one modifier group, choosing each row's view from the option's selection
 * type string: 1 for "CheckBox", 2 for "Radio", 0 for anything else. Binding only shows the name,
 * the price and the stored selection; these holders set no listeners, so a selection changes only
 * through whoever owns the model. The context is kept in a static field so the static holder
 * classes can read the currency string, and each new adapter replaces it.
 */
package com.ht.dipndipksa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.item_details.ItemDetailsResponsePayload;

import java.util.List;

public class ModifierOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean> modifierOptions;
    /**
     * Static so the static holders can reach it; the most recently constructed adapter's context
     * is the one every holder uses.
     */
    public static Context mContext;

    public ModifierOptionsAdapter(Context mContext, List<ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean> modifierOptions) {
        ModifierOptionsAdapter.mContext = mContext;
        this.modifierOptions = modifierOptions;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An option type other than "CheckBox" or "Radio" maps to view type 0, an empty row that
        // leaves the option out.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        switch (viewType) {
            case 1:

                View checkBoxLayout = inflater.inflate(R.layout.row_modifer_check_box, parent, false);
                viewHolder = new CheckBoxHolder(checkBoxLayout);

                break;
            case 2:

                View radioButtonLayout = inflater.inflate(R.layout.row_modifer_radio_button, parent, false);
                viewHolder = new RadioButtonHolder(radioButtonLayout);

                break;

            default:
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around a
                // bare View.
                viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Of the two switches, at most one matches a given position; type 0 rows bind nothing.
        switch (getItemViewType(position)) {
            case 1:

                CheckBoxHolder checkBoxHolder = (CheckBoxHolder) holder;
                checkBoxHolder.bindData(modifierOptions.get(position), position);

                break;
        }

        switch (getItemViewType(position)) {
            case 2:

                RadioButtonHolder radioButtonHolder = (RadioButtonHolder) holder;
                radioButtonHolder.bindData(modifierOptions.get(position), position);

                break;
        }
    }

    @Override public int getItemViewType(int position) {
        // A null selection type throws here, and the type is recomputed for each call rather than
        // cached.
        if (modifierOptions.get(position).getSelectionType().equals("CheckBox")) {
            return 1;
        } else if (modifierOptions.get(position).getSelectionType().equals("Radio")) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return modifierOptions.size();
    }


    static class CheckBoxHolder extends RecyclerView.ViewHolder {

        public CheckBox modifier_check_box;
        public TextView priceTextView;

        public CheckBoxHolder(View itemView) {
            super(itemView);

            modifier_check_box = itemView.findViewById(R.id.modifier_check_box);
            priceTextView = itemView.findViewById(R.id.priceTextView);

        }

        /**
         * position is passed but not read.
         */
        void bindData(ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean option, int position) {

            modifier_check_box.setText(option.getModifierOptionName());
            // Shows the price, a space and the currency_factor string; for example a price of 2.5
            // gives "2.5 " followed by that string.
            priceTextView.setText(option.getPrice()+" "+ mContext.getString(R.string.currency_factor));

            // A selection string other than "true" or "false" leaves the recycled box's previous
            // checked state.
            if (option.getSelected().equals("true")) {
                modifier_check_box.setChecked(true);
            } else if (option.getSelected().equals("false")) {
                modifier_check_box.setChecked(false);
            }

        }

    }

    static class RadioButtonHolder extends RecyclerView.ViewHolder {

        public RadioButton modifier_radio_button;
        public TextView priceTextView;

        public RadioButtonHolder(View itemView) {
            super(itemView);

            modifier_radio_button = itemView.findViewById(R.id.modifier_radio_button);
            priceTextView = itemView.findViewById(R.id.priceTextView);

        }

        /**
         * Mirrors CheckBoxHolder.bindData, with a radio button as the widget.
         */
        void bindData(ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean option, int position) {

            modifier_radio_button.setText(option.getModifierOptionName());
            priceTextView.setText(option.getPrice()+" "+ mContext.getString(R.string.currency_factor));

            // As with the check box, an unrecognised selection string keeps the recycled button's
            // previous state.
            if (option.getSelected().equals("true")) {
                modifier_radio_button.setChecked(true);
            } else if (option.getSelected().equals("false")) {
                modifier_radio_button.setChecked(false);
            }

        }

    }


}
