/*
 * Driver for Bluetooth devices named "SPP-R220", reporting a print width of 48 at 270 dpi, with
 * the same string as its name().
 */
package com.brivora.printlib.bixolon;

import android.content.Context;

public class SPP_R220 extends BixolonPrinterDriver {
    public SPP_R220(Context context) {
        super(context);
    }

    @Override
    public int printWidth() {
        return 48;
    }
    @Override
    public String name() {
        return "SPP-R220";
    }

    @Override
    public int dpi() {
        return 270;
    }

    @Override
    protected String getBixolonName() {
        return "SPP-R220";
    }
}
