/*
 * Drives a Bluetooth printer through a bound print service. connect saves the callback, prepares
 * Bluetooth port parameters and binds the service. When the binding arrives, onServiceConnected
 * keeps the service interface and starts findPort. findPort looks up the bonded device whose name
 * equals name() on a worker thread, then closes and reopens port 0 to that address on the
 * handler's thread. print turns a bitmap into an ESC raster command and sends it to port 0, so it
 * needs the service bound first. The service reference and port parameters are shared by these
 * paths.
 */
package com.brivora.printlib.gprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.io.PortParameters;
import com.gprinter.service.GpPrintService;
import com.brivora.printlib.driver.ConnectionCallback;
import com.brivora.printlib.driver.PrintCallback;
import com.brivora.printlib.driver.PrinterDriver;

import java.util.Set;
import java.util.Vector;

import timber.log.Timber;

public class GPrinterDriver extends PrinterDriver {

    public GPrinterDriver(Context context) {
        super(context);
    }

    /**
     * Set when the binding arrives and cleared when the service disconnects. print and the posted
     * step of findPort both read it.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    private ConnectionCallback connectionCallback;
    /**
     * Replaced on each connect; findPort writes the device address and open state into it.
     */
    private PortParameters portParameters;

    @Override
    public int printWidth() {
        return 72;
    }

    @Override
    public String name() {
        // Also the Bluetooth device name that findPort matches against bonded devices.
        return "Printer_EED8";
    }

    @Override
    public int dpi() {
        return 203;
    }

    @Override
    public void print(Bitmap bitmap, PrintCallback response) {
        EscCommand esc = new EscCommand();
        // The bitmap is sent at its own pixel width, with no scaling to dpl() here.
        esc.addRastBitImage(bitmap, bitmap.getWidth(), 0);
        Vector<Byte> datas = esc.getCommand();
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        // The byte vector is flattened to an array and Base64-encoded because sendEscCommand takes
        // the command as a string.
        String encodedCommand = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rs;
        try {
            // Port 0 is the same port findPort opens.
            rs = mGpService.sendEscCommand(0, encodedCommand);
            // The returned int indexes ERROR_CODE by ordinal; a value outside the enum's range
            // throws ArrayIndexOutOfBoundsException, which is not caught here.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                response.failed();
            } else {
                response.done();
            }
        } catch (RemoteException e) {
            response.failed();
        }
    }

    @Override
    public void connect(ConnectionCallback response) {
        this.connectionCallback = response;
        portParameters = new PortParameters();
        portParameters.setPortType(4); //Bluetooth=4
        // Stays closed until findPort gets a successful or already-open result.
        portParameters.setPortOpenState(false);
        bindService();
    }

    private void bindService() {
        // Each connect call unbinds the last connection object, makes a new one and binds again.
        if (conn != null)
            context.unbindService(conn);
        // A fresh connection object per bind, so each binding reports to the callback saved by the
        // latest connect.
        conn = new PrinterServiceConnection();
        Intent intent = new Intent(context, GpPrintService.class);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Bridges binding events to the driver. A new binding starts the port search; losing the
     * service clears mGpService, so a later port step reports failed.
     */
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Timber.d("ServiceConnection", "onServiceDisconnected() called");
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mGpService = GpService.Stub.asInterface(service);
            findPort(connectionCallback);
        }
    }

    /**
     * Runs the search on a new thread and posts every callback through a Handler made on the
     * calling thread, which therefore needs a Looper. Called from onServiceConnected, that is the
     * main thread.
     */
    public void findPort(final ConnectionCallback response) {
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
                    // On a device without Bluetooth this is null; the NullPointerException lands
                    // in the catch below and reports failed.
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // Discovery is stopped first because an active scan slows Bluetooth
                    // connections.
                    bluetoothAdapter.cancelDiscovery();
                    Set<BluetoothDevice> pair = bluetoothAdapter.getBondedDevices();
                    String address = null;
                    // With several paired devices of this name, the last one wins. A device with a
                    // null name doesn't match.
                    for (BluetoothDevice device : pair) {
                        if (GPrinterDriver.this.name().equals(device.getName())) {
                            address = device.getAddress();
                        }
                    }

                    if (address != null) {
                        portParameters.setBluetoothAddr(address);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The service can disconnect between the bind and this posted
                                // step; then the attempt fails.
                                if (mGpService == null) {
                                    response.failed();
                                } else {
                                    int rel = 0;
                                    try {
                                        // Closes any earlier connection on port 0 before opening
                                        // it to the new address.
                                        mGpService.closePort(0);
                                    } catch (RemoteException e) {
                                        response.failed();
                                        return;
                                    }
                                    // connect always sets type 4, so on this path the port is
                                    // opened.
                                    if (portParameters.getPortType() == 4) {
                                        try {
                                            rel = mGpService.openPort(0, portParameters.getPortType(), portParameters.getBluetoothAddr(), 0);
                                        } catch (RemoteException e) {
                                            response.failed();
                                            return;
                                        }
                                    }

                                    // Same ordinal lookup as in print; the open state is set only
                                    // when the port opened or was already open.
                                    GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
                                    Timber.e("result :" + r);
                                    // Codes other than SUCCESS and DEVICE_ALREADY_OPEN are
                                    // reported as failed.
                                    if (r != GpCom.ERROR_CODE.SUCCESS) {
                                        if (r == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN) {
                                            portParameters.setPortOpenState(true);
                                            response.connected();
                                        } else {
                                            response.failed();
                                        }
                                    } else {
                                        portParameters.setPortOpenState(true);
                                        response.connected();
                                    }
                                }
                            }
                        });
                    } else {
                        // No bonded device carries name(), so the attempt fails without touching
                        // the port.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                response.failed();
                            }
                        });
                    }
                } catch (Exception ex) {
                    // Any exception on the worker thread becomes failed on the handler's thread.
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
        // Closes the port and unbinds the service; connect binds it again.
        if (mGpService != null) {
            try {
                mGpService.closePort(0);
            } catch (RemoteException e) {
                Timber.e(e);
            }
        }
        // Clearing conn stops a later bindService from unbinding it again, which would throw
        // IllegalArgumentException.
        if (conn != null) {
            context.unbindService(conn);
            conn = null;
        }
    }
}
