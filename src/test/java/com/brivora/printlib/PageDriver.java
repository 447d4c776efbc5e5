package com.brivora.printlib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.brivora.printlib.driver.ConnectionCallback;
import com.brivora.printlib.driver.PrintCallback;
import com.brivora.printlib.driver.PrinterDriver;

import org.robolectric.RuntimeEnvironment;

/**
 * A 48 mm, 203 dpi printer (383 dots a line) that keeps the page it is given.
 */
public class PageDriver extends PrinterDriver {
    public Bitmap page;
    public boolean disconnected;

    public PageDriver() {
        super(RuntimeEnvironment.getApplication());
    }

    @Override
    public int printWidth() {
        return 48;
    }

    @Override
    public String name() {
        return "page";
    }

    @Override
    public int dpi() {
        return 203;
    }

    @Override
    public void print(Bitmap bitmap, PrintCallback response) {
        page = bitmap;
        response.done();
    }

    @Override
    public void connect(ConnectionCallback response) {
        response.connected();
    }

    @Override
    public void disconnect() {
        disconnected = true;
    }

    /** Prints the shared page and returns the bitmap handed to this driver. */
    public Bitmap printPage() {
        PrintHelper.getInstance().print(new PrintCallback() {
            @Override
            public void done() {
            }

            @Override
            public void failed() {
            }
        });
        return page;
    }

    /** The bounds of the dark pixels between rows top and bottom (exclusive), or null if none. */
    public static Rect ink(Bitmap page, int top, int bottom) {
        Rect bounds = new Rect(page.getWidth(), bottom, -1, -1);
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 384)
                    bounds.set(Math.min(bounds.left, x), Math.min(bounds.top, y), Math.max(bounds.right, x + 1), Math.max(bounds.bottom, y + 1));
            }
        }
        return bounds.right < 0 ? null : bounds;
    }

    /** Whether some pixel of area has the colour. */
    public static boolean holds(Bitmap page, Rect area, int color) {
        for (int y = area.top; y < area.bottom; y++)
            for (int x = area.left; x < area.right; x++)
                if (page.getPixel(x, y) == color)
                    return true;
        return false;
    }
}
