/*
 * Reads and writes single string, int and boolean values in one private preferences file, under
 * the key constants defined here. Each method opens the file through the given context, stores
 * that handle in the public static field, and then reads or writes. Writes use commit, which
 * blocks until the value is on disk.
 */
package com.ht.dipndipksa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Static wrappers over the "MyPrefs" file.
 */
public class SharedPreferenceData {

    /**
     * These key strings are the names stored on disk, so changing one orphans any value already
     * saved under the old name.
     */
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
     * Null until the first call, then reassigned by each method to the handle it just opened.
     */
    public static SharedPreferences sharedpreferences;

    public static void savePrefData(Context context, String key, String value) {

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so a save made on the main thread waits for the disk write.
        editor.commit();

    }

    public static void savePrefData(Context context, String key, boolean value) {

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        Editor editor = sharedpreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    public static void savePrefData(Context context, String key, int value) {

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        Editor editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.commit();

    }

    /**
     * A missing key gives an empty string; a key saved with another type makes getString throw
     * ClassCastException.
     */
    public static String getPrefData(Context context, String key) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return sharedpreferences.getString(key, "");
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent value cannot be told apart.
     */
    public static int getPrefDataInt(Context context, String key) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return sharedpreferences.getInt(key, 0);
    }

    public static boolean getBooleanPrefData(Context context, String key) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean(key, false);
    }

    /**
     * Always stores true; to store false, use the overload that takes a value.
     */
    public static void saveBooleanPrefData(Context context, String key) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        Editor editor = sharedpreferences.edit();
        editor.putBoolean(key, true);
        editor.commit();

    }

    public static void saveBooleanPrefData(Context context, String key, boolean value) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        Editor editor = sharedpreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();

    }
}
