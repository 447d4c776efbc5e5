/*
 * Driver for Bluetooth devices named "SPP-R400", reporting a print width of 101 at 203 dpi, with
 * the same string as its name().
 */
package com.brivora.printlib.bixolon;

import android.content.Context;

public class SPP_R400 extends BixolonPrinterDriver {
    public SPP_R400(Context context) {
        super(context);
    }

    @Override
    public int printWidth() {
        return 101;
    }
    @Override
    public String name() {
        return "SPP-R400";
    }

    @Override
    public int dpi() {
        return 203;
    }

    @Override
    protected String getBixolonName() {
        return "SPP-R400";
    }
}
