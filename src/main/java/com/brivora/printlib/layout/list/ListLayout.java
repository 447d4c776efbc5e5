/*
 * Prints a list binding by giving each of its entries, in iteration order, to the single nested
 * layout read from XML, which prints it; a null list prints nothing.
 */
package com.brivora.printlib.layout.list;

import android.support.annotation.Nullable;

import com.brivora.printlib.layout.PrintLayout;
import com.brivora.printlib.layout.datamodel.IBinding;
import com.brivora.printlib.layout.datamodel.ListBinding;

import org.simpleframework.xml.Element;

public class ListLayout extends PrintLayout<ListBinding> {
    @Element
    public PrintLayout Layout;
    @Override
    protected void addPrintItems(@Nullable ListBinding data) {
        if(data != null){
            for (IBinding binding: data.getIterator()){
                Layout.print(binding);
            }
        }
    }
}
