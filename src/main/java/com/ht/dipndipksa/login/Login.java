/*
 * Runs the sign-in screen. The user types a name and a mobile number, and once the input passes
 * its checks they are posted to the Enter endpoint through MyConnection, together with the
 * Firebase messaging token, the current locale language and the device type. OnSuccess parses the
 * reply into ResponseLogin and keeps it in the login field. For a client that is neither blocked
 * nor deleted, it then either saves the profile and opens Home, or applies the client's language
 * and opens VerifyPhone with the number and the parsed reply. goToVerifyPhone and checkLanguage
 * both read login, so they may run only after a reply has been parsed.
 */
package com.ht.dipndipksa.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.terms.HowToUsed;
import com.ht.dipndipksa.utils.CustomTextInputLayout;
import com.ht.dipndipksa.utils.DialogsUtil;
import com.ht.dipndipksa.utils.SharedPreferenceData;
import com.ht.dipndipksa.verify.VerifyPhone;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.RequestParams;

import java.util.Locale;

public class Login extends BasedActivity implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {

    /**
     * These form fields and their wrappers are all looked up in initView; validationInput reads
     * the EditTexts and puts its error messages on the wrappers.
     */
    protected EditText name, mobile;
    protected Button enter;
    protected CustomTextInputLayout inputName;
    protected TextInputLayout inputMobile;

