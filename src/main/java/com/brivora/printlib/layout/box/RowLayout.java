/*
 * Builds one box row from layout attributes in the same way as ColumnLayout: styling first, then
 * either nested columns or a single text. The text is taken from literal Text, a bound field, the
 * global data map or an expression, in that order. Nested columns are built by ColumnLayout with
 * the same binding, and those columns may hold rows again.
 */
package com.brivora.printlib.layout.box;

import android.graphics.Paint;
import android.support.annotation.Nullable;

import com.brivora.printlib.HelperMethods;
import com.brivora.printlib.PrintSize;
import com.brivora.printlib.box.BoxRow;
import com.brivora.printlib.layout.ExpressionAnalyzer;
import com.brivora.printlib.layout.datamodel.IBinding;
import com.brivora.printlib.layout.datamodel.LayoutDataMap;
import com.brivora.printlib.layout.datamodel.ObjectBinding;
import com.brivora.printlib.layout.datamodel.SingleBinding;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

import timber.log.Timber;

public class RowLayout {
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
    public int BorderWidth = 0;

    @Attribute(required = false)
    public int BorderColor = 0;
    @ElementList(entry = "Column", inline = true, required = false)
    public List<ColumnLayout> Columns;

    public BoxRow getBoxRow(@Nullable ObjectBinding binding) {
        BoxRow row = new BoxRow(Weight);
        // BorderColor is set unconditionally here, so a default of 0 reaches BoxRow, whereas
        // background and text colors of 0 are skipped below.
        row
                .setTextAlign(Align_2)
                .setMargin(new PrintSize(Margin))
                .setTextSize(new PrintSize(FontSize))
                .setBorderWidth(BorderWidth)
                .setBorderColor(BorderColor);

        if (BackgroundColor != 0)
            row.setBackgroundColor(BackgroundColor);

        if (TextColor != 0)
            row.setTextColor(TextColor);

        // Nested columns take precedence and suppress all of the text sources.
        if (Columns != null && Columns.size() > 0) {
            for (ColumnLayout column : Columns) {
                row.addColumn(column.getBoxColumn(binding));
            }
        } else {
            String text = HelperMethods.format(Text, Format);
            if (text == null) {
                // With a binding, DataId names a PrintData field of the bound object; an unknown
                // id gives an empty string, not null.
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
            // Prefix and Postfix are added only around text that was found.
            if (text != null)
                text = Prefix + text + Postfix;
            row.setText(text);
        }

        return row;
    }
}
