/*
 * Sorts the list in place, which reorders the caller's list, then picks the middle element or
 * averages the two middle ones.
 */
package com.brivora.printlib.layout.aggregatefunctions;

import java.util.Collections;
import java.util.List;

public class MedianAggregateFunction implements IAggregateFunction {
    @Override
    public double run(List<Double> args) {
        Collections.sort(args);
        // For an even size such as [1,3,5,7], m = 2 and the result is (3+5)/2 = 4; an empty list
        // reaches get(-1) and throws.
        if (args.size() % 2 == 0) {
            int m = args.size() / 2;
            return (args.get(m-1) + args.get(m)) / 2;
        } else {
            int m = args.size() / 2;
            return args.get(m);
        }
    }
}
