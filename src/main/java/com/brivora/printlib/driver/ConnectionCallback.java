/*
 * Receives a driver's connection progress, signalled as connecting, connected or failed.
 */
package com.brivora.printlib.driver;

public interface ConnectionCallback {
    void connected();
    void failed();
    void connecting();
}
