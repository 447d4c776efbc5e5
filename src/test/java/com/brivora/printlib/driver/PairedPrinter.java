package com.brivora.printlib.driver;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A printer paired through Robolectric's Bluetooth shadows: the callbacks a driver reports to it,
 * and the bytes that reach its socket. The socket's pipe holds 1024 bytes, so another thread
 * drains it while the driver prints.
 */
public class PairedPrinter implements ConnectionCallback, PrintCallback {
    public final List<String> events = new CopyOnWriteArrayList<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    public final BluetoothSocket socket;
    private final Thread drain;

    public PairedPrinter(String name) throws IOException {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        // Robolectric hands every RFCOMM caller the same socket.
        socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        final InputStream sink = shadowOf(socket).getOutputStreamSink();
        drain = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    for (int n; (n = sink.read(buffer)) != -1; )
                        received.write(buffer, 0, n);
                } catch (IOException ignored) {
                }
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    @Override
    public void connecting() {
        events.add("connecting");
    }

    @Override
    public void connected() {
        events.add("connected");
    }

    @Override
    public void failed() {
        events.add("failed");
    }

    @Override
    public void done() {
        events.add("done");
    }

    /** Idles the main looper until the driver has reported one of the events, for ten seconds at most. */
    public void await(String... any) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (Collections.disjoint(events, Arrays.asList(any)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Ends the socket's stream and returns every byte that reached the printer. */
    public byte[] received() throws Exception {
        socket.getOutputStream().close();
        drain.join(10000);
        return received.toByteArray();
    }
}
