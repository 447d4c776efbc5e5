/*
 * Produces the table's data rows. Each entry of the list binding that passes the RowVisibility
 * expression becomes one RowLayout, with one cell from each configured TableColumn in declared
 * order.
 */
package com.brivora.printlib.layout.table;

import com.brivora.printlib.layout.ExpressionAnalyzer;
import com.brivora.printlib.layout.box.RowLayout;
import com.brivora.printlib.layout.datamodel.IBinding;
import com.brivora.printlib.layout.datamodel.ListBinding;
import com.brivora.printlib.layout.datamodel.ObjectBinding;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

import timber.log.Timber;

public class TableBody {
    @ElementList(entry = "Column", inline = true)
    public List<TableColumn> Columns;

    @Attribute(required = false)
    public String DataId;

    @Attribute(required = false)
    public String RowVisibility;

    public List<RowLayout> getRows(ListBinding listBinding) {
        List<RowLayout> rows = new ArrayList<>();
        for (IBinding entry : listBinding.getIterator()) {
            // Each list entry is assumed to be an ObjectBinding; any other type throws a
            // ClassCastException here, outside the per-row catch.
            ObjectBinding objectBinding = (ObjectBinding) entry;
            boolean rowVisibility = checkVisibility(objectBinding);
            if (rowVisibility) {
                // An exception while building a row's cells drops only that row, and the remaining
                // entries are still processed.
                try {
                    RowLayout row = new RowLayout();
                    row.Columns = new ArrayList<>();
                    for (TableColumn tblColumn : Columns) {
                        row.Columns.add(tblColumn.getColumn(listBinding, objectBinding));
                    }
                    rows.add(row);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        }
        return rows;
    }

    private boolean checkVisibility(ObjectBinding current) {
        // With no expression every row is shown. Otherwise a result above zero shows the row, and
        // zero, a negative result or an evaluation error hides it.
        if (RowVisibility == null || RowVisibility.isEmpty())
            return true;
        try {
            return ExpressionAnalyzer.run(current, RowVisibility) > 0;
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
    }
}
