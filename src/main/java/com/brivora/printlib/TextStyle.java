/*
 * Text styles, each passed by ordinal as Paragraph's Typeface style, so their order matters.
 */
package com.brivora.printlib;

public enum TextStyle {
    Normal, BOLD, ITALIC, BOLD_ITALIC
}
