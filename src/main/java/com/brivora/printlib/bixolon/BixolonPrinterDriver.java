/*
 * Drives a Bixolon Bluetooth printer through the vendor SDK for the model named by a subclass.
 * connect() sets the connecting flag, stores the callback and asks the SDK for paired devices. The
 * handler made in the constructor connects to devices whose name matches and turns later state
 * messages into callback calls. print() stores its callback and lets runPrint() slice and send the
 * bitmap, and the print-complete message then calls done().
 */
package com.brivora.printlib.bixolon;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.bixolon.printer.BixolonPrinter;
import com.brivora.printlib.driver.ConnectionCallback;
import com.brivora.printlib.driver.PrintCallback;
import com.brivora.printlib.driver.PrinterDriver;

import java.util.Set;

public abstract class BixolonPrinterDriver extends PrinterDriver {

    private BixolonPrinter bixolonPrinter;

    /**
     * The handler compares this with each paired device's getName() using equals, so it must match
     * the device name exactly, case included.
     */
    protected abstract String getBixolonName();

    /**
     * Lets a subclass's own runPrint reach SDK print calls other than printBitmap.
     */
    protected BixolonPrinter getBixolonPrinter() {
        return bixolonPrinter;
    }

    public BixolonPrinterDriver(Context context) {
        super(context);
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // set of paired bluetooth devices
                    case 7:
                        // A null device set fails the connection at once, without any connect
                        // attempt.
                        if (msg.obj == null) {
                            connectResponse.failed();
                        } else {
                            @SuppressWarnings("unchecked")
                            Set<BluetoothDevice> bluetoothDeviceSet = (Set<BluetoothDevice>) msg.obj;
                            boolean found = false;
                            // Every device whose name matches gets a connect call by its address;
                            // found records whether any did.
                            for (BluetoothDevice device : bluetoothDeviceSet) {
                                if (getBixolonName().equals(device.getName())) {
                                    bixolonPrinter.connect(device.getAddress());
                                    found = true;
                                }
                            }
                            // A set without a device of this model's name fails the same way.
                            if (!found)
                                connectResponse.failed();
                        }
                        break;
                    // print complete
                    case 8:
                        printResponse.done();
                        break;
                    // connection state change
                    case 1:
                        switch (msg.arg1) {
                            // connected
                            case 2:
                                // connecting is cleared on the first connected or not-connected
                                // state, so later state changes, including a later not-connected,
                                // no longer reach the connect callback.
                                if (connecting) {
                                    connectResponse.connected();
                                    connecting = false;
                                }
                                break;
                            // connecting
                            case 1:
                                // This state is reported but leaves connecting set, so the final
                                // outcome still gets through.
                                if (connecting)
                                    connectResponse.connecting();
                                break;
                            // not connected
                            case 0:
                                if (connecting) {
                                    connectResponse.failed();
                                    connecting = false;
                                }
                                break;
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        bixolonPrinter = new BixolonPrinter(context, handler, context.getMainLooper());
    }

    @Override
    public final void print(Bitmap bitmap, PrintCallback response) {
        // Stored before the slices are sent, because the handler's print-complete message calls
        // done() on it.
        printResponse = response;
        runPrint(bitmap);
    }

    protected void runPrint(Bitmap bitmap) {
        // One slice per whole 1000 pixels of height, but never fewer than one: a height of 2500
        // gives 2 slices, and a height of 800 gives 1.
        int slices = bitmap.getHeight() / 1000;
        slices = slices == 0 ? 1 : slices;
        Bitmap[] sliceBitmaps = splitBitmap(bitmap, slices);
        for (Bitmap b : sliceBitmaps)
            bixolonPrinter.printBitmap(b, 1, 0, 88, false, true, true);
    }

    private ConnectionCallback connectResponse;

    private PrintCallback printResponse;

    @Override
    public void connect(ConnectionCallback response) {
        // Flag and callback are set before the search starts because its result comes back through
        // the handler, which reads both.
        connecting = true;
        connectResponse = response;
        bixolonPrinter.findBluetoothPrinters();
    }

    @Override
    public void disconnect() {
        bixolonPrinter.disconnect();
    }

    private boolean connecting = false;
}
