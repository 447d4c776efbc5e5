/*
 * Stand-in for the GPrinter SDK's GpCom, which no registry serves: the result codes that
 * GpPrintService answers with, as ordinals.
 */
package com.gprinter.command;

public class GpCom {
    public enum ERROR_CODE {
        SUCCESS, FAILED, DEVICE_ALREADY_OPEN
    }
}
