/*
 * Lays items out through the shared PrintHelper onto a PageDriver, then checks the row each add
 * method returns and the pixels of the printed page. Every add method returns the next free row,
 * which is where the following item starts. Pixel checks use PageDriver.ink, which gives the
 * bounds of the dark pixels between two rows, so each window sits a few dots inside one line of
 * text.
 */
package com.brivora.printlib;

import static com.brivora.printlib.PageDriver.ink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.brivora.printlib.box.Box;
import com.brivora.printlib.box.BoxColumn;
import com.brivora.printlib.box.BoxRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The page on a 48 mm, 203 dpi printer: 383 dots a line, a page margin and a medium line of 23.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintHelperTest {
    /**
     * 48 mm at 203 dpi is 383.6 dots, kept as 383, and the printed page is this wide.
     */
    private static final int DPL = 383;
    /**
     * The height of a medium line in dots. The first item starts at this row, and the side margin
     * is the same width, as the left and right ink checks show.
     */
    private static final int LINE = 23;
    private static final String LONG_TEXT = "A long paragraph wraps over several lines, each of them inside the margins of the page";

    private PageDriver driver;
    private PrintHelper helper;

    @Before
    public void init() {
        driver = new PageDriver();
        PrintHelper.init(driver);
        helper = PrintHelper.getInstance();
    }

    @After
    public void dispose() {
        // Disposing after each test keeps the shared instance out of the next test, whose init
        // makes a new one.
        PrintHelper.dispose();
    }

    @Test
    public void initSharesOnePageUntilDispose() {
        assertSame(helper, PrintHelper.getInstance());
        assertEquals(LINE, helper.getNextLine());
        PrintHelper.dispose();
        assertTrue(driver.disconnected);
        assertThrows(NullPointerException.class, PrintHelper::getInstance);
        PrintHelper.init(driver);
        assertNotSame(helper, PrintHelper.getInstance());
    }

    @Test
    public void everyParagraphOverloadStacksItsText() {
        // The first paragraph starts at row 23, and the returned value is the row below it, 46.
        assertEquals(2 * LINE, helper.addParagraph("Left", Paint.Align.LEFT));
        // title is 6 mm, 47 dots
        assertEquals(2 * LINE + 47, helper.addParagraph(PrintSize.title, "Right", Paint.Align.RIGHT));
        assertEquals(3 * LINE + 47, helper.addParagraph(PrintSize.medium, "Red", Paint.Align.CENTER, Color.RED));
        assertEquals(4 * LINE + 47, helper.addParagraph(TextStyle.BOLD, PrintSize.medium, "Bold", Paint.Align.LEFT, Color.BLACK));
        assertEquals(5 * LINE + 47, helper.addParagraph(Typeface.MONOSPACE, TextStyle.ITALIC, PrintSize.medium, "Mono", Paint.Align.LEFT, Color.BLACK));
        // margins of 10 and 5 mm are taken as dots
        int top = 5 * LINE + 47;
        // The top and bottom margins are added as plain dots, so the paragraph ends 10 + 23 + 5
        // rows after top.
        assertEquals(top + 10 + LINE + 5, helper.addParagraph(PrintSize.medium, "Spaced", Paint.Align.LEFT, Color.BLACK, 10, 5));
        int end = helper.addParagraph(LONG_TEXT, Paint.Align.LEFT);
        // The long text needs at least three lines at this width, and the returned row counts all
        // of them.
        assertTrue(end >= top + 10 + LINE + 5 + 3 * LINE);

        Bitmap page = driver.printPage();
        Rect left = ink(page, LINE + 2, LINE + 10);
        Rect right = ink(page, 2 * LINE + 2, 2 * LINE + 40);
        Rect center = ink(page, 2 * LINE + 49, 3 * LINE + 40);
        // Left-aligned text starts within four dots of the 23-dot margin and stays in the left
        // half.
        assertTrue(left.left >= LINE && left.left < LINE + 4 && left.right < DPL / 2);
        assertTrue(right.right <= DPL - LINE && right.right > DPL - LINE - 4 && right.left > DPL / 2);
        // Centred text has its middle within four dots of 191.
        assertTrue(Math.abs(center.centerX() - DPL / 2) < 4);
        assertTrue(PageDriver.holds(page, center, Color.RED));
        assertTrue(ink(page, top + 10 + 2, top + 10 + LINE - 6) != null);
        Rect wrapped = ink(page, top + 10 + LINE + 5 + 2, end);
        assertTrue(wrapped.left >= LINE && wrapped.right <= DPL - LINE);
    }

    @Test
    public void rulesSpaceMarginsTypefacesAndImages() {
        // The returned row, 23, is a row of the rule itself, since the pixel check below reads it
        // there. feedLine(medium) after it returns 46.
        int line = helper.addHorizontalLine(Color.BLUE);
        assertEquals(LINE, line);
        assertEquals(2 * LINE, helper.feedLine(PrintSize.medium));
        helper.addHorizontalLine();
        // From here the side margin is 2 mm, truncated to 15 dots, so plain text and left-aligned
        // images start at 15.
        helper.setMargin(PrintSize.xSmall);
        // xSmall is 2 mm, 15 dots
        int plain = helper.addParagraph("iiii", Paint.Align.LEFT);
        helper.setDefaultTypeFace(Typeface.MONOSPACE);
        int mono = helper.addParagraph("iiii", Paint.Align.LEFT);
        Bitmap image = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLACK);
        int afterLeft = helper.addBitmap(image, Paint.Align.LEFT);
        assertEquals(mono + 10, afterLeft);
        helper.addBitmap(image, Paint.Align.CENTER);
        helper.addBitmap(image, Paint.Align.RIGHT);

        Bitmap page = driver.printPage();
        // the 1-dot lines are drawn at half strength over two rows
        for (int x : new int[]{0, DPL - 1}) {
            int blue = page.getPixel(x, line);
            int grey = page.getPixel(x, 2 * LINE);
            // The ends at x = 0 and x = 382 are checked, so rules span the full width and ignore
            // the margin.
            assertTrue(Color.blue(blue) > 200 && Color.red(blue) < 150 && Color.green(blue) < 150);
            assertTrue(Color.red(grey) < 150 && Color.red(grey) == Color.blue(grey));
        }
        Rect plainInk = ink(page, plain - LINE + 2, plain - 6);
        Rect monoInk = ink(page, mono - LINE + 2, mono - 6);
        assertTrue(plainInk.left >= 15 && plainInk.left < 19);
        // Four i's come out much wider in MONOSPACE, which shows that the new default typeface
        // reached the second paragraph.
        assertTrue(monoInk.width() > plainInk.width() + 10);
        // Bitmaps are copied unscaled, each in its own 10-row band: left at 15..35, centred at
        // 181..201, right at 348..368.
        assertEquals(new Rect(15, mono, 35, mono + 10), ink(page, mono, mono + 10));
        assertEquals(new Rect(DPL / 2 - 10, mono + 10, DPL / 2 + 10, mono + 20), ink(page, mono + 10, mono + 20));
        assertEquals(new Rect(DPL - 35, mono + 20, DPL - 15, mono + 30), ink(page, mono + 20, mono + 30));
    }

    @Test
    public void boxesNestRowsAndColumnsWithBordersAndText() {
        // Only the label column gets a 2-dot black border. The right column holds two rows, and
        // the second row splits into a text column and a column that nests one more row.
        BoxColumn label = new BoxColumn().setText("A").setBorderWidth(2);
        label.setBorderColor(Color.BLACK);
        BoxRow top = new BoxRow().setText("top");
        BoxRow bottom = new BoxRow().addColumns(new BoxColumn().setText("x"), new BoxColumn().addRow(new BoxRow().setText("deep")));
        int end = helper.addBox(new Box().addColumns(label, new BoxColumn().addRows(top, bottom)));
        // two text rows, each a line with a margin of 1.5 mm (11 dots) above and below
        assertEquals(LINE + 2 * (LINE + 22), end);

        Bitmap page = driver.printPage();
        // end = 23 + 2 × 45 = 113, and all ink lies within one dot around the box, from 23 to 360
        // across and 23 to 113 down.
        assertEquals(new Rect(LINE - 1, LINE - 1, DPL - LINE + 1, end + 1), ink(page, 0, page.getHeight()));
        assertTrue(ink(page, LINE + 2, LINE + 45).width() > 0);
        Rect deep = ink(page, LINE + 47, end - 2);
        assertTrue(deep.right > DPL / 2);
    }

    @Test
    public void printDrawsEveryItemIntoOnePageAndClearItemsKeepsTheNextLine() {
        int end = helper.addParagraph("Total", Paint.Align.CENTER);
        Bitmap page = driver.printPage();
        assertEquals(DPL, page.getWidth());
        assertEquals(end + LINE, page.getHeight());
        assertTrue(ink(page, LINE, end) != null);

        // clearItems empties the page but keeps the next row, so a later paragraph continues from
        // end.
        helper.clearItems();
        assertEquals(end, helper.getNextLine());
        assertNull(ink(driver.printPage(), 0, end + LINE));
        assertEquals(end + LINE, helper.addParagraph("Next", Paint.Align.CENTER));
    }

    @Test
    public void itemsOfHeightZeroAreRefused() {
        // addItem rejects this item with IllegalArgumentException instead of reserving rows for
        // it.
        assertThrows(IllegalArgumentException.class, () -> helper.addItem(new HorizontalLine(0, DPL, Color.BLACK)));
    }

    @Test
    public void aLongParagraphReservesAsManyLinesAsItDraws() {
        int end = helper.addParagraph(LONG_TEXT, Paint.Align.LEFT);
        Bitmap page = driver.printPage();
        // The last reserved line holds ink and nothing lies below end, so the rows reserved match
        // the wrapped lines drawn.
        assertTrue(ink(page, end - LINE, end) != null);
        assertNull(ink(page, end, page.getHeight()));
    }

    @Test
    public void weightsSplitABoxsWidth() {
        // Weights 1 and 3 give the narrow column a quarter of the box. An empty text still makes a
        // cell, and only the narrow cell has a black border.
        BoxColumn narrow = new BoxColumn(1).setText("").setBorderWidth(2);
        narrow.setBorderColor(Color.BLACK);
        int end = helper.addBox(new Box().addColumns(narrow, new BoxColumn(3).setText("")));
        Bitmap page = driver.printPage();
        // the box runs from 23 to 360: a quarter of it ends at 107
        int middle = (LINE + end) / 2;
        // On one row halfway down the box, the border between the columns falls at 107, with a dot
        // of slack on each side.
        assertTrue(PageDriver.holds(page, new Rect(106, middle, 109, middle + 1), Color.BLACK));
        // There is no black inside the narrow column or across the wide one, so on this row only
        // the shared edge is black.
        assertFalse(PageDriver.holds(page, new Rect(LINE + 2, middle, 105, middle + 1), Color.BLACK));
        assertFalse(PageDriver.holds(page, new Rect(110, middle, DPL - LINE - 2, middle + 1), Color.BLACK));
    }

    @Test
    public void boxCellsHoldTextOrChildrenButNotBoth() {
        assertThrows(IllegalStateException.class, () -> new BoxColumn().addRow(new BoxRow()).setText("text"));
        assertThrows(IllegalStateException.class, () -> new BoxColumn().setText("text").addRow(new BoxRow()));
        assertThrows(IllegalStateException.class, () -> new BoxRow().addColumn(new BoxColumn()).setText("text"));
        assertThrows(IllegalStateException.class, () -> new BoxRow().setText("text").addColumns(new BoxColumn()));
    }

    @Test
    public void childrenWithoutTheirOwnColoursTakeTheirParents() {
        // The first row sets its own background and text colour. The second sets neither, so it
        // takes the column's green and red.
        BoxRow own = new BoxRow().setText("own").setBackgroundColor(Color.YELLOW).setTextColor(Color.BLACK);
        BoxRow inherits = new BoxRow().setText("inherits");
        helper.addBox(new Box().addColumn(new BoxColumn().addRows(own, inherits).setBackgroundColor(Color.GREEN).setTextColor(Color.RED)));
        Bitmap page = driver.printPage();
        int x = LINE + 4;
        // Each row is 45 dots high, spanning 23..68 and 68..113, so rows 45 and 90 fall inside the
        // first and the second.
        assertEquals(Color.YELLOW, page.getPixel(x, LINE + 22));
        assertEquals(Color.GREEN, page.getPixel(x, LINE + 67));
        assertTrue(PageDriver.holds(page, new Rect(x, LINE + 50, DPL - x, LINE + 85), Color.RED));
    }
}
