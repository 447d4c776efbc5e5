/*
 * Layout item that decodes a Base64 image and adds it to the shared print helper with the
 * configured alignment. The image comes from its own Blob attribute or, failing that, from the
 * bound single value.
 */
package com.brivora.printlib.layout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.brivora.printlib.PrintHelper;
import com.brivora.printlib.layout.datamodel.SingleBinding;

import org.simpleframework.xml.Attribute;

public class BitmapLayout extends PrintLayout<SingleBinding> {

    @Attribute(required = false)
    public Paint.Align Align_2 = Paint.Align.CENTER;

    /**
     * When set, Blob takes precedence over any binding.
     */
    @Attribute(required = false)
    public String Blob;

    @Override
    protected void addPrintItems(@Nullable SingleBinding binding) {
        Bitmap bitmap = null;
        if (Blob != null) {
            // Malformed Base64 throws IllegalArgumentException out of this method.
            byte[] outputByteArray = Base64.decode(Blob, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, and then nothing is
            // added.
            bitmap = BitmapFactory.decodeByteArray(outputByteArray, 0, outputByteArray.length);
        } else if (binding != null) {
            byte[] outputByteArray = Base64.decode(binding.Value, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(outputByteArray, 0, outputByteArray.length);
        }

        if (bitmap != null) {
            PrintHelper.getInstance().addBitmap(bitmap, Align_2);
        }
    }
}
