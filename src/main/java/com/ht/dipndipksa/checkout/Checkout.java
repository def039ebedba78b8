/*
 * Builds an order from the cart and submits it. The static start checks the stored store-open
 * flag, posts the device location to the first options endpoint and opens this screen with the
 * reply. onCreate sums the cart lines and offers the active delivery options. Choosing a method
 * clears the payment choices and requests the second options endpoint, whose reply supplies the
 * payment options and the fees and percentages that showTotals applies. submit validates the
 * choices, rebuilds each cart line into the request and posts it; OnSuccess tells the two replies
 * apart by URL, and the order reply opens OrderDone and closes this screen.
 */
package com.ht.dipndipksa.checkout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.barcode.ScanTable;
import com.ht.dipndipksa.cart.CartModel;
import com.ht.dipndipksa.cart.CheckoutOptionsInfo_1ResponsePayload;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.ht.dipndipksa.item_details.ItemDetailsResponsePayload;
import com.ht.dipndipksa.utils.DialogsUtil;
import com.ht.dipndipksa.utils.SharedPreferenceData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Places the cart as an order: the lines, the delivery method (an address for delivery, a scanned
 * table number for table orders), the fees, discount, VAT and tax of CheckoutOptionsInfo_2 for the
 * chosen method, optional points, the payment option and the total; submitting sends a
 * RequestCheckout to AddRequest.php and opens OrderDone.
 */
public class Checkout extends BasedActivity implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {

    /**
     * Set when the screen opens; CheckoutBroadcastReceiver logs the payment dialog actions with it.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * OnSuccess compares the callback URL with these constants to tell the replies apart, and
     * MyConnection returns the URL exactly as it was passed, so the same constant must be used
     * when sending.
     */
    private static final String OPTIONS_1_URL = "https://www.shop.example/APIs/App_Custom_Versions/Shop_Store/V2/Client_App/Request/CheckoutOptionsInfo_1.php";
    private static final String OPTIONS_2_URL = "https://www.shop.example/APIs/App_Custom_Versions/Shop_Store/V2/Client_App/Request/CheckoutOptionsInfo_2.php";
    private static final String ADD_REQUEST_URL = "https://www.shop.example/APIs/App_Custom_Versions/Shop_Store/V2/Client_App/Request/AddRequest.php";
    /**
     * onActivityResult only accepts a scan result that comes back with this request code.
     */
    private static final int RC_SCAN_TABLE = 20;

    /**
     * options1 comes from the intent in onCreate. options2 stays null until the reply for the
     * currently chosen delivery method arrives, and it is set back to null on every method change.
     */
    CheckoutOptionsInfo_1ResponsePayload options1;
    CheckoutOptionsInfo_2ResponsePayload options2;
    /**
     * deliveryType starts empty, so isDelivery and isTable are false before any method is chosen;
     * paymentType stays null until a payment option is checked.
     */
    String latitude, longitude, deliveryMethod, deliveryType = "", paymentType, tableNumber;
    /**
     * showTotals rounds these to cents, and they are sent formatted with two decimals.
     */
    double itemsTotal, deliveryFees, discount, vat, tax, usedPoints, total;

    protected ImageView back;
    RecyclerView recyclerView;
    RadioGroup deliveryMethods, paymentOptions;
    EditText address;
    LinearLayout tableLayout;
    TextView tableNumberText, itemsTotalText, deliveryFeesText, discountText, vatText, taxText,
            pointsText, notesText, totalText;
    CheckBox usePoints;
    Button scanTable, submit;

    /**
     * Cart's checkout button: a closed store gets the store_not_available dialog; otherwise the
     * delivery options for the device's last known location ("0" when none) open Checkout.
     */
    public static void start(BasedActivity activity) {
        // When the flag is false, the error dialog is shown and no request is made.
        if (!SharedPreferenceData.getBooleanPrefData(activity, SharedPreferenceData.SHARED_PREFERENCE_STORE_OPEN)) {
            DialogsUtil.showError(activity, activity.getString(R.string.warning), activity.getString(R.string.store_not_available));
            return;
        }
        // The same coordinates are passed on to the screen, so the second options call and the
        // order address reuse them.
        Location location = lastKnownLocation(activity);
        String lat = location == null ? "0" : String.valueOf(location.getLatitude());
        String lng = location == null ? "0" : String.valueOf(location.getLongitude());
        RequestParams params = new RequestParams();
        params.put("ClientId", activity.getUserID());
        params.put("Latitude", lat);
        params.put("Longitude", lng);
        // Shows a progress dialog and posts a form. The raw reply travels as a string extra and is
        // parsed in onCreate.
        new MyConnection().callAPI(activity, OPTIONS_1_URL, params, new MyConnection.ResponseHttpPostInterface() {
            @Override
            public void OnSuccess(String url, String response) {
                Intent intent = new Intent(activity, Checkout.class);
                intent.putExtra("options", response);
                intent.putExtra("Latitude", lat);
                intent.putExtra("Longitude", lng);
                activity.startActivity(intent);
            }

            @Override
            public void OnFailure(String url, String response) {
                // A failure reply is shown as an error dialog; a call that gets no reply at all
                // goes to onConnectionFail, which is empty here.
                showFailure(activity, response);
            }

            @Override
            public void onConnectionFail(boolean noNet) {

            }
        }, true, MyConnection.POST, false);
    }

