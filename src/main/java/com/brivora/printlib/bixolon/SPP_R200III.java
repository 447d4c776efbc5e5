/*
 * Driver for Bluetooth devices named "SPP-R200III", giving a print width of 65 at 203 dpi and
 * keeping the parent's printBitmap slicing.
 */
package com.brivora.printlib.bixolon;

import android.content.Context;

public class SPP_R200III extends BixolonPrinterDriver {
    public SPP_R200III(Context context) {
        super(context);
    }

    @Override
    public int printWidth() {
        return 65;
    }

    @Override
    public String name() {
        return "SPP-R200III";
    }

    @Override
    public int dpi() {
        return 203;
    }

    @Override
    protected String getBixolonName() {
        return "SPP-R200III";
    }
}
