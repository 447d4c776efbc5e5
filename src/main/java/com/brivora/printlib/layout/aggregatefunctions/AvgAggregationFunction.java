/*
 * Averages the values by summing and counting them in one pass; an empty list gives 0.0 / 0, which
 * is NaN.
 */
package com.brivora.printlib.layout.aggregatefunctions;

import java.util.List;

public class AvgAggregationFunction implements IAggregateFunction {
    @Override
    public double run(List<Double> args) {
        double sum = 0;
        int count = 0;
        for (double arg : args) {
            sum += arg;
            count++;
        }
        return sum / count;
    }
}
