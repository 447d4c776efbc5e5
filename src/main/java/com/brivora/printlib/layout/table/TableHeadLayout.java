/*
 * Describes the table's head row: one HeadItem per caption cell, plus colour and border settings
 * that TableLayout applies to each caption cell.
 */
package com.brivora.printlib.layout.table;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class TableHeadLayout {
    @ElementList(entry = "Head", inline = true)
    public List<HeadItem> Columns;

    @Attribute(required = false)
    public int BorderWidth = 0;

    @Attribute(required = false)
    public int BorderColor = 0;

    @Attribute(required = false)
    public int BackgroundColor = 0;

    @Attribute(required = false)
    public int TextColor = 0;

}
