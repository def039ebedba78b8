/*
 * Shows the details screen for one order. It finds the order id in the launching intent and posts
 * it to the details endpoint. On success it parses the JSON into ResponseOrderDetails and fills
 * the text views, the item list and the driver and branch call actions. The activity is the
 * callback for both the details request and the cancel request, and OnSuccess tells them apart by
 * the request name, which is the endpoint URL. The progress animation is hidden on every success
 * or failure. The latest parsed details reply is kept in orderDetails, which the click listeners
 * read only when tapped.
 */
package com.ht.dipndipksa.orderDetails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.ShowImage;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.ht.dipndipksa.home.myOrder.CancelOrderDialog;
import com.ht.dipndipksa.home.myOrder.CancelOrderResponseDialog;
import com.ht.dipndipksa.home.myOrder.MyOrder;
import com.ht.dipndipksa.utils.ShowImageGlide;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OrderDetails extends BasedActivity implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {

    protected ImageView back;
    protected TextView date;
    protected TextView number;
    /**
     * Set in onCreate, either from the orderID extra or from the OrderId key of the body extra;
     * callAPI sends whatever this holds.
     */
    String orderID;
    protected TextView itemsTotal;
    protected TextView deliveryFees;
    protected TextView totalFees;
    protected TextView address;
    protected RoundedImageView driverImage;
    protected TextView driverName;
    protected ImageView driverPhone;
    protected RecyclerView recycler;
    /**
     * Holds the last parsed details reply, which the showData listeners read at tap time. A
     * cancel reply does not replace it.
     */
    ResponseOrderDetails orderDetails;
    protected LottieAnimationView animationView;
    LinearLayout linearLayout;
    TextView cancel_order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there depends on it.
        super.setContentView(R.layout.activity_order_details);
        initView();
        System.out.println("RemoteMessage: ORDER DETAILS PAGE");
        // A direct launch passes the id as the orderID extra; a null or empty value falls through
        // to the body extra.
        orderID = getIntent().getStringExtra("orderID");
        System.out.println("RemoteMessage: ORDER DETAILS PAGE orderID = " + orderID);
        if (orderID != null && !orderID.isEmpty()) {
            callAPI();
        }
        else {
            // Opened from a notification: the order id is inside the "body" JSON extra
            System.out.println("RemoteMessage: ORDER DETAILS PAGE message = " + (getIntent().getExtras() == null ? null : getIntent().getExtras().get("body")));
            if (getIntent().getExtras() != null && getIntent().getExtras().get("body") != null) {
                try {
                    // The body extra holds JSON text, so for {"OrderId":"57"} the id becomes 57.
                    // getString throws when the key is missing, and that lands in the catch below,
                    // which only prints the exception.
                    JSONObject object = new JSONObject(getIntent().getExtras().get("body").toString());
                    System.out.println("RemoteMessage: ORDER DETAILS PAGE object = " + object);
                    orderID = object.getString("OrderId");
                    System.out.println("RemoteMessage: ORDER DETAILS PAGE orderID = " + orderID);
                    if (orderID != null && !orderID.isEmpty()) {
                        callAPI();
                    }
                    else {
                        finish();
                    }
                } catch (Exception e) {
                    System.out.println("RemoteMessage: ORDER DETAILS PAGE e = " + e);
                }
            }
            else {
                // With no id from either source there is nothing to load, so the activity closes.
                finish();
            }
        }
    }

    /**
     * Posts RequestId to the details endpoint. The reply comes back to OnSuccess or OnFailure on
     * this activity, named by the same URL.
     */
    private void callAPI() {

        RequestParams params = new RequestParams();
        params.put("RequestId", orderID);
        new MyConnection().callAPI(mContext, "https://www.shop.example/APIs/App_Custom_Versions/Shop_Store/V2/Client_App/Request/RequestDetails.php", params, this, false, MyConnection.POST, false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_order_icon_back) {
            finish();
        }
    }

    /**
     * Binds every view once. It must run before any network callback, because OnSuccess and
     * OnFailure touch animationView and showData touches the rest.
     */
    private void initView() {
        back = findViewById(R.id.toolbar_order_icon_back);
        back.setOnClickListener(this);
        date = findViewById(R.id.order_details_date);
        number = findViewById(R.id.order_details_number);
        itemsTotal = findViewById(R.id.order_details_items_total);
        deliveryFees = findViewById(R.id.order_details_delivery_fees);
        totalFees = findViewById(R.id.order_details_total_fees);
        address = findViewById(R.id.order_details_address);
        driverImage = findViewById(R.id.order_details_driver_image);
        driverName = findViewById(R.id.order_details_driver_name);
        driverPhone = findViewById(R.id.order_details_driver_phone);
        recycler = findViewById(R.id.order_details_recycler);
        recycler.setFocusable(false);
        back.setAnimation(getBackIconAnimation());
        linearLayout = findViewById(R.id.order_details_container);
        animationView = findViewById(R.id.order_details_animation_view);
        branch_name_text_view = findViewById(R.id.branch_name);
        branch_number = findViewById(R.id.branch_number);
        cancel_order = findViewById(R.id.cancel_order);
        cancel_order_ll = findViewById(R.id.cancel_order_ll);
    }

    @Override
    public void connected() {
        if (!isFinishing()) {
            Log.e("", "");
        }
    }

    @Override
    public void disconnected() {
        if (!isFinishing()) {
            Log.e("", "");
        }
    }

    /**
     * Declared here but bound in initView along with the other views.
     */
    LinearLayout cancel_order_ll;
    TextView branch_name_text_view;
    ImageView branch_number;
    /**
     * Sends the cancel request for the given id and shows the progress animation until OnSuccess
     * or OnFailure hides it; OnSuccess routes the reply to its cancel branch by the URL.
     */
    public void cancelOrder(String requestId) {
        animationView.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("RequestId", requestId);
        System.out.println( "contexttttt params = " + params);
        new MyConnection().callAPI(mContext, "https://www.shop.example/APIs/App_Custom_Versions/Shop_Store/V2/Client_App/Request/CancelRequest.php", params, this, false, MyConnection.POST, false);
    }
    /**
     * Posted as a sticky event, so EventBus keeps the last one and also delivers it to subscribers
     * that register after this call. The details are reloaded too, so the new status shows here.
     */
    public void refreshOrders(){
        EventBus.getDefault().postSticky("refresh_orders_list");
        callAPI();
    }
    @Override
    public void OnSuccess(String url, String response) {
        System.out.println( "contexttttt order details response = " + response);
        animationView.setVisibility(View.GONE);
        // The cancel endpoint URL selects the cancel branch; any other url, which here means the
        // details request, is treated as order details.
        if (url.equalsIgnoreCase("https://www.shop.example/APIs/App_Custom_Versions/Shop_Store/V2/Client_App/Request/CancelRequest.php")){
            // Only responseMessage of the cancel reply is used, and it is shown in the result
            // dialog.
            ResponseOrderDetails cancelReply = new Gson().fromJson(response, ResponseOrderDetails.class);
            new CancelOrderResponseDialog(mContext,null,cancelReply.getResponseMessage()).show();
        }
        else {
            orderDetails = new Gson().fromJson(response, ResponseOrderDetails.class);
            showData();
        }
    }

    /**
     * Assumes the details reply carries OrderInfo, since its getters are called without a null
     * check. DriverInfo, OrderItems and the branch fields are checked before use.
     */
    private void showData() {
        linearLayout.setVisibility(View.VISIBLE);
        // The cancel row is only ever hidden here and never shown, so when ShowCancel is true its
        // visibility comes from the layout.
        if(!orderDetails.getOrderInfo().isShowCancel()){
            cancel_order_ll.setVisibility(View.GONE);
        }
        cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title, message and id are read when the button is tapped, from whatever
                // orderDetails holds at that moment.
                new CancelOrderDialog(mContext,null,orderDetails.getOrderInfo().getCancelTitle(),orderDetails.getOrderInfo().getCancelMsg(),orderDetails.getOrderInfo().getRequestId()).show();
            }
        });
        date.setText(orderDetails.getOrderInfo().getRequestDate());
        // The text is the localized prefix, a tab, then the id, for example prefix followed by a
        // tab and 1042.
        number.setText(getResources().getString(R.string.order_number_) + "\t" + orderDetails.getOrderInfo().getRequestId());
        // Amounts are the server strings shown as received, followed by a tab and the currency
        // string. No arithmetic is done, so 25.5 stays 25.5.
        itemsTotal.setText(orderDetails.getOrderInfo().getItemsTotal() + "\t" + mContext.getString(R.string.currency_factor));
        deliveryFees.setText(orderDetails.getOrderInfo().getDeliveryFees() + "\t" + mContext.getString(R.string.currency_factor));
        totalFees.setText(orderDetails.getOrderInfo().getTotal() + "\t" + mContext.getString(R.string.currency_factor));
        address.setText(orderDetails.getOrderInfo().getAddress());
        if(orderDetails.getDriverInfo()!= null && orderDetails.getDriverInfo().getName() != null){
            driverName.setText(orderDetails.getDriverInfo().getName());
        }
        // A null or empty phone hides the call icon. Otherwise a tap opens the dialer prefilled
        // with tel: plus the number, without placing the call.
        if(orderDetails.getDriverInfo() != null && orderDetails.getDriverInfo().getPhone() != null && !TextUtils.isEmpty(orderDetails.getDriverInfo().getPhone())){
            driverPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + orderDetails.getDriverInfo().getPhone()));
                    mContext.startActivity(intent);
                }
            });
        }
        else {
            driverPhone.setVisibility(View.GONE);
        }
        if (orderDetails.getDriverInfo() != null && orderDetails.getDriverInfo().getImage() != null) {
            // The server sends a file name that is appended to the driver image folder, with
            // spaces escaped, so "my pic.jpg" becomes my%20pic.jpg. The same URL is passed to
            // ShowImage for the full-size view.
            String image_url = "https://shop.example/APIs/Driver_App/Images/DriverImages/"+orderDetails.getDriverInfo().getImage().replaceAll(" ","%20");
            ShowImageGlide.showImageGlide(image_url, driverImage, null, mContext );
            driverImage.setOnClickListener(v ->{
                Intent intent = new Intent(mContext, ShowImage.class);
                intent.putExtra("url", image_url);
                startActivity(intent);
            });
        }
        // With no items the recycler gets no adapter and stays empty.
        if (orderDetails.getOrderItems() != null && orderDetails.getOrderItems().size() != 0) {
            recycler.setAdapter(new AdapterOrderItems(mContext, orderDetails.getOrderItems()));
        }
        if(orderDetails.getOrderInfo().getBranchName() != null){
            branch_name_text_view.setText(orderDetails.getOrderInfo().getBranchName());
        }
        // Unlike driverPhone, the branch icon is not hidden when the phone is empty; it simply has
        // no click action.
        if(orderDetails.getOrderInfo().getBranchPhone() != null && !TextUtils.isEmpty(orderDetails.getOrderInfo().getBranchPhone())){
            branch_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + orderDetails.getOrderInfo().getBranchPhone()));
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void OnFailure(String url, String response) {
        animationView.setVisibility(View.GONE);
        System.out.println( "contexttttt OnFailure  response url= " + response);
        MyOrder.showFailure(mContext, response);
    }

    @Override
    public void onConnectionFail(boolean noNet) {

    }
}
