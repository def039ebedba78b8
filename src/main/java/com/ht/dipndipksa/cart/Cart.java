/*
 * Shows the cart rows stored in the local database, their grand total and a checkout button.
 * onResume builds a fresh CartAdapter with this activity as its callback and then calls
 * changePrice. changePrice reloads the rows, recomputes the total from each row's stored price,
 * quantity and saved item details, and switches between the empty view and the list with its total
 * bar. initView runs in onCreate, before onResume, because changePrice writes to the views it
 * looks up.
 */
package com.ht.dipndipksa.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.checkout.Checkout;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.ht.dipndipksa.item_details.ItemDetailsResponsePayload;

import java.util.List;

/**
 * The cart rows from the local database with their total; CartAdapter changes the rows and calls
 * back so the total follows. An empty cart shows so instead of the list.
 */
public class Cart extends BasedActivity implements View.OnClickListener, CartAdapter.CallBack {

    protected ImageView back;
    protected RecyclerView recycler;
    protected TextView total;
    protected TextView checkout;
    protected TextView empty;
    View totalLayout;
    /**
     * A new instance replaces this one on each onResume rather than the old one being refreshed.
     */
    CartAdapter cartAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_cart);
        initView();
    }

    /**
     * The rows are reloaded on every return, so changes made in item details show here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cartAdapter = new CartAdapter(mContext, this);
        recycler.setAdapter(cartAdapter);
        changePrice(false);
    }

    @Override
    public void changePrice(boolean isFromCart) {
        // The rows are read fresh from the database rather than from the adapter, so the total
        // matches what is stored after the adapter has updated or removed a row.
        List<CartModel> items = new DatabaseHelper(mContext).loadCartItems();
        total.setText(cartTotal(items) + " " + getString(R.string.currency_factor));
        // With no rows the total reads 0.0, and only the empty message is visible because the list
        // and the total layout are hidden.
        boolean isEmpty = items.size() == 0;
        empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recycler.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        totalLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Each row is its unit price with the selected modifier and size prices, times its quantity.
     */
    private double cartTotal(List<CartModel> items) {
        double sum = 0;
        Gson gson = new Gson();
        for (CartModel item : items) {
            // Price, quantity and option prices are stored as strings, so a non-numeric value
            // makes parseDouble or parseInt throw out of this loop.
            double unit = Double.parseDouble(item.get_COL_ITEM_PRICE());
            // The row's item object is the whole item-details JSON as it was saved, so the
            // selected flags of its options are read from it.
            ItemDetailsResponsePayload payload = gson.fromJson(item.get_COL_ITEM_OBJ(), ItemDetailsResponsePayload.class);
            for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : payload.getModifiers()) {
                for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean option : modifiersBean.getModifierOptions()) {
                    // Only options whose selected string is exactly "true" count, and sizes are
                    // summed the same way in the next loop.
                    if (option.getSelected().equals("true")) {
                        unit += Double.parseDouble(option.getPrice());
                    }
                }
            }
            for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : payload.getSizeModifier()) {
                for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean option : modifiersBean.getModifierOptions()) {
                    if (option.getSelected().equals("true")) {
                        unit += Double.parseDouble(option.getPrice());
                    }
                }
            }
            // Example: a unit price of 10 with a selected 2.5 modifier and a selected 1 size gives
            // 13.5, and quantity 2 makes 27.
            sum += unit * Integer.parseInt(item.get_COL_ITEM_QUANTITY());
        }
        // Rounds to cents through hundredths, e.g. 27.456 becomes 2746 and then 27.46.
        return Math.round(sum * 100) / 100.0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cart_back) {
            finish();
        } else if (v.getId() == R.id.cart_checkout) {
            // Checkout.start checks that the store is open and fetches the delivery options before
            // the checkout screen opens.
            Checkout.start(this);
        }
    }

    private void initView() {
        back = findViewById(R.id.cart_back);
        back.setOnClickListener(this);
        back.setAnimation(getBackIconAnimation());
        recycler = findViewById(R.id.cart_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        total = findViewById(R.id.cart_total);
        totalLayout = findViewById(R.id.cart_total_layout);
        checkout = findViewById(R.id.cart_checkout);
        checkout.setOnClickListener(this);
        empty = findViewById(R.id.cart_empty);
    }

    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }
}
