/*
 * Contract for printable elements: pixel bounds and drawing onto the shared page canvas.
 */
package com.brivora.printlib;

import android.graphics.Canvas;

public interface PrintItem {
    int left();

    int right();

    int top();

    int bottom(boolean withMargin);

    void draw(Canvas canvas);
}