    /**
     * Created in onCreate; the activity passes itself as the listener, so replies arrive in
     * OnSuccess, OnFailure and onConnectionFail.
     */
    MyConnection myConnection;
    /**
     * Holds the last parsed Enter reply; it is null until OnSuccess has run, and is then either
     * sent on to VerifyPhone or saved before Home opens.
     */
    ResponseLogin login;
    KProgressHUD progressHUD;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_login);
        // Signs out of Firebase Auth each time the screen is created, so any earlier Firebase
        // session is cleared before a new sign-in.
        FirebaseAuth.getInstance().signOut();
        changeStatusBarColor(Color.WHITE, this);
        initView();
        progressHUD = createProgressDialog();
        myConnection = new MyConnection();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 leads to VerifyPhone whatever the grant results are; this relies on
        // login already being set, since checkLanguage reads it.
        switch (requestCode) {
            case 100:
                goToVerifyPhone();
                break;

            default:
                break;
        }
    }

    /**
     * Applies the client's language first, then passes the typed number and the whole
     * ResponseLogin to VerifyPhone, serialized under userInfo inside a nested Bundle; finish()
     * ends this screen, so Back does not return to the form.
     */
    private void goToVerifyPhone() {
        checkLanguage();
        Intent go = new Intent(mContext, VerifyPhone.class);
        go.putExtra("mobileNumber", mobile.getText().toString());
        Bundle args = new Bundle();
        args.putSerializable("userInfo", login);
        go.putExtra("myBundle", args);
        startActivity(go);
        finish();
    }

    private void checkLanguage() {
        // Builds a locale from the language code in the reply (a code such as ar gives an Arabic
        // locale) and sets it as the default and in the resource configuration before
        // startActivity runs.
        Locale newLocale = new Locale(login.getClientInfo().getAppLanguage());
        Locale.setDefault(newLocale);
        Configuration config = new Configuration();
        config.locale = newLocale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // Stored under the key language, which is separate from the AppLanguage key that
        // saveUserInfo writes.
        SharedPreferenceData.savePrefData(mContext, "language", login.getClientInfo().getAppLanguage());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter:
                validationInput();
                break;
        }

    }

    private void validationInput() {
        // Clears both earlier errors first, so a message from a previous tap does not stay once
        // the field is fixed.
        inputMobile.setErrorEnabled(false);
        inputName.setErrorEnabled(false);

        // The checks run in order and return at the first failure, so only one error shows per
        // tap; the name must not be blank after trimming.
        if (name.getText().toString().trim().isEmpty()) {
            inputName.setError(getString(R.string.error_name));
            return;
        } else if (mobile.getText().toString().trim().isEmpty() || mobile.getText().toString().trim().length() != 10) {
            inputMobile.setError(getString(R.string.error_mobile));
            return;
        }
        callAPIEnter();


    }

    private void callAPIEnter() {
        RequestParams params = new RequestParams();
        // Sends the trimmed values that validationInput checked; AppLanguage is the current
        // default locale, not the language that the reply may set later.
        params.put("ClientName", name.getText().toString().trim());
        params.put("Mobile", mobile.getText().toString().trim());
        params.put("FCM_TokenId", FirebaseInstanceId.getInstance().getToken());
        params.put("AppLanguage", Locale.getDefault().getLanguage());
        params.put("DeviceType", "Android");

        myConnection.callAPI(this, "https://api.storebackend.example/APIs/App_Custom_Versions/Store/V2/Client_App/Client/Enter.php", params, this, true, MyConnection.POST, false);

    }

    private void initView() {
        name = findViewById(R.id.login_name);
        mobile = findViewById(R.id.login_mobile);
        enter = findViewById(R.id.enter);
        enter.setOnClickListener(this);
        inputName = findViewById(R.id.login_text_input_name);
        inputMobile = findViewById(R.id.login_text_input_mobile);

    }

    @Override
    public void OnSuccess(String url, String response) {
        System.out.println("LOGIN response = " + response);
        // Replies are told apart by URL: a SendOTP reply goes straight to VerifyPhone without
        // parsing, and every other reply is parsed as an Enter result.
        if (url.equalsIgnoreCase("https://api.storebackend.example/APIs/App_Custom_Versions/Store/V2/Client_App/OTP/SendOTP.php")) {
            goToVerifyPhone();
        } else {
            Gson gson = new Gson();
            // Replaces login with the new reply; Gson fills ResponseLogin by matching its field
            // names.
            login = gson.fromJson(response, ResponseLogin.class);
            // Blocked and Deleted are strings, and only the exact value 0 lets the flow go on; any
            // other value, such as 1, shows a warning dialog and leaves the user on this screen.
            if (login.getClientInfo().getBlocked().equals("0")) {
                if (login.getClientInfo().getDeleted().equals("0")) {
                    // These numbers skip phone verification and go straight to Home
                    if (mobile.getText().toString().equals("0700000001") || mobile.getText().toString().equals("0700000002")) {
                        // Saves the profile to preferences before Home opens, because this path
                        // never reaches VerifyPhone.
                        saveUserInfo(this, login);
                        startActivity(new Intent(mContext, Home.class));
                        finish();
                    } else {
                        startPhoneNumberVerification(mobile.getText().toString());
                    }
                    // Both branches above finish this screen, so the dialog is not shown on it.
                    if (!isFinishing())
                        progressHUD.show();
                } else {
                    DialogsUtil.showError(this, getString(R.string.warning), getString(R.string.user_deleted));
                }
            } else {
                DialogsUtil.showError(this, getString(R.string.warning), getString(R.string.user_blocked));
            }
        }


    }

    @Override
    public void OnFailure(String url, String response) {
        System.out.println("OnFailure: " + response);
        // Both failure callbacks only log and dismiss the progress dialog; the form keeps its
        // text, so the user can tap again.
        progressHUD.dismiss();
    }

    @Override
    public void onConnectionFail(boolean noNet) {
        System.out.println("onConnectionFail: " + noNet);
        progressHUD.dismiss();
    }

    @Override
    public void connected() {
        // The connection state callbacks do nothing visible: while the screen is not finishing,
        // they log an empty tag and message.
        if (!isFinishing())
            Log.e("", "");
    }

    @Override
    public void disconnected() {
        if (!isFinishing())
            Log.e("", "");
    }

    /**
     * phoneNumber is not read; goToVerifyPhone takes the number from the mobile field itself.
     */
    private void startPhoneNumberVerification(String phoneNumber) {
        goToVerifyPhone();

    }


    public void howToUsed(View view) {
        // Opens HowToUsed through the base class helper; unlike the sign-in paths, this one does
        // not call finish() on the screen.
        startActivityWithoutFinished(HowToUsed.class);
    }

    /**
     * Stores the entered client; VerifyPhone saves the user the same way once the code is right.
     */
    public static void saveUserInfo(Context context, ResponseLogin login) {
        // A reply without ClientInfo writes nothing, so values saved earlier stay in place.
        if (login == null || login.getClientInfo() == null)
            return;
        SharedPreferenceData.savePrefData(context, "AppLanguage", login.getClientInfo().getAppLanguage());
        SharedPreferenceData.savePrefData(context, "Image", login.getClientInfo().getImage());
        SharedPreferenceData.savePrefData(context, "Notifications", login.getClientInfo().getNotifications());
        SharedPreferenceData.savePrefData(context, "Email", login.getClientInfo().getEmail());
        SharedPreferenceData.savePrefData(context, "Phone", login.getClientInfo().getPhone());
        SharedPreferenceData.savePrefData(context, "Name", login.getClientInfo().getName());
        // The ID and the points count arrive as strings and are stored as given, under userID and
        // userPoints.
        SharedPreferenceData.savePrefData(context, "userID", login.getClientInfo().getID());
        SharedPreferenceData.savePrefData(context, "userPoints", login.getClientInfo().getNewPointsCount());
    }


}
