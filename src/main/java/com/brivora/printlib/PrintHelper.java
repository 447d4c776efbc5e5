/*
 * Singleton that builds one print page as a list of items stacked down the page. Each add method
 * places an item at nextLine, records it through addItem, and moves nextLine to the item's bottom
 * including its margin. addItem and feedLine keep bottom as the greatest extent so far. print()
 * then renders every item, in insertion order, onto a white bitmap dpl pixels wide and sends it to
 * the driver. init must come first, since getInstance, and Paragraph's constructor through it,
 * throw without it.
 */
package com.brivora.printlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.brivora.printlib.box.Box;
import com.brivora.printlib.driver.PrintCallback;
import com.brivora.printlib.driver.PrinterDriver;

import java.util.ArrayList;

public class PrintHelper {

    /**
     * Used as the left and right inset for paragraphs and aligned bitmaps, and as extra blank
     * height under the last item.
     */
    private PrintSize margin = PrintSize.medium;
    private PrinterDriver printer;

    /**
     * Throws NullPointerException if init was never called or dispose has run since.
     */
    public static PrintHelper getInstance() {
        if (instance == null)
            throw new NullPointerException("You have to init PrintHelper before anything else!");
        return instance;
    }

    public static void init(@NonNull PrinterDriver printer) {
        // Replaces any existing instance without disconnecting its printer; items and layout
        // position start fresh.
        instance = new PrintHelper(printer);
    }


    public static void dispose() {
        // Must only be called while an instance exists, since instance is dereferenced without a
        // check.
        if (instance.printer != null)
            instance.printer.disconnect();
        instance = null;
    }

    private static PrintHelper instance;

    private Typeface defaultTypeFace = Typeface.SANS_SERIF;


    private PrintHelper(@NonNull PrinterDriver printer) {
        this.printer = printer;
        // Starts nextLine one medium line (3 mm) down. At 203 dpi that is (int)(203 * 3 / 25.4) =
        // 23 pixels, and bottom rises to match.
        feedLine(PrintSize.medium);
    }


    private ArrayList<PrintItem> printItems = new ArrayList<>();
    /**
     * nextLine is the y where the next added item starts; bottom is the lowest y any item or feed
     * has reached, which sets the bitmap height.
     */
    private int nextLine;
    private int bottom;

