/*
 * Finds the largest value by a linear scan; an empty list returns the starting value,
 * -Double.MAX_VALUE.
 */
package com.brivora.printlib.layout.aggregatefunctions;

import java.util.List;

public class MaxAggregateFunction implements IAggregateFunction {
    @Override
    public double run(List<Double> args) {
        double max = -Double.MAX_VALUE;
        for (double arg : args) {
            if (arg > max) {
                max = arg;
            }
        }
        return max;
    }
}
