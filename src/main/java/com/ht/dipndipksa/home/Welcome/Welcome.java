/*
 * Shows the store's home screen: it loads the main page data from the backend, checks a logged-in
 * client's status, fills a banner slider and a category list, and opens the items screen for a
 * tapped category. onCreateView builds the view once and starts the main page call. MyConnection
 * answers through OnSuccess, OnFailure or onConnectionFail with the URL, and OnSuccess picks its
 * branch by that URL. The parsed reply in responseMain is shared by checkUserIsAvailable, showData
 * and the items branch of OnSuccess, while positionMainCategory links a category tap to the later
 * items reply.
 */
package com.ht.dipndipksa.home.Welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.ht.dipndipksa.DisplayItem.Items;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.adapter.HomeCategoriesAdapter;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.fundamental.AllStaticValueNeeded;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.listeners.RecyclerTouchListener;
import com.ht.dipndipksa.utils.CustomSliderView;
import com.ht.dipndipksa.utils.DialogsUtil;
import com.ht.dipndipksa.utils.SharedPreferenceData;
import com.loopj.android.http.RequestParams;

public class Welcome extends Fragment implements ViewPagerEx.OnPageChangeListener, MyConnection.ResponseHttpPostInterface {
    View view;
    /**
     * Expected to be the Home activity, since it is cast to Home to check login and to finish the
     * screen.
     */
    Context mContext;
    private SliderLayout bannerSlider;
    RecyclerView recyclerViewMainCategories;
    ResponseMainFragment responseMain;
    LottieAnimationView welcome_animation_view;
    MyConnection myConnection;
    HomeCategoriesAdapter homeCategoriesAdapter;
    /**
     * Index of the tapped category whose items are loading, or -1 when none is pending; OnSuccess
     * opens the items screen only when it is not -1.
     */
    int positionMainCategory = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Later calls return the view already built, with no new main page request.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_welcome, container, false);

            myConnection = new MyConnection();
            mContext = getContext();

            welcome_animation_view = view.findViewById(R.id.welcome_animation_view);
            bannerSlider = view.findViewById(R.id.welcome_slider);
            recyclerViewMainCategories = view.findViewById(R.id.recyclerViewMainCategories);


            // Must run after the views are looked up, because it shows the loading animation at
            // once.
            callAPIMainPage();

        }

        return view;
    }


    private void callAPIMainPage() {

        welcome_animation_view.setVisibility(View.VISIBLE);

        RequestParams requestParams = new RequestParams();

        // A guest request carries no parameters; a logged-in client adds the stored userID as
        // ClientId.
        if (((Home) mContext).checkUserIsLogin()) {
            requestParams.put("ClientId", SharedPreferenceData.getPrefData(mContext, "userID"));
        }

        // The reply is routed back by URL, so this string must match the one tested first in
        // OnSuccess.
        myConnection.callAPI(mContext,
                "https://www.shop-backend.example/APIs/App_Custom_Versions/Sample_Store/V2/Client_App/Client/MainPage.php",
                requestParams,
                this, false, MyConnection.POST, false);

    }


    /**
     * Logged in means the userID preference exists and is not empty; a stored empty string counts
     * as a guest.
     */
    private boolean checkUserIsLogin() {
        return SharedPreferenceData.getPrefData(mContext, "userID") != null
                && !SharedPreferenceData.getPrefData(mContext, "userID").isEmpty();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only logs the new page index; the scroll callbacks around it do nothing.
     */
    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Runs for both requests this fragment makes. The URL decides the branch, and a reply for any
     * other URL only hides the animation.
     */
    @Override
    public void OnSuccess(String url, String response) {

        System.out.println("DEBUGLOG url = " + url);
        System.out.println("DEBUGLOG response = " + response);

        welcome_animation_view.setVisibility(View.GONE);

        if ("https://www.shop-backend.example/APIs/App_Custom_Versions/Sample_Store/V2/Client_App/Client/MainPage.php".equals(url)) {

            // Replaces any earlier reply, so the category positions used by later taps refer to
            // this list.
            responseMain = new Gson().fromJson(response, ResponseMainFragment.class);

            checkUserIsAvailable();
        } else if (url.equals("https://www.shop-backend.example/APIs/App_Custom_Versions/Sample_Store/V2/Client_App/Item/ItemsViaSubCategory.php") && positionMainCategory != -1) {


            // Acts only while a tap is pending; the row position indexes the same MainCategories
            // list the adapter was built from.
            Intent intent = new Intent(mContext, Items.class);
            // The items screen gets the raw reply text, plus the tapped category's ID and name
            // from responseMain.
            intent.putExtra("response", response);
            intent.putExtra("mainCategoryID", responseMain.getMainCategories().get(positionMainCategory).getID());
            intent.putExtra("mainName", responseMain.getMainCategories().get(positionMainCategory).getName());
            startActivity(intent);


        }

    }

    /**
     * A logged-in client goes through three checks in order: ClientInfo present with Blocked "0",
     * then Deleted "0", then store hours. Failing either account check shows an error whose button
     * closes Home, and the data is not shown. A guest goes straight to the store hours check. In
     * every store hours case showData runs and the storeOpen preference is written.
     */
    private void checkUserIsAvailable() {

        if (checkUserIsLogin()) {
            if (responseMain.getClientInfo() != null && responseMain.getClientInfo().getBlocked().equals("0")) {

                // Points are saved before the deleted check, so a deleted client who is not
                // blocked still has them stored.
                SharedPreferenceData.savePrefData(mContext, "userPoints", responseMain.getClientInfo().getNewPointsCount());
                System.out.println("rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr = " + SharedPreferenceData.getPrefData(mContext, "userPoints"));


                if (responseMain.getClientInfo().getDeleted().equals("0")) {

                    // InServiceTime "true" in any case leads to the store-not-available warning
                    // and storeOpen false; "false", null or any other text leads to storeOpen true
                    // with no warning.
                    if (!Boolean.valueOf(responseMain.getInServiceTime())) {
                        SharedPreferenceData.savePrefData(mContext, "storeOpen", true);
                        showData();

                    } else {
                        // The categories are still built here, before the warning appears.
                        showData();
                        DialogsUtil.showError(mContext, getString(R.string.warning), getString(R.string.store_not_available));
                        SharedPreferenceData.savePrefData(mContext, "storeOpen", false);
                    }

                } else {
                    // Any button dismisses the dialog and finishes the Home activity.
                    DialogsUtil.showError(mContext, getString(R.string.warning), getString(R.string.user_deleted), new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onAny(MaterialDialog dialog) {
                            super.onAny(dialog);
                            dialog.dismiss();
                            ((Home) mContext).finish();

                        }
                    });
                }

            } else {
                // Also reached when the reply has no ClientInfo, since the null check shares one
                // condition with the Blocked test.
                DialogsUtil.showError(mContext, getString(R.string.warning), getString(R.string.user_blocked), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onAny(MaterialDialog dialog) {
                        super.onAny(dialog);
                        dialog.dismiss();
                        ((Home) mContext).finish();

                    }
                });
            }


        } else {
            if (!Boolean.valueOf(responseMain.getInServiceTime())) {

                SharedPreferenceData.savePrefData(mContext, "storeOpen", true);
                showData();
            } else {
                DialogsUtil.showError(mContext, getString(R.string.warning), getString(R.string.store_not_available));
                SharedPreferenceData.savePrefData(mContext, "storeOpen", false);
                showData();
            }

        }

    }

    /**
     * Requires responseMain to be set. It builds the slider, binds the category list, adds the tap
     * handler and copies the contact details into static fields.
     */
    private void showData() {

        showImageSlider();

        homeCategoriesAdapter = new HomeCategoriesAdapter(getActivity(),
                responseMain.getMainCategories());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewMainCategories.setLayoutManager(layoutManager);
        recyclerViewMainCategories.setItemAnimator(new DefaultItemAnimator());
        recyclerViewMainCategories.setAdapter(homeCategoriesAdapter);
        recyclerViewMainCategories.setNestedScrollingEnabled(false);
        homeCategoriesAdapter.notifyDataSetChanged();

        // A tap only starts the items request; the Items screen opens when that reply arrives in
        // OnSuccess.
        recyclerViewMainCategories.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerViewMainCategories, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                RequestParams requestParams = new RequestParams();
                // The tapped category's ID is sent with fixed LoadFrom "0" and PageSize "25"
                // values, all as strings.
                requestParams.put("MainCategoryId", responseMain.getMainCategories().get(position).getID());
                requestParams.put("LoadFrom", "0");
                requestParams.put("PageSize", "25");


                // Stored before the call so the reply handler knows which category's ID and name
                // to pass on.
                positionMainCategory = position;

                myConnection.callAPI(mContext,
                        "https://www.shop-backend.example/APIs/App_Custom_Versions/Sample_Store/V2/Client_App/Item/ItemsViaSubCategory.php",
                        requestParams,
                        Welcome.this, true, MyConnection.POST, false);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // save the contact us options

        AllStaticValueNeeded.contactUsOptionsBean = responseMain.getContactUsOptions();

        // Types are matched exactly and case-sensitively. An unknown type is skipped, and when a
        // type repeats the last entry wins, e.g. two "Phone" options leave the second value in
        // contactUsPhone.
        for (int i = 0; i < responseMain.getContactUsOptions().size(); i++) {

            ResponseMainFragment.ContactUsOptionsBean contactUsOptionsBeanLocal = responseMain.getContactUsOptions().get(i);

            switch (contactUsOptionsBeanLocal.getOptionType()) {
                case "Phone":
                    AllStaticValueNeeded.contactUsPhone = contactUsOptionsBeanLocal.getOptionValue();
                    break;
                case "Email":
                    AllStaticValueNeeded.contactUsEmail = contactUsOptionsBeanLocal.getOptionValue();
                    break;
                case "Address":
                    AllStaticValueNeeded.contactUsAddress = contactUsOptionsBeanLocal.getOptionValue();
                    break;
                case "Facebook":
                    AllStaticValueNeeded.contactUsFacebook = contactUsOptionsBeanLocal.getOptionValue();
                    break;
                case "Twitter":
                    AllStaticValueNeeded.contactUsTwitter = contactUsOptionsBeanLocal.getOptionValue();
                    break;
                case "LinkedIn":
                    AllStaticValueNeeded.contactUsLinkedin = contactUsOptionsBeanLocal.getOptionValue();
                    break;
                case "Instagram":
                    AllStaticValueNeeded.contactUsInstagram = contactUsOptionsBeanLocal.getOptionValue();
                    break;

            }

        }

    }

    private void showImageSlider() {


        // Clearing first keeps a repeated load from leaving the old slides next to the new ones.
        if (bannerSlider != null) {
            bannerSlider.removeAllSliders();
        }


        for (int i = 0; i < responseMain.getHighlightedItems().size(); i++) {

            CustomSliderView sliderView = new CustomSliderView(mContext);

            // The file name is appended to the advertisement image folder URL with spaces as %20,
            // e.g. "summer sale.jpg" becomes ".../Advertisment_Images/summer%20sale.jpg", before
            // MyConnection.sentUrl is applied.
            sliderView
                    .image(MyConnection.sentUrl("https://www.shop-backend.example/APIs/App_Custom_Versions/Sample_Store/V2/Images/Advertisment_Images/"
                            + responseMain.getHighlightedItems().get(i).getImage().replace(" ", "%20")))
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            bannerSlider.addSlider(sliderView);
        }


        // set pager indicator
        bannerSlider.getPagerIndicator().setDefaultIndicatorColor(
                mContext.getResources().getColor(R.color.colorPrimary), mContext.getResources().getColor(R.color.white));

        bannerSlider.setPresetTransformer(SliderLayout.Transformer.Default);


        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

        bannerSlider.setCustomAnimation(new DescriptionAnimation());
        bannerSlider.setDuration(4000);
        // Registers this fragment so onPageSelected logs each page change.
        bannerSlider.addOnPageChangeListener(this);

        bannerSlider.setVisibility(View.VISIBLE);


    }


    /**
     * Clears the pending tap, so a failed items request leaves no category selected for a later
     * reply.
     */
    @Override
    public void OnFailure(String url, String response) {

        System.out.println("DEBUGLOG OnFailure url = " + url);
        System.out.println("DEBUGLOG OnFailure response = " + response);
        positionMainCategory = -1;
        // A failed call ends the loading, as a reply does.
        welcome_animation_view.setVisibility(View.GONE);

    }

    /**
     * Only ends the loading animation; positionMainCategory keeps its value here, unlike in
     * OnFailure.
     */
    @Override
    public void onConnectionFail(boolean noNet) {
        System.out.println("DEBUGLOG onConnectionFail isConnected = " + noNet);
        welcome_animation_view.setVisibility(View.GONE);
    }


}
