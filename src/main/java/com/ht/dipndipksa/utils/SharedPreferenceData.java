package com.ht.dipndipksa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Static wrappers over the "MyPrefs" file. The parameter named value is the key, and field is the
 * value stored.
 */
public class SharedPreferenceData {

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String USER_ID = "userID";
    public static final String USERPoints = "userPoints";
    public static final String UserEmail = "Email";
    public static final String UserPhone = "Phone";
    public static final String UserName = "Name";
    public static final String Image = "Image";
    public static final String Notifications = "Notifications";
    public static final String AppLanguage = "AppLanguage";
    public static final String RatingDriverID = "RatingDriverID";
    public static final String RatingDriverImage = "RatingDriverImage";
    public static final String RatingDriverName = "RatingDriverName";
    public static final String SHARED_PREFERENCE_CART = "myCart";
    public static final String SHARED_PREFERENCE_LANGUAGE = "language";
    public static final String SHARED_PREFERENCE_STORE_OPEN = "storeOpen";
    public static String PlayStoreUrl = "PlayStoreUrl";
    /**
     * Reassigned on every call. It holds whichever preferences object was fetched last.
     */
    public static SharedPreferences sharedpreferences;

    public static void savePrefData(Context context, String value, String field) {

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        Editor edt = sharedpreferences.edit();
        edt.putString(value, field);
        // commit writes synchronously, so these calls block the calling thread until the write
        // finishes.
        edt.commit();

    }

    public static void savePrefData(Context context, String value, boolean field) {

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        Editor edt = sharedpreferences.edit();
        edt.putBoolean(value, field);
        edt.commit();

    }

    public static void savePrefData(Context context, String value, int field) {

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        Editor edt = sharedpreferences.edit();
        edt.putInt(value, field);
        edt.commit();

    }

    public static String getPrefData(Context context, String value) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        // A missing key returns "" rather than null.
        String data = sharedpreferences.getString(value, "");
        return data;
    }

    public static int getPrefDataInt(Context context, String value) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        // A missing key returns 0, which cannot be told apart from a stored 0.
        int data = sharedpreferences.getInt(value, 0);
        return data;
    }

    public static boolean getBooleanPrefData(Context context, String value) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        boolean data = sharedpreferences.getBoolean(value, false);
        return data;
    }

    /**
     * Always stores true.
     */
    public static void saveBooleanPrefData(Context context, String value) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        Editor edt = sharedpreferences.edit();
        edt.putBoolean(value, true);
        edt.commit();

    }

    public static void saveBooleanPrefData(Context context, String value, boolean pass) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        Editor edt = sharedpreferences.edit();
        edt.putBoolean(value, pass);
        edt.commit();

    }
}
