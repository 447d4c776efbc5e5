/*
 * Prints a receipt end to end. The driver connects to a paired Woosim shadow, and
 * RootLayout.deserialize reads the XML layout with a callback that puts the data under the
 * layout's DataId names. The helper then prints and is disposed. Results only go to standard
 * output, so the test passes as long as nothing throws.
 */
package com.brivora.printlib.example;

import com.brivora.printlib.PrintHelper;
import com.brivora.printlib.driver.PairedPrinter;
import com.brivora.printlib.layout.Line;
import com.brivora.printlib.layout.RootLayout;
import com.brivora.printlib.layout.datamodel.LayoutDataMap;
import com.brivora.printlib.layout.datamodel.ListBinding;
import com.brivora.printlib.layout.datamodel.SingleBinding;
import com.brivora.printlib.woosim.WoosimPrinterDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library end to end, as an app uses it: a receipt layout bound to data, printed on a Woosim
 * printer. The receipt lines are Line, an ObjectBinding whose fields carry @PrintData. The printer
 * is Robolectric's Bluetooth shadow, paired by PairedPrinter, which also collects what reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptExample {

    private static final String RECEIPT = "<Root>"
            + "<Title Text='Brivora Cafe' TextSize='5'/>"
            + "<Item class='com.brivora.printlib.layout.ParagraphLayout' DataId='date' Prefix='Date: ' TextAlign='LEFT'/>"
            + "<Item class='com.brivora.printlib.layout.FeedLineLayout'/>"
            + "<Item class='com.brivora.printlib.layout.table.TableLayout' DataId='items' RowBorderSize='1' RowColor='-16777216'>"
            + "<Head><Head Text='Item'/><Head Text='Qty'/><Head Text='Price'/></Head>"
            + "<Body><Column FieldId='name' Weight='2'/><Column FieldId='qty'/><Column FieldId='price' Format='currency'/></Body>"
            + "<Footer><Content Function='SUM(price)' Prefix='Total: ' Format='currency'/></Footer>"
            + "</Item>"
            + "<Item class='com.brivora.printlib.layout.FeedLineLayout'/>"
            + "<Item class='com.brivora.printlib.layout.ParagraphLayout' Text='Thank you!'/>"
            + "</Root>";

    @Test
    public void printReceipt() throws Exception {
        PairedPrinter printer = new PairedPrinter("WOOSIM");
        WoosimPrinterDriver driver = new WoosimPrinterDriver(RuntimeEnvironment.getApplication());
        driver.connect(printer);
        // Waits only for connected, so a failed connect just runs out the ten-second wait.
        printer.await("connected");

        // The helper is set up on the connected driver before the layout is read.
        PrintHelper.init(driver);
        // The callback's argument is not used; the callback puts the date as a single value and
        // the receipt lines as a list.
        new RootLayout().deserialize(RECEIPT, cols -> {
            LayoutDataMap.getInstance().put("date", new SingleBinding("2026-12-17", "Date"));
            ListBinding items = new ListBinding();
            // The footer's SUM(price) over these three lines gives 90000 + 65000 + 80000 = 235000,
            // written with currency grouping.
            items.add(new Line("Espresso", "2", "90000"));
            items.add(new Line("Croissant", "1", "65000"));
            items.add(new Line("Orange juice", "1", "80000"));
            LayoutDataMap.getInstance().put("items", items);
        });
        PrintHelper.getInstance().print(printer);
        PrintHelper.dispose();

        System.out.println("Callbacks: " + printer.events);
        // received closes the socket's stream and joins the drain thread, so the count covers
        // every byte sent.
        System.out.println("Bytes sent to the printer: " + printer.received().length);
    }
}
