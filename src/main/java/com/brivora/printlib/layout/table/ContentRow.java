/*
 * Builds one RowLayout from XML settings and the current bound object, mirroring ContentColumn
 * with rows and columns swapped. A row holds either nested ContentColumn entries, each made into a
 * ColumnLayout by ContentColumn.getColumn, or a single text value. ContentColumn can hold rows
 * again, so the pair nests to any depth. ContentLayout starts its nesting here, passing the list
 * and current object through every level.
 */
package com.brivora.printlib.layout.table;

import android.graphics.Paint;

import com.brivora.printlib.HelperMethods;
import com.brivora.printlib.PrintSize;
import com.brivora.printlib.layout.ExpressionAnalyzer;
import com.brivora.printlib.layout.box.RowLayout;
import com.brivora.printlib.layout.datamodel.ListBinding;
import com.brivora.printlib.layout.datamodel.ObjectBinding;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

import timber.log.Timber;

public class ContentRow {
    @Attribute(required = false)
    public float FontSize = PrintSize.medium.getSize();

    @Attribute(required = false)
    public int Weight = 1;

    @Attribute(required = false)
    public String Text;
    @Attribute(required = false)
    public String Function;

    @Attribute(required = false)
    public String Prefix = "";

    @Attribute(required = false)
    public String Postfix = "";

    @Attribute(required = false)
    public int TextColor = 0;

    @Attribute(required = false)
    public String DataId;

    @Attribute(required = false)
    public Paint.Align Align_2 = Paint.Align.CENTER;

    @Attribute(required = false)
    public float Margin = PrintSize.xxSmall.getSize();

    @Attribute(required = false)
    public int BackgroundColor = 0;

    @Attribute(required = false)
    public int BorderColor = 0;

    @Attribute(required = false)
    public int BorderWidth = 0;

    @ElementList(entry = "Column", inline = true, required = false)
    public List<ContentColumn> Columns;

    @Attribute(required = false)
    public String Format;

    public RowLayout getRow(ListBinding listBinding, ObjectBinding objectBinding) {
        RowLayout row = new RowLayout();
        row.FontSize = FontSize;
        row.Margin = Margin;
        row.Align_2 = Align_2;
        row.Weight = Weight;
        row.BorderWidth = BorderWidth;
        // Zero in a colour field means unset, and the RowLayout's own value is then kept;
        // BorderWidth is copied even when zero.
        if (BorderColor != 0)
            row.BorderColor = BorderColor;
        if (BackgroundColor != 0)
            row.BackgroundColor = BackgroundColor;
        if (TextColor != 0)
            row.TextColor = TextColor;
        // Nested columns win over any text settings on the same row.
        if (Columns != null && Columns.size() > 0) {
            row.Columns = new ArrayList<>();
            for (ContentColumn contentColumn : Columns)
                row.Columns.add(contentColumn.getColumn(listBinding, objectBinding));
        } else {
            // The value is formatted Text when that is non-null. Otherwise it is DataId read from
            // the current object when DataId is set, and only otherwise Function evaluated against
            // both bindings. A set DataId therefore blocks Function even when its value comes out
            // null.
            String text = HelperMethods.format(Text, Format);
            if (text == null) {
                if (DataId != null) {
                    text = HelperMethods.format(objectBinding.getFieldValue(DataId), Format);
                } else if (Function != null) {
                    try {
                        text = HelperMethods.format(ExpressionAnalyzer.run(listBinding, objectBinding, Function), Format);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            }
            // Prefix and Postfix are added only around a real value: with Prefix "(" and Postfix
            // ")" the value "3" becomes "(3)", and a null value stays null instead of printing
            // bare "()".
            if (text != null)
                text = Prefix + text + Postfix;
            row.Text = text;
        }
        return row;
    }
}
