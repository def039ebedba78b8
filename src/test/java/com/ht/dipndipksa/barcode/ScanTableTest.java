/*
 * Drives the table-scanning screen under Robolectric by feeding its camera synthetic preview
 * frames that hold QR codes, then checks three things: which codes are refused with a dialog,
 * which ones set the table number, and what result the screen returns when it is confirmed or
 * backed out of. setUp grants the camera permission and registers a back-facing camera before each
 * test, so the scanner view has a camera to open. show builds each frame from the preview size
 * that camera reports, so it can only run after the activity has been set up.
 */
package com.ht.dipndipksa.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

public class ScanTableTest extends AppTest {

    @Before
    public void setUp() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The camera is registered at index 0 as back-facing, since the scanner is expected to
        // open a back camera.
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Shows the camera a preview frame (NV21) of a QR code holding text. */
    private static void show(ScanTable scan, String text) throws Exception {
        Camera camera = ((CodeScannerView) scan.findViewById(R.id.scanner_view)).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is encoded at exactly the preview width and height, so the matrix and the frame
        // can share the same x and y indexes.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // An NV21 frame is a full-size luma plane followed by chroma at half that size, so it is
        // 3/2 bytes per pixel; a 640x480 preview would need 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Filling with 128 leaves the chroma neutral, so the frame is greyscale; the loop below
        // then overwrites only the luma bytes.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Luma is stored row by row, at y*width + x; dark modules become 0 and light ones
                // 255.
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Hands the frame to the preview callback as if the camera had produced it, which starts
        // the scanner's decode.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void digitsReturnTheTableNumberOtherCodesAreRefused() throws Exception {
        ActivityController<ScanTable> controller = Robolectric.buildActivity(ScanTable.class).setup();
        ScanTable scan = controller.get();
        show(scan, "T-12");
        // "T-12" is not all digits, so it must be refused; decoding finishes later, so the test
        // waits for the dialog.
        waitUntil("refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(scan.getString(R.string.wrong_table_number), shadowOf(refusal).getMessage().toString());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dismissal's queued work run before the next frame
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();

        show(scan, "12");
        TextView tableNo = scan.findViewById(R.id.table_no);
        waitUntil("table number", () -> tableNo.getText().toString().contains("12"));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.done).getVisibility());
        // leaving and coming back restarts the preview; a second table's code replaces the first
        controller.pause().resume();
        show(scan, "34");
        waitUntil("second table number", () -> tableNo.getText().toString().contains("34"));
        // The label is the scan_table_number text with "#" replaced by the number, so it reads
        // with 34 and no longer with 12.
        assertEquals(scan.getString(R.string.scan_table_number).replace("#", "34"), tableNo.getText().toString());
        scan.findViewById(R.id.request_complete).performClick();
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The scanned digits come back in the "barcode" extra of the result intent.
        assertEquals("34", shadowOf(scan).getResultIntent().getStringExtra("barcode"));
    }

    @Test
    public void backCancels() {
        ScanTable scan = Robolectric.buildActivity(ScanTable.class).setup().get();
        scan.onBackPressed();
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }
}
