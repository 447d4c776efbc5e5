/*
 * A horizontal band of a box that holds either text or BoxColumns side by side, never both, with
 * IllegalStateException guarding the mix. It mirrors BoxColumn with the axes swapped: its border
 * is a line above and below, bottom() takes the lowest column end rather than stacking, and draw()
 * splits the width by weight. Nesting the two types, as in a column of rows of columns, builds a
 * grid.
 */
package com.brivora.printlib.box;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brivora.printlib.Paragraph;
import com.brivora.printlib.PrintHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BoxRow extends BoxItem<BoxRow> {
    private ArrayList<BoxColumn> columns = new ArrayList<>();

    public BoxRow() {
        super(1);
    }

    public BoxRow(float weight) {
        super(weight);
    }

    @Override
    public BoxRow setText(String text) {
        // Any column blocks setText, even for an empty string.
        if (columns.size() > 0)
            throw new IllegalStateException("A row with columnTemplates could not contain any text");
        return super.setText(text);
    }

    public void draw(Canvas canvas, float left, float top, float right, float bottom) {
        int intMargin = PrintHelper.getInstance().getPixelsCount(getMargin());
        Paint stroke = getBorder();
        if (stroke != null) {
            canvas.drawLine(left, top, right, top, stroke);
            canvas.drawLine(left, bottom, right, bottom, stroke);
        }
        if (text != null && !text.isEmpty()) {
            if (hasBackground()){
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getBackgroundColor());
                canvas.drawRect(left, top, right, bottom, paint);
            }
            // Same two-pass centering as BoxColumn: measure at the center line, then rebuild half
            // the paragraph height higher.
            int centerLine = (int) ((top + bottom) / 2f);
            Paragraph paragraph = new Paragraph(getTypeface(), getTextStyle(), getTextSize(), text, (int) (left + intMargin), centerLine, (int) (right - intMargin), getTextAlign(), getTextColor());
            int height = paragraph.bottom(true) - paragraph.top();
            paragraph = new Paragraph(getTypeface(), getTextStyle(), getTextSize(), text, (int) (left + intMargin), centerLine - height / 2, (int) (right - intMargin), getTextAlign(), getTextColor());
            paragraph.draw(canvas);
        } else {
            float totalWeight = 0f;
            float cLeft = left;
            for (BoxColumn column : columns) {
                totalWeight += column.getWeight();
            }
            for (BoxColumn column : columns) {
                // Colors go only to columns without their own, and are set on the column
                // permanently.
                if (hasBackground() && !column.hasBackground())
                    column.setBackgroundColor(getBackgroundColor());
                if (hasTextColor() && !column.hasTextColor())
                    column.setTextColor(getTextColor());
                // Widths follow weights: 200 pixels with weights 1 and 3 give 50 and 150.
                float cRight = cLeft + ((right - left) * (column.getWeight() / totalWeight));
                // Every column gets the full row height, so neighboring cells line up top and
                // bottom and their side borders meet the row's lines.
                column.draw(canvas, cLeft, top, cRight, bottom);
                cLeft = cRight;
            }
        }
    }

    /**
     * Measures from the given top: text is inset by the margin on all sides, and columns are
     * measured at their weighted widths.
     */
    public float bottom(float left, float top, float right) {
        float calculatedBottom;
        int intMargin = PrintHelper.getInstance().getPixelsCount(getMargin());
        if (text != null && !text.isEmpty()) {
            Paragraph paragraph = new Paragraph(getTypeface(), getTextStyle(), getTextSize(), text, (int) (left + intMargin), (int) (top + intMargin), (int) (right - intMargin), getTextAlign(), getTextColor());
            // The margin below the paragraph is added to its bottom, mirroring the inset above.
            calculatedBottom = paragraph.bottom(true) + intMargin;
        } else {
            float totalWeight = 0f;
            float maxHeight = 0f;
            float cLeft = left;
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
            // The lowest column end wins; with neither text nor columns this stays 0.
            calculatedBottom = maxHeight;
        }
        return calculatedBottom;
    }

    public BoxRow addColumn(BoxColumn column) {
        if (text != null && !text.isEmpty())
            throw new IllegalStateException("A wor with text could not have columnTemplates");
        columns.add(column);
        return this;
    }

    public BoxRow addColumns(BoxColumn... columns) {
        if (text != null && !text.isEmpty())
            throw new IllegalStateException("A wor with text could not have columnTemplates");
        Collections.addAll(this.columns, columns);
        return this;
    }

    public BoxRow addColumns(List<BoxColumn> columns) {
        if (text != null && !text.isEmpty())
            throw new IllegalStateException("A wor with text could not have columnTemplates");
        this.columns.addAll(columns);
        return this;
    }
}