    /**
     * The newest fix any enabled provider holds, or null without a location permission or a fix.
     */
    static Location lastKnownLocation(Context context) {
        // Returns null only when neither fine nor coarse permission is granted, and either one is
        // enough to go on.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers. A provider with no cached fix is
        // skipped, and the newest fix by getTime wins, e.g. a fix at time 2000 beats one at 1500.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    static void showFailure(Context context, String response) {
        // The failure reply is read with the second-options class only to get its responseMessage.
        // An empty reply makes fromJson return null, and the dialog then shows an empty message.
        CheckoutOptionsInfo_2ResponsePayload reply = new Gson().fromJson(response, CheckoutOptionsInfo_2ResponsePayload.class);
        DialogsUtil.showError(context, context.getString(R.string.warning), reply == null ? "" : reply.getResponseMessage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // options1 must be set before the delivery-method buttons are built below and before
        // callOptions2 reads its branch id.
        options1 = new Gson().fromJson(getIntent().getStringExtra("options"), CheckoutOptionsInfo_1ResponsePayload.class);
        latitude = getIntent().getStringExtra("Latitude");
        longitude = getIntent().getStringExtra("Longitude");
        initView();

        for (CartModel row : new DatabaseHelper(this).loadCartItems()) {
            // Each line is rounded to cents before it is added, and the sum is rounded again. Two
            // lines of 1.004 give 1.00 each and 2.00 in all, where rounding only the sum would
            // give 2.01.
            itemsTotal += round(lineTotal(row));
        }
        itemsTotal = round(itemsTotal);
        // Each active option gets a button, and the option bean is kept as the button's tag so the
        // checked listener can read it back.
        for (CheckoutOptionsInfo_1ResponsePayload.OrderDeliveryOptionsBean option : options1.getOrderDeliveryOptions()) {
            if (isActive(option.getActive())) {
                // These buttons get no explicit id. RadioGroup gives a generated id to each
                // RadioButton child added without one, and the checked listener's findViewById
                // depends on that.
                RadioButton button = new RadioButton(this);
                button.setText(option.getOptionType());
                button.setTag(option);
                deliveryMethods.addView(button);
            }
        }
        deliveryMethods.setOnCheckedChangeListener((group, checkedId) -> {
            CheckoutOptionsInfo_1ResponsePayload.OrderDeliveryOptionsBean option =
                    (CheckoutOptionsInfo_1ResponsePayload.OrderDeliveryOptionsBean) group.findViewById(checkedId).getTag();
            // The option id is sent to the server and matched against the CheckoutOptionsBean ids.
            // The lower-cased type only decides, by substring, whether an address or a table
            // number is asked for.
            deliveryMethod = option.getOptionId();
            deliveryType = option.getOptionType().toLowerCase(Locale.US);
            // The previous method's reply and payment buttons are dropped, so showTotals falls
            // back to zero charges and submit refuses until the new reply arrives.
            options2 = null;
            paymentOptions.clearCheck();
            paymentOptions.removeAllViews();
            address.setVisibility(isDelivery() ? View.VISIBLE : View.GONE);
            tableLayout.setVisibility(isTable() ? View.VISIBLE : View.GONE);
            showTotals();
            // Requests the fees and payment options for the chosen method; the reply arrives in
            // OnSuccess.
            callOptions2();
        });
        paymentOptions.setOnCheckedChangeListener((group, checkedId) -> {
            View button = group.findViewById(checkedId);
            // clearCheck calls this listener with id -1, and findViewById returns null for it, so
            // clearing the group resets paymentType to null.
            paymentType = button == null ? null : ((CheckoutOptionsInfo_2ResponsePayload.PaymentOptionsBean) button.getTag()).getID();
        });
        // Toggling points only recomputes the totals and sends no request.
        usePoints.setOnCheckedChangeListener((button, checked) -> showTotals());
        // On this first pass options2 is still null, so only the items total shows and every
        // charge is zero.
        showTotals();
    }

    private void initView() {
        back = findViewById(R.id.toolbar_checkout_icon_back);
        back.setOnClickListener(this);
        back.setAnimation(getBackIconAnimation());
        recyclerView = findViewById(R.id.checkout_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AdapterCheckout(this));
        deliveryMethods = findViewById(R.id.checkout_delivery_methods);
        paymentOptions = findViewById(R.id.checkout_payment_options);
        address = findViewById(R.id.checkout_address);
        tableLayout = findViewById(R.id.checkout_table_layout);
        tableNumberText = findViewById(R.id.checkout_table_number);
        scanTable = findViewById(R.id.checkout_scan_table);
        scanTable.setOnClickListener(this);
        itemsTotalText = findViewById(R.id.checkout_items_total);
        deliveryFeesText = findViewById(R.id.checkout_delivery_fees);
        discountText = findViewById(R.id.checkout_discount);
        vatText = findViewById(R.id.checkout_vat);
        taxText = findViewById(R.id.checkout_tax);
        pointsText = findViewById(R.id.checkout_points);
        usePoints = findViewById(R.id.checkout_use_points);
        notesText = findViewById(R.id.checkout_notes);
        totalText = findViewById(R.id.checkout_total);
        submit = findViewById(R.id.checkout_submit);
        submit.setOnClickListener(this);
    }

    private static boolean isActive(String active) {
        // Anything except "0" or "false" in any case counts as active, including null and an empty
        // string.
        return !"0".equals(active) && !"false".equalsIgnoreCase(active);
    }

    private boolean isDelivery() {
        // These are substring checks on the lower-cased option type, so a type containing both
        // words would show both the address field and the table section.
        return deliveryType.contains("deliver");
    }

    private boolean isTable() {
        return deliveryType.contains("table");
    }

    /**
     * Per unit: the item price plus its selected modifier and size prices, times the quantity,
     * as AdapterCheckout shows the line.
     */
    private static double lineTotal(CartModel row) {
        ItemDetailsResponsePayload item = new Gson().fromJson(row.get_COL_ITEM_OBJ(), ItemDetailsResponsePayload.class);
        double unit = Double.parseDouble(row.get_COL_ITEM_PRICE());
        // The copy lets the size groups be appended without changing the item's own modifier list.
        List<ItemDetailsResponsePayload.ModifiersBean> groups = new ArrayList<>(item.getModifiers());
        groups.addAll(item.getSizeModifier());
        for (ItemDetailsResponsePayload.ModifiersBean group : groups) {
            for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean option : group.getModifierOptions()) {
                // The literal is compared first, so a missing selected flag counts as not selected
                // instead of throwing.
                if ("true".equals(option.getSelected())) {
                    unit += Double.parseDouble(option.getPrice());
                }
            }
        }
        // Not rounded here: onCreate rounds each line, and submit formats it with two decimals.
        return unit * Integer.parseInt(row.get_COL_ITEM_QUANTITY());
    }

