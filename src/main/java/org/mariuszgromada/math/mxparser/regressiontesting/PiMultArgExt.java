/*
 * A regression-test argument whose value is π times a counter raised on each read, giving π, 2π,
 * 3π and so on; a clone starts again from zero.
 */
package org.mariuszgromada.math.mxparser.regressiontesting;

import org.mariuszgromada.math.mxparser.ArgumentExtension;

class PiMultArgExt implements ArgumentExtension {

    private int multiple;

    PiMultArgExt() {
        multiple = 0;
    }

    @Override
    public double getArgumentValue() {
        multiple++;
        return Math.PI * multiple;
    }

    @Override
    public PiMultArgExt clone() {
        return new PiMultArgExt();
    }
}
