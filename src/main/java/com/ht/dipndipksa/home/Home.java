/*
 * Hosts the main screen: a navigation drawer whose menu swaps fragment sections into one
 * container, a toolbar with search and cart icons, and a cart badge counted from the local
 * database. Menu choices set itemSelected before replaceTheFragment, which commits the fragment
 * and then restyles the toolbar from that value. A pending driver rating travels through three
 * shared preference keys: the launch intent's body JSON, a RatingDriver local broadcast or the
 * dialog itself writes them, onResume reads them to show the rating dialog, and submitting a
 * rating posts it and clears them. Sections and the cart that need an account send a signed-out
 * user to the login screen instead.
 */
package com.ht.dipndipksa.home;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.allenliu.badgeview.BadgeFactory;
import com.allenliu.badgeview.BadgeView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.cart.Cart;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.fundamental.AllStaticValueNeeded;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.ht.dipndipksa.home.Welcome.Welcome;
import com.ht.dipndipksa.home.about.About;
import com.ht.dipndipksa.home.contactUs.ContactUs;
import com.ht.dipndipksa.home.myOrder.MyOrder;
import com.ht.dipndipksa.home.profile.Profile;
import com.ht.dipndipksa.home.settings.Settings;
import com.ht.dipndipksa.search.Search;
import com.ht.dipndipksa.terms.Terms;
import com.ht.dipndipksa.utils.SharedPreferenceData;
import com.ht.dipndipksa.utils.ShowImageGlide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the drawer, menu, click and HTTP listener, so it passes this to each of
 * them.
 */
public class Home extends BasedActivity implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener, MyConnection.ResponseHttpPostInterface, View.OnClickListener {

