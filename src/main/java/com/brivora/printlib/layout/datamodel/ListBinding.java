/*
 * Ordered container of nested bindings. getIterator returns the backing list itself, so changes
 * made through it alter this binding.
 */
package com.brivora.printlib.layout.datamodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListBinding implements IBinding {
    private List<IBinding> items;

    public ListBinding() {
        items = new ArrayList<>();
    }

    public Collection<IBinding> getIterator() {
        return items;
    }

    public void add(IBinding item) {
        items.add(item);
    }

    public int getSize() {
        return items == null ? 0 : items.size();
    }
}
