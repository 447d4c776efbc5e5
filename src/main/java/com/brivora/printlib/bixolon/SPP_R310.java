/*
 * Driver for Bluetooth devices named "SPP-R310", reporting a print width of 72 at 203 dpi, with
 * the same string as its name().
 */
package com.brivora.printlib.bixolon;

import android.content.Context;

public class SPP_R310 extends BixolonPrinterDriver {
    public SPP_R310(Context context) {
        super(context);
    }

    @Override
    protected String getBixolonName() {
        return "SPP-R310";
    }

    @Override
    public int printWidth() {
        return 72;
    }

    @Override
    public String name() {
        return "SPP-R310";
    }

    @Override
    public int dpi() {
        return 203;
    }
}
