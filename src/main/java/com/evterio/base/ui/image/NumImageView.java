// an icon with an optional count drawn at its top right
// (the like count on video items).
package com.evterio.base.ui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The count is painted over the finished image after super.onDraw. showPoint, hidePoint and
 * setTextColor each call invalidate, so the next frame shows the change. A null number means no
 * count is drawn.
 */
public class NumImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String number;

    public NumImageView(Context context) {
        this(context, null);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Multiplying 9 by scaledDensity makes the text follow the user's font-size setting. For
        // example, a scaledDensity of 2.0 gives 18 px.
        paint.setTextSize(9 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(Color.parseColor("#666666"));
        // With RIGHT alignment, the x given to drawText is where the text ends. So x = getWidth()
        // keeps the count flush with the view's right edge.
        paint.setTextAlign(Paint.Align.RIGHT);
    }

    public void showPoint(String number) {
        this.number = number;
        invalidate();
    }

    public void hidePoint() {
        number = null;
        invalidate();
    }

    /** color is a "#RRGGBB" string. */
    public void setTextColor(String color) {
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number != null) {
            // ascent() is negative, so -ascent puts the baseline one ascent below the top and the
            // text's top meets the view's top edge. For example, an ascent of -14 gives a baseline
            // at y = 14.
            canvas.drawText(number, getWidth(), -paint.ascent(), paint);
        }
    }
}
