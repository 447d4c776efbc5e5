/*
 * Driver for Bluetooth devices named "SPP-R300", reporting a print width of 72 at 203 dpi, with
 * the same string as its name().
 */
package com.brivora.printlib.bixolon;

import android.content.Context;

public class SPP_R300 extends BixolonPrinterDriver {
    public SPP_R300(Context context) {
        super(context);
    }

    @Override
    public int printWidth() {
        return 72;
    }

    @Override
    public String name() {
        return "SPP-R300";
    }

    @Override
    public int dpi() {
        return 203;
    }

    @Override
    protected String getBixolonName() {
        return "SPP-R300";
    }
}