    private static double round(double value) {
        // Rounds to cents through hundredths, e.g. 7.126 becomes 712.6, which rounds to 713,
        // giving 7.13.
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        // Locale.US keeps a dot as the decimal separator in any device language, because these
        // strings go to the server.
        return String.format(Locale.US, "%.2f", value);
    }

    private static double number(String value) {
        // An empty or null field counts as 0; any other non-numeric text makes parseDouble throw.
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    private void callOptions2() {
        RequestParams params = new RequestParams();
        params.put("ClientId", getUserID());
        // The branch is read from the first reply, while the order itself later takes its branch
        // from the second reply.
        params.put("BranchId", options1.getBranchId());
        params.put("DeliveryMethod", deliveryMethod);
        // The items total is sent formatted, e.g. 45.5 becomes "45.50".
        params.put("ItemsTotal", money(itemsTotal));
        params.put("Latitude", latitude);
        params.put("Longitude", longitude);
        new MyConnection().callAPI(mContext, OPTIONS_2_URL, params, this, true, MyConnection.POST, false);
    }

    /**
     * The chosen method's discount, VAT and tax are percents of the items total, each rounded to
     * cents; points, when used, pay at most what is left.
     */
    private void showTotals() {
        // Everything is reset first, so a missing reply or an unmatched method leaves all charges
        // at zero.
        deliveryFees = discount = vat = tax = 0;
        double points = 0;
        if (options2 != null) {
            deliveryFees = number(options2.getDeliveryFees());
            points = number(options2.getPointsDiscount());
            for (CheckoutOptionsInfo_2ResponsePayload.CheckoutOptionsBean option : options2.getCheckoutOptions()) {
                // Only the entry whose id matches the chosen method sets the percentages, and with
                // duplicate ids the last match wins.
                if (option.getOptionId().equals(deliveryMethod)) {
                    // Example: an items total of 80 with discount 10, VAT 15 and tax 0 gives 8.00,
                    // 12.00 and 0.00.
                    discount = round(itemsTotal * number(option.getDiscountValue()) / 100);
                    vat = round(itemsTotal * number(option.getVATValue()) / 100);
                    tax = round(itemsTotal * number(option.getTaxValue()) / 100);
                }
            }
        }
        // Continuing the example with delivery fees of 5: 80 + 5 - 8 + 12 + 0 = 89.
        total = round(itemsTotal + deliveryFees - discount + vat + tax);
        // Points are capped at the total, so 100 points against a total of 89 use only 89, and the
        // total becomes 0 instead of going negative.
        usedPoints = usePoints.isChecked() ? Math.min(points, total) : 0;
        total = round(total - usedPoints);
        // While no points are offered the box is hidden, and points of 0 make usedPoints 0 even if
        // the box is still checked.
        usePoints.setVisibility(points > 0 ? View.VISIBLE : View.GONE);
        usePoints.setText(getString(R.string.checkout_use_points, money(points) + " " + getString(R.string.currency_factor)));
        String currency = " " + getString(R.string.currency_factor);
        itemsTotalText.setText(money(itemsTotal) + currency);
        deliveryFeesText.setText(money(deliveryFees) + currency);
        discountText.setText(money(discount) + currency);
        vatText.setText(money(vat) + currency);
        taxText.setText(money(tax) + currency);
        pointsText.setText(money(usedPoints) + currency);
        totalText.setText(money(total) + currency);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_checkout_icon_back) {
            finish();
        } else if (view.getId() == R.id.checkout_scan_table) {
            // The scanner's result comes back in onActivityResult under RC_SCAN_TABLE.
            startActivityForResult(new Intent(mContext, ScanTable.class), RC_SCAN_TABLE);
        } else if (view.getId() == R.id.checkout_submit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SCAN_TABLE && resultCode == Activity.RESULT_OK && data != null) {
            // The scanned text is used as the table number unchanged. A cancelled scan keeps any
            // earlier number.
            tableNumber = data.getStringExtra("barcode");
            tableNumberText.setText(getString(R.string.checkout_table_number, tableNumber));
        }
    }

