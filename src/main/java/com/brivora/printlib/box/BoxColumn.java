/*
 * A vertical cell of a box that holds either text or a stack of BoxRows, never both, with the
 * setters and add methods throwing IllegalStateException to keep it so. bottom() measures the
 * column from a given top and width by stacking each row's own height. draw() fills the rectangle
 * it is given: text is centered vertically, and rows share the height by weight and inherit the
 * column's colors when they have none.
 */
package com.brivora.printlib.box;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brivora.printlib.Paragraph;
import com.brivora.printlib.PrintHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BoxColumn extends BoxItem<BoxColumn> {
    private ArrayList<BoxRow> rows = new ArrayList<>();

    public BoxColumn() {
        super(1);
    }

    public BoxColumn(int weight) {
        super(weight);
    }

    @Override
    public BoxColumn setText(String text) {
        // Any existing row blocks setText, even with an empty string, while the add methods treat
        // null or empty text as no text.
        if (rows.size() > 0)
            throw new IllegalStateException("A column with rows could not contain any text");
        return super.setText(text);
    }

    public void draw(Canvas canvas, float left, float top, float right, float bottom) {
        int intMargin = PrintHelper.getInstance().getPixelsCount(getMargin());
        Paint stroke = getBorder();
        if (stroke != null) {
            canvas.drawLine(left, top, left, bottom, stroke);
            canvas.drawLine(right, top, right, bottom, stroke);
        }
        if (text != null && !text.isEmpty()) {
            // The background is painted here only for text; a column with rows hands its color
            // down to them instead.
            if (hasBackground()){
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getBackgroundColor());
                canvas.drawRect(left, top, right, bottom, paint);
            }
            // Measured once at the center line, then built again half its height higher so its
            // middle sits on the center: top 100 and bottom 200 give center 150, and a 40-pixel
            // paragraph starts at 130.
            int centerLine = (int) ((top + bottom) / 2f);
            Paragraph paragraph = new Paragraph(getTypeface(), getTextStyle(), getTextSize(), text, (int) (left + intMargin), centerLine, (int) (right - intMargin), getTextAlign(), getTextColor());
            int height = paragraph.bottom(true) - paragraph.top();
            paragraph = new Paragraph(getTypeface(), getTextStyle(), getTextSize(), text, (int) (left + intMargin), centerLine - height / 2, (int) (right - intMargin), getTextAlign(), getTextColor());
            paragraph.draw(canvas);
        } else {
            float totalWeight = 0f;
            float rTop = top;
            for (BoxRow row : rows) {
                totalWeight += row.getWeight();
            }
            for (BoxRow row : rows) {
                // Sets the color on the row itself, so the row keeps it and reports
                // hasBackground() from then on.
                if (hasBackground() && !row.hasBackground())
                    row.setBackgroundColor(getBackgroundColor());
                if (hasTextColor() && !row.hasTextColor())
                    row.setTextColor(getTextColor());
                // Rows split the full height by weight: 90 pixels with weights 1 and 2 give 30 and
                // 60.
                float rBottom = rTop + ((bottom - top) * (row.getWeight() / totalWeight));
                row.draw(canvas, left, rTop, right, rBottom);
                rTop = rBottom;
            }
        }
    }

    public float bottom(float left, float top, float right) {
        float calculatedBottom;
        int intMargin = PrintHelper.getInstance().getPixelsCount(getMargin());
        // Rows are stacked, each starting at the previous row's bottom; the column margin is not
        // added here.
        if (rows.size() > 0) {
            float rTop = top;
            for (BoxRow row : rows) {
                rTop = row.bottom(left, rTop, right);
            }
            calculatedBottom = rTop;
        } else {
            Paragraph paragraph = new Paragraph(getTypeface(), getTextStyle(), getTextSize(), text, (int) (left + intMargin), (int) (top + intMargin), (int) (right - intMargin), getTextAlign(), getTextColor());
            // Margin is added above and below the paragraph, and the result is a coordinate, not a
            // height.
            calculatedBottom = paragraph.bottom(true) + intMargin;
        }
        return calculatedBottom;
    }

    public BoxColumn addRow(BoxRow boxRow) {
        if (text != null && !text.isEmpty())
            throw new IllegalStateException("A column with text could not have rows");
        rows.add(boxRow);
        return this;
    }

    public BoxColumn addRows(BoxRow... boxRows) {
        if (text != null && !text.isEmpty())
            throw new IllegalStateException("A column with text could not have rows");
        Collections.addAll(rows, boxRows);
        return this;
    }

    public BoxColumn addRows(List<BoxRow> boxRows) {
        if (text != null && !text.isEmpty())
            throw new IllegalStateException("A column with text could not have rows");
        rows.addAll(boxRows);
        return this;
    }
}