    /**
     * Section fragments are created once in initFragment and reused, so isVisible tells whether a
     * section is already on screen.
     */
    Welcome welcomeFragment;
    Settings settingsFragment;
    ContactUs contactUsFragment;
    Profile profile;
    MyOrder myOrder;
    About about;
    MyConnection myConnection;
    /**
     * Menu position of the current section; -1 until a choice is made, which matches no case in
     * replaceToolbar, so the first welcome screen keeps the toolbar styling from the layout.
     */
    int itemSelected = -1;
    DrawerLayout drawer;
    NavigationView navigationView;
    TextView userNameHeader;
    RoundedImageView imageHeader;
    protected ImageView openMenu;
    protected TextView title;
    protected ImageView searchIcon;
    protected ImageView cartIcon;
    protected Toolbar toolbar;
    /**
     * Read once in onCreate; the drawer header, menu and click checks use this value for the life
     * of the activity.
     */
    boolean isUserLogin;
    BadgeView badgeView;
    /**
     * The latest rating dialog, kept so onPause can dismiss it.
     */
    Dialog dialogRatingDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Fetches the messaging token asynchronously and only logs it; a failed task returns
        // without printing.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        String token = task.getResult().getToken();
                        System.out.println("token: " + token);
                    }
                });
        // Reads the token synchronously, without waiting for the listener above, so it prints
        // whatever is available at this point.
        System.out.println("FCM token: " + FirebaseInstanceId.getInstance().getToken());

        // Notification channels exist only from API 26; id and name both come from the same string
        // resource, and the channel gets low importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_id);
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Order matters: initView needs isUserLogin for the drawer header and creates badgeView
        // and the toolbar views, initFragment must run before welcomeFragment is shown, and
        // replaceTheFragment then styles the toolbar through those views.
        isUserLogin = checkUserIsLogin();
        initView();
        myConnection = new MyConnection();
        initFragment();
        replaceTheFragment(welcomeFragment);

        // Broadcasts with action RatingDriver open the rating dialog while this activity is alive.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("RatingDriver"));

        // Only stores the driver from the launch intent; the dialog itself appears when onResume
        // runs checkRatingDriver after onCreate.
        checkIfHaveRatingDriver();
        updateCartBadge();
    }

    /**
     * The launch intent's body extra holds a JSON object with DriverId, DriverName and
     * DriverImage; each is saved as it is read, so a missing later key throws after the earlier
     * ones are stored, and the exception is only printed.
     */
    private void checkIfHaveRatingDriver() {
        if (getIntent().getExtras() != null
                && getIntent().getExtras().get("body") != null) {
            JSONObject jsonObject;

            try {
                jsonObject = new JSONObject(getIntent().getExtras().get("body").toString());
                SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverID"
                        , jsonObject.getString("DriverId"));
                SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverName"
                        , jsonObject.getString("DriverName"));
                SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverImage"
                        , jsonObject.getString("DriverImage"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }



    @Override
    protected void onDestroy() {
        // Registered in onCreate, so a destroyed Home no longer gets rating broadcasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here leaves the three preference keys untouched, so onResume builds a fresh
        // dialog for the same driver when the user comes back.
        if (dialogRatingDriver != null) {
            if (dialogRatingDriver.isShowing()) {
                dialogRatingDriver.dismiss();
            }
        }

    }

    /**
     * Sends the client id from preferences with the driver id and rating, then clears the three
     * keys at once, without waiting for OnSuccess, so checkRatingDriver finds an empty id and
     * offers nothing on later resumes.
     */
    private void callAPIRatingDriver(float rate, String driverId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("ClientId", SharedPreferenceData.getPrefData(mContext, "userID"));
        requestParams.put("DriverId", driverId);
        requestParams.put("RateValue", rate);

        myConnection.callAPI(mContext,
                "https://www.vendor-apps.example/APIs/App_Custom_Versions/DipNDip_Store/V2/Client_App/Client/Add_DriverRate.php",
                requestParams, this, true, MyConnection.POST, false);

        SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverID"
                , "");
        SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverName"
                , "");
        SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverImage"
                , "");

    }

    /**
     * Local broadcast path. It reads the driver fields from the extras and shows the dialog
     * directly.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getStringExtra gives null for an absent key, and that value goes on to
            // showDialogRating and into preferences unchanged.
            String driverId = intent.getStringExtra("DriverId");
            String driverName = intent.getStringExtra("DriverName");
            String driverImage = intent.getStringExtra("DriverImage");
            showDialogRating(driverId, driverName, driverImage);
        }
    };

    /**
     * Builds the rating dialog for one driver. It is not cancelable, so only submit with a rating
     * closes it. The driver is saved until then, so the next onResume can offer it again.
     */
    public void showDialogRating(final String driverId, String driverName, String driverImage) {
        // A new dialog is built on every call and the field is pointed at it, whether the call
        // comes from onResume or from the broadcast.
        dialogRatingDriver = new Dialog(Home.this);
        dialogRatingDriver.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRatingDriver.setContentView(R.layout.dialog_rate);
        dialogRatingDriver.setCancelable(false);

        TextView driverNameText = dialogRatingDriver.findViewById(R.id.dialog_rate_name);
        TextView driverIdText = dialogRatingDriver.findViewById(R.id.dialog_rate_id);
        RoundedImageView driverImageView = dialogRatingDriver.findViewById(R.id.dialog_rate_image);
        Button submit = dialogRatingDriver.findViewById(R.id.dialog_rate_submit);
        final SimpleRatingBar simpleRatingBar = dialogRatingDriver.findViewById(R.id.dialog_rating);
        // Submit closes this dialog, not a newer one that a later broadcast put in the field.
        final Dialog dialog = dialogRatingDriver;


        // For the Ar language setting the stars align to the right.
        if (SharedPreferenceData.getPrefData(mContext, "language").equals("Ar"))
            simpleRatingBar.setGravity(SimpleRatingBar.Gravity.Right);


        // The id is formatted into the user_id_xml string resource.
        driverIdText.setText(getResources().getString(R.string.user_id_xml, driverId));
        driverNameText.setText(driverName);
        // driverImage is a file name appended to the driver image folder.
        String image = "https://vendor-apps.example/APIs/Driver_App/Images/DriverImages/" +
                driverImage;
        ShowImageGlide.showImageGlide(image, driverImageView, null, mContext);

        submit.setOnClickListener(view -> {
            // A rating of 0 means no star was chosen; submit then does nothing and the dialog
            // stays open.
            if (simpleRatingBar.getRating() > 0) {
                callAPIRatingDriver(simpleRatingBar.getRating(), driverId);
                dialog.dismiss();
            }
        });

        // Kept until rated: leaving first, or a finishing activity where the dialog can't show,
        // offers the driver again at the next onResume.
        SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverID"
                , driverId);
        SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverName"
                , driverName);
        SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverImage"
                , driverImage);
        if (!isFinishing())
            dialogRatingDriver.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("RemoteMessage: onresume ");
        // Runs after onCreate and on each return to the screen, so a driver saved in preferences
        // is offered each time until rated.
        checkRatingDriver();
        // The badge is refreshed only while the welcome section shows, since other sections hide
        // the cart icon and unbind the badge in changeToolBar.
        if (welcomeFragment.isVisible())
            updateCartBadge();

    }

    private void checkRatingDriver() {
        System.out.println("RemoteMessage: checkRatingDriver"+ SharedPreferenceData.getPrefData(
                mContext, "RatingDriverID"));
        System.out.println("RemoteMessage: checkRatingDriver");
        System.out.println("RemoteMessage: checkRatingDriver");

        // A non-empty saved id means a rating is pending; callAPIRatingDriver stores an empty
        // string to end it.
        if (SharedPreferenceData.getPrefData(mContext, "RatingDriverID") != null &&
                !SharedPreferenceData.getPrefData(mContext, "RatingDriverID").isEmpty()) {
            showDialogRating(
                    SharedPreferenceData.getPrefData(mContext, "RatingDriverID"),
                    SharedPreferenceData.getPrefData(mContext, "RatingDriverName"),
                    SharedPreferenceData.getPrefData(mContext, "RatingDriverImage"));
        }
    }


    /**
     * Counts the rows the local database returns, so the badge matches cart items stored on the
     * device: with 3 items the cart icon shows 3, with none the badge is removed.
     */
    private void updateCartBadge() {
        DatabaseHelper db = new DatabaseHelper(this);
        List cartArrayList = db.loadCartItems();

        if (cartArrayList.size() != 0) {
            badgeView.setBadgeCount(cartArrayList.size());
            badgeView.bind(cartIcon);
            cartIcon.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            badgeView.unbind();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Each section is created once here and reused by every later menu choice.
     */
    private void initFragment() {
        welcomeFragment = new Welcome();
        settingsFragment = new Settings();
        contactUsFragment = new ContactUs();
        profile = new Profile();
        myOrder = new MyOrder();
        about = new About();
    }

    /**
     * Sends a GET with no parameters; its response comes back through OnSuccess with this URL.
     */
    private void callAPIRateApp() {
        RequestParams requestParams = new RequestParams();
        myConnection.callAPI(this,
                "https://www.vendor-apps.example/APIs/App_Custom_Versions/DipNDip_Store/V2/Client_App/Client/RateApp.php",
                requestParams, this, true, MyConnection.GET, false);
    }

    private void initView() {

        // One badge object is created here and bound to or unbound from the cart icon by
        // updateCartBadge and changeToolBar.
        badgeView = BadgeFactory.create(mContext)
                .setTextColor(Color.WHITE)
                .setWidthAndHeight(15, 15)
                .setBadgeBackground(Color.parseColor("#00E676"))
                .setTextSize(8)
                .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                .setShape(1);


        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        View navigationViewHeader = navigationView.getHeaderView(0);
        userNameHeader = navigationViewHeader.findViewById(R.id.header_user_name);
        imageHeader = navigationViewHeader.findViewById(R.id.header_user_profile);
        navigationView.setNavigationItemSelectedListener(this);
        // Position 0 is the home item, matching the welcome section shown in onCreate.
        navigationView.getMenu().getItem(0).setChecked(true);
        drawer.setDrawerListener(this);

        // Signed-out users see a placeholder name and icon; signed-in users see their stored name
        // and points and, if set, a profile image whose URL ends with the stored file name.
        if (!isUserLogin) {
            userNameHeader.setText(getString(R.string.new_user));
            userNameHeader.setTextColor(getResources().getColor(R.color.white));
            imageHeader.setImageResource(R.drawable.ic_user_new);
            imageHeader.setBackgroundColor(getResources().getColor(R.color.white));

        } else {

            if (SharedPreferenceData.getPrefData(mContext, "Image") != null
                    && !SharedPreferenceData.getPrefData(mContext, "Image").isEmpty()) {
                String image = "https://www.vendor-apps.example/APIs/App_Custom_Versions/DipNDip_Store/V2/Images/Clients_Images/" +
                        SharedPreferenceData.getPrefData(mContext, "Image");
                ShowImageGlide.showImageGlide(image, imageHeader, null, mContext);
            }

            // With Name A and userPoints 40 the header reads A, a line break, then 40 followed by
            // the points label.
            userNameHeader.setText(SharedPreferenceData.getPrefData(mContext, "Name") + "\n"
                    + SharedPreferenceData.getPrefData(mContext, "userPoints") + " "
                    + getString(R.string.pointss));
        }


        // For a signed-in user the header opens the profile section, checking menu position 1 and
        // setting itemSelected first so replaceTheFragment titles the toolbar Profile.
        navigationViewHeader.setOnClickListener(view -> {
            if (isUserLogin) {
                navigationView.getMenu().getItem(1).setChecked(true);
                itemSelected = 1;
                if (!profile.isVisible())
                    replaceTheFragment(profile);
                drawer.closeDrawer(Gravity.START);
            } else {
                openLoginScreen();
            }
        });
        changeTextSizeForLastItem();
        openMenu = findViewById(R.id.home_menu);
        openMenu.setOnClickListener(this);
        title = findViewById(R.id.home_title);

        searchIcon = findViewById(R.id.title_search);
        searchIcon.setOnClickListener(this);

        cartIcon = findViewById(R.id.title_cart);
        cartIcon.setOnClickListener(this);
        toolbar = findViewById(R.id.home_toolbar);

    }

    /**
     * Shrinks the title of the last menu item to 70 percent of its normal size by spanning its
     * whole text.
     */
    private void changeTextSizeForLastItem() {
        MenuItem lastItem =
                navigationView.getMenu().getItem(navigationView.getMenu().size() - 1);
        SpannableString spanString = new SpannableString(lastItem.getTitle().toString());
        int end = spanString.length();
        spanString.setSpan(new RelativeSizeSpan(0.7f), 0, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lastItem.setTitle(spanString);
    }

    /**
     * Callers set itemSelected before this, because replaceToolbar reads it right after the
     * commit; the commit itself is queued and carried out later, not before this method returns.
     */
    private void replaceTheFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_layout_container, fragment);
        fragmentTransaction.commit();
        replaceToolbar();
    }

    private void replaceToolbar() {
        // Case values are menu positions; itemSelected is only ever set to 0, 1, 2, 6, 7 or 9, so
        // the items at 3, 4, 5 and 8, which open other screens, never reach here.
        switch (itemSelected) {
            // Home brings the search and cart icons back and rebinds the badge, but leaves the
            // toolbar background as it was.
            case 0:
                searchIcon.setVisibility(View.VISIBLE);
                cartIcon.setVisibility(View.VISIBLE);
                openMenu.setColorFilter(getResources().getColor(R.color.white));
                title.setTextColor(getResources().getColor(R.color.white));
                title.setText(getString(R.string.welcome2));
                updateCartBadge();
                break;
            case 1:
                title.setText(getString(R.string.profile));
                changeToolBar();
                break;
            case 2:
                title.setText(getString(R.string.my_order));
                changeToolBar();
                break;
            case 6:
                title.setText(getString(R.string.settings));
                changeToolBar();
                break;
            case 7:
                title.setText(getString(R.string.contact_us));
                changeToolBar();
                break;
            case 9:
                title.setText(getString(R.string.about));
                changeToolBar();
                break;
        }

    }

    /**
     * Shared styling for every section other than home: icons hidden, primary-colour background,
     * white menu icon and title, and no badge.
     */
    private void changeToolBar() {
        searchIcon.setVisibility(View.INVISIBLE);
        cartIcon.setVisibility(View.INVISIBLE);
        toolbar.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color
                .colorPrimary, null));
        openMenu.setColorFilter(getResources().getColor(R.color.white));
        title.setTextColor(getResources().getColor(R.color.white));
        badgeView.unbind();

    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Sections that need an account fall back to openLoginScreen when signed out; items that
        // open another screen are made uncheckable so returning true does not highlight them in
        // the drawer.
        switch (item.getItemId()) {

            case R.id.home:
                itemSelected = 0;
                // The isVisible checks skip replacing a section that is already shown.
                if (!welcomeFragment.isVisible())
                    replaceTheFragment(welcomeFragment);
                break;

            case R.id.profile:

                if (isUserLogin) {
                    itemSelected = 1;
                    if (!profile.isVisible())
                        replaceTheFragment(profile);
                } else {
                    navigationView.getMenu().getItem(1).setCheckable(false);
                    openLoginScreen();

                }
                break;

            case R.id.my_order:

                if (isUserLogin) {
                    itemSelected = 2;
                    if (!myOrder.isVisible())
                        replaceTheFragment(myOrder);
                } else {
                    navigationView.getMenu().getItem(2).setCheckable(false);
                    openLoginScreen();
                }
                break;

            case R.id.cart:
                if (isUserLogin) {
                    navigationView.getMenu().getItem(3).setCheckable(false);
                    startActivity(new Intent(Home.this, Cart.class));
                } else {
                    openLoginScreen();
                    navigationView.getMenu().getItem(3).setCheckable(false);
                }
                break;

            case R.id.invite_friends:
                navigationView.getMenu().getItem(4).setCheckable(false);
                onInviteClicked();

                break;

            case R.id.rate_app:
                navigationView.getMenu().getItem(5).setCheckable(false);
                // Opens the store page for this app's package name with ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" +
                                getPackageName())));
                break;

            case R.id.settings:
                if (isUserLogin) {
                    itemSelected = 6;
                    if (!settingsFragment.isVisible())
                        replaceTheFragment(settingsFragment);
                } else {
                    openLoginScreen();
                    navigationView.getMenu().getItem(6).setCheckable(false);
                }
                break;

            case R.id.contact_us:
                itemSelected = 7;
                if (!contactUsFragment.isVisible())
                    replaceTheFragment(contactUsFragment);
                break;

            case R.id.terms:
                navigationView.getMenu().getItem(8).setCheckable(false);
                startActivityWithoutFinished(Terms.class);
                break;

            case R.id.about:
                itemSelected = 9;
                if (!about.isVisible())
                    replaceTheFragment(about);
                break;
        }

        // The drawer closes once a choice is handled, including choices that start another
        // activity.
        drawer.closeDrawer(Gravity.START);

        return true;
    }


    //------------ drawer Listeners------------------------
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Refreshes the header each time the drawer opens, so a name, points or image stored after
        // initView shows without recreating the activity; signed-out headers stay as initView set
        // them.
        System.out.println("rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr onDrawerOpened = "
                + SharedPreferenceData.getPrefData(mContext, "userPoints"));

        if (isUserLogin) {
            userNameHeader.setText(SharedPreferenceData.getPrefData(mContext, "Name") + "\n"
                    + SharedPreferenceData.getPrefData(mContext, "userPoints") + " " + getString
                    (R.string.pointss));
            if (SharedPreferenceData.getPrefData(mContext, "Image") != null
                    && !SharedPreferenceData.getPrefData(mContext, "Image").isEmpty()) {
                String image = "https://www.vendor-apps.example/APIs/App_Custom_Versions/DipNDip_Store/V2/Images/Clients_Images/" +
                        SharedPreferenceData.getPrefData(mContext, "Image");
                ShowImageGlide.showImageGlide(image, imageHeader, null, mContext);
            }
        }


    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void connected() {
        // Both connection callbacks only log, and only while the activity is not finishing.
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

    @Override
    public void OnSuccess(String url, String response) {

        // Every response from myConnection arrives here and is told apart by its URL; the rating
        // request's URL is not matched, so its response takes no action.
        if (url.equals("https://www.vendor-apps.example/APIs/App_Custom_Versions/DipNDip_Store/V2/Client_App/Client/RateApp.php")) {
        }
    }

    @Override
    public void onConnectionFail(boolean noNet) {

    }

    @Override
    public void OnFailure(String url, String response) {
        Log.e("", "");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 120 comes back to this activity and returns it to the welcome section with
        // position 0 checked and the welcome toolbar.
        if (requestCode == 120) {
            itemSelected = 0;
            replaceTheFragment(welcomeFragment);
            navigationView.getMenu().getItem(0).setChecked(true);
        }
    }


    /**
     * share via
     */
    private void onInviteClicked() {
        try {
            // Shares a plain-text store link built from this app's package name through a chooser;
            // any exception from starting it is printed and ignored.
            final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Client");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details" +
                    "?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
            System.out.println(e.toString());
        }


    }

    @Override
    public void onClick(View view) {
        // Click targets are told apart by view id; the cart needs a signed-in user, search does
        // not.
        if (view.getId() == R.id.home_menu) {
            drawer.openDrawer(Gravity.START);

        } else if (view.getId() == R.id.title_search) {
            startActivity(new Intent(Home.this, Search.class));
        } else if (view.getId() == R.id.title_cart) {
            if (isUserLogin) {
                startActivity(new Intent(Home.this, Cart.class));
            } else {
                openLoginScreen();
            }
        }
    }

    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press shows
     * the toast.
     */
    long lastPress = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Exits only on a second press within 5000 ms: after a toast at 10000, a press at 13000
        // (3000 apart) exits, while a press at 16000 (6000 apart) shows the toast again and
        // restarts the window.
        if (currentTime - lastPress > 5000) {
            Toast.makeText(getBaseContext(),
                    R.string.press_back_again, Toast.LENGTH_LONG).show();
            lastPress = currentTime;
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Takes a View so it fits a layout onClick handler; ACTION_SEND with the address in
     * EXTRA_EMAIL lets the user pick any app that handles plain text.
     */
    public void emailOnClick(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@vendor-apps.example"});
        emailIntent.setType("text/plain");
        startActivity(emailIntent);
    }

    public void emailOnClick2(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
        emailIntent.setType("text/plain");
        startActivity(emailIntent);
    }

    /**
     * ACTION_DIAL only fills the dialer with the number; the user still places the call, so no
     * call permission is needed.
     */
    public void phoneOnClick(View view) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + AllStaticValueNeeded.contactUsPhone));
        mContext.startActivity(callIntent);
    }

    /**
     * Same as phoneOnClick, but with a fixed number written in the code.
     */
    public void phoneOnClick2(View view) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:000000000001"));
        mContext.startActivity(callIntent);
    }

    public void phoneOnClick3(View view) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:000000000002"));
        mContext.startActivity(callIntent);
    }
    public void phoneOnClick4(View view) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:000000000003"));
        mContext.startActivity(callIntent);
    }
}
