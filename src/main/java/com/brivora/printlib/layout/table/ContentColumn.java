/*
 * Builds one ColumnLayout cell from XML settings and the current bound object. A cell holds either
 * nested ContentRow entries, each turned into a RowLayout by ContentRow.getRow, or a single text
 * value. ContentRow can hold ContentColumn entries in turn, so the two types recurse into a tree
 * of any depth. Both bindings are passed unchanged down that tree.
 */
package com.brivora.printlib.layout.table;

import android.graphics.Paint;

import com.brivora.printlib.HelperMethods;
import com.brivora.printlib.PrintSize;
import com.brivora.printlib.layout.ExpressionAnalyzer;
import com.brivora.printlib.layout.box.ColumnLayout;
import com.brivora.printlib.layout.datamodel.ListBinding;
import com.brivora.printlib.layout.datamodel.ObjectBinding;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

import timber.log.Timber;

public class ContentColumn {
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
    public int BorderWidth = 0;

    @Attribute(required = false)
    public int BorderColor = 0;

    @ElementList(required = false)
    public List<ContentRow> Rows;

    @Attribute(required = false)
    public String Format;

    public ColumnLayout getColumn(ListBinding listBinding, ObjectBinding objectBinding) {
        ColumnLayout column = new ColumnLayout();
        column.Margin = Margin;
        column.Align_2 = Align_2;
        column.Weight = Weight;
        column.BorderWidth = BorderWidth;
        // A zero colour means unset here, so the ColumnLayout keeps the value it starts with,
        // while BorderWidth is copied even when zero.
        if (BorderColor != 0)
            column.BorderColor = BorderColor;
        if (BackgroundColor != 0)
            column.BackgroundColor = BackgroundColor;
        if (TextColor != 0)
            column.TextColor = TextColor;
        column.FontSize = FontSize;
        // Nested rows take precedence: when any are present, Text, DataId, Function, Prefix and
        // Postfix are ignored for this cell.
        if (Rows != null && Rows.size() > 0) {
            column.Rows = new ArrayList<>();
            for (ContentRow row : Rows)
                column.Rows.add(row.getRow(listBinding, objectBinding));
        } else {
            String text = HelperMethods.format(Text, Format);
            // Text is tried first. Only when formatting it gives null does DataId, and failing
            // that Function, supply the value, so a set DataId blocks Function even when the
            // DataId value comes out null.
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
            // Prefix and Postfix wrap only a non-null value: with Prefix "$", Postfix " each" and
            // value "5" the cell reads "$5 each", while a null value stays null.
            if (text != null)
                text = Prefix + text + Postfix;
            column.Text = text;
        }
        return column;
    }
}
