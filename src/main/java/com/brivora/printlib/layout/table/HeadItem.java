/*
 * Holds one head cell's required caption text and its font size, read from a Head XML element.
 */
package com.brivora.printlib.layout.table;

import com.brivora.printlib.PrintSize;

import org.simpleframework.xml.Attribute;

public class HeadItem {
    @Attribute
    public String Text;
    @Attribute(required = false)
    public float FontSize = PrintSize.medium.getSize();
}
