/*
 * Stand-in for code-scanner's CodeScanner (com.budiyev.android.codescanner.CodeScanner): opens the
 * back camera (android.hardware.Camera), shows its preview in the CodeScannerView and decodes
 * preview frames (NV21, luminance plane first) with zxing's MultiFormatReader on a background
 * thread. The first code read goes to the DecodeCallback and stops the preview; startPreview()
 * scans again, releaseResources() closes the camera. Replacement written from this app's calls,
 * not the library's code.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CodeScanner {

    private static final String TAG = "CodeScanner";

    private final CodeScannerView scannerView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private DecodeCallback decodeCallback;
    private Camera camera;
    private ExecutorService decoder;
    private int frameWidth;
    private int frameHeight;
    /** True while frames are wanted: from startPreview until a code is read or resources go. */
    private volatile boolean scanning;
    private volatile boolean decoding;

    public CodeScanner(Context context, CodeScannerView scannerView) {
        this.scannerView = scannerView;
        reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        scannerView.getSurfaceView().getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (camera != null) {
                    showPreviewOn(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void startPreview() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                Log.e(TAG, "camera not available", e);
            }
            if (camera == null) {
                return;
            }
            // The library turns autofocus on by default, but this stub sets no focus mode or any
            // other camera parameter and uses the preview size the camera already has.
            Camera.Size size = camera.getParameters().getPreviewSize();
            frameWidth = size.width;
            frameHeight = size.height;
            camera.setPreviewCallback(this::onFrame);
            showPreviewOn(scannerView.getSurfaceView().getHolder());
            scannerView.setCamera(camera);
            decoder = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "CodeScanner decoder");
                thread.setDaemon(true);
                return thread;
            });
        }
        scanning = true;
        camera.startPreview();
    }

    public void releaseResources() {
        scanning = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            scannerView.setCamera(null);
            decoder.shutdownNow();
            decoder = null;
        }
    }

    private void showPreviewOn(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "preview display", e);
        }
    }

    /** Camera frames arrive on the main thread; one at a time is decoded, the others dropped. */
    private void onFrame(byte[] data, Camera frameCamera) {
        if (!scanning || decoding || data == null || decoder == null) {
            return;
        }
        decoding = true;
        final byte[] frame = data.clone();
        final int width = frameWidth;
        final int height = frameHeight;
        decoder.execute(() -> {
            try {
                Result result = decode(frame, width, height);
                if (result != null && scanning) {
                    scanning = false;
                    mainHandler.post(() -> {
                        if (camera != null && !scanning) {
                            camera.stopPreview();
                        }
                    });
                    if (decodeCallback != null) {
                        decodeCallback.onDecoded(result);
                    }
                }
            } finally {
                decoding = false;
            }
        });
    }

    private Result decode(byte[] frame, int width, int height) {
        try {
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
