/*
 * Driver for Bluetooth devices named "Seydi", reporting a print width of 65 at 203 dpi, with the
 * same string as its name().
 */
package com.brivora.printlib.bixolon;

import android.content.Context;

public class Seydi extends BixolonPrinterDriver {
    public Seydi(Context context) {
        super(context);
    }

    @Override
    public int printWidth() {
        return 65;
    }

    @Override
    public String name() {
        return "Seydi";
    }

    @Override
    public int dpi() {
        return 203;
    }

    @Override
    protected String getBixolonName() {
        return "Seydi";
    }
}
