/*
 * Holds the weight, text and styling shared by BoxRow and BoxColumn. Each setter returns this cast
 * to T, so a chain keeps the subclass type and its own methods. The hasBackground and hasTextColor
 * flags mark colors set explicitly, so a parent copies its color only to children that have none
 * of their own. Sizes are kept as floats and wrapped in a new PrintSize on each get.
 */
package com.brivora.printlib.box;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;

import com.brivora.printlib.PrintHelper;
import com.brivora.printlib.PrintSize;
import com.brivora.printlib.TextStyle;

public abstract class BoxItem<T extends BoxItem> {

    /**
     * The weight decides the share of width or height a parent gives this item; it replaces the
     * field's default of 1.
     */
    public BoxItem(float weight) {
        this.weight = weight;
    }

    protected float weight = 1;
    /**
     * Empty text marks an item that may hold children.
     */
    protected String text = "";

    @Nullable
    public Paint getBorder() {
        // No border for widths of zero or below; otherwise a new stroke Paint is built on every
        // call.
        if (borderWidth <= 0)
            return null;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        return paint;
    }

    public float getWeight() {
        return weight;
    }

    private float fontSize = PrintSize.medium.getSize();
    public T setTextSize(PrintSize textSize) {
        fontSize = textSize.getSize();
        return (T) this;
    }

    public PrintSize getTextSize() {
        return new PrintSize(fontSize);
    }

    private float marginSize = PrintSize.xxSmall.getSize();
    public T setMargin(PrintSize margin) {
        marginSize = margin.getSize();
        return (T) this;
    }

    public PrintSize getMargin() {
        return new PrintSize(marginSize);
    }

    public T setText(String text) {
        this.text = text;
        return (T) this;
    }

    private Paint.Align textAlign = Paint.Align.CENTER;
    public T setTextAlign(Paint.Align align) {
        this.textAlign = align;
        return (T) this;
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }

    // border width in pixels, 0 for no border
    private float borderWidth = 0f;

    @ColorInt
    private int borderColor;

    public T setBorderWidth(float stroke) {
        borderWidth = stroke;
        return (T) this;
    }

    public String getText() {
        return text;
    }

    private  int textColor = Color.BLACK;
    /**
     * Black is used when drawing even while unset, but only an explicitly set color is passed on
     * to children.
     */
    private boolean hasTextColor = false;
    public T setTextColor(@ColorInt int color) {
        this.textColor = color;
        this.hasTextColor = true;
        return (T)this;
    }

    public boolean hasTextColor() {
        return hasTextColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public Typeface getTypeface() {
        return PrintHelper.getInstance().getDefaultTypeFace();
    }
    /**
     * No setter exists in this class, so the style stays Normal.
     */
    private TextStyle _textStyle = TextStyle.Normal;
    public TextStyle getTextStyle() {
        return _textStyle;
    }

    @ColorInt
    private int backgroundColor = Color.WHITE;
    private boolean hasBackground = false;

    public T setBackgroundColor(@ColorInt int color){
        this.backgroundColor = color;
        this.hasBackground = true;
        return (T)this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean hasBackground() {
        return hasBackground;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained.
     */
    public void setBorderColor(@ColorInt int borderColor) {
        this.borderColor = borderColor;
    }
}
