/*
 * Wraps a size in millimetres, used both for font sizes and for spacing; the presets range from 1
 * to 6, and toString gives the bare number.
 */
package com.brivora.printlib;

public class PrintSize {
    private float size;

    /**
     * Print size in mm
     */
    public float getSize() {
        return size;
    }

    /**
     * Any float is accepted, including zero or negatives. PrintHelper turns sizes into pixels as
     * dpi * size / 25.4.
     */
    public PrintSize(float size) {
        this.size = size;
    }

    public static PrintSize xxxSmall = new PrintSize(1f);
    public static PrintSize xxSmall = new PrintSize(1.5f);
    public static PrintSize xSmall = new PrintSize(2f);
    public static PrintSize smaller = new PrintSize(2.5f);
    public static PrintSize small = new PrintSize(2.75f);
    public static PrintSize medium = new PrintSize(3f);
    public static PrintSize large = new PrintSize(3.2f);
    public static PrintSize larger = new PrintSize(3.4f);
    public static PrintSize xLarge = new PrintSize(3.8f);
    public static PrintSize xxLarge = new PrintSize(4.5f);
    public static PrintSize subTitle = new PrintSize(5f);
    public static PrintSize title = new PrintSize(6f);

    @Override
    public String toString() {
        return String.valueOf(size);
    }
}
