/*
 * Shows one subcategory's items in a paged, pull-to-refresh list and opens item details on tap.
 * The fragment arguments decide the first load: position 0 reuses the items already in the passed
 * response, other positions fetch page one from the server. Scrolling to the end appends a null
 * placeholder, sets isLoading and requests the next 25 items after the last real item's ID;
 * OnSuccess then removes the placeholder and appends the page, while a swipe refresh sets refresh
 * so OnSuccess replaces the whole list instead. The items list is the same object the adapter
 * shows, so every change here is followed by a notify call.
 */
package com.ht.dipndipksa.DisplayItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.cart.CartModel;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.item_details.ItemDetailsActivity;
import com.ht.dipndipksa.listeners.RecyclerTouchListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class ItemFragment extends Fragment implements MyConnection.ResponseHttpPostInterface {
    AdapterItems adapterItems;
    protected LottieAnimationView animationView;
    CartModel cartModel;
    boolean isLoading;
    ResponseItemsWithCategory items;
    ResponseItemsWithCategory itemsWithCategory;
    int lastVisibleItem;
    Context mContext;
    String mainCategoryID;
    int positionSubCat;
    RecyclerView recyclerView;
    boolean refresh = false;
    SwipeRefreshLayout swipeRefreshLayout;
    int totalItemCount;
    View view;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls, so setup and the first load
        // run only once per fragment instance.
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.fragment_item, container, false);
            this.mContext = getContext();
            initView();
            // Read before checkPosition, since callAPI sends it as MainCategoryId.
            this.mainCategoryID = getArguments().getString("mainCategoryID");
            checkPosition();
        }
        return this.view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once a non-empty list exists, every real item's quantity is reset to 0 and the rows are
        // redrawn whenever the screen returns.
        if (this.adapterItems != null && this.items != null && this.items.getItems() != null && this.items.getItems().size() != 0) {
            for (int i = 0; i < this.items.getItems().size(); i++) {
                // A null entry is the loading row of a page still on its way.
                if (this.items.getItems().get(i) != null)
                    this.items.getItems().get(i).setQty(0);
            }
            this.adapterItems.notifyDataSetChanged();
        }
    }

    private void checkPosition() {
        this.itemsWithCategory = (ResponseItemsWithCategory) getArguments().getSerializable("myData");
        this.positionSubCat = getArguments().getInt("position");
        // Without "myData" neither branch runs, so nothing is loaded or requested.
        if (getArguments().getInt("position") == 0 && getArguments().getSerializable("myData") != null) {
            this.items = new ResponseItemsWithCategory();
            // A fresh list is built rather than reusing the passed response's list, so paging and
            // refresh change only this fragment's list.
            this.items.setItems(new ArrayList());
            this.items.getItems().addAll(this.itemsWithCategory.getItems());
            this.adapterItems = new AdapterItems(this.items.getItems(), getContext());
            this.recyclerView.setAdapter(this.adapterItems);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.animationView.setVisibility(View.GONE);
        } else if (getArguments().getSerializable("myData") != null) {
            callAPI();
        }
    }

    private void callAPI() {

        RequestParams requestParams = new RequestParams();
        requestParams.put("MainCategoryId", this.mainCategoryID);

        // LoadFrom is the ID of the last real item, or "0" for the first page, for a refresh, or
        // when no items are held yet.
        if (!refresh &&this.items!=null && this.items.getItems()!=null && this.items.getItems().size()!=0){
            if (this.isLoading) {
                // The last entry is the loading placeholder, so page from the one before it.
                requestParams.put("LoadFrom", this.items.getItems().get(this.items.getItems().size() - 2).getID());
            } else {

                // With no placeholder pending, the last entry is the newest real item.
                requestParams.put("LoadFrom", this.items.getItems().get(this.items.getItems().size() - 1).getID());
            }

        }else {

            requestParams.put("LoadFrom", "0");
        }
        // positionSubCat indexes the passed response's subcategory list, so the tab position must
        // be a valid index there.
        requestParams.put("SubCategoryId", this.itemsWithCategory.getSubCategories().get(this.positionSubCat).getID());
        // Matches the 25 checked in the scroll listener, which only pages once at least a full
        // page is held.
        requestParams.put("PageSize", "25");
        MyConnection myConnection = new MyConnection();
        myConnection.callAPI(this.mContext, "https://www.shop.example/APIs/App_Custom_Versions/Store/V2/Client_App/Item/ItemsViaSubCategory.php", requestParams, this, false, MyConnection.POST, false);
    }

    private void initView() {
        this.swipeRefreshLayout =this.view.findViewById(R.id.items_swipeContainer);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A refresh clears isLoading so callAPI starts again from "0" and OnSuccess takes the
        // replace branch.
        this.swipeRefreshLayout.setOnRefreshListener(() -> {
            ItemFragment.this.isLoading = false;
            ItemFragment.this.refresh = true;
            ItemFragment.this.callAPI();
        });
        this.animationView = this.view.findViewById(R.id.items_animation_view);
        this.recyclerView = this.view.findViewById(R.id.items_recycler);
        this.recyclerView.setFocusable(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ItemFragment.this.totalItemCount = linearLayoutManager.getItemCount();
                ItemFragment.this.lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the final row is visible, no page is pending and at least 25 entries
                // are held; with 25 items, seeing position 24 adds the placeholder at 25 and
                // requests items after the ID at 24.
                if (ItemFragment.this.lastVisibleItem == ItemFragment.this.totalItemCount - 1 && !ItemFragment.this.isLoading && ItemFragment.this.items != null && ItemFragment.this.items.getItems().size() >= 25) {
                    ItemFragment.this.items.getItems().add(null);
                    ItemFragment.this.adapterItems.notifyItemInserted(ItemFragment.this.items.getItems().size() - 1);
                    // isLoading is set before the request so further scroll events do not add a
                    // second placeholder.
                    ItemFragment.this.isLoading = true;
                    ItemFragment.this.callAPI();
                }
            }
        });
        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), this.recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick( View view, int position) {
                // The loading row (a null entry) opens nothing.
                if (items.getItems().get(position) == null)
                    return;
                String itemId =  items.getItems().get(position).getID();
                System.out.println("item_id : " + itemId);
                ItemDetailsActivity.isFromCart = false;
                Intent intent =new Intent(ItemFragment.this.getActivity(), ItemDetailsActivity.class);
                intent.putExtra("item_id", itemId );
                startActivity(intent);

            }

            @Override
            public void onLongClick( View view, int position) {
            }
        }));
    }

    @Override
    public void OnSuccess( String url,  String response) {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.swipeRefreshLayout.setEnabled(true);
        this.swipeRefreshLayout.setRefreshing(false);
        this.animationView.setVisibility(View.GONE);
        // No adapter yet means this is the first page: parse it and show the list, or hide the
        // list when the page is empty.
        if (this.adapterItems == null) {
            this.items =  new Gson().fromJson(response, ResponseItemsWithCategory.class);
            if (this.items == null || this.items.getItems() == null || this.items.getItems().size() == 0) {
                this.recyclerView.setVisibility(View.GONE);
            } else {
                this.adapterItems = new AdapterItems(this.items.getItems(), this.mContext);
                this.recyclerView.setAdapter(this.adapterItems);
            }
        } else if (this.refresh) {
            this.refresh = false;
            // Removing the list from itself empties it in place, keeping the adapter's reference
            // valid.
            this.items.getItems().removeAll(this.items.getItems());
            ResponseItemsWithCategory refreshedPage = new Gson().fromJson(response, ResponseItemsWithCategory.class);
            if (!(refreshedPage == null || refreshedPage.getItems() == null || refreshedPage.getItems().size() <= 0)) {
                this.items.getItems().addAll(refreshedPage.getItems());
            }
            if (this.adapterItems != null) {
                this.adapterItems.notifyDataSetChanged();
            }
        } else {
            ResponseItemsWithCategory nextPage = new Gson().fromJson(response, ResponseItemsWithCategory.class);
            // The last entry is the placeholder added by the scroll listener; after removal the
            // list size equals its former index, which is the position reported as removed.
            this.items.getItems().remove(this.items.getItems().size() - 1);
            this.adapterItems.notifyItemRemoved(this.items.getItems().size());
            if (!(nextPage == null || nextPage.getItems() == null || nextPage.getItems().size() <= 0)) {
                this.items.getItems().addAll(nextPage.getItems());
                this.adapterItems.notifyDataSetChanged();
                // isLoading stays true after an empty page, so the scroll listener asks for no
                // further pages.
                this.isLoading = false;
            }
        }
        // refresh is cleared on every success so the next scroll-triggered request pages normally.
        this.refresh = false;
    }

    @Override
    public void OnFailure( String url,  String response) {
        Log.e("", "");
        this.swipeRefreshLayout.setEnabled(true);
        this.swipeRefreshLayout.setRefreshing(false);
        // A failed next page takes its loading row away, so scrolling to the end asks again.
        if (this.isLoading && this.items.getItems().remove(null)) {
            this.adapterItems.notifyItemRemoved(this.items.getItems().size());
            this.isLoading = false;
        }
    }

    @Override
    public void onConnectionFail( boolean noNet) {
        // Connection failures are handled exactly like a failed response; OnFailure does not use
        // the null arguments.
        OnFailure(null, null);
    }
}
