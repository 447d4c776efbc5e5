/*
 * Turns a layout element with margins and one or more columns into a Box and hands it to the
 * shared print helper. Each column layout is converted with the same binding, in list order,
 * before the box is added.
 */
package com.brivora.printlib.layout.box;

import android.support.annotation.Nullable;

import com.brivora.printlib.PrintHelper;
import com.brivora.printlib.PrintSize;
import com.brivora.printlib.box.Box;
import com.brivora.printlib.layout.PrintLayout;
import com.brivora.printlib.layout.datamodel.ObjectBinding;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class BoxLayout extends PrintLayout<ObjectBinding> {
    /**
     * The XML must supply at least one Column entry, and inline means the entries sit directly
     * inside this element.
     */
    @ElementList(empty = false, inline = true, entry = "Column")
    public List<ColumnLayout> Columns;

    @Attribute(required = false)
    public float MarginTop = 0;

    @Attribute(required = false)
    public float MarginBottom = 0;

    @Attribute(required = false)
    public float MarginHorizontal = 0;


    @Override
    protected void addPrintItems(@Nullable ObjectBinding binding) {
        Box box = new Box(
                new PrintSize(MarginTop),
                new PrintSize(MarginBottom),
                new PrintSize(MarginHorizontal));
        for (ColumnLayout column : Columns) {
            box.addColumn(column.getBoxColumn(binding));
        }
        PrintHelper.getInstance().addBox(box);
    }
}
