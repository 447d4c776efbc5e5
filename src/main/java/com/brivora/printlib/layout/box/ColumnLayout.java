/*
 * Builds one box column from layout attributes: styling first, then either nested rows or a single
 * text. Nested rows are built through RowLayout, whose rows can hold columns again, so the two
 * classes recurse through each other and pass the same binding down. The text comes from the first
 * source that yields a value, in this order: literal Text, a bound field, a global data map entry,
 * then an expression.
 */
package com.brivora.printlib.layout.box;

import android.graphics.Paint;
import android.support.annotation.Nullable;

import com.brivora.printlib.HelperMethods;
import com.brivora.printlib.PrintSize;
import com.brivora.printlib.box.BoxColumn;
import com.brivora.printlib.layout.ExpressionAnalyzer;
import com.brivora.printlib.layout.datamodel.IBinding;
import com.brivora.printlib.layout.datamodel.LayoutDataMap;
import com.brivora.printlib.layout.datamodel.ObjectBinding;
import com.brivora.printlib.layout.datamodel.SingleBinding;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

import timber.log.Timber;

public class ColumnLayout {
    @Attribute(required = false)
    public String Format;
    @Attribute(required = false)
    public float FontSize = PrintSize.medium.getSize();
    @Attribute(required = false)
    public int Weight = 1;
    @Attribute(required = false)
    public String Text;
    @Attribute(required = false)
    public int TextColor = 0;
    @Attribute(required = false)
    public String DataId;
    @Attribute(required = false)
    public String Function;
    @Attribute(required = false)
    public String Prefix = "";
    @Attribute(required = false)
    public String Postfix = "";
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
    @ElementList(entry = "Row", inline = true, required = false)
    public List<RowLayout> Rows;

    public BoxColumn getBoxColumn(@Nullable ObjectBinding binding) {
        BoxColumn column = new BoxColumn(Weight);
        column
                .setTextAlign(Align_2)
                .setMargin(new PrintSize(Margin))
                .setTextSize(new PrintSize(FontSize))
                .setBorderWidth(BorderWidth);

        // A color of 0 means unset, so the setter is skipped and BoxColumn keeps its own color.
        if (BorderColor != 0)
            column.setBorderColor(BorderColor);

        if (BackgroundColor != 0)
            column.setBackgroundColor(BackgroundColor);

        if (TextColor != 0)
            column.setTextColor(TextColor);

        // When rows are present they replace the text entirely, and Text, DataId and Function are
        // then ignored.
        if (Rows != null && Rows.size() > 0) {
            for (RowLayout row : Rows) {
                column.addRow(row.getBoxRow(binding));
            }
        } else {
            String text = HelperMethods.format(Text, Format);
            // The data sources are consulted only when formatting Text yields null.
            if (text == null) {
                // With a binding, DataId names a PrintData field of the bound object;
                // getFieldValue returns an empty string rather than null for an unknown id.
                if (DataId != null && binding != null) {
                    text = HelperMethods.format(binding.getFieldValue(DataId), Format);
                } else if (DataId != null) {
                    IBinding b = LayoutDataMap.getInstance().get(DataId);
                    if (b instanceof SingleBinding) {
                        SingleBinding sb = (SingleBinding) b;
                        text = HelperMethods.format(sb.Value, Format);
                    }
                } else if (Function != null) {
                    try {
                        text = HelperMethods.format(ExpressionAnalyzer.run(binding, Function), Format);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            }
            // Prefix and Postfix wrap only text that was found, so an empty cell gets no
            // decoration; for example, Prefix "$" and text "5" give "$5".
            if (text != null)
                text = Prefix + text + Postfix;
            column.setText(text);
        }

        return column;
    }

}
