/*
 * Layout item that feeds paper by its Size attribute, medium by default, ignoring the binding.
 */
package com.brivora.printlib.layout;

import android.support.annotation.Nullable;

import com.brivora.printlib.PrintHelper;
import com.brivora.printlib.PrintSize;
import com.brivora.printlib.layout.datamodel.SingleBinding;

import org.simpleframework.xml.Attribute;

public class FeedLineLayout extends PrintLayout<SingleBinding> {

    @Attribute(required = false)
    public float Size = PrintSize.medium.getSize();

    @Override
    protected void addPrintItems(@Nullable SingleBinding binding) {
        // A Size of 0 is passed through unchanged, unlike ParagraphLayout, which maps 0 to medium.
        PrintHelper.getInstance().feedLine(new PrintSize(Size));
    }
}
