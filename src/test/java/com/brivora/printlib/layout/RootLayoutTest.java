package com.brivora.printlib.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import com.brivora.printlib.PageDriver;
import com.brivora.printlib.PrintHelper;
import com.brivora.printlib.PrintSize;
import com.brivora.printlib.box.Box;
import com.brivora.printlib.box.BoxColumn;
import com.brivora.printlib.box.BoxRow;
import com.brivora.printlib.layout.datamodel.IBinding;
import com.brivora.printlib.layout.datamodel.LayoutDataMap;
import com.brivora.printlib.layout.datamodel.ListBinding;
import com.brivora.printlib.layout.datamodel.SingleBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.InstantiationException;
import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayOutputStream;

/**
 * Each layout is printed through RootLayout.deserialize and its page compared with the page that
 * the same content gives through PrintHelper, or through a simpler layout.
 */
@RunWith(RobolectricTestRunner.class)
public class RootLayoutTest {
    private static final String P = "<Item class='com.brivora.printlib.layout.ParagraphLayout' ";
    private static final String BOX = "<Item class='com.brivora.printlib.layout.box.BoxLayout' ";
    private static final String LIST = "<Item class='com.brivora.printlib.layout.list.ListLayout' ";
    private static final String TABLE = "<Item class='com.brivora.printlib.layout.table.TableLayout' ";
    private static final String BLACK = " BorderWidth='1' BorderColor='-16777216'";

    private static final String ORDER_TABLE = TABLE + "DataId='order' RowBorderSize='1' RowColor='-16777216'>"
            + "<Header Text='Order'/>"
            + "<Head><Head Text='Item'/><Head Text='Sum'/><Head Text='Qty'/></Head>"
            + "<Body DataId='lines' RowVisibility='qty-1'>"
            + "<Column FieldId='name' Weight='2'/><Column Function='qty*price'/>"
            + "<Column><Content><Row DataId='qty' Prefix='x'/></Content></Column>"
            + "</Body>"
            + "<Footer DataId='lines'><Content Function='SUM(price)' Prefix='Total '/></Footer>"
            + "</Item>";

    private final Bitmap logo = logo();

    private static Bitmap logo() {
        Bitmap logo = Bitmap.createBitmap(30, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLACK);
        return logo;
    }

