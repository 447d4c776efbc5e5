/*
 * Layout item that adds a horizontal line to the shared print helper, with no attributes of its
 * own and no use of the binding.
 */
package com.brivora.printlib.layout;

import android.support.annotation.Nullable;

import com.brivora.printlib.PrintHelper;
import com.brivora.printlib.layout.datamodel.SingleBinding;

public class HorizontalLineLayout extends PrintLayout<SingleBinding> {

    @Override
    protected void addPrintItems(@Nullable SingleBinding binding) {
        PrintHelper.getInstance().addHorizontalLine();
    }
}
