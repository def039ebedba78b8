/*
 * Hosts one tab per subcategory of a main category, built from the JSON "response" extra, under a
 * toolbar with back, search and a cart icon that shows the number of cart entries. onCreate parses
 * the extras, wires the ViewPagerAdapter to the pager and the sliding tabs, then initView creates
 * the badge and toolbar listeners. onResume refreshes the badge from the local database each time
 * the screen returns.
 */
package com.ht.dipndipksa.DisplayItem;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.allenliu.badgeview.BadgeFactory;
import com.allenliu.badgeview.BadgeView;
import com.google.gson.Gson;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.cart.Cart;
import com.ht.dipndipksa.cart.CartModel;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.ht.dipndipksa.search.Search;
import com.ht.dipndipksa.utils.SlidingTabLayout;

import java.util.List;

public class Items extends BasedActivity implements View.OnClickListener {
    BadgeView badgeView;
    protected ImageView cart;
    CartModel cartModel;
    ViewPagerAdapter adapter;
    protected ImageView back;
    changeBadgeView changeBadgeView;
    ResponseItemsWithCategory itemsWithCategory;

    String mainCategoryID;
    ViewPager pager;
    protected ImageView search;
    public SlidingTabLayout tabs;
    protected TextView title;
    String titleString;

    public interface changeBadgeView {
        void changeBadge();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_items);
        // The parsed category data and the main category ID are handed to ViewPagerAdapter
        // together with the fragment manager.
        this.itemsWithCategory =  new Gson().fromJson(getIntent().getStringExtra("response"), ResponseItemsWithCategory.class);
        this.mainCategoryID = getIntent().getStringExtra("mainCategoryID");
        this.titleString = getIntent().getStringExtra("mainName");
        this.adapter = new ViewPagerAdapter(getSupportFragmentManager(), this.itemsWithCategory, this.mainCategoryID, this.changeBadgeView);
        this.pager = findViewById(R.id.pager);
        this.pager.setAdapter(this.adapter);
        this.tabs = findViewById(R.id.tabs);
        this.tabs.setSelectedIndicatorColors(Color.TRANSPARENT);
        this.tabs.setViewPager(this.pager);
        // initView runs after the pager and tabs are wired, and must run before onResume because
        // updateCartBadge uses the badge it creates.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCartBadge();
    }

    public void updateCartBadge() {
        // The badge count is the number of rows loadCartItems returns, reloaded on every resume so
        // changes made on other screens show here.
        List cartItems = new DatabaseHelper(this).loadCartItems();
        if (cartItems.size() != 0) {
            badgeView.setBadgeCount(cartItems.size());
            badgeView.bind(cart);
            cart.setScaleType(ImageView.ScaleType.CENTER);
            return;
        }
        // With an empty cart the badge is detached from the icon.
        badgeView.unbind();
    }

    @Override
    public void onClick( View view) {
        if (view.getId() == R.id.toolbar_item_icon_back) {
            finish();
        } else if (view.getId() == R.id.items_search) {
                startActivityWithoutFinished(Search.class);
        } else if (view.getId() == R.id.items_cart) {
            // The cart needs a logged-in user; otherwise the login screen opens instead.
            if (checkUserIsLogin()) {
                startActivityWithoutFinished(Cart.class);
            }else {
                openLoginScreen();
            }
        }
    }

    private void initView() {
        // The badge is 15 by 15 with text size 8, anchored to the top right of the view it is
        // bound to.
        this.badgeView = BadgeFactory.create(this.mContext).setTextColor(Color.WHITE).setWidthAndHeight(15, 15).setBadgeBackground(Color.parseColor("#00E676")).setTextSize(8).setBadgeGravity(Gravity.TOP | Gravity.RIGHT).setShape(1);
        back=  findViewById(R.id.toolbar_item_icon_back);
        back.setOnClickListener(this);
        back.setAnimation(getBackIconAnimation());
        this.title = findViewById(R.id.items_title);
        this.search = findViewById(R.id.items_search);
        this.search.setOnClickListener(this);
        this.cart = findViewById(R.id.items_cart);
        this.cart.setOnClickListener(this);
        this.tabs = findViewById(R.id.tabs);
        this.pager = findViewById(R.id.pager);
        // Falls back to the app name when no "mainName" extra was passed.
        if (this.titleString != null) {
            this.title.setText(this.titleString);
        } else {
            this.title.setText(getString(R.string.app_name));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * The connectivity callbacks required by BasedActivity do nothing on this screen.
     */
    @Override
    public void connected() {
    }

    @Override
    public void disconnected() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
