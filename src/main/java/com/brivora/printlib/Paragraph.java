/*
 * Lays out and draws a block of text between a left and right x, starting at a top y. bottom() and
 * draw() run the same greedy line-breaking loop: one to count lines for height, the other to paint
 * each line. The two loops must stay identical, or the reported height will not match what is
 * drawn. The font size is converted to pixels at construction through PrintHelper, so PrintHelper
 * must be initialised first.
 */
package com.brivora.printlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;

public class Paragraph implements PrintItem {

    private String _text;

    private float _fontSize;

    private int _top;

    private TextStyle _textStyle;

    private Typeface _textTypeFace;

    private int _textColor;

    private int _left;

    private int _right;

    private Paint.Align _textAlign;

    private final int _marginBottom;

    /**
     * The TextStyle ordinal is passed as the Typeface style. This relies on the enum order Normal,
     * BOLD, ITALIC, BOLD_ITALIC matching Typeface's values 0 to 3.
     */
    private Paint getTextPaint() {
        Paint textPaint = new Paint();
        textPaint.setColor(_textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create(_textTypeFace, _textStyle.ordinal()));
        textPaint.setTextAlign(_textAlign);
        textPaint.setTextSize(_fontSize);
        return textPaint;
    }

    @Override
    public int left() {
        return 0;
    }

    @Override
    public int right() {
        return _right;
    }

    @Override
    public int top() {
        return _top;
    }

    @Override
    public int bottom(boolean withMargin) {


        // bottom() must run before draw(). It replaces a null text with "", and draw() reads
        // _text.length() without a null check; PrintHelper.addItem calls bottom() first.
        Paint textPaint = getTextPaint();

        Rect strRect = new Rect();

        if (_text == null)
            _text = "";

        textPaint.getTextBounds(_text, 0, _text.length(), strRect);
        // Zero means the whole text is narrower than the available width, so it is one line. A
        // right equal to left would divide by zero here.
        int linesCount = strRect.width() / (_right - _left);
        if (linesCount > 0) {
            int start = 0;
            int end = _text.length();
            int line = 0;
            // Greedy breaking: try the text from start to end. If it fits, or is a single
            // character, count a line and jump. Otherwise trim one character and snap back to the
            // last space after start. The space is excluded from the line and leads the next one.
            while (start < _text.length()) {
                String strItem = _text.substring(start, end);
                strRect = new Rect();
                textPaint.getTextBounds(strItem, 0, strItem.length(), strRect);
                // Allowing a single character that is too wide avoids an endless loop when one
                // glyph exceeds the width.
                if (strRect.width() < (_right - _left) || strItem.length() == 1) {
                    line++;
                    start = end;
                    // The next candidate end deliberately overshoots (2 * end + 2, capped at the
                    // length); the shrink branch then trims it back.
                    end = Math.min(2 * end + 2, _text.length());
                } else {
                    // too wide: shorten and break at the last space if there is one
                    end--;
                    int index = end;
                    while (index > start && _text.charAt(index) != ' ')
                        index--;
                    if (index > start)
                        end = index;
                }
            }
            // Height is the number of lines times the pixel text size, measured from top. For
            // example, 3 lines at size 24 with top 100 give 172.
            return (int) (line * textPaint.getTextSize() + _top) + (withMargin ? _marginBottom : 0);
        }
        return (int) (textPaint.getTextSize() + _top) + (withMargin ? _marginBottom : 0);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint textPaint = getTextPaint();
        float paddingTop = _fontSize / 2;
        Rect strRect = new Rect();
        textPaint.getTextBounds(_text, 0, _text.length(), strRect);
        int linesCount = strRect.width() / (_right - _left);
        if (linesCount > 0) {
            int start = 0;
            int end = _text.length();
            int line = 1;
            while (start < _text.length()) {
                String strItem = _text.substring(start, end);
                strRect = new Rect();
                textPaint.getTextBounds(strItem, 0, strItem.length(), strRect);
                if (strRect.width() < (_right - _left) || strItem.length() == 1) {
                    //draw
                    float marginTop = line * (_fontSize / 2 + paddingTop) + _top - paddingTop;
                    // Paint's alignment makes x the right edge, the left edge or the centre of the
                    // line, so the anchor is chosen to match.
                    if (_textAlign == Paint.Align.RIGHT) {
                        canvas.drawText(strItem, _right, marginTop, textPaint);
                    } else if (_textAlign == Paint.Align.LEFT) {
                        canvas.drawText(strItem, _left, marginTop, textPaint);
                    } else if (_textAlign == Paint.Align.CENTER) {
                        canvas.drawText(strItem, (_left + _right) / 2.0f, marginTop, textPaint);
                    }
                    line++;
                    start = end;
                    end = Math.min(2 * end + 2, _text.length());
                } else {
                    // too wide: shorten and break at the last space if there is one
                    end--;
                    int index = end;
                    while (index > start && _text.charAt(index) != ' ')
                        index--;
                    if (index > start)
                        end = index;
                }

            }
        } else {
            float marginTop = _top + _fontSize / 2;
            if (_textAlign == Paint.Align.RIGHT) {
                canvas.drawText(_text, _right, marginTop, textPaint);
            } else if (_textAlign == Paint.Align.LEFT) {
                canvas.drawText(_text, _left, marginTop, textPaint);
            } else if (_textAlign == Paint.Align.CENTER) {
                canvas.drawText(_text, (_left + _right) / 2.0f, marginTop, textPaint);
            }
        }
    }

    /**
     * Print text line
     *
     * @param textTypeFace type face of text
     * @param textStyle    text style
     * @param textSize     font size of text
     * @param text         text to be printed
     * @param left         left margin
     * @param top          top margin
     * @param right        right margin
     * @param textAlign    align of text
     * @param textColor    color of text
     */
    public Paragraph(
            Typeface textTypeFace,
            TextStyle textStyle,
            PrintSize textSize,
            String text,
            int left,
            int top,
            int right,
            Paint.Align textAlign,
            @ColorInt int textColor) {
        this(textTypeFace, textStyle, textSize, text, left, top, right, textAlign, textColor, new PrintSize(0), new PrintSize(0));
    }

    public Paragraph(
            Typeface textTypeFace,
            TextStyle textStyle,
            PrintSize textSize,
            String text,
            int left,
            int top,
            int right,
            Paint.Align textAlign,
            @ColorInt int textColor,
            PrintSize marginTop,
            PrintSize marginBottom
    ) {
        // Only the font size is converted from millimetres to pixels; the top and bottom margins
        // below are raw values truncated to int.
        _fontSize = PrintHelper.getInstance().getPixelsCount(textSize);
        _textStyle = textStyle;
        _textAlign = textAlign;
        _textTypeFace = textTypeFace;
        _text = text;
        _top = top + (int) marginTop.getSize();
        _left = left;
        _right = right;
        _textColor = textColor;
        _marginBottom = (int) marginBottom.getSize();
    }
}
