/*
 * Draws a horizontal rule one pixel thick from x 0 to the given width at a fixed y. Its top and
 * bottom are the same y, so the line takes no height unless a bottom margin is added.
 */
package com.brivora.printlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;

public class HorizontalLine implements PrintItem {
    @Override
    public int left() {
        return 0;
    }

    @Override
    public int right() {
        return width;
    }

    @Override
    public int top() {
        return y;
    }

    @Override
    public int bottom(boolean withMargin) {
        // With y 0 and no margin, bottom is 0, which PrintHelper.addItem rejects with an
        // exception.
        return y + (withMargin ? marginBottom : 0);
    }

    @Override
    public void draw(Canvas canvas) {

        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(color);

        linePaint.setStrokeWidth(1);
        canvas.drawLine(0, y, width, y, linePaint);
    }

    private int width, color, y;
    private final int marginBottom;

    public HorizontalLine(int y, int dplWidth, @ColorInt int color) {
        this(y, dplWidth, color, new PrintSize(0), new PrintSize(0));
    }

    public HorizontalLine(int y, int dplWidth, @ColorInt int color, PrintSize marginTop, PrintSize marginBottom) {
        this.width = dplWidth;
        this.color = color;
        // The top margin is the PrintSize value truncated to int and added straight to y, with no
        // pixel conversion.
        this.y = y + (int) marginTop.getSize();
        this.marginBottom = (int) marginBottom.getSize();
    }
}
