/*
 * Layout item that prints one paragraph. Its text comes from the literal Text, else the bound
 * value, else the result of the Function expression. The text is formatted with Format and wrapped
 * in Prefix and Postfix, then passed to the print helper with size, alignment, colour and margins.
 */
package com.brivora.printlib.layout;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;

import com.brivora.printlib.HelperMethods;
import com.brivora.printlib.PrintHelper;
import com.brivora.printlib.PrintSize;
import com.brivora.printlib.layout.datamodel.SingleBinding;

import org.simpleframework.xml.Attribute;

import timber.log.Timber;

public class ParagraphLayout extends PrintLayout<SingleBinding> {

    @Attribute(required = false)
    public String Format;

    @Attribute(required = false)
    public String Function;

    @Attribute(required = false)
    public String Prefix = "";

    @Attribute(required = false)
    public String Postfix = "";

    @Attribute(required = false)
    public float TextSize = PrintSize.medium.getSize();

    @Attribute(required = false)
    public Paint.Align TextAlign = Paint.Align.CENTER;

    @Attribute(required = false)
    public int TextColor = Color.BLACK;

    @Attribute(required = false)
    public float MarginBottom = 0;

    @Attribute(required = false)
    public float MarginTop = 0;

    @Attribute(required = false)
    public String Text;

    @Override
    protected void addPrintItems(@Nullable SingleBinding binding) {
        PrintSize textSize = PrintSize.medium;
        // An explicit 0 falls back to medium instead of building a zero-size PrintSize.
        if (this.TextSize == 0) {
            textSize = PrintSize.medium;
        } else {
            textSize = new PrintSize(TextSize);
        }


        // Text is used only when formatting it yields non-null; a null result moves on to the
        // binding and then to Function.
        String text = HelperMethods.format(Text, Format);
        if (text == null) {
            if (binding != null) {
                text = HelperMethods.format(binding.Value, Format);
            } else if (Function != null) {
                try {
                    // Evaluated with no data, so only [name] values, @ aggregates and literals
                    // resolve. An exception is logged and leaves text null.
                    double val = ExpressionAnalyzer.run(Function);
                    text = HelperMethods.format(val, Format);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        }

        // Prefix and Postfix wrap only real text; a null text still goes to addParagraph.
        if (text != null) {
                text = Prefix + text + Postfix;
        }

        PrintHelper.getInstance().addParagraph(textSize, text, TextAlign, TextColor, MarginTop, MarginBottom);
    }
}
