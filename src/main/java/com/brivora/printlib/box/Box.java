/*
 * Draws a rectangle that spans the page width inside the page margin and splits it into
 * side-by-side columns by weight. The constructor fixes left, right and top from PrintHelper's
 * state at that moment and sets bottom to WrapContent. bottom() measures each column at its share
 * of the width, and draw() reuses that result so every column stretches to the same height.
 */
package com.brivora.printlib.box;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.brivora.printlib.PrintHelper;
import com.brivora.printlib.PrintItem;
import com.brivora.printlib.PrintSize;

import java.util.ArrayList;
import java.util.Collections;

public class Box implements PrintItem {

    /**
     * Sentinel bottom meaning the height comes from the content; draw() accepts it even though it
     * is negative, while any other negative bottom throws IllegalArgumentException.
     */
    public final static int WrapContent = -37821367;

    private ArrayList<BoxColumn> columns = new ArrayList<>();
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int marginBottom;

    @Override
    public int left() {
        return left;
    }

    @Override
    public int right() {
        return right;
    }

    @Override
    public int top() {
        return top;
    }

    @Override
    public int bottom(boolean withMargin) {
        // Column widths follow their weights: with a 300-pixel span and weights 1 and 2, the
        // columns get 100 and 200 pixels. The result is the largest bottom coordinate any column
        // reports, and with no columns it is 0 plus the margin.
        if (bottom == WrapContent) {
            float totalWeight = 0f;
            float maxHeight = 0f;
            float cLeft = left();
            for (BoxColumn column : columns) {
                totalWeight += column.getWeight();
            }
            for (BoxColumn column : columns) {
                float cRight = cLeft + ((right - left) * (column.getWeight() / totalWeight));
                float height = column.bottom(cLeft, top, cRight);
                cLeft = cRight;
                if (height > maxHeight)
                    maxHeight = height;
            }
            // marginBottom only adds space before the next item; it is not part of the drawn
            // outline.
            return (int) maxHeight + (withMargin ? marginBottom : 0);
        }
        return bottom + (withMargin ? marginBottom : 0);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bottom < 0 && bottom != WrapContent)
            throw new IllegalArgumentException();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        if (bottom == WrapContent) {
            float totalWeight = 0f;
            // Measured once without the margin so all columns and the outline end on the same
            // line.
            int calculatedBottom = bottom(false);
            float cLeft = left();
            for (BoxColumn column : columns) {
                totalWeight += column.getWeight();
            }
            for (BoxColumn column : columns) {
                float cRight = cLeft + ((right - left) * (column.getWeight() / totalWeight));
                column.draw(canvas, cLeft, top, cRight, calculatedBottom);
                cLeft = cRight;
            }
            // The outline is drawn after the columns so their background fills do not cover it.
            canvas.drawRect(left, top, right, calculatedBottom, paint);
        } else {
            canvas.drawRect(left, top, right, bottom, paint);
            float totalWeight = 0f;
            float cLeft = left();
            for (BoxColumn column : columns) {
                totalWeight += column.getWeight();
            }
            for (BoxColumn column : columns) {
                float cRight = cLeft + ((right - left) * (column.getWeight() / totalWeight));
                column.draw(canvas, cLeft, top, cRight, bottom);
                cLeft = cRight;
            }
        }
    }

    public Box() {
        this(new PrintSize(0), new PrintSize(0), new PrintSize(0));
    }

    /**
     * All edges are fixed here, so the box must be created when PrintHelper's next line is where
     * it should start; marginHorizontal is taken off both sides.
     */
    public Box(PrintSize marginTop, PrintSize marginBottom, PrintSize marginHorizontal) {
        int pageMargin = PrintHelper.getInstance().getPixelsCount(PrintHelper.getInstance().getMargin());
        left = pageMargin + (int) marginHorizontal.getSize();
        top = PrintHelper.getInstance().getNextLine() + (int) marginTop.getSize();
        right = PrintHelper.getInstance().dpl() - (int) marginHorizontal.getSize() - pageMargin;
        bottom = WrapContent;
        this.marginBottom = (int) marginBottom.getSize();
    }

    public Box addColumn(@NonNull BoxColumn column) {
        columns.add(column);
        return this;
    }

    public Box addColumns(@NonNull BoxColumn... columns) {
        Collections.addAll(this.columns, columns);
        return this;
    }
}
