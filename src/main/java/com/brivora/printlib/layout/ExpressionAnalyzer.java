/*
 * Evaluates a numeric layout expression with mXparser after filling in data values. The text is
 * split into tokens on operator and bracket characters. An aggregate name followed by an argument
 * has that call replaced by the aggregate of a field across a list, a [name] token is replaced by
 * the single value bound under that name in LayoutDataMap, and any other token naming a field of
 * data becomes a parameter of a generated function. Values pass through
 * HelperMethods.convertToEnglishDigits before parsing and become 0 when they don't parse.
 */
package com.brivora.printlib.layout;

import com.brivora.printlib.HelperMethods;
import com.brivora.printlib.layout.aggregatefunctions.AvgAggregationFunction;
import com.brivora.printlib.layout.aggregatefunctions.CountAggregateFunction;
import com.brivora.printlib.layout.aggregatefunctions.IAggregateFunction;
import com.brivora.printlib.layout.aggregatefunctions.MaxAggregateFunction;
import com.brivora.printlib.layout.aggregatefunctions.MedianAggregateFunction;
import com.brivora.printlib.layout.aggregatefunctions.MinAggregateFunction;
import com.brivora.printlib.layout.aggregatefunctions.SumAggregateFunction;
import com.brivora.printlib.layout.datamodel.IBinding;
import com.brivora.printlib.layout.datamodel.LayoutDataMap;
import com.brivora.printlib.layout.datamodel.ListBinding;
import com.brivora.printlib.layout.datamodel.ObjectBinding;
import com.brivora.printlib.layout.datamodel.SingleBinding;

import java.util.ArrayList;
import java.util.List;

import org.mariuszgromada.math.mxparser.Expression;
import org.mariuszgromada.math.mxparser.Function;

public class ExpressionAnalyzer {

