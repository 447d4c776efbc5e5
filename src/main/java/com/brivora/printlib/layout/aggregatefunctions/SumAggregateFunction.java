/*
 * Adds the values of the list in order and returns their total as a double.
 */
package com.brivora.printlib.layout.aggregatefunctions;

import java.util.List;

public class SumAggregateFunction implements IAggregateFunction {
    @Override
    public double run(List<Double> args) {
        // An empty list gives 0.
        double sum = 0;
        // Each element is unboxed here, so a null entry throws a NullPointerException.
        for (double arg : args) {
            sum += arg;
        }
        return sum;
    }
}
