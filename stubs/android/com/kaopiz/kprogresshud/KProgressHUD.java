/*
 * Stand-in for KProgressHUD (com.kaopiz.kprogresshud.KProgressHUD): a progress dialog with a
 * spinning indicator on a dark rounded box, dimming the screen behind it. Replacement written from
 * this app's calls, not the library's code. The dialog is made on the first show().
 */
package com.kaopiz.kprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private boolean cancellable = true;
    private int animationSpeed = 1;
    private float dimAmount;
    private Dialog dialog;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** The spinner is the only style there is. */
    public KProgressHUD setStyle(Style style) {
        // The argument is ignored in this stub, so the result is always the spinner. KProgressHUD
        // itself also offers determinate pie, annular and bar styles, each drawn differently.
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (dialog != null) {
            dialog.setCancelable(cancellable);
        }
        return this;
    }

    /** Turns per second of the spinner. */
    public KProgressHUD setAnimationSpeed(int speed) {
        animationSpeed = Math.max(1, speed);
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /** Not shown for an activity that is finishing: its window is going away. */
    public KProgressHUD show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return this;
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** A destroyed activity has taken the dialog's window with it; nothing is left to dismiss. */
    public void dismiss() {
        if (isShowing() && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            dialog.dismiss();
        }
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        FrameLayout box = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        int padding = Math.round(20 * density);
        box.setPadding(padding, padding, padding, padding);
        int size = Math.round(40 * density);
        box.addView(new SpinView(context, 1000 / animationSpeed), new FrameLayout.LayoutParams(size, size));
        dialog.setContentView(box);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = dimAmount;
        window.setAttributes(attributes);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(cancellable);
        return dialog;
    }

    /** A white three-quarter ring turning around its centre. */
    private static class SpinView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF ring = new RectF();
        private final long turnMillis;

        SpinView(Context context, long turnMillis) {
            super(context);
            this.turnMillis = turnMillis;
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            turn.setDuration(turnMillis);
            turn.setRepeatCount(Animation.INFINITE);
            turn.setInterpolator(new LinearInterpolator());
            startAnimation(turn);
        }

        @Override
        protected void onDetachedFromWindow() {
            clearAnimation();
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float inset = paint.getStrokeWidth();
            ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawArc(ring, 0, 270, false, paint);
        }
    }
}