    /**
     * One pass over the tokens edits exp in place. Tokens come once from the original text, so
     * values written in by replacements are never tokenized again.
     */
    public static double run(ListBinding list, ObjectBinding data, String exp) throws Exception {
        // Inside the class, +-/ is a range covering + , - . and /, so periods split tokens as
        // well. Brackets and @ do not split, so "[tax]" and "items@price" stay whole. For example,
        // "SUM(items@price)*2" gives SUM, items@price, 2.
        String[] tokens = exp.replaceAll("[)(*+-/^!#%&,]|\\b-\\b", " ").split("\\s+");
        List<String> vars = new ArrayList<>();
        List<Double> vals = new ArrayList<>();

        for (int i = 0; i < tokens.length; i ++) {
            String token = tokens[i];
            String next = null;
            // next is the token after the current one; an aggregate takes it as its argument.
            if (i < tokens.length - 1)
                next = tokens[i+1];

            IAggregateFunction f = getFunction(token);
            // Aggregate over a path in the data map, with next holding list@field or a three-part
            // path.
            if (f != null && next != null && next.contains("@")) {
                List<Double> vals2 = new ArrayList<>();
                String[] listAndField = next.split("@");
                // list@field: the named entry must be a list, and each object element with the
                // field adds one value.
                if (listAndField.length == 2) {
                    IBinding holder = LayoutDataMap.getInstance().get(listAndField[0]);
                    if (holder instanceof ListBinding) {
                        ListBinding listBinding = (ListBinding) holder;
                        for (IBinding binding : listBinding.getIterator()) {
                            if (binding instanceof ObjectBinding) {
                                ObjectBinding obj = (ObjectBinding) binding;
                                if (obj.hasFieldValue(listAndField[1])) {
                                    String fieldValue = obj.getFieldValue(listAndField[1]);
                                    double val = 0;
                                    try {
                                        // A value that does not parse still adds 0, so COUNT
                                        // counts it and AVG is pulled toward 0; elements without
                                        // the field add nothing.
                                        val = Double.parseDouble(HelperMethods.convertToEnglishDigits(fieldValue, true));
                                    } catch (Throwable e) {

                                    }
                                    vals2.add(val);
                                }
                            }
                        }
                    }
                } else if (listAndField.length == 3) {
                    IBinding holder = LayoutDataMap.getInstance().get(listAndField[0]);
                    if (holder instanceof ObjectBinding) {
                        ObjectBinding objectHolder = (ObjectBinding) holder;
                        if (objectHolder.hasFieldValue(listAndField[1])) {
                            IBinding innerObject = objectHolder.getInnerBinding(listAndField[1]);
                            if (innerObject instanceof ListBinding) {
                                for (IBinding binding : ((ListBinding) innerObject).getIterator()) {
                                    if (binding instanceof ObjectBinding) {
                                        ObjectBinding obj = (ObjectBinding) binding;
                                        if (obj.hasFieldValue(listAndField[2])) {
                                            String fieldValue = obj.getFieldValue(listAndField[2]);
                                            double val = 0;
                                            try {
                                                val = Double.parseDouble(HelperMethods.convertToEnglishDigits(fieldValue, true));
                                            } catch (Throwable e) {

                                            }
                                            vals2.add(val);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (holder instanceof ListBinding) {
                        ListBinding listHolder = (ListBinding) holder;
                        for (IBinding binding : listHolder.getIterator()) {
                            if (binding instanceof ObjectBinding) {
                                ObjectBinding objectHolder = (ObjectBinding) binding;
                                if (objectHolder.hasFieldValue(listAndField[1])) {
                                    IBinding b = objectHolder.getInnerBinding(listAndField[1]);
                                    if (b instanceof ListBinding) {
                                        for (IBinding binding2 : ((ListBinding) b).getIterator()) {
                                            if (binding2 instanceof ObjectBinding) {
                                                ObjectBinding obj = (ObjectBinding) binding2;
                                                if (obj.hasFieldValue(listAndField[2])) {
                                                    String fieldValue = obj.getFieldValue(listAndField[2]);
                                                    double val = 0;
                                                    try {
                                                        val = Double.parseDouble(HelperMethods.convertToEnglishDigits(fieldValue, true));
                                                    } catch (Throwable e) {

                                                    }
                                                    vals2.add(val);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Only the exact text token(next) is replaced, every occurrence of it. So
                // "SUM(items@price)" becomes for instance "42.0", while "SUM( items@price )" stays
                // as written. Blanking the next token stops it being read as a field below.
                double result = f.run(vals2);
                String w = token + "(" + next + ")";
                exp = exp.replace(w, String.valueOf(result));
                tokens[i+1] = "";
            } else if (f != null && next != null && list != null) {
                String fieldId = next;
                List<Double> vals2 = new ArrayList<>();
                for (IBinding binding : list.getIterator()) {
                    if (binding != null) {
                        ObjectBinding obj = (ObjectBinding) binding;
                        if (obj.hasFieldValue(fieldId)) {
                            String fieldValue = obj.getFieldValue(fieldId);
                            double val = 0;
                            try {
                                val = Double.parseDouble(HelperMethods.convertToEnglishDigits(fieldValue, true));
                            } catch (Throwable e) {

                            }
                            vals2.add(val);
                        }
                    }
                }

                double result = f.run(vals2);
                String w = token + "(" + next + ")";
                exp = exp.replace(w, String.valueOf(result));
                tokens[i+1] = "";
            } else if (token.startsWith("[") && token.endsWith("]")) {
                String fieldId = token.substring(1, token.length()-1);
                SingleBinding binding = (SingleBinding) LayoutDataMap.getInstance().get(fieldId);
                double val = 0;
                if (binding != null) {
                    try {
                        val = Double.parseDouble(HelperMethods.convertToEnglishDigits(binding.Value, true));
                    } catch (Throwable e) {

                    }
                }
                // Replaces every occurrence, so "[tax]*2" with a bound value of "15" becomes
                // "15.0*2".
                exp = exp.replace(token, String.valueOf(val));
            } else {
                // Remaining tokens that are fields of data become parameters, once each; their
                // values default to 0 when they don't parse.
                if (data != null) {
                    if  (data.hasFieldValue(token) && !vars.contains(token)) {
                        vars.add(token);
                        try {
                            String fieldValue = data.getFieldValue(token);
                            double val = Double.parseDouble(HelperMethods.convertToEnglishDigits(fieldValue, true));
                            vals.add(val);
                        } catch (Throwable ex) {
                            vals.add((double)0);
                        }
                    }
                }
            }

        }

        // Builds, for example, "f(qty,price) = qty*price" and then evaluates the call made of the
        // values, "f(2.0,3.5)".
        if (vars.size() > 0) {
            String fname = "f(";
            String call = "f(";
            for (int i = 0; i < vars.size(); i++) {
                if (i == 0) {
                    fname += vars.get(i);
                    call += vals.get(i);
                } else {
                    fname += "," + vars.get(i);
                    call += "," + vals.get(i);
                }
            }
            fname += ")";
            // mXparser returns NaN rather than throwing when the generated text does not parse.
            Function f = new Function(fname + " = " + exp);
            Expression e = new Expression(call + ")", f);
            return e.calculate();
        } else {
            // Without field parameters, the edited text is evaluated as is.
            Expression e = new Expression(exp);
            return e.calculate();
        }
    }

    /**
     * No list and no data, so only [name] lookups, @ aggregates and literals resolve.
     */
    public static double run(String exp) throws Exception {
        return run(null, null, exp);
    }

    /**
     * Adds fields of data as parameters; aggregates without @ need a list and are not resolved
     * here.
     */
    public static double run(ObjectBinding data, String exp) throws Exception {
        return run(null, data, exp);
    }

    /**
     * Exact, case-sensitive match on the six names, with a new instance per call; any other token
     * gives null.
     */
    private static IAggregateFunction getFunction(String token) {
        if (token == null) return null;
        if (token.equals("SUM")) {
            return new SumAggregateFunction();
        }
        if (token.equals("AVG")) {
            return new AvgAggregationFunction();
        }
        if (token.equals("COUNT")) {
            return new CountAggregateFunction();
        }
        if (token.equals("MAX")) {
            return new MaxAggregateFunction();
        }
        if (token.equals("MIN")) {
            return new MinAggregateFunction();
        }
        if (token.equals("MED")) {
            return new MedianAggregateFunction();
        }

        return null;
    }
}
