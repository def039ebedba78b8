/*
 * Static helpers that build and show MaterialDialog alerts and a list picker, each coloring the
 * positive button with the accent color. They differ in whether back or an outside tap can cancel
 * the dialog, what button text is set, and whether a callback receives the button or item choice.
 */
package com.ht.dipndipksa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ht.dipndipksa.R;

public class DialogsUtil {

    /**
     * This dialog cannot be dismissed by back or an outside tap, only by OK.
     */
    public static void showErrorNotCancelable(Context mContext, String title, String error) {
        new MaterialDialog.Builder(mContext)
                .title(title)
                .content(error)
                .cancelable(false)
                .positiveText(R.string.ok)
                .positiveColor(mContext.getResources().getColor(R.color.colorAccent)).show();
    }

    /**
     * Left cancelable, the library default, so back or an outside tap also closes it.
     */
    public static void showError(Context mContext, String title, String error) {
        new MaterialDialog.Builder(mContext)
                .title(title)
                .content(error)
                .positiveText(R.string.ok)
                .positiveColor(mContext.getResources().getColor(R.color.colorAccent)).show();
    }

    /**
     * The positive text is an empty string rather than the OK label.
     */
    public static void showErrorWithoutButtonText(Context mContext, String title, String error) {
        new MaterialDialog.Builder(mContext)
                .title(title)
                .content(error)
                .positiveText("")
                .positiveColor(mContext.getResources().getColor(R.color.colorAccent)).show();
    }

    /**
     * Takes string resource ids for title and content instead of strings, and also sets an empty
     * positive text.
     */
    public static void showError(Context mContext, int title, int error) {
        new MaterialDialog.Builder(mContext)
                .title(title)
                .content(error)
                .positiveText("")
                .positiveColor(mContext.getResources().getColor(R.color.colorAccent)).show();
    }

    /**
     * Not cancelable, so the only way out is the OK button, whose press is passed to the callback.
     */
    public static void showError(Context mContext, String title, String error, MaterialDialog.ButtonCallback callback) {
        new MaterialDialog.Builder(mContext)
                .title(title)
                .content(error)
                .positiveText(R.string.ok)
                .cancelable(false)
                .positiveColor(mContext.getResources().getColor(R.color.colorAccent))
                .callback(callback)
                .show();
    }

    /**
     * OK and cancel buttons for the callback, and the dialog stays cancelable.
     */
    public static void showError2(Context mContext, String title, String error, MaterialDialog.ButtonCallback callback) {
        new MaterialDialog.Builder(mContext)
                .title(title)
                .content(error)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .positiveColor(mContext.getResources().getColor(R.color.colorAccent))
                .callback(callback)
                .show();
    }

    /**
     * arrayList is an array resource id, not a list; tapping an item passes its index and text to
     * the callback, and no button text is set.
     */
    public static void showList(Context mContext, int title, int arrayList, MaterialDialog.ListCallback callback) {
        new MaterialDialog.Builder(mContext)
                .title(title)
                .items(arrayList)
                .itemsCallback(callback)
                .positiveColor(mContext.getResources().getColor(R.color.colorAccent)).show();
    }

    public static void showDialogCustomTwoButton(Activity activity, String title, String description, String option1, String option2, final DialogInterface.OnClickListener onClickListener) {
    }
}
