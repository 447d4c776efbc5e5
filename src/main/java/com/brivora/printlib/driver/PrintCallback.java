/*
 * Receives the outcome of one print request, either done or failed.
 */
package com.brivora.printlib.driver;

public interface PrintCallback {
    void done();
    void failed();
}
