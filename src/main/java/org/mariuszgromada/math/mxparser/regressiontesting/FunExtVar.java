/*
 * A regression-test variadic function whose null or empty argument list yields NaN rather than 0;
 * for example, (1, 2, 3.5) gives 6.5.
 */
package org.mariuszgromada.math.mxparser.regressiontesting;

import org.mariuszgromada.math.mxparser.FunctionExtensionVariadic;

/**
 * Test functional extension of variable arguments: returns the sum of the arguments.
 */
class FunExtVar implements FunctionExtensionVariadic {

    @Override
    public double calculate(double... v) {
        if (v == null) {
            return Double.NaN;
        }

        if (v.length == 0) {
            return Double.NaN;
        }

        double result = 0;
        for (double value : v) {
            result += value;
        }
        return result;
    }

    /**
     * Returns a new instance, since the class holds no state to copy.
     */
    @Override
    public FunExtVar clone() {
        return new FunExtVar();
    }
}
