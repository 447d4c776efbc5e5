/*
 * Finds the smallest value by a linear scan; an empty list returns the starting value,
 * Double.MAX_VALUE.
 */
package com.brivora.printlib.layout.aggregatefunctions;

import java.util.List;

public class MinAggregateFunction implements IAggregateFunction {
    @Override
    public double run(List<Double> args) {
        double min = Double.MAX_VALUE;
        for (double arg : args) {
            if (arg < min) {
                min = arg;
            }
        }
        return min;
    }
}
