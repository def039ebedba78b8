/*
 * Shows the signed-in client's orders as a list fetched page by page from a server, and sends
 * order cancellations. callAPI asks for a page that starts after a given request id. OnSuccess
 * then builds the adapter from the first reply, replaces the list in place on a refresh, or
 * appends the next page after removing the null loading row that the scroll listener added. Three
 * markers order this flow: isLoading marks a next page in flight, refresh marks a reload after the
 * view was reused, and a null adapter means the next reply starts afresh. The cancel dialogs call
 * back into cancelOrder and refreshOrders, and a sticky EventBus String also triggers
 * refreshOrders.
 */
package com.ht.dipndipksa.home.myOrder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.utils.DialogsUtil;
import com.loopj.android.http.RequestParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrder extends Fragment implements MyConnection.ResponseHttpPostInterface {

    View viewContainer;
    Context mContext;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    MyConnection myConnection;
    LottieAnimationView lottieAnimationView;
    AdapterMyOrder adapterMyOrder;
    /**
     * Its list is shared with AdapterMyOrder and changed in place; the object itself is replaced
     * only when a list reply arrives while adapterMyOrder is null.
     */
    ResponseMyOrder responseMyOrder;
    /**
     * True from the moment a loading row is added until its page arrives or fails; an empty next
     * page leaves it true, which stops further paging until a reload clears it.
     */
    boolean isLoading;
    int lastVisibleItem, totalItemCount;
    /**
     * Set when the cached view is shown again, so the next reply replaces the list instead of
     * being appended; while it is set, scrolling asks for no pages.
     */
    boolean refresh;

    public MyOrder() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (viewContainer == null) {
            viewContainer = inflater.inflate(R.layout.fragment_my_order, container, false);
            recyclerView = viewContainer.findViewById(R.id.my_order_recycler);
            lottieAnimationView = viewContainer.findViewById(R.id.my_order_animation_view);
            myConnection = new MyConnection();


            mContext = getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (refresh) {

                    } else {
                        // Paging starts only when the last row is visible and the list holds at
                        // least 25 entries; a first page of, say, 12 orders is taken as the whole
                        // history.
                        if (lastVisibleItem == totalItemCount - 1 && !isLoading && responseMyOrder != null && responseMyOrder.getClient_Orders().size() >= 25) {
                            // The null entry becomes the spinner row, and it is also how OnSuccess
                            // and dropLoadingRow find what to remove.
                            responseMyOrder.getClient_Orders().add(null);
                            adapterMyOrder.notifyItemInserted(responseMyOrder.getClient_Orders().size() - 1);
                            isLoading = true;
                            callAPI();
                        }
                    }

                }
            });
        } else {
            // When the view survives, the cached view is shown again: the list is hidden behind
            // the animation and reloaded from the start.
            isLoading = false;
            refresh = true;
            recyclerView.setVisibility(View.GONE);
            lottieAnimationView.setVisibility(View.VISIBLE);

        }
        // Runs on both paths, so each time the view is shown the first page is fetched again.
        callAPI();
        return viewContainer;
    }
    private void callAPI() {
        RequestParams params = new RequestParams();
        // mContext must be the Home activity, which supplies the client id.
        params.put("ClientId", ((Home)mContext).getUserID());
        // During paging the last entry is the null loading row, so the id sent is the one before
        // it. With 25 orders plus the row, size is 26 and index 24 gives the last real order's id;
        // otherwise "0" asks for the first page.
        if (isLoading && responseMyOrder.getClient_Orders() != null && responseMyOrder.getClient_Orders().size() >= 25) {
            params.put("LoadFrom", responseMyOrder.getClient_Orders().get(responseMyOrder.getClient_Orders().size() - 2).getRequestId());
        } else {
            params.put("LoadFrom", "0");
        }
        System.out.println("contexttttt callAPI= "+params);
        myConnection.callAPI(mContext, "https://api.store.example/APIs/Client_App/Request/Requests_Pagenation.php", params, this, false, MyConnection.POST, false);
    }

    public void cancelOrder(String requestID){
        // OnSuccess or OnFailure hides the animation again; the list stays as it was until the
        // user confirms the reply.
        lottieAnimationView.setVisibility(View.VISIBLE);
        System.out.println("contexttttt requestID = "+requestID);
        RequestParams params = new RequestParams();
        params.put("RequestId", requestID);
        System.out.println("contexttttt params = "+params);
        myConnection.callAPI(mContext, "https://api.store.example/APIs/Client_App/Request/CancelRequest.php", params, this, false, MyConnection.POST, false);


    }

    /**
     * Clearing the adapter makes the next list reply build a fresh adapter from the new response;
     * clearing isLoading makes that reply the first page.
     */
    public void refreshOrders(){
        isLoading = false;
        adapterMyOrder = null;
        callAPI();
    }
    @Override
    public void OnSuccess(String url, String response) {
        System.out.println("contexttttt my order response url= " + url);
        System.out.println("contexttttt my order response= " + response);
        lottieAnimationView.setVisibility(View.GONE);
        // A cancel reply only gives the dialog its message; the list data stays. The adapter is
        // then rebuilt by refreshOrders when the user presses OK.
        if(url.equals("https://api.store.example/APIs/Client_App/Request/CancelRequest.php")){
            ResponseMyOrder cancelReply = new Gson().fromJson(response, ResponseMyOrder.class);
            new CancelOrderResponseDialog(mContext,this,cancelReply.getResponseMessage()).show();

        } else {
            recyclerView.setVisibility(View.VISIBLE);

            System.out.println("contexttttt adapterMyOrder= " + adapterMyOrder);
            // Both the first load and refreshOrders reach this branch; an empty or missing list
            // leaves the adapter null, so the following reply takes this branch as well.
            if (adapterMyOrder == null) {
                System.out.println("contexttttt adapterMyOrder 111 ");
                responseMyOrder = new Gson().fromJson(response, ResponseMyOrder.class);
                if (responseMyOrder.getClient_Orders() != null && responseMyOrder.getClient_Orders().size() != 0) {
                    adapterMyOrder = new AdapterMyOrder(mContext,this, responseMyOrder);
                    recyclerView.setAdapter(adapterMyOrder);

                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                refresh = false;

            } else {
                if (refresh) {
                    System.out.println("contexttttt adapterMyOrder 222 ");
                    ResponseMyOrder pageReply = new Gson().fromJson(response, ResponseMyOrder.class);
                    refresh = false;
                    if (responseMyOrder != null && responseMyOrder.getClient_Orders() != null) {
                        // Removing the list from itself empties it while keeping the same object
                        // the adapter holds.
                        responseMyOrder.getClient_Orders().removeAll(responseMyOrder.getClient_Orders());
                    }
                    // A reply without a list leaves the list empty.
                    if (pageReply.getClient_Orders() != null) {
                        responseMyOrder.getClient_Orders().addAll(pageReply.getClient_Orders());
                    }
                    recyclerView.smoothScrollToPosition(0);

                    if (adapterMyOrder != null) {
                        adapterMyOrder.notifyDataSetChanged();
                    }
                } else {
                    System.out.println("contexttttt adapterMyOrder 333 ");
                    ResponseMyOrder pageReply = new Gson().fromJson(response, ResponseMyOrder.class);

                    // The last entry here is the loading row; after it is removed, the size equals
                    // its old position, so 26 entries become 25 and position 25 is reported
                    // removed.
                    responseMyOrder.getClient_Orders().remove(responseMyOrder.getClient_Orders().size() - 1);
                    adapterMyOrder.notifyItemRemoved(responseMyOrder.getClient_Orders().size());
                    // An empty page appends nothing and keeps isLoading set, so the scroll
                    // listener asks for no further pages.
                    if (pageReply != null && pageReply.getClient_Orders() != null && pageReply.getClient_Orders().size() > 0) {
                        responseMyOrder.getClient_Orders().addAll(pageReply.getClient_Orders());
                        adapterMyOrder.notifyDataSetChanged();
                        isLoading = false;
                    }


                }

            }
        }
    }

    @Override
    public void OnFailure(String url, String response) {
        lottieAnimationView.setVisibility(View.GONE);
        System.out.println("contexttttt OnFailure  response url= " + response);
        // A failed page also loses its loading row before the error is shown.
        dropLoadingRow();
        showFailure(mContext, response);


    }

    /**
     * Shows a failure reply's message; a body that is not JSON shaped like ResponseMyOrder is
     * shown as it came. OrderDetails shows its failures here too.
     */
    public static void showFailure(Context context, String response) {
        try {
            ResponseMyOrder errorResult = new Gson().fromJson(response, ResponseMyOrder.class);
            DialogsUtil.showError(context, context.getString(R.string.warning), errorResult.getResponseMessage());
        } catch (Exception e) {
            DialogsUtil.showError(context, context.getString(R.string.warning), response);
        }
    }

    @Override
    public void onConnectionFail(boolean noNet) {
        dropLoadingRow();
    }

    /**
     * A failed next page takes its loading row away, so scrolling to the end asks again.
     */
    private void dropLoadingRow() {
        // List.remove(null) drops the first null entry and returns false when there is none, so a
        // failure outside paging leaves the list alone; the removed row was last, so its position
        // is the new size.
        if (isLoading && responseMyOrder.getClient_Orders().remove(null)) {
            adapterMyOrder.notifyItemRemoved(responseMyOrder.getClient_Orders().size());
            isLoading = false;
        }
    }

    @Override
    public void onStart() {
        // Registration lasts only while the fragment is started; a sticky event posted while it is
        // stopped is delivered on the next onStart.
        EventBus.getDefault().register(this);
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshOrdersEvent(String msg) {
        EventBus.getDefault().removeStickyEvent(msg);
        refreshOrders();
    }
}
