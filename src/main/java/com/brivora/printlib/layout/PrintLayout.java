/*
 * Base for items of a print layout. print picks the binding for the item, tests the Visibility
 * expression against it, and calls the subclass's addPrintItems only when the test passes. A
 * DataId names an entry in the shared LayoutDataMap and takes precedence over the data passed in;
 * without either, the item prints with no binding.
 */
package com.brivora.printlib.layout;

import android.support.annotation.Nullable;

import com.brivora.printlib.layout.datamodel.IBinding;
import com.brivora.printlib.layout.datamodel.LayoutDataMap;
import com.brivora.printlib.layout.datamodel.ObjectBinding;
import com.brivora.printlib.layout.datamodel.SingleBinding;

import org.simpleframework.xml.Attribute;

import timber.log.Timber;

public abstract class PrintLayout<T extends IBinding> {

    @Attribute(required = false)
    public String DataId;

    @Attribute(required = false)
    public String Visibility;

    public void print(@Nullable IBinding data) {
        if (DataId != null) {
            // The cast to T is unchecked, so an entry of another binding type fails only when
            // addPrintItems receives it.
            T binding = (T) LayoutDataMap.getInstance().get(DataId);
            if (checkVisibility(binding)) {
                addPrintItems(binding);
            }
        } else if (data != null) {
            if (checkVisibility(data))
                addPrintItems((T) data);
        } else if (checkVisibility(null)) {
            addPrintItems(null);
        }
    }

    private boolean checkVisibility(IBinding data) {
        // When Visibility is set, a list binding, or a null binding for a DataId, is always hidden.
        // An item with neither DataId nor data is judged like a single value.
        if (Visibility == null || Visibility.isEmpty())
            return true;
        if (data instanceof SingleBinding || (data == null && DataId == null)) {
            try {
                // A positive result shows the item. Zero, negatives, exceptions and mXparser's NaN
                // for unparseable text hide it.
                return ExpressionAnalyzer.run(Visibility) > 0;
            } catch (Exception e) {
                Timber.e(e);
                return false;
            }
        } else if (data instanceof ObjectBinding) {
            try {
                return ExpressionAnalyzer.run((ObjectBinding) data, Visibility) > 0;
            } catch (Exception e) {
                Timber.e(e);
                return false;
            }
        }
        return false;
    }

    protected abstract void addPrintItems(@Nullable T data);
}
