/*
 * Stand-in for the Woosim SDK's WoosimImage, which no registry serves: turns a bitmap into
 * ESC/POS raster bytes.
 */
package com.woosim.printer;

import android.graphics.Bitmap;

import com.gprinter.command.EscCommand;

public class WoosimImage {
    /**
     * The bitmap as a raster of width dots; x, y and height are taken from the bitmap as it is.
     */
    public static byte[] printBitmap(int x, int y, int width, int height, Bitmap bitmap) {
        return EscCommand.raster(bitmap, width, 0);
    }
}
