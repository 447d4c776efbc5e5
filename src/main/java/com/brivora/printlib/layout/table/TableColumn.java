/*
 * Turns one table body column definition into a cell for the current list entry. The content comes
 * from one source, checked in order: FieldId read from the entry, Function evaluated over the list
 * and entry, or a nested Content layout that builds sub-rows. With none of them set, the result is
 * a default column.
 */
package com.brivora.printlib.layout.table;

import android.graphics.Paint;

import com.brivora.printlib.HelperMethods;
import com.brivora.printlib.PrintSize;
import com.brivora.printlib.layout.ExpressionAnalyzer;
import com.brivora.printlib.layout.box.ColumnLayout;
import com.brivora.printlib.layout.datamodel.ListBinding;
import com.brivora.printlib.layout.datamodel.ObjectBinding;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

import timber.log.Timber;

public class TableColumn {
    @Attribute(required = false)
    public String FieldId;
    @Attribute(required = false)
    public String Function;

    @Attribute(required = false)
    public String Prefix = "";

    @Attribute(required = false)
    public String Postfix = "";

    @Attribute(required = false)
    public float FontSize = PrintSize.medium.getSize();

    @Attribute(required = false)
    public int Weight = 1;

    @Attribute(required = false)
    public int TextColor = 0;

    @Attribute(required = false)
    public Paint.Align Align_2 = Paint.Align.CENTER;

    @Attribute(required = false)
    public float Margin = PrintSize.xxSmall.getSize();

    @Attribute(required = false)
    public int BackgroundColor = 0;

    @Attribute(required = false)
    public int BorderWidth = 0;

    @Attribute(required = false)
    public int BorderColor = 0;

    @Attribute(required = false)
    public String Format;

    @Element(required = false)
    public ContentLayout Content;


    public ColumnLayout getColumn(ListBinding listBinding, ObjectBinding objectBinding) {
        ColumnLayout column = new ColumnLayout();
        // Prefix and Postfix are handed to the cell instead of being joined into the text here.
        column.Prefix = Prefix;
        column.Postfix = Postfix;
        column.FontSize = FontSize;
        column.Weight = Weight;
        if (TextColor != 0)
            column.TextColor = TextColor;
        column.Align_2 = Align_2;
        column.Margin = Margin;
        if (BackgroundColor != 0)
            column.BackgroundColor = BackgroundColor;
        if (BorderColor != 0)
            column.BorderColor = BorderColor;
        column.BorderWidth = BorderWidth;
        // FieldId wins over Function, and both win over Content. A failing Function is logged and
        // leaves the cell with its styling but no text.
        if (FieldId != null) {
            String value = objectBinding.getFieldValue(FieldId);
            column.Text = HelperMethods.format(value, Format);
        } else if (Function != null) {
            try {
                column.Text = HelperMethods.format(ExpressionAnalyzer.run(listBinding, objectBinding, Function), Format);
            } catch (Exception e) {
                Timber.e(e);
            }
        } else if (Content != null) {
            // This returns ContentLayout's own column, so the styling set above is discarded;
            // ContentLayout copies it again from this object.
            return Content.getColumn(this, listBinding, objectBinding);
        } else {
            // nothing to show: a plain column without this column's settings
            return new ColumnLayout();
        }
        return column;
    }
}
