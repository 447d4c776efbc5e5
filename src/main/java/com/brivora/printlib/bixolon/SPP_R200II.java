/*
 * Driver for Bluetooth devices named "SPP-R200II", with a print width of 58 at 203 dpi, that
 * prints through the SDK's dot-matrix call rather than printBitmap.
 */
package com.brivora.printlib.bixolon;

import android.content.Context;
import android.graphics.Bitmap;

public class SPP_R200II extends BixolonPrinterDriver {
    public SPP_R200II(Context context) {
        super(context);
    }

    @Override
    public int printWidth() {
        return 58;
    }
    @Override
    public String name() {
        return "SPP-R200II";
    }

    @Override
    public int dpi() {
        return 203;
    }

    @Override
    protected String getBixolonName() {
        return "SPP-R200II";
    }

    @Override
    protected void runPrint(Bitmap bitmap) {
        // Same 1000-pixel slicing as the parent; only the SDK call made for each slice differs.
        int slices = bitmap.getHeight() / 1000;
        slices = slices == 0 ? 1 : slices;
        Bitmap[] sliceBitmaps = splitBitmap(bitmap, slices);
        for (Bitmap b : sliceBitmaps)
            getBixolonPrinter().printDotMatrixBitmap(b, 1, 0, 50, true);
    }
}
