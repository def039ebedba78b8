/*
 * Startup screen that loops a bundled video while deciding where to go next. checkLanguageDevice
 * reads the saved "language" preference, applies it when it differs from the default locale, and
 * picks a target: ChangeLanguage when no language is saved, Home otherwise. openNextScreen posts
 * that navigation with a 2300 ms delay and then finishes the splash. The pending runnable is kept
 * in a field so that onDestroy and onBackPressed can cancel it.
 */
package com.ht.dipndipksa.fundamental;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.VideoView;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.language.ChangeLanguage;
import com.ht.dipndipksa.utils.SharedPreferenceData;

import java.util.Locale;

public class SplashActivity extends BasedActivity {
    Runnable runnable;
    Handler handler;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        VideoView video = findViewById(R.id.video);
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // video plays from the APK.
        video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sss));
        // Looping and start wait until the player is prepared, because starting earlier has
        // nothing ready to play.
        video.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            video.start();
        });


        // Must be created before checkLanguageDevice, which posts to it. Since onCreate runs on
        // the main thread, the handler is tied to the main looper.
        handler = new Handler();
        checkLanguageDevice();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Private here and in BasedActivity, so it does not override the base version. The three
     * conditions cover every case, so exactly one branch runs. With "ar" saved and a default of
     * "en", the first branch applies Arabic and opens Home. With "en" saved and a default of "en",
     * Home opens with nothing changed. With the key null or empty, the language picker opens.
     */
    private void checkLanguageDevice() {
        if ((SharedPreferenceData.getPrefData(mContext, "language") != null
                && !SharedPreferenceData.getPrefData(mContext, "language").isEmpty())
                &&
                !SharedPreferenceData.getPrefData(mContext, "language").equals(Locale.getDefault().getLanguage())
        ) {
            Locale myLocale = new Locale(SharedPreferenceData.getPrefData(mContext, "language"));
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            Resources resources = SplashActivity.this.getResources();
            resources.updateConfiguration(config, resources.getDisplayMetrics());
            openNextScreen(1);

        } else if (
                (SharedPreferenceData.getPrefData(mContext, "language") != null
                        && !SharedPreferenceData.getPrefData(mContext, "language").isEmpty())
                        &&
                        SharedPreferenceData.getPrefData(mContext, "language").equals(Locale.getDefault().getLanguage())
        ) {
            openNextScreen(1);
        } else if (
                SharedPreferenceData.getPrefData(mContext, "language") == null
                        ||
                        (SharedPreferenceData.getPrefData(mContext, "language") != null
                        &&
                        SharedPreferenceData.getPrefData(mContext, "language").isEmpty())
        ) {
            openNextScreen(0);
        }


    }

    private void openNextScreen(int screen) {

        // Stored in a field so that the same instance can be removed later. The splash finishes
        // after either target starts, so Back from the next screen does not return here.
        runnable = () -> {
            switch (screen) {
                case 0:
                    // select lang
                    Intent languageIntent = new Intent(SplashActivity.this, ChangeLanguage.class);
                    // Flags the language picker as part of first launch, since this branch runs
                    // only when no language has been saved yet.
                    languageIntent.putExtra("isFirstTime", true);
                    startActivity(languageIntent);
                    break;
                case 1:
                    // home
                    startActivityWithoutFinished(Home.class);

                    break;
            }
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        };
        // Delays navigation for 2300 ms on the main thread, keeping the video on screen for that
        // time.
        handler.postDelayed(runnable, 2300);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed splash (e.g. rotated) leaves the start to the one that replaces it.
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already begun finishing the splash; removing the callback stops the delayed
        // navigation from opening a screen after the user has left.
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);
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
}
