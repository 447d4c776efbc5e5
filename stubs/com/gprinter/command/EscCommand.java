/*
 * Stand-in for the GPrinter SDK's EscCommand, which no registry serves: it builds the ESC/POS
 * bytes of a page bitmap. The other printer SDK stand-ins in stubs/ reuse its raster encoding.
 */
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Vector;

public class EscCommand {
    private final Vector<Byte> command = new Vector<>();

    public void addRastBitImage(Bitmap bitmap, int width, int mode) {
        for (byte b : raster(bitmap, width, mode))
            command.add(b);
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    /**
     * GS v 0: the bitmap as rows of width dots, one bit a dot, set where the pixel is dark. Dots
     * past the bitmap's own width stay blank.
     */
    public static byte[] raster(Bitmap bitmap, int width, int mode) {
        int bytesPerRow = (width + 7) / 8;
        int height = bitmap.getHeight();
        int w = Math.min(width, bitmap.getWidth());
        byte[] out = new byte[8 + bytesPerRow * height];
        out[0] = 0x1D;
        out[1] = 'v';
        out[2] = '0';
        out[3] = (byte) mode;
        out[4] = (byte) bytesPerRow;
        out[5] = (byte) (bytesPerRow >> 8);
        out[6] = (byte) height;
        out[7] = (byte) (height >> 8);
        int[] row = new int[w];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                int c = row[x];
                if (Color.alpha(c) >= 128 && Color.red(c) + Color.green(c) + Color.blue(c) < 384)
                    out[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        return out;
    }
}
