/*
 * Loads one item's details from the server and keeps its cart row in step with what the user does.
 * onCreate clears the shared payload, looks up the views and requests the item by the id from the
 * intent. OnSuccess stores the reply, or in edit mode the payload saved in the cart row, then sets
 * the quantity and isFromCart, and showData fills the views. Size taps, quantity buttons and note
 * edits change the shared payload or quantity, call saveCartItem while the item is in the cart,
 * and recompute the subtotal with calculateTotalPrice, which is static and reads only the shared
 * fields.
 */
package com.ht.dipndipksa.item_details;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.adapter.IngredientsAdapter;
import com.ht.dipndipksa.adapter.ModifierAdapter;
import com.ht.dipndipksa.cart.CartModel;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.ht.dipndipksa.utils.DialogsUtil;
import com.ht.dipndipksa.utils.ShowImageGlide;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * One item with its sizes, ingredients, modifiers, notes and quantity. A quantity above 0 means
 * the item is in the cart: + from 0 adds the row, later changes rewrite it and - to 0 removes it.
 * The adapters of the options read and write the statics below.
 */
public class ItemDetailsActivity extends BasedActivity implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {

    /**
     * The first image's file name is appended to this prefix.
     */
    private static final String ITEMS_IMAGES = "https://www.shop.example/APIs/App_Custom_Versions/Store/V2//Images/Items_Images/";

    /**
     * True while the shown item is in the cart, so option taps rewrite its row.
     */
    public static boolean isFromCart;
    /**
     * The payload being shown. Selections are kept in it as "true" or "false" strings, and it is
     * saved whole into the cart row.
     */
    public static ItemDetailsResponsePayload itemDetailsResponsePayload;
    /**
     * The quantity exists only as this view's text, so each method parses it back when needed.
     */
    public static TextView item_qty_text_view;
    /**
     * The item id from the intent, used for the request and carried by the cart row.
     */
    public static String def_value_item_id;
    public static EditText notesEditText;
    public static TextView subTotalTextView;

