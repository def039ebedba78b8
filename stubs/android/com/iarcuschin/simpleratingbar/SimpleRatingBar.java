/*
 * Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar.SimpleRatingBar): a row of five
 * stars; touching or dragging over it picks that many whole stars. Replacement written from this
 * app's calls, not the library's code. With Gravity.Right the stars sit at the right edge and fill
 * from right to left.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    public enum Gravity {
        Left, Right
    }

    /**
     * Five stars and one amber colour are fixed in this stub. The attribute set given to the
     * constructors is passed on to View but never read here, unlike SimpleRatingBar, which takes
     * its star count, colours, star size and step size from XML attributes such as
     * srb_numberOfStars.
     */
    private static final int STARS = 5;
    private static final int COLOR = 0xFFFFB300;

    private float rating;
    private Gravity gravity = Gravity.Left;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path unitStar = new Path();
    private final Path star = new Path();
    private final Matrix matrix = new Matrix();

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setColor(COLOR);
        borderPaint.setColor(COLOR);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1.5f));
        // Five-pointed star in a unit square, points alternating between outer and inner radius.
        for (int i = 0; i < 10; i++) {
            double radius = i % 2 == 0 ? 0.5 : 0.2;
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float x = (float) (0.5 + radius * Math.cos(angle));
            float y = (float) (0.55 + radius * Math.sin(angle));
            if (i == 0) {
                unitStar.moveTo(x, y);
            } else {
                unitStar.lineTo(x, y);
            }
        }
        unitStar.close();
        setClickable(true);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float gap() {
        return dp(4);
    }

    private float starSize() {
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - (STARS - 1) * gap()) / STARS;
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, Math.min(byWidth, byHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = dp(32);
        int width = Math.round(STARS * size + (STARS - 1) * gap()) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(size) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop();
        for (int i = 0; i < STARS; i++) {
            float left = gravity == Gravity.Left
                    ? getPaddingLeft() + i * (size + gap())
                    : getWidth() - getPaddingRight() - size - i * (size + gap());
            matrix.setScale(size, size);
            matrix.postTranslate(left, top);
            unitStar.transform(matrix, star);
            float filled = Math.max(0, Math.min(1, rating - i)) * size;
            if (filled > 0) {
                canvas.save();
                if (gravity == Gravity.Left) {
                    canvas.clipRect(left, top, left + filled, top + size);
                } else {
                    canvas.clipRect(left + size - filled, top, left + size, top + size);
                }
                canvas.drawPath(star, fillPaint);
                canvas.restore();
            }
            canvas.drawPath(star, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setRating(ratingAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setRating(ratingAt(event.getX()));
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Stars counted from the start side up to and including the one under x. */
    private float ratingAt(float x) {
        float size = starSize();
        if (size <= 0) {
            return rating;
        }
        float fromStart = gravity == Gravity.Left ? x - getPaddingLeft() : getWidth() - getPaddingRight() - x;
        if (fromStart <= 0) {
            return 0;
        }
        return Math.min(STARS, (float) Math.ceil(fromStart / (size + gap())));
    }
}
