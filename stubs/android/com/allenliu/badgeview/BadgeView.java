/*
 * Stand-in for allenliu's BadgeView library (com.allenliu.badgeview.BadgeView): a count badge drawn
 * over another view. Replacement written from this app's calls, not the library's code. bind()
 * puts the badge into the overlay of the target's parent, placed inside the target's bounds at the
 * badge gravity, and keeps it there when the target is laid out again; unbind() takes it away.
 * Sizes are in dp, the text size in sp; shape 1 is a circle, any other a rounded rectangle.
 */
package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class BadgeView extends View {

    private int badgeCount;
    private int widthDp = 15;
    private int heightDp = 15;
    private int badgeGravity = Gravity.TOP | Gravity.RIGHT;
    private int shape = 1;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private View target;
    private final OnLayoutChangeListener relayout =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> place();

    public BadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(8);
    }

    public BadgeView setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    public BadgeView setWidthAndHeight(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        place();
        return this;
    }

    public BadgeView setBadgeBackground(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public BadgeView setTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        invalidate();
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        place();
        return this;
    }

    public BadgeView setShape(int shape) {
        this.shape = shape;
        invalidate();
        return this;
    }

    public BadgeView setBadgeCount(int count) {
        badgeCount = count;
        invalidate();
        return this;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public BadgeView bind(View view) {
        if (view != target) {
            unbind();
            if (!(view.getParent() instanceof ViewGroup)) {
                return this;
            }
            target = view;
            ((ViewGroup) view.getParent()).getOverlay().add(this);
            view.addOnLayoutChangeListener(relayout);
        }
        place();
        return this;
    }

    public void unbind() {
        if (target == null) {
            return;
        }
        target.removeOnLayoutChangeListener(relayout);
        if (target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).getOverlay().remove(this);
        }
        target = null;
    }

    private void place() {
        if (target == null) {
            return;
        }
        int w = dp(widthDp);
        int h = dp(heightDp);
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        int gravity = Gravity.getAbsoluteGravity(badgeGravity, target.getLayoutDirection());
        int left = target.getLeft();
        int top = target.getTop();
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.RIGHT:
                left = target.getRight() - w;
                break;
            case Gravity.CENTER_HORIZONTAL:
                left += (target.getWidth() - w) / 2;
                break;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                top = target.getBottom() - h;
                break;
            case Gravity.CENTER_VERTICAL:
                top += (target.getHeight() - h) / 2;
                break;
        }
        layout(left, top, left + w, top + h);
        invalidate();
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (target == null || target.getVisibility() != VISIBLE) {
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        if (shape == 1) {
            canvas.drawOval(bounds, backgroundPaint);
        } else {
            float radius = getHeight() / 4f;
            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        }
        float baseline = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText(String.valueOf(badgeCount), getWidth() / 2f, baseline, textPaint);
    }
}
