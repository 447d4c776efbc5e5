/*
 * Places a bitmap on the print page. Its bounds come from the stored top-left corner plus the
 * bitmap's own width and height. draw paints the bitmap unscaled at that corner, with no paint.
 */
package com.brivora.printlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapItem implements PrintItem {

    @Override
    public int left() {
        return left;
    }

    @Override
    public int right() {
        return left + bitmap.getWidth();
    }

    @Override
    public int top() {
        return top;
    }

    @Override
    public int bottom(boolean withMargin) {
        return top + bitmap.getHeight() + (withMargin ? marginBottom : 0);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, left, top, null);
    }

    private Bitmap bitmap;
    private int left, top;
    private final int marginBottom;

    public BitmapItem(Bitmap bitmap, int left, int top, PrintSize marginBottom) {
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
        // The margin is the raw PrintSize value truncated to int, not passed through
        // getPixelsCount, so 2.75 gives 2.
        this.marginBottom = (int) marginBottom.getSize();
    }
}