    protected ImageView back;
    protected ImageView image;
    protected TextView name;
    protected TextView description1;
    protected TextView description2;
    protected TextView price;
    protected TextView sizesTitle;
    protected RadioGroup sizesGroup;
    protected TextView ingredientsTitle;
    protected RecyclerView ingredientsRecycler;
    protected RecyclerView modifiersRecycler;
    protected ImageView decrease;
    protected ImageView increase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_item_details);
        // Cleared before the request, so the quantity buttons and the notes watcher do nothing
        // until the reply arrives.
        itemDetailsResponsePayload = null;
        initView();
        def_value_item_id = getIntent().getStringExtra("item_id");
        callAPI();
    }

    private void callAPI() {
        RequestParams params = new RequestParams();
        params.put("ItemId", def_value_item_id);
        // Shows a progress dialog and posts a form; the reply or failure comes back to this
        // activity's callbacks.
        new MyConnection().callAPI(mContext, "https://www.shop.example/APIs/App_Custom_Versions/Store/V2/Client_App/Item/ItemDetails.php",
                params, this, true, MyConnection.POST, false);
    }

    @Override
    public void OnSuccess(String url, String response) {
        // Each reply starts as an item with quantity 0 that is not in the cart.
        isFromCart = false;
        itemDetailsResponsePayload = new Gson().fromJson(response, ItemDetailsResponsePayload.class);
        item_qty_text_view.setText("0");
        // Edit mode from the cart: the stored row brings back the choices, notes and quantity.
        if (getIntent().getBooleanExtra("from_edit", false)) {
            // In edit mode the server reply is replaced by the stored payload, so this expects a
            // cart row to exist for the id.
            CartModel cartModel = new DatabaseHelper(mContext).loadCartItemByItemId(def_value_item_id);
            itemDetailsResponsePayload = new Gson().fromJson(cartModel.get_COL_ITEM_OBJ(), ItemDetailsResponsePayload.class);
            item_qty_text_view.setText(cartModel.get_COL_ITEM_QUANTITY());
            notesEditText.setText(cartModel.get_COL_ITEM_NOTES());
        }
        // A quantity of 0 means the item is not in the cart; any other restored quantity makes
        // later changes rewrite the row.
        isFromCart = Integer.parseInt(item_qty_text_view.getText().toString()) != 0;
        showData();
    }

    private void showData() {
        ItemDetailsResponsePayload.ItemDetailsBean item = itemDetailsResponsePayload.getItemDetails();
        name.setText(item.getName());
        description1.setText(item.getDescription1());
        description2.setText(item.getDescription2());
        price.setText(item.getPrice() + " " + getString(R.string.currency_factor));
        if (item.getImages() != null && item.getImages().size() != 0) {
            // Only the first image is shown.
            ShowImageGlide.showImageGlide(ITEMS_IMAGES + item.getImages().get(0).getImage(), image, null, mContext);
        }

        // Sizes: one choice over all size options.
        sizesGroup.removeAllViews();
        // The options of every size group share one RadioGroup, so checking one unchecks the
        // others on screen; selectSize mirrors that in the payload.
        for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : itemDetailsResponsePayload.getSizeModifier()) {
            for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean option : modifiersBean.getModifierOptions()) {
                RadioButton radioButton = new RadioButton(mContext);
                // A generated id gives each runtime button a distinct id for the RadioGroup to
                // track which one is checked.
                radioButton.setId(View.generateViewId());
                radioButton.setText(option.getModifierOptionName() + "  " + option.getPrice() + " " + getString(R.string.currency_factor));
                sizesGroup.addView(radioButton);
                radioButton.setChecked(option.getSelected().equals("true"));
                // A click listener is used rather than the group's change listener, so the initial
                // setChecked above does not trigger selectSize or write the cart row.
                radioButton.setOnClickListener(v -> selectSize(option));
            }
        }
        int sizes = sizesGroup.getChildCount();
        sizesTitle.setVisibility(sizes == 0 ? View.GONE : View.VISIBLE);
        sizesGroup.setVisibility(sizes == 0 ? View.GONE : View.VISIBLE);

        // The ingredients title is hidden for an empty list, but the recycler still gets an
        // adapter.
        ingredientsTitle.setVisibility(itemDetailsResponsePayload.getIngredients().size() == 0 ? View.GONE : View.VISIBLE);
        ingredientsRecycler.setAdapter(new IngredientsAdapter(mContext, itemDetailsResponsePayload.getIngredients()));
        modifiersRecycler.setAdapter(new ModifierAdapter(mContext, itemDetailsResponsePayload.getModifiers()));

        subTotalTextView.setText(calculateTotalPrice() + " " + getString(R.string.currency_factor));
    }

    private void selectSize(ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean selected) {
        for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : itemDetailsResponsePayload.getSizeModifier()) {
            for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean option : modifiersBean.getModifierOptions()) {
                // Every option in every size group is cleared first, so only the tapped size stays
                // selected.
                option.setSelected("false");
            }
        }
        selected.setSelected("true");
        // For an item not in the cart only the shown subtotal changes; the choice is saved when +
        // first adds the row.
        if (isFromCart) {
            saveCartItem();
        }
        subTotalTextView.setText(calculateTotalPrice() + " " + getString(R.string.currency_factor));
    }

    /**
     * One unit with its selected modifier and size prices, times the quantity; a quantity of 0
     * counts as 1 so the price shows before the item is added.
     */
    public static double calculateTotalPrice() {
        // Needs the payload loaded and the quantity view set, because it reads only the static
        // fields.
        double unit = Double.parseDouble(itemDetailsResponsePayload.getItemDetails().getPrice());
        for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : itemDetailsResponsePayload.getModifiers()) {
            for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean option : modifiersBean.getModifierOptions()) {
                if (option.getSelected().equals("true")) {
                    unit += Double.parseDouble(option.getPrice());
                }
            }
        }
        for (ItemDetailsResponsePayload.ModifiersBean modifiersBean : itemDetailsResponsePayload.getSizeModifier()) {
            for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean option : modifiersBean.getModifierOptions()) {
                if (option.getSelected().equals("true")) {
                    unit += Double.parseDouble(option.getPrice());
                }
            }
        }
        int qty = Integer.parseInt(item_qty_text_view.getText().toString());
        if (qty == 0) {
            // Example: a price of 12 with a selected 3 modifier shows 15.0 at quantity 0 and 30.0
            // at quantity 2.
            qty = 1;
        }
        // Rounded to cents and shown as a plain double, so 15 appears as 15.0 rather than 15.00.
        return Math.round(unit * qty * 100) / 100.0;
    }

    /**
     * Writes the shown item as its cart row; the row is added when the item is not in the cart yet.
     */
    private void saveCartItem() {
        ItemDetailsResponsePayload.ItemDetailsBean item = itemDetailsResponsePayload.getItemDetails();
        CartModel cartModel = new CartModel();
        cartModel.set_COL_ITEM_ID(def_value_item_id);
        cartModel.set_COL_ITEM_QUANTITY(item_qty_text_view.getText().toString());
        cartModel.set_COL_ITEM_PRICE(item.getPrice());
        // The calories column is filled from the first description.
        cartModel.set_COL_ITEM_CALORIES(item.getDescription1());
        cartModel.set_COL_ITEM_NAME(item.getName());
        cartModel.set_COL_ITEM_IMAGE(item.getImages() != null && item.getImages().size() != 0 ? item.getImages().get(0).getImage() : "");
        cartModel.set_COL_ITEM_NOTES(notesEditText.getText().toString());
        // The whole payload is stored as JSON with its selected flags; the cart and checkout read
        // the option prices back from it.
        cartModel.set_COL_ITEM_OBJ(new Gson().toJson(itemDetailsResponsePayload));
        DatabaseHelper helper = new DatabaseHelper(mContext);
        if (helper.updateCartItem(cartModel) == 0) {
            helper.addToCart(cartModel);
        }
    }

    private void changeQuantity(int by) {
        // Ignored until the item details have loaded.
        if (itemDetailsResponsePayload == null) {
            return;
        }
        int qty = Integer.parseInt(item_qty_text_view.getText().toString()) + by;
        // A minus tap at 0 is ignored, so the quantity never goes below 0.
        if (qty < 0) {
            return;
        }
        item_qty_text_view.setText(String.valueOf(qty));
        // isFromCart follows the quantity, so later size and note changes are saved only while the
        // item is in the cart.
        isFromCart = qty != 0;
        if (qty == 0) {
            // Going down to 0 deletes the row, but the payload and notes stay on screen and the
            // next + saves them again.
            new DatabaseHelper(mContext).removeCartItemByItemId(def_value_item_id);
        } else {
            saveCartItem();
        }
        // The subtotal is refreshed after the row is written or removed, and quantity 0 still
        // shows one unit's price.
        subTotalTextView.setText(calculateTotalPrice() + " " + getString(R.string.currency_factor));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_details_back) {
            finish();
        } else if (v.getId() == R.id.item_details_increase) {
            changeQuantity(1);
        } else if (v.getId() == R.id.item_details_decrease) {
            changeQuantity(-1);
        }
    }

    private void initView() {
        back = findViewById(R.id.item_details_back);
        back.setOnClickListener(this);
        back.setAnimation(getBackIconAnimation());
        image = findViewById(R.id.item_details_image);
        name = findViewById(R.id.item_details_name);
        description1 = findViewById(R.id.item_details_description1);
        description2 = findViewById(R.id.item_details_description2);
        price = findViewById(R.id.item_details_price);
        sizesTitle = findViewById(R.id.item_details_sizes_title);
        sizesGroup = findViewById(R.id.item_details_sizes_group);
        ingredientsTitle = findViewById(R.id.item_details_ingredients_title);
        ingredientsRecycler = findViewById(R.id.item_details_ingredients_recycler);
        ingredientsRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        ingredientsRecycler.setNestedScrollingEnabled(false);
        modifiersRecycler = findViewById(R.id.item_details_modifiers_recycler);
        modifiersRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        modifiersRecycler.setNestedScrollingEnabled(false);
        decrease = findViewById(R.id.item_details_decrease);
        decrease.setOnClickListener(this);
        increase = findViewById(R.id.item_details_increase);
        increase.setOnClickListener(this);
        item_qty_text_view = findViewById(R.id.item_details_qty);
        subTotalTextView = findViewById(R.id.item_details_subtotal);
        notesEditText = findViewById(R.id.item_details_notes);
        // Notes typed while the item is in the cart are written to its row.
        notesEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In edit mode OnSuccess restores the notes while isFromCart is still false, so
                // restoring them does not rewrite the row.
                if (itemDetailsResponsePayload != null && isFromCart) {
                    saveCartItem();
                }
            }
        });
    }

    @Override
    public void OnFailure(String url, String response) {
        // Shows the server's responseMessage when the reply is JSON with one, and otherwise the
        // raw reply text.
        try {
            DialogsUtil.showError(mContext, getString(R.string.warning), new JSONObject(response).getString("responseMessage"));
        } catch (Exception e) {
            DialogsUtil.showError(mContext, getString(R.string.warning), response);
        }
    }

    @Override
    public void onConnectionFail(boolean noNet) {

    }

    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }
}