    private String base64(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    /** The page that a whole layout document prints with the tests' data. */
    private Bitmap document(String xml) throws Exception {
        PageDriver driver = new PageDriver();
        PrintHelper.init(driver);
        new RootLayout().deserialize(xml, cols -> {
            LayoutDataMap<IBinding> data = LayoutDataMap.getInstance();
            data.put("shop", new SingleBinding("Brivora", "Shop name"));
            data.put("qty", new SingleBinding("3", "Quantity"));
            data.put("show", new SingleBinding("1", "Shown"));
            data.put("hide", new SingleBinding("0", "Hidden"));
            data.put("logo", new SingleBinding(base64(logo), "Logo"));
            data.put("tea", new Line("Tea", "2", "3"));
            data.put("lines", Line.lines(false));
            data.put("kept", Line.lines(true));
            data.put("empty", new ListBinding());
            ListBinding names = new ListBinding();
            names.add(new SingleBinding("Tea", "Item"));
            names.add(new SingleBinding("Jam", "Item"));
            data.put("names", names);
            ListBinding logos = new ListBinding();
            logos.add(new SingleBinding(base64(logo), "Logo"));
            data.put("logos", logos);
            data.put("order", new Line.Order());
        });
        Bitmap page = driver.printPage();
        PrintHelper.dispose();
        return page;
    }

    private Bitmap page(String items) throws Exception {
        return document("<Root>" + items + "</Root>");
    }

    /** The page that the calls give straight through PrintHelper. */
    private static Bitmap direct(Runnable calls) {
        PageDriver driver = new PageDriver();
        PrintHelper.init(driver);
        calls.run();
        Bitmap page = driver.printPage();
        PrintHelper.dispose();
        return page;
    }

    private static void assertSamePage(Bitmap expected, Bitmap actual) {
        assertEquals(expected.getHeight(), actual.getHeight());
        assertTrue(expected.sameAs(actual));
    }

    @Test
    public void deserializePrintsTheTitleAndEachItemKind() throws Exception {
        Bitmap page = document("<Root><Title Text='Brivora' TextSize='5'/>"
                + P + "Text='1234567' Format='currency' TextAlign='RIGHT' TextSize='2.5' TextColor='-65536' MarginTop='4' MarginBottom='2'/>"
                + P + "DataId='shop' Prefix='At ' Postfix='.' TextAlign='LEFT'/>"
                + P + "Function='[qty]*2'/>"
                + "<Item class='com.brivora.printlib.layout.FeedLineLayout' Size='2'/>"
                + "<Item class='com.brivora.printlib.layout.HorizontalLineLayout'/>"
                + "<Item class='com.brivora.printlib.layout.BitmapLayout' Align_2='LEFT' Blob='" + base64(logo) + "'/>"
                + "<Item class='com.brivora.printlib.layout.BitmapLayout' DataId='logo'/>"
                + "</Root>");
        assertSamePage(direct(() -> {
            PrintHelper helper = PrintHelper.getInstance();
            helper.addParagraph(PrintSize.subTitle, "Brivora", Paint.Align.CENTER);
            helper.addParagraph(PrintSize.smaller, "1,234,567", Paint.Align.RIGHT, Color.RED, 4, 2);
            helper.addParagraph(PrintSize.medium, "At Brivora.", Paint.Align.LEFT, Color.BLACK, 0, 0);
            helper.addParagraph(PrintSize.medium, "6", Paint.Align.CENTER, Color.BLACK, 0, 0);
            helper.feedLine(PrintSize.xSmall);
            helper.addHorizontalLine();
            helper.addBitmap(logo, Paint.Align.LEFT);
            helper.addBitmap(logo, Paint.Align.CENTER);
        }), page);
    }

    @Test
    public void hiddenListItemsPrintNothing() throws Exception {
        String layout = "><Layout class='com.brivora.printlib.layout.box.BoxLayout' Visibility='qty-1'>"
                + "<Column DataId='name'/><Column DataId='qty'/></Layout></Item>";
        assertSamePage(page(LIST + "DataId='kept'" + layout), page(LIST + "DataId='lines'" + layout));
    }

    @Test
    public void boxLayoutsTakeTextFromTextFieldsSingleValuesAndFunctions() throws Exception {
        Bitmap page = page(BOX + "DataId='tea'><Column Weight='2' DataId='name'/>"
                + "<Column><Row Text='Qty'/><Row DataId='qty' Prefix='x'/></Column></Item>"
                + BOX + "><Column DataId='shop'/><Column Function='[qty]*2'/>"
                + "<Column><Row><Column Text='a'/><Column Text='b'/></Row></Column></Item>");
        assertSamePage(direct(() -> {
            PrintHelper helper = PrintHelper.getInstance();
            helper.addBox(new Box().addColumns(new BoxColumn(2).setText("Tea"),
                    new BoxColumn().addRows(new BoxRow().setText("Qty"), new BoxRow().setText("x2"))));
            helper.addBox(new Box().addColumns(new BoxColumn().setText("Brivora"), new BoxColumn().setText("6"),
                    new BoxColumn().addRow(new BoxRow().addColumns(new BoxColumn().setText("a"), new BoxColumn().setText("b")))));
        }), page);
    }

    @Test
    public void listLayoutsPrintTheirLayoutOncePerItem() throws Exception {
        Bitmap page = page(LIST + "DataId='lines'><Layout class='com.brivora.printlib.layout.box.BoxLayout'>"
                + "<Column DataId='name'/><Column DataId='qty'/></Layout></Item>");
        assertSamePage(direct(() -> {
            for (String[] line : new String[][]{{"Tea", "2"}, {"Cake", "1"}, {"Jam", "3"}})
                PrintHelper.getInstance().addBox(new Box().addColumns(new BoxColumn().setText(line[0]), new BoxColumn().setText(line[1])));
        }), page);
        // a list of single values hands each to its paragraph or image
        assertSamePage(page(P + "Text='Tea'/>" + P + "Text='Jam'/>"),
                page(LIST + "DataId='names'><Layout class='com.brivora.printlib.layout.ParagraphLayout'/></Item>"));
        assertSamePage(page("<Item class='com.brivora.printlib.layout.BitmapLayout' DataId='logo'/>"),
                page(LIST + "DataId='logos'><Layout class='com.brivora.printlib.layout.BitmapLayout'/></Item>"));
    }

    @Test
    public void tablesPrintHeaderHeadVisibleRowsAndFooter() throws Exception {
        assertSamePage(page(BOX + "><Column>"
                + "<Row Text='Order'" + BLACK + "/>"
                + "<Row" + BLACK + "><Column Weight='2' Text='Item'/><Column Text='Sum'/><Column Text='Qty'/></Row>"
                + "<Row" + BLACK + "><Column Weight='2' Text='Tea'/><Column Text='6'/><Column><Row Text='x2'/></Column></Row>"
                + "<Row" + BLACK + "><Column Weight='2' Text='Jam'/><Column Text='12'/><Column><Row Text='x3'/></Column></Row>"
                + "<Row><Column Text='Total 12'/></Row>"
                + "</Column></Item>"), page(ORDER_TABLE));
        // bound to the list itself, the body takes its rows from it
        assertSamePage(page(ORDER_TABLE), page(ORDER_TABLE.replace("DataId='order'", "DataId='lines'")));
    }

    @Test
    public void serializeWritesALayoutThatDeserializeReadsAgain() throws Exception {
        String xml = "<Root><Title DataId='shop'/>" + P + "DataId='shop' Prefix='At '/>" + ORDER_TABLE
                + LIST + "DataId='lines'><Layout class='com.brivora.printlib.layout.box.BoxLayout'><Column DataId='name'/></Layout></Item></Root>";
        String written = new Persister().read(RootLayout.class, xml).serialize();
        assertTrue(written.contains("class=\"com.brivora.printlib.layout.table.TableLayout\""));
        assertSamePage(document(xml), document(written));
    }

    @Test
    public void hiddenItemsPrintNothing() throws Exception {
        assertSamePage(page(P + "DataId='shop'/>"),
                page(P + "DataId='shop' Visibility='[hide]'/>" + P + "DataId='shop' Visibility='[show]'/>"));
        assertSamePage(page(P + "Text='Tea'/>"),
                page(P + "Text='Tea' Visibility='[hide]'/>" + P + "Text='Tea' Visibility='[show]'/>"));
    }

    @Test
    public void tablesWithoutRowsPrintTheirEmptyMessage() throws Exception {
        assertSamePage(page(BOX + "><Column><Row Text='No items'/></Column></Item>"),
                page(TABLE + "DataId='empty' EmptyMessage='No items'><Body><Column FieldId='name'/></Body></Item>"));
        assertSamePage(page(BOX + "><Column Text='No items'/></Item>"),
                page(TABLE + "DataId='missing' EmptyMessage='No items'><Body><Column FieldId='name'/></Body></Item>"));
    }

    @Test
    public void paragraphTextComesFromTextFirstAndAffixesWrapOnlyAFoundValue() throws Exception {
        assertSamePage(page(P + "Text='Tea'/>"), page(P + "Text='Tea' DataId='shop'/>"));
        assertSamePage(page(P + "Text='$Brivora!'/>"), page(P + "DataId='shop' Prefix='$' Postfix='!'/>"));
        assertSamePage(page(P + "/>"), page(P + "DataId='missing' Prefix='$' Postfix='!'/>"));
    }

    @Test
    public void itemsWithoutAClassAreRefused() {
        assertThrows(InstantiationException.class, () -> page("<Item Text='Tea'/>"));
    }
}
