/*
 * Settings for a table title above the head row or a footer below the body. It yields either a
 * plain text line from Text or DataId, or a nested Content cell evaluated against the table data.
 */
package com.brivora.printlib.layout.table;

import android.graphics.Paint;

import com.brivora.printlib.PrintSize;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class TableHeading {

    @Attribute(required = false)
    public float FontSize = PrintSize.medium.getSize();

    @Attribute(required = false)
    public String Text;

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

    @Element(required = false, name = "Content")
    public ContentColumn Content;
}
