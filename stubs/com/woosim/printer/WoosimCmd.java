/*
 * Stand-in for the Woosim SDK's WoosimCmd, which no registry serves: ESC/POS command bytes.
 */
package com.woosim.printer;

public class WoosimCmd {
    /** ESC @ */
    public static byte[] initPrinter() {
        return new byte[]{0x1B, '@'};
    }

    /** GS W nL nH */
    public static byte[] setPrintingWidth(int width) {
        return new byte[]{0x1D, 'W', (byte) width, (byte) (width >> 8)};
    }

    /** ESC L */
    public static byte[] setPageMode() {
        return new byte[]{0x1B, 'L'};
    }
}
