/*
 * Stand-in for the GPrinter SDK's PortParameters, which no registry serves: the settings of one
 * printer port.
 */
package com.gprinter.io;

public class PortParameters {
    private int portType;
    private boolean portOpenState;
    private String bluetoothAddr;

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public int getPortType() {
        return portType;
    }

    public void setPortOpenState(boolean portOpenState) {
        this.portOpenState = portOpenState;
    }

    public void setBluetoothAddr(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr;
    }

    public String getBluetoothAddr() {
        return bluetoothAddr;
    }
}