    private void submit() {
        String error = null;
        // The checks run in this order and only the first failure is reported; options2 must be
        // present because the branch, the range flag and the fees come from it.
        if (deliveryMethod == null || options2 == null) {
            error = getString(R.string.checkout_choose_delivery_method);
        } else if (isDelivery() && address.getText().toString().trim().isEmpty()) {
            error = getString(R.string.checkout_enter_address);
            // The address field shows the error as well as the dialog.
            address.setError(error);
        } else if (isDelivery() && !options2.isInsideServiceRange()) {
            // The range flag is the second reply's answer for the coordinates sent with that
            // request.
            error = getString(R.string.checkout_outside_range);
        } else if (isTable() && TextUtils.isEmpty(tableNumber)) {
            error = getString(R.string.checkout_scan_table_first);
        } else if (paymentType == null) {
            error = getString(R.string.checkout_choose_payment);
        }
        if (error != null) {
            DialogsUtil.showError(mContext, getString(R.string.warning), error);
            return;
        }

        RequestCheckout.RequestInfoBean info = new RequestCheckout.RequestInfoBean();
        info.setClientId(getUserID());
        // The branch comes from the second reply, which matches the fees shown.
        info.setBranchId(options2.getBranchId());
        RequestCheckout.RequestInfoBean.AddressBean addressBean = new RequestCheckout.RequestInfoBean.AddressBean();
        // An address block is sent for every method; for methods other than delivery its line is
        // whatever the hidden field holds.
        addressBean.setAddressLine(address.getText().toString().trim());
        addressBean.setLatitude(latitude);
        addressBean.setLongitude(longitude);
        info.setAddress(addressBean);
        // These amounts are the ones showTotals computed last, so they match the screen.
        info.setDeliveryFees(money(deliveryFees));
        info.setItemsTotal(money(itemsTotal));
        info.setDiscount(money(discount));
        info.setVAT(money(vat));
        info.setTax(money(tax));
        info.setUsedPointsDiscountValue(money(usedPoints));
        info.setTotal(money(total));
        info.setPaymentType(paymentType);
        info.setDeliveryMethod(deliveryMethod);
        // The table number is sent only for table orders, so a scan made before switching methods
        // is not sent.
        if (isTable()) {
            info.setTableNumber(tableNumber);
        }

        Gson gson = new Gson();
        List<RequestCheckout.RequestItemsBean> items = new ArrayList<>();
        for (CartModel row : new DatabaseHelper(this).loadCartItems()) {
            ItemDetailsResponsePayload item = gson.fromJson(row.get_COL_ITEM_OBJ(), ItemDetailsResponsePayload.class);
            RequestCheckout.RequestItemsBean line = new RequestCheckout.RequestItemsBean();
            line.setItemId(row.get_COL_ITEM_ID());
            line.setName(row.get_COL_ITEM_NAME());
            line.setQuantity(row.get_COL_ITEM_QUANTITY());
            // Each subtotal is the unrounded line total formatted to two decimals, which agrees
            // with the per-line rounding used for the items total.
            line.setSubtotal(money(lineTotal(row)));
            line.setSpecialRequest(row.get_COL_ITEM_NOTES());
            List<RequestCheckout.RequestItemsBean.IngredientsBean> ingredients = new ArrayList<>();
            // Every ingredient is copied with its selected flag, whether it was chosen or not.
            for (ItemDetailsResponsePayload.IngredientsBean ingredient : item.getIngredients()) {
                RequestCheckout.RequestItemsBean.IngredientsBean bean = new RequestCheckout.RequestItemsBean.IngredientsBean();
                bean.setIngredientId(ingredient.getIngredientId());
                bean.setName(ingredient.getIngredientName());
                bean.setSelectionType(ingredient.getSelectionType());
                bean.setSelected(ingredient.getSelected());
                ingredients.add(bean);
            }
            line.setIngredients(ingredients);
            // The modifier groups carry the same keys in both classes.
            line.setModifiers(gson.fromJson(gson.toJsonTree(item.getModifiers()),
                    new TypeToken<List<RequestCheckout.RequestItemsBean.ModifiersBean>>() {}.getType()));
            line.setSizeModifier(gson.fromJson(gson.toJsonTree(item.getSizeModifier()),
                    new TypeToken<List<RequestCheckout.RequestItemsBean.ModifiersBean>>() {}.getType()));
            items.add(line);
        }
        RequestCheckout request = new RequestCheckout();
        request.setRequestInfo(info);
        request.setRequestItems(items);

        RequestParams params = new RequestParams();
        // The whole request goes out as one JSON string in the Request form field, not as a JSON
        // body.
        params.put("Request", gson.toJson(request));
        new MyConnection().callAPI(mContext, ADD_REQUEST_URL, params, this, true, MyConnection.POST, false);
    }

    @Override
    public void OnSuccess(String url, String response) {
        if (OPTIONS_2_URL.equals(url)) {
            // Payment buttons are added here; the method listener removes the old ones before each
            // new request.
            options2 = new Gson().fromJson(response, CheckoutOptionsInfo_2ResponsePayload.class);
            notesText.setText(options2.getCheckoutNotes());
            for (CheckoutOptionsInfo_2ResponsePayload.PaymentOptionsBean option : options2.getPaymentOptions()) {
                if (isActive(option.getActive())) {
                    RadioButton button = new RadioButton(this);
                    button.setText(option.getOptionType());
                    button.setTag(option);
                    paymentOptions.addView(button);
                }
            }
            // Recomputed now that the fees, percentages and points are known.
            showTotals();
        } else if (ADD_REQUEST_URL.equals(url)) {
            // OrderDone opens and this screen finishes, so Back does not return to the order that
            // was just placed.
            startActivity(new Intent(mContext, OrderDone.class));
            finish();
        }
    }

    @Override
    public void OnFailure(String url, String response) {
        // Failures of both calls use the same message extraction.
        showFailure(mContext, response);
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
