/*
 * Drives a Bluetooth printer through the Urovo zpBluetoothPrinter SDK as a PrinterDriver.
 * connect() runs on a worker thread. It looks for a bonded device whose name starts with name(),
 * builds and connects the SDK object, and posts progress to the callback on the Handler's thread.
 * print() relies on the shared zpSDK field that connect() sets: it cuts the bitmap into slices and
 * draws each slice through the SDK. disconnect() releases that SDK object. Both print() and
 * disconnect() run on the caller's thread.
 */
package com.brivora.printlib.urovo;

import Urovo.bluetoothprinter.zpBluetoothPrinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.brivora.printlib.driver.ConnectionCallback;
import com.brivora.printlib.driver.PrintCallback;
import com.brivora.printlib.driver.PrinterDriver;

import java.util.Set;

import timber.log.Timber;

public class UrovoPrinterDriver extends PrinterDriver {
    /**
     * Set by connect() once a matching bonded device is found, before the SDK reports whether the
     * link opened; print() treats null as failure.
     */
    private zpBluetoothPrinter zpSDK;

    public UrovoPrinterDriver(Context context) {
        super(context);
    }

    @Override
    public int printWidth() {
        return 72;
    }

    @Override
    public String name() {
        // Also the prefix that connect() matches bonded device names against.
        return "K319";
    }

    @Override
    public int dpi() {
        return 203;
    }

    @Override
    public void print(Bitmap bitmap, PrintCallback response) {
        try {
            if (zpSDK != null) {
                // The slice count is height / 1000 rounded down, with a minimum of one: a 2500 px
                // bitmap gives 2 slices, and an 800 px one gives 0, which is raised to 1.
                int countSlice = bitmap.getHeight() / 1000;
                countSlice = countSlice == 0 ? 1 : countSlice;

                Bitmap[] bitmaps = splitBitmap(bitmap, countSlice);
                for (Bitmap b :
                        bitmaps) {
                    // Each slice is drawn at offset (1, 1) with its own width and height.
                    zpSDK.drawGraphic(1, 1, b.getWidth(), b.getHeight(), b);
                }

                // A fixed half-second pause before done(), which blocks the calling thread.
                Thread.sleep(500);
                response.done();
            } else
                response.failed();
        } catch (Throwable e) {
            // Any throwable, including one from a null bitmap or from the SDK, is logged and ends
            // in a single failed().
            response.failed();
            Timber.e(e);
        }
    }

    @Override
    public void connect(final ConnectionCallback response) {
        // new Handler() binds to the calling thread's Looper, so connect() must be called from a
        // thread that has one; every callback below is posted back to that thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            response.connecting();
                        }
                    });

                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // Discovery is cancelled first because an ongoing scan slows down new
                    // Bluetooth connections.
                    bluetoothAdapter.cancelDiscovery();
                    Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                    String address = null;
                    for (BluetoothDevice device : pairedDevices) {
                        // Prefix match on name(). If several bonded devices match, the last one in
                        // the set wins. A device with a null name doesn't match.
                        if (device.getName() != null && device.getName().startsWith(name())) {
                            address = device.getAddress();
                        }
                    }

                    if (address != null) {
                        // A new SDK object replaces any earlier one each time a device matches,
                        // even when its connect() then returns false.
                        zpSDK = new zpBluetoothPrinter(context);
                        if (zpSDK.connect(address))
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    response.connected();
                                }
                            });
                        else
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    response.failed();
                                }
                            });

                    } else {
                        Timber.d("Printer k319 not found!");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                response.failed();
                            }
                        });
                    }
                } catch (Exception ex) {
                    // Any exception on the worker, such as a null default adapter on hardware
                    // without Bluetooth, is reported as failed() without logging.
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
        // Does nothing if connect() never created the SDK object.
        if (zpSDK != null)
            zpSDK.disconnect();
    }
}
