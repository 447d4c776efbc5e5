/*
 * Turns a TableColumn's Content element into a cell whose rows come from the listed ContentRow
 * entries, with the cell's styling taken from the owning TableColumn.
 */
package com.brivora.printlib.layout.table;

import com.brivora.printlib.layout.box.ColumnLayout;
import com.brivora.printlib.layout.box.RowLayout;
import com.brivora.printlib.layout.datamodel.ListBinding;
import com.brivora.printlib.layout.datamodel.ObjectBinding;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class ContentLayout {
    @ElementList(entry = "Row", inline = true)
    public List<ContentRow> Rows;

    public ColumnLayout getColumn(TableColumn parent, ListBinding listBinding, ObjectBinding objectBinding) {
        // Colours, border, alignment, weight and margin are copied from the parent as they are,
        // zeros included. FontSize, Prefix, Postfix and Format are not passed on, so each
        // ContentRow applies its own.
        ColumnLayout column = new ColumnLayout();
        column.BackgroundColor = parent.BackgroundColor;
        column.BorderWidth = parent.BorderWidth;
        column.BorderColor = parent.BorderColor;
        column.TextColor = parent.TextColor;
        column.Align_2 = parent.Align_2;
        column.Weight = parent.Weight;
        column.Margin = parent.Margin;
        column.Rows = new ArrayList<>();
        for (ContentRow contentRow : Rows) {
            RowLayout row = contentRow.getRow(listBinding, objectBinding);
            column.Rows.add(row);
        }
        return column;
    }
}
