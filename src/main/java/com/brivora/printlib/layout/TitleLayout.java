/*
 * Prints one centered paragraph for a title. The text comes from the fixed Text attribute or,
 * failing that, from the bound single value.
 */
package com.brivora.printlib.layout;

import android.graphics.Paint;
import android.support.annotation.Nullable;

import com.brivora.printlib.PrintHelper;
import com.brivora.printlib.PrintSize;
import com.brivora.printlib.layout.datamodel.SingleBinding;

import org.simpleframework.xml.Attribute;

public class TitleLayout extends PrintLayout<SingleBinding> {
    @Attribute(required = false)
    public String Text;
    @Attribute(required = false)
    public float TextSize;
    @Attribute(required = false)
    public float Margin;

    @Override
    protected void addPrintItems(@Nullable SingleBinding binding) {
        // A TextSize of 0, which is what an absent attribute leaves in the float field, falls back
        // to the medium size.
        PrintSize printSize = TextSize == 0 ? PrintSize.medium : new PrintSize(TextSize);
        // Text takes precedence over the binding, and with neither one set nothing is printed.
        if (Text != null) {
            PrintHelper.getInstance().addParagraph(printSize, Text, Paint.Align.CENTER);
        } else if (binding != null) {
            PrintHelper.getInstance().addParagraph(printSize, binding.Value, Paint.Align.CENTER);
        }
    }
}