    public void print(@NonNull PrintCallback callBack) {

        // Height is the content's bottom plus the margin in pixels. With bottom 500 and a medium
        // margin at 203 dpi, the bitmap is 523 pixels high.
        Bitmap bitmap = Bitmap.createBitmap(printer.dpl(), bottom + getPixelsCount(printer, margin), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawARGB(0, 225, 225, 255);
        for (PrintItem printItem : printItems) {
            printItem.draw(canvas);
        }
        printer.print(bitmap, callBack);
    }

    public int addItem(@NonNull PrintItem printItem) {
        // The item is added before its height is checked, so a rejected item remains in the list
        // and will still be drawn.
        printItems.add(printItem);
        int height = printItem.bottom(true);
        if (height <= 0)
            throw new IllegalArgumentException("Height of a print item should be larger than 0");
        // bottom only grows, so an item placed above earlier content does not shrink the page.
        if (height > bottom)
            bottom = height;
        return bottom;
    }

    public void setMargin(@NonNull PrintSize margin) {
        this.margin = margin;
    }

    public PrintSize getMargin() {
        return margin;
    }

    private static int getPixelsCount(@NonNull PrinterDriver printer, @NonNull PrintSize printSize) {
        // 1 inch = 25.4 mm
        int dpi = printer.dpi();
        float p = printSize.getSize();
        // Millimetres to pixels: dpi times size divided by 25.4, truncated. At 203 dpi, 2.5 mm
        // gives 19.98, so 19.
        return (int) (dpi * p / 25.4);
    }

    public int getPixelsCount(@NonNull PrintSize printSize) {
        return getPixelsCount(printer, printSize);
    }

    public int dpl() {
        return printer.dpl();
    }

    public int addParagraph(PrintSize textSize, String text, Paint.Align align, @ColorInt int textColor, float marginTop, float marginBottom) {
        // The paragraph spans from the margin to dpl minus the margin, and starts at the current
        // nextLine.
        int mar = getPixelsCount(margin);
        int right = printer.dpl() - mar;
        Paragraph paragraph = new Paragraph(defaultTypeFace, TextStyle.Normal, textSize, text, mar, nextLine, right, align, textColor, new PrintSize(marginTop), new PrintSize(marginBottom));
        addItem(paragraph);
        // nextLine is set to this paragraph's bottom even if an earlier item reached lower, so
        // later items follow this paragraph directly.
        nextLine = paragraph.bottom(true);
        return nextLine;
    }

    public int addParagraph(Typeface typeface, TextStyle textStyle, PrintSize textSize, String text, Paint.Align align, @ColorInt int textColor) {
        int mar = getPixelsCount(margin);
        int right = printer.dpl() - mar;
        Paragraph paragraph = new Paragraph(typeface, textStyle, textSize, text, mar, nextLine, right, align, textColor);
        addItem(paragraph);
        nextLine = paragraph.bottom(true);
        return nextLine;
    }

    public int addParagraph(TextStyle textStyle, PrintSize textSize, String text, Paint.Align align, @ColorInt int textColor) {
        int mar = getPixelsCount(margin);
        int right = printer.dpl() - mar;
        Paragraph paragraph = new Paragraph(defaultTypeFace, textStyle, textSize, text, mar, nextLine, right, align, textColor);
        addItem(paragraph);
        nextLine = paragraph.bottom(true);
        return nextLine;
    }

    public int addParagraph(PrintSize textSize, String text, Paint.Align align, @ColorInt int textColor) {
        int mar = getPixelsCount(margin);
        int right = printer.dpl() - mar;
        Paragraph paragraph = new Paragraph(defaultTypeFace, TextStyle.Normal, textSize, text, mar, nextLine, right, align, textColor);
        addItem(paragraph);
        nextLine = paragraph.bottom(true);
        return nextLine;
    }

    public int addParagraph(PrintSize textSize, String text, Paint.Align align) {
        int mar = getPixelsCount(margin);
        int right = printer.dpl() - mar;
        Paragraph paragraph = new Paragraph(defaultTypeFace, TextStyle.Normal, textSize, text, mar, nextLine, right, align, Color.BLACK);
        addItem(paragraph);
        nextLine = paragraph.bottom(true);
        return nextLine;
    }

    public int addParagraph(String text, Paint.Align align) {
        int mar = getPixelsCount(margin);
        int right = printer.dpl() - mar;
        Paragraph paragraph = new Paragraph(defaultTypeFace, TextStyle.Normal, PrintSize.medium, text, mar, nextLine, right, align, Color.BLACK);
        addItem(paragraph);
        nextLine = paragraph.bottom(true);
        return nextLine;
    }


    public int addHorizontalLine(@ColorInt int color) {
        // Lines span the full printer width from x 0, ignoring the side margin.
        HorizontalLine line = new HorizontalLine(nextLine, this.printer.dpl(), color);
        addItem(line);
        nextLine = line.bottom(true);
        return nextLine;
    }

    public int addHorizontalLine() {
        HorizontalLine line = new HorizontalLine(nextLine, this.printer.dpl(), Color.BLACK);
        addItem(line);
        nextLine = line.bottom(true);
        return nextLine;
    }

    public int addBox(Box box) {
        // The box keeps the position it was built with; nextLine is not passed to it, only updated
        // from its bottom.
        addItem(box);
        nextLine = box.bottom(true);
        return nextLine;
    }

    public int addBitmap(@NonNull Bitmap bitmap, Paint.Align align) {
        return addBitmap(bitmap, align, new PrintSize(0));
    }

    public int addBitmap(@NonNull Bitmap bitmap, Paint.Align align, PrintSize marginBottom) {
        BitmapItem img = null;
        if (align == Paint.Align.RIGHT) {
            img = new BitmapItem(bitmap, printer.dpl() - bitmap.getWidth() - getPixelsCount(margin), nextLine, marginBottom);
        } else if (align == Paint.Align.LEFT) {
            img = new BitmapItem(bitmap, getPixelsCount(margin), nextLine, marginBottom);
        } else {
            // Any align other than RIGHT or LEFT centres the bitmap, using integer halves. For
            // example, dpl 384 and width 200 give left 92.
            img = new BitmapItem(bitmap, printer.dpl() / 2 - bitmap.getWidth() / 2, nextLine, marginBottom);
        }
        addItem(img);
        nextLine = img.bottom(true);
        return nextLine;
    }

    public int feedLine(PrintSize size) {
        // Advancing bottom as well means trailing blank feed is included in the printed height.
        nextLine += getPixelsCount(size);
        if (nextLine > bottom)
            bottom = nextLine;
        return nextLine;
    }

    public int getNextLine() {
        return nextLine;
    }

    public void setDefaultTypeFace(Typeface typeFace) {
        this.defaultTypeFace = typeFace;
    }

    public Typeface getDefaultTypeFace() {
        return this.defaultTypeFace;
    }

    public void clearItems() {
        // Only the item list is emptied; nextLine and bottom keep their values, so the next page
        // starts below the old content and keeps its height.
        printItems.clear();
    }
}
