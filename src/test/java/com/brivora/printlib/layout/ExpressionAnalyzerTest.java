/*
 * Evaluates expressions with ExpressionAnalyzer.run against data in the shared LayoutDataMap,
 * which putData fills before each test. A bare name reads a field of the current object, [name]
 * reads a single value from the map, and NAME(list@field) aggregates a field over a list's rows.
 * The overloads take a list and an object, an object alone, or just the text, in which case lists
 * are found in the map.
 */
package com.brivora.printlib.layout;

import static com.brivora.printlib.layout.ExpressionAnalyzer.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivora.printlib.layout.datamodel.IBinding;
import com.brivora.printlib.layout.datamodel.LayoutDataMap;
import com.brivora.printlib.layout.datamodel.ListBinding;
import com.brivora.printlib.layout.datamodel.ObjectBinding;
import com.brivora.printlib.layout.datamodel.PrintData;
import com.brivora.printlib.layout.datamodel.SingleBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionAnalyzerTest {

    /**
     * Its fields, price 3, qty 2 and unitprice 5, are the variables that bare names read.
     */
    public static class Priced extends ObjectBinding {
        @PrintData(name = "price", description = "Price")
        public String price = "3";
        @PrintData(name = "qty", description = "Quantity")
        public String qty = "2";
        @PrintData(name = "unitprice", description = "Unit price")
        public String unitprice = "5";

        public Priced() {
            super("Priced");
        }
    }

    /**
     * Prices 3, 5 and 4, with quantities 2, 1 and 3.
     */
    private final ListBinding lines = Line.lines(false);

    @Before
    public void putData() {
        LayoutDataMap.init();
        LayoutDataMap<IBinding> map = LayoutDataMap.getInstance();
        map.put("lines", lines);
        map.put("order", new Line.Order());
        ListBinding orders = new ListBinding();
        orders.add(new Line.Order());
        orders.add(new Line.Order());
        map.put("orders", orders);
        map.put("qty", new SingleBinding("3", "Quantity"));
        map.put("persian", new SingleBinding("\u06f1\u06f2", "Persian digits"));
        map.put("bad", new SingleBinding("x", "Not a number"));
    }

    @Test
    public void expressionsJoinArithmeticAggregatesSingleValuesAndFields() throws Exception {
        // 12 + 3 * 3 + 3
        assertEquals(24, run(lines, new Priced(), "SUM(lines@price)+[qty]*price+MAX(qty)"), 0);
    }

    @Test
    public void fieldsOfTheCurrentObjectAreVariables() throws Exception {
        // 3 + 2 × 5 = 13, so multiplication binds before addition.
        assertEquals(13, run(new Priced(), "price+qty*unitprice"), 0);
        assertEquals(4, run(new Priced(), "qty*qty"), 0);
    }

    @Test
    public void eachAggregateOverTheRowsOfTheList() throws Exception {
        assertEquals(12, run(lines, null, "SUM(price)"), 0);
        // 12 / 3 = 4, and MED of 3, 4 and 5 is the middle value, 4.
        assertEquals(4, run(lines, null, "AVG(price)"), 0);
        assertEquals(3, run(lines, null, "COUNT(price)"), 0);
        assertEquals(5, run(lines, null, "MAX(price)"), 0);
        assertEquals(3, run(lines, null, "MIN(price)"), 0);
        assertEquals(4, run(lines, null, "MED(price)"), 0);
        // Without the Cake line the prices are 3 and 4, and MED averages the two middle values to
        // 3.5.
        assertEquals(3.5, run(Line.lines(true), null, "MED(price)"), 0);
        // AVG over no rows gives NaN, not 0.
        assertTrue(Double.isNaN(run(new ListBinding(), null, "AVG(price)")));
        ListBinding unparseable = new ListBinding();
        unparseable.add(new Line("Tea", "2", "x"));
        // An unparseable price still counts as a row for COUNT but adds nothing to SUM, so 1 + 0 =
        // 1.
        assertEquals(1, run(unparseable, null, "COUNT(price)+SUM(price)"), 0);
    }

    @Test
    public void listsAreFoundByNameDirectlyInAnObjectOrInsideEachItem() throws Exception {
        // With only the text, lines comes from the map, and order@lines reads the list field of
        // one object.
        assertEquals(12, run("SUM(lines@price)"), 0);
        assertEquals(12, run("SUM(order@lines@price)"), 0);
        // orders holds two orders, each with lines summing to 12, which gives 24.
        assertEquals(24, run("SUM(orders@lines@price)"), 0);
    }

    @Test
    public void singleValuesReadPersianDigitsAndCountAsZeroWhenMissingOrUnparseable() throws Exception {
        assertEquals(12, run("[persian]"), 0);
        // A missing key or an unparseable value counts as 0.
        assertEquals(0, run("[missing]"), 0);
        assertEquals(1, run("[bad]+1"), 0);
    }
}
