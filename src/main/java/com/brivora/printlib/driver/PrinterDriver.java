/*
 * Base for printer drivers: subclasses supply paper width, resolution and name and implement
 * connect, print and disconnect. The base derives dots per line from width and dpi, and cuts a
 * bitmap into strips.
 */
package com.brivora.printlib.driver;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class PrinterDriver {

    protected Context context;

    public PrinterDriver (Context context) {
        this.context = context;
    }

    abstract public int printWidth(); // WIDTH OF PRINTABLE AREA IN MILLIMETER

    abstract public String name();

    /**
     * Millimetres times dpi, divided by 25.4 mm per inch. For 203 dpi and 72 mm this gives 14616 /
     * 25.4 = 575.4, truncated to 575 dots.
     */
    public int dpl() { // DOT PER LINE
        int p = dpi() * printWidth();
        return (int) (p / 25.4);
    }

    abstract public int dpi();

    abstract public void print(Bitmap bitmap, PrintCallback response);
    abstract public void connect(ConnectionCallback response);
    abstract public void disconnect();

    /**
     * Cuts the bitmap into y strips of equal height, so rows below y * (height / y) are left out;
     * a height of 100 with y = 3 gives three 33-row strips. A y of 0 throws ArithmeticException at
     * the division.
     */
    protected Bitmap[] splitBitmap(Bitmap bitmap, int y) {
        Bitmap[] result = new Bitmap[y];
        int w = bitmap.getWidth();
        int h = bitmap.getHeight() / y;

        for (int i = 0; i < y ; i ++) {
            result[i] = Bitmap.createBitmap(bitmap, 0, i * h, w, h);
        }

        return result;
    }
}
