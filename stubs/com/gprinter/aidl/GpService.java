/*
 * Stand-in for the GPrinter SDK's AIDL interface GpService, which no registry serves: the calls
 * that GpPrintService's binder answers.
 */
package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GpService extends IInterface {
    int openPort(int port, int portType, String address, int portNumber) throws RemoteException;

    void closePort(int port) throws RemoteException;

    int sendEscCommand(int port, String base64) throws RemoteException;

    abstract class Stub extends Binder implements GpService {
        private static final String DESCRIPTOR = "com.gprinter.aidl.GpService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GpService asInterface(IBinder binder) {
            return (GpService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
