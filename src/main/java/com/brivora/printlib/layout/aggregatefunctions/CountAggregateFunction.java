/*
 * Counts the values by returning the list size, and never reads the values themselves.
 */
package com.brivora.printlib.layout.aggregatefunctions;

import java.util.List;

public class CountAggregateFunction implements IAggregateFunction {
    private int count = 0;

    @Override
    public double run(List<Double> args) {
        return args.size();
    }
}
