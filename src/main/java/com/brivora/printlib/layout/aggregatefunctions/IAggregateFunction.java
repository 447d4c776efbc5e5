/*
 * Common contract for reducing a list of numbers to one double; run may throw a checked exception.
 */
package com.brivora.printlib.layout.aggregatefunctions;

import java.util.List;

public interface IAggregateFunction {
    double run(List<Double> args) throws Exception;
}
