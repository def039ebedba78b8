/*
 * Activity that reads a table number by scanning a code with the camera through CodeScanner and
 * returns it to the caller as the "barcode" extra. Decoded text is accepted only when it is all
 * digits: it is then stored, shown in the label, and the done view is revealed. Any other text
 * opens a dialog whose OK button restarts the preview. Camera permission is checked in onCreate;
 * the preview starts from onResume once permission is held, or from the permission result, and
 * onPause releases the camera. The request button returns RESULT_OK with the number, or
 * RESULT_CANCELED when nothing has been stored.
 */
package com.ht.dipndipksa.barcode;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.ht.dipndipksa.utils.SharedPreferenceData;

import java.util.Locale;

public class ScanTable extends BasedActivity implements View.OnClickListener {

    private CodeScanner mCodeScanner;
    /**
     * Request code sent with the camera permission request and matched in
     * onRequestPermissionsResult to pick out this request's answer.
     */
    private static final int RC_PERMISSION = 10;
    /**
     * Gates the preview start in onResume, so the camera is not opened before access is granted.
     */
    private boolean mPermissionGranted;
    protected ImageView back;
    Button request_complete;
    TextView table_no, done;
    /**
     * Null until the first all-digit scan; each later accepted scan overwrites it.
     */
    String tableNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_table);

        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        mCodeScanner = new CodeScanner(this, scannerView);
        // The work is posted with runOnUiThread because it changes views and shows a dialog.
        mCodeScanner.setDecodeCallback(result -> runOnUiThread(() -> {
            System.out.println("barcodebarcodebarcode = " + result.getText());
            // Only text made entirely of digits counts as a table number; anything else goes to
            // the error dialog.
            if (TextUtils.isDigitsOnly(result.getText())) {
                done.setVisibility(View.VISIBLE);
                tableNumber = result.getText();
                // Replaces the "#" placeholder of the label's string, so a second scan shows the
                // new number that tableNumber takes.
                table_no.setText(getString(R.string.scan_table_number).replace("#", result.getText()));
            } else {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
                dialogBuilder.setTitle("");
                dialogBuilder.setMessage(getString(R.string.wrong_table_number));
                dialogBuilder.setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> {
                    // Restarting the preview here lets the user try another code after a rejected
                    // one.
                    mCodeScanner.startPreview();
                });
                dialogBuilder.show();
            }
        }));

        back = findViewById(R.id.toolbar_checkout_icon_back);
        back.setOnClickListener(this);
        back.setAnimation(getBackIconAnimation());

        request_complete = findViewById(R.id.request_complete);
        request_complete.setOnClickListener(this);

        table_no = findViewById(R.id.table_no);
        done = findViewById(R.id.done);

        // Below API 23 the permission is granted at install time, so no runtime request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mPermissionGranted = false;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_PERMISSION);
            } else {
                mPermissionGranted = true;
            }
        } else {
            mPermissionGranted = true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == RC_PERMISSION) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial,
            // and the preview stays off.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPermissionGranted = true;
                // Starts the preview here so the camera opens once access is granted, without
                // waiting for another resume.
                mCodeScanner.startPreview();
            } else {
                mPermissionGranted = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the saved "language" preference and applies it as the default locale and resource
        // configuration on each resume, so getString calls made afterwards, such as the scan label
        // and the dialog texts, use that language.
        final Locale locale = new Locale(SharedPreferenceData.getPrefData(mContext, "language"));
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        // Without permission nothing starts; onRequestPermissionsResult starts the preview if
        // access is later granted.
        if (mPermissionGranted) {
            mCodeScanner.startPreview();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_checkout_icon_back) {
            // An empty result intent with RESULT_CANCELED tells the caller no table was chosen.
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_CANCELED, returnIntent);
            finish();
        } else if (view.getId() == R.id.request_complete) {
            // isEmpty covers both the case where no code was scanned (null) and an empty decoded
            // text, and either one returns a cancel.
            if (TextUtils.isEmpty(tableNumber)) {
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_CANCELED, returnIntent);
                finish();
            } else {
                Intent returnIntent = new Intent();
                // The caller reads the scanned digits from the "barcode" extra.
                returnIntent.putExtra("barcode", tableNumber);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        // Frees the camera whenever the activity leaves the foreground; onResume starts it again.
        mCodeScanner.releaseResources();
        super.onPause();
    }

    /**
     * Only the superclass state is saved, so a scanned number is not restored if the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Left empty, so connection changes cause no action on this screen.
     */
    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }

    /**
     * The system back button cancels in the same way as the toolbar back icon.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

}
