package com.ht.dipndipksa.language;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.utils.SharedPreferenceData;

import java.util.Locale;

/**
 * Language picker. Saves "En" or "Ar" under "language" and applies it. On the first launch
 * (extra isFirstTime from the splash) it goes on to Home; opened from Settings it restarts Home in
 * the new language.
 */
public class ChangeLanguage extends BasedActivity implements View.OnClickListener {
    protected TextView english, arabic;
    boolean isFirstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        isFirstTime = getIntent().getBooleanExtra("isFirstTime", false);
        english = findViewById(R.id.change_language_english);
        arabic = findViewById(R.id.change_language_arabic);
        english.setOnClickListener(this);
        arabic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_language_english:
                setLanguage("En");
                break;
            case R.id.change_language_arabic:
                setLanguage("Ar");
                break;
        }
    }

    private void setLanguage(String language) {
        SharedPreferenceData.savePrefData(mContext, "language", language);
        Locale myLocale = new Locale(language);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        Resources resources = getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        Intent home = new Intent(mContext, Home.class);
        // Opened from Settings, Home is already below: start it afresh so it shows the new language.
        if (!isFirstTime)
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(home);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public void connected() {
        if (!isFinishing())
            Log.e("", "");
    }

    @Override
    public void disconnected() {
        if (!isFinishing())
            Log.e("", "");
    }
}
