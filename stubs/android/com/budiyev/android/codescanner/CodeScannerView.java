/*
 * Stand-in for code-scanner's CodeScannerView (com.budiyev.android.codescanner.CodeScannerView):
 * the camera preview surface with a square viewfinder frame drawn over it. Replacement written
 * from this app's calls, not the library's code. getCamera() gives the camera CodeScanner opened
 * for this view (null while released).
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private Camera camera;

    public CodeScannerView(Context context) {
        this(context, null);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes go only to FrameLayout here: the library's view also reads its own XML
     * attributes, such as the frame and mask colours, and shows autofocus and flash buttons, none
     * of which this stub reads or adds.
     */
    public CodeScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new FrameView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    SurfaceView getSurfaceView() {
        return surfaceView;
    }

    void setCamera(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    /** Dims the preview outside a centred square and outlines the square. */
    private static class FrameView extends View {

        private final Paint maskPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mask = new Path();

        FrameView(Context context) {
            super(context);
            maskPaint.setColor(0x77000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float side = Math.min(getWidth(), getHeight()) * 0.75f;
            float left = (getWidth() - side) / 2f;
            float top = (getHeight() - side) / 2f;
            mask.reset();
            mask.setFillType(Path.FillType.EVEN_ODD);
            mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            mask.addRect(left, top, left + side, top + side, Path.Direction.CW);
            canvas.drawPath(mask, maskPaint);
            canvas.drawRect(left, top, left + side, top + side, framePaint);
        }
    }
}
