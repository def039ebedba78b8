/*
 * Base for the app's screens, supplying shared helpers: a progress HUD builder, status-bar
 * styling, stock animations, login-state checks, logout and navigation to Login. Login state lives
 * in shared preferences under "userID", and an empty value means signed out, which is what
 * removeUserInfo writes. Each time a screen resumes, the saved "language" preference is reapplied
 * to the resources. As an abstract ConnectionListener, it leaves both connectivity callbacks to
 * each subclass.
 */
package com.ht.dipndipksa.fundamental;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.login.Login;
import com.ht.dipndipksa.utils.SharedPreferenceData;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Locale;

public abstract class BasedActivity extends AppCompatActivity implements ConnectionListener{

    /**
     * Set at construction, so it already points to this activity before onCreate runs and all
     * preference reads use the activity context.
     */
    public Context mContext = this;

    /**
     * Only builds and configures the HUD; the caller still has to show and dismiss it. With
     * cancellable set to false, the user cannot close it with Back.
     */
    public KProgressHUD createProgressDialog() {
        return KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    public static void AA(){
        Log.e("","");
    }

    /**
     * Below Lollipop this does nothing; on 23 and above it also darkens the status-bar icons and
     * lets the layout draw behind the bar.
     */
    public void changeStatusBarColor(int color, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        ) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // if the application is running on API 23 + (marshmallow)

                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            Window window = activity.getWindow();
            window.setStatusBarColor(color);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }


    public Animation getBackIconAnimation() {
        return AnimationUtils.loadAnimation(this, R.anim.back_button_move);
    }

    public Animation AnimationLayout() {
        return AnimationUtils.loadAnimation(this, R.anim.slide_up);
    }

    public Animation AnimationLayoutDown() {
        return AnimationUtils.loadAnimation(this, R.anim.slide_down);
    }


    /**
     * CLEAR_TOP removes any activities above an existing Login instance, but this activity is not
     * finished here, unlike logOut.
     */
    public void openLoginScreen()
    {
        Intent openLogin = new Intent(BasedActivity.this , Login.class);
        openLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(openLogin);
    }

    /**
     * A missing value and an empty string both count as signed out, so clearing the ID with an
     * empty string logs the user out.
     */
    public boolean checkUserIsLogin() {
        return SharedPreferenceData.getPrefData(mContext, "userID") != null &&
                !SharedPreferenceData.getPrefData(mContext, "userID").isEmpty();
    }

    /**
     * Returns the stored ID only when checkUserIsLogin passes, and an empty string otherwise,
     * never null.
     */
    public String getUserID() {
        if (checkUserIsLogin()) {
            return SharedPreferenceData.getPrefData(mContext, "userID");
        } else {
            return "";
        }
    }


    /**
     * Because mContext is assigned at construction, the check fails only if a subclass sets it to
     * null; the caller stays open on the back stack.
     */
    public void startActivityWithoutFinished(Class activityClass){
        if (mContext == null) {
            throw new IllegalArgumentException("Context can not be null");
        }

        startActivity(new Intent(mContext, activityClass));
    }

    private void checkLanguageDevice(){
        Locale myLocale = new Locale(Resources.getSystem().getConfiguration().locale.getLanguage());
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;

        Resources resources = BasedActivity.this.getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
    /**
     * Clears stored user data first, then starts Login as a fresh task (NEW_TASK with CLEAR_TASK)
     * so Back cannot return to signed-in screens.
     */
    public final void logOut() {
        removeUserInfo();
        Intent intent = new Intent(BasedActivity.this, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Must come straight after startActivity so that the back-style animation applies to this
        // transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        finish();
    }
    /**
     * Maps Arabic-Indic digits (U+0660–0669) and extended Arabic-Indic digits (U+06F0–06F9) onto
     * ASCII by subtracting the block offset, then turns the Arabic decimal separator U+066B into
     * '.'; all other characters pass through unchanged. For example, U+0663 minus (0x0660 − 0x30)
     * gives 0x33, which is '3', so "١٢٫٥" becomes "12.5". A null argument throws at the first
     * length call.
     */
    public String arabicToDecimal(String number) {
        char[] chars = new char[number.length()];
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';

            chars[i] = ch;
        }
        return new String(chars).replace("\u066b", ".");
    }
    /**
     * Overwrites each key with an empty string instead of deleting it, which checkUserIsLogin
     * treats as signed out. The "language" key read in onResume is not touched, so the chosen
     * language survives a logout.
     */
    public final void removeUserInfo() {
        SharedPreferenceData.savePrefData(this,"myCart","");
        SharedPreferenceData.savePrefData(this,"AppLanguage","");
        SharedPreferenceData.savePrefData(this,"Image","");
        SharedPreferenceData.savePrefData(this,"Notifications","");
        SharedPreferenceData.savePrefData(this, "Email", "");
        SharedPreferenceData.savePrefData(this, "Phone", "");
        SharedPreferenceData.savePrefData(this, "Name", "");
        SharedPreferenceData.savePrefData(this, "userID", "");

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on every resume, so a language changed on another screen takes effect when the user
     * returns. A missing or empty preference falls back to English, since Locale lowercases "En".
     * Only resources loaded afterwards use the new locale; views that are already inflated keep
     * their current text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Locale myLocale ;
        if (TextUtils.isEmpty(SharedPreferenceData.getPrefData(mContext, "language")))
            myLocale = new Locale("En");
        else
            myLocale = new Locale(SharedPreferenceData.getPrefData(mContext, "language"));
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;

        Resources resources = BasedActivity.this.getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
