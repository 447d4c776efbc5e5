/*
 * Drives a Woosim Bluetooth printer over a raw RFCOMM socket as a PrinterDriver. connect() runs on
 * a worker thread. It finds the bonded device named exactly name(), opens a socket into the shared
 * socket field and posts progress to the callback on the Handler's thread. print() cuts the bitmap
 * into slices, converts each slice with the Woosim SDK and writes command and image bytes to that
 * socket's stream, blocking the calling thread. print() therefore needs a successful connect()
 * first, and disconnect() closes the socket.
 */
package com.brivora.printlib.woosim;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;

import com.brivora.printlib.driver.ConnectionCallback;
import com.brivora.printlib.driver.PrintCallback;
import com.brivora.printlib.driver.PrinterDriver;
import com.woosim.printer.WoosimCmd;
import com.woosim.printer.WoosimImage;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

import timber.log.Timber;

public class WoosimPrinterDriver extends PrinterDriver {
    /**
     * Assigned on the worker thread in connect(), written to by print() and closed by
     * disconnect(); it stays null until a matching device is found.
     */
    private BluetoothSocket socket;

    public WoosimPrinterDriver(Context context) {
        super(context);
    }

    @Override
    public int printWidth() {
        return 72;
    }

    @Override
    public String name() {
        // Also the exact device name that connect() requires.
        return "WOOSIM";
    }

    @Override
    public int dpi() {
        return 203;
    }

    @Override
    public void print(Bitmap bitmap, PrintCallback response) {

        // Slices are roughly 300 rows each: height / 300 rounded down, with at least one; a 700 px
        // bitmap gives 2 slices, and a 250 px one gives 1.
        int countSlice = bitmap.getHeight() / 300;
        countSlice = countSlice == 0 ? 1 : countSlice;

        Bitmap[] bitmaps = splitBitmap(bitmap, countSlice);
        try {
            for (Bitmap b : bitmaps) {
                // Each slice is rendered at the origin with a fixed width of 576 and its own
                // height.
                byte[] imageBytes = WoosimImage.printBitmap(0, 0, 576, b.getHeight(), b);
                // If connect() never assigned the socket, this throws and the catch reports
                // failed().
                OutputStream out = socket.getOutputStream();
                // Initialization, printing width and page mode are sent again before every slice,
                // so printer state is set afresh for each image.
                out.write(WoosimCmd.initPrinter());
                out.write(WoosimCmd.setPrintingWidth(576));
                out.write(WoosimCmd.setPageMode());
                out.write(imageBytes);
            }

            //should wait to finish the printing
            SystemClock.sleep(10000);
            response.done();

        } catch (Throwable e) {
            // Any failure while slicing or writing is logged and reported once as failed().
            Timber.e(e);
            response.failed();
        }
    }

    @Override
    public void connect(final ConnectionCallback response) {
        // new Handler() binds to the calling thread's Looper, so connect() needs a thread that has
        // one; all callbacks are posted back to that thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        response.connecting();
                    }
                });

                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Discovery is cancelled first because an ongoing scan slows down the socket
                // connect below.
                bluetoothAdapter.cancelDiscovery();
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                String address = null;
                for (BluetoothDevice device : pairedDevices) {
                    // Exact name match, unlike a prefix check. If several devices match, the last
                    // one in the bonded set is used. A device with a null name doesn't match.
                    if (name().equals(device.getName())) {
                        address = device.getAddress();
                    }
                }

                if (address != null) {
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                    try {
                        // The standard Serial Port Profile UUID opens an RFCOMM stream. The field
                        // is assigned before connect(), so a failed connect leaves an unconnected
                        // socket stored.
                        socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                        // This call blocks, which is why connect() runs it on the worker thread.
                        socket.connect();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                response.connected();
                            }
                        });
                    } catch (final IOException e) {
                        // Only an IOException from creating or connecting the socket is caught
                        // here and turned into failed().
                        Timber.e(e);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                response.failed();
                            }
                        });
                    }
                } else {
                    Timber.d("Printer WOOSIM not found!");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            response.failed();
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    public void disconnect() {
        // Closes the socket whether or not its connect succeeded. The field keeps the closed
        // socket afterwards.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Timber.e(e);
            }
        }

    }

}
