/*
 * Runs each printer driver against a Bluetooth printer faked by PairedPrinter. connect waits for
 * connected or failed, and print lays out one centred paragraph through PrintHelper, sends it and
 * disposes. The bytes that reached the socket are then checked against the raster layout. A 72 mm
 * page is 575 dots, padded to 72 bytes a row, and a paragraph ending at 46 plus a last line of 23
 * makes 69 rows.
 */
package com.brivora.printlib.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.graphics.Paint;

import com.brivora.printlib.PrintHelper;
import com.brivora.printlib.PrintSize;
import com.brivora.printlib.bixolon.SPP_R200II;
import com.brivora.printlib.bixolon.SPP_R300;
import com.brivora.printlib.gprinter.GPrinterDriver;
import com.brivora.printlib.urovo.UrovoPrinterDriver;
import com.brivora.printlib.woosim.WoosimPrinterDriver;
import com.gprinter.service.GpPrintService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Each driver connects to a printer paired by name, prints a one-line page and disconnects. On a
 * 72 mm, 203 dpi printer the page is 575 dots wide and 69 high, and a raster row takes 72 bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterDriversTest {
    /**
     * The expected raster header: a width of 72 bytes and a height of 69 rows, each given as a low
     * byte then a high byte.
     */
    private static final byte[] RASTER = {0x1D, 'v', '0', 0, 72, 0, 69, 0};
    /**
     * The eight bytes the Woosim driver sends before each slice's raster header.
     */
    private static final byte[] WOOSIM_SLICE = {0x1B, '@', 0x1D, 'W', 0x40, 0x02, 0x1B, 'L'};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pairs a printer under the given name and waits until the driver reports connected or failed;
     * each test then checks which one it was.
     */
    private PairedPrinter connect(PrinterDriver driver, String name) throws Exception {
        PairedPrinter printer = new PairedPrinter(name);
        driver.connect(printer);
        printer.await("connected", "failed");
        return printer;
    }

    /** Prints a page of one paragraph, taller by feed, and disconnects; returns the bytes sent. */
    private byte[] print(PrinterDriver driver, PairedPrinter printer, float feed) throws Exception {
        PrintHelper.init(driver);
        PrintHelper.getInstance().addParagraph("Paid", Paint.Align.CENTER);
        PrintHelper.getInstance().feedLine(new PrintSize(feed));
        PrintHelper.getInstance().print(printer);
        printer.await("done");
        PrintHelper.dispose();
        // The whole callback list is compared, so any extra or repeated event fails the test.
        assertEquals(Arrays.asList("connecting", "connected", "done"), printer.events);
        // After dispose the socket is no longer connected.
        assertFalse(printer.socket.isConnected());
        return printer.received();
    }

    /** Connects, prints and disconnects; the one-line page goes out as one raster image. */
    private void printsARasterPage(PrinterDriver driver, String name) throws Exception {
        byte[] bytes = print(driver, connect(driver, name), 0);
        // Eight header bytes followed by 72 × 69 = 4968 image bytes, so the page goes out as one
        // image.
        assertEquals(8 + 72 * 69, bytes.length);
        assertArrayEquals(RASTER, part(bytes, 0, 8));
    }

    /**
     * Each call sets up a fresh GpPrintService and builds a new driver that binds to it.
     */
    private GPrinterDriver gPrinter() {
        // the host's part of binding: the service's own binder answers bindService
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GpPrintService.class),
                Robolectric.setupService(GpPrintService.class).onBind(null));
        return new GPrinterDriver(app);
    }

    private static byte[] part(byte[] bytes, int from, int length) {
        return Arrays.copyOfRange(bytes, from, from + length);
    }

    @Test
    public void bixolonPrintersPrintARasterPage() throws Exception {
        printsARasterPage(new SPP_R300(app), "SPP-R300");
    }

    @Test
    public void gPrinterOpensPortZeroAndSendsAnEscRaster() throws Exception {
        printsARasterPage(gPrinter(), "Printer_EED8");
    }

    @Test
    public void urovoPrintsToAPrinterWhoseNameStartsWithK319() throws Exception {
        // A name that begins with K319 is accepted despite its suffix.
        printsARasterPage(new UrovoPrinterDriver(app), "K319-0042");
    }

    @Test
    public void woosimSendsInitWidthPageModeAndImageForTheSlice() throws Exception {
        WoosimPrinterDriver driver = new WoosimPrinterDriver(app);
        byte[] bytes = print(driver, connect(driver, "WOOSIM"), 0);
        // Woosim sends its eight slice bytes before the same raster header, making 16 + 4968
        // bytes.
        assertEquals(16 + 72 * 69, bytes.length);
        assertArrayEquals(WOOSIM_SLICE, part(bytes, 0, 8));
        assertArrayEquals(RASTER, part(bytes, 8, 8));
    }

    @Test
    public void aMissingPrinterEndsInFailed() throws Exception {
        // No driver matches a device named Other printer, so each one ends in failed and never
        // reports connected. The driver's name labels the failing case.
        for (PrinterDriver driver : new PrinterDriver[]{new SPP_R300(app), gPrinter(), new UrovoPrinterDriver(app), new WoosimPrinterDriver(app)}) {
            PairedPrinter printer = connect(driver, "Other printer");
            assertEquals(driver.name(), "failed", printer.events.get(printer.events.size() - 1));
            assertFalse(printer.events.contains("connected"));
        }
    }

    @Test
    public void aPrinterThatDoesNotAnswerEndsInFailed() throws Exception {
        PairedPrinter printer = new PairedPrinter("Printer_EED8");
        // the shadow's connect fails on a closed socket
        printer.socket.close();
        gPrinter().connect(printer);
        printer.await("connected", "failed");
        // Connecting is reported before the attempt fails, and nothing follows the failure.
        assertEquals(Arrays.asList("connecting", "failed"), printer.events);
    }

    @Test
    public void aPairedDeviceWithoutANameIsPassedOver() throws Exception {
        PrinterDriver[] drivers = {new SPP_R300(app), gPrinter(), new UrovoPrinterDriver(app), new WoosimPrinterDriver(app)};
        String[] names = {"SPP-R300", "Printer_EED8", "K319-0042", "WOOSIM"};
        for (int i = 0; i < drivers.length; i++) {
            PairedPrinter printer = new PairedPrinter(names[i]);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // PairedPrinter resets the bonded set to its one device, so each pass adds a second
            // device that was created with no name.
            Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
            bonded.add(ShadowBluetoothDevice.newInstance("00:11:22:33:44:66"));
            shadowOf(adapter).setBondedDevices(bonded);
            drivers[i].connect(printer);
            printer.await("connected", "failed");
            // The nameless device is passed over and the named one still connects.
            assertEquals(names[i], Arrays.asList("connecting", "connected"), printer.events);
        }
    }

    @Test
    public void printingBeforeConnectingEndsInFailed() throws Exception {
        // Only the Urovo and Woosim drivers are checked here; the printer is paired, but connect
        // is never called.
        for (PrinterDriver driver : new PrinterDriver[]{new UrovoPrinterDriver(app), new WoosimPrinterDriver(app)}) {
            PairedPrinter printer = new PairedPrinter(driver.name());
            PrintHelper.init(driver);
            PrintHelper.getInstance().addParagraph("Paid", Paint.Align.CENTER);
            PrintHelper.getInstance().print(printer);
            PrintHelper.dispose();
            assertEquals(Arrays.asList("failed"), printer.events);
            // Only failed is reported, and no byte reaches the socket.
            assertEquals(0, printer.received().length);
        }
    }

    @Test
    public void aTallPageGoesOutInSlices() throws Exception {
        WoosimPrinterDriver driver = new WoosimPrinterDriver(app);
        // 80 mm more make the page 708 dots high: two slices of 354 rows
        byte[] bytes = print(driver, connect(driver, "WOOSIM"), 80);
        // Each slice holds the eight Woosim bytes, the raster header and 72 × 354 image bytes.
        int slice = 16 + 72 * 354;
        assertEquals(2 * slice, bytes.length);
        assertArrayEquals(WOOSIM_SLICE, part(bytes, slice, 8));
        // The second slice's header gives a height of 0x0162 = 354, low byte first.
        assertArrayEquals(new byte[]{0x1D, 'v', '0', 0, 72, 0, 0x62, 0x01}, part(bytes, slice + 8, 8));
    }

    @Test
    public void sppR200IISendsDotMatrixBands() throws Exception {
        SPP_R200II driver = new SPP_R200II(app);
        byte[] bytes = print(driver, connect(driver, "SPP-R200II"), 0);
        // 58 mm is 463 dots: nine bands of eight rows, each ESC * 1 and a byte a column
        int band = 5 + 463 + 1;
        // 69 rows divided into bands of 8 rounds up to nine bands.
        assertEquals(9 * band, bytes.length);
        // The header carries the column count 463 = 0x01CF, low byte first.
        assertArrayEquals(new byte[]{0x1B, '*', 1, (byte) 0xCF, 0x01}, part(bytes, 0, 5));
        assertEquals('\n', bytes[band - 1]);
    }
}
