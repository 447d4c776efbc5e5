package com.brivora.printlib.layout;

import com.brivora.printlib.layout.datamodel.ListBinding;
import com.brivora.printlib.layout.datamodel.ObjectBinding;
import com.brivora.printlib.layout.datamodel.PrintData;

/**
 * A receipt line as an app binds it, and the lists of them that the tests print.
 */
public class Line extends ObjectBinding {
    @PrintData(name = "name", description = "Item")
    public String name;
    @PrintData(name = "qty", description = "Quantity")
    public String qty;
    @PrintData(name = "price", description = "Unit price")
    public String price;

    public Line(String name, String qty, String price) {
        super("Receipt line");
        this.name = name;
        this.qty = qty;
        this.price = price;
    }

    /** Tea 2 x 3, Cake 1 x 5, Jam 3 x 4; with keep, only the lines whose qty is above 1. */
    public static ListBinding lines(boolean keep) {
        ListBinding lines = new ListBinding();
        lines.add(new Line("Tea", "2", "3"));
        if (!keep)
            lines.add(new Line("Cake", "1", "5"));
        lines.add(new Line("Jam", "3", "4"));
        return lines;
    }

    /** An order: a customer and its lines. */
    public static class Order extends ObjectBinding {
        @PrintData(name = "customer", description = "Customer")
        public String customer = "Ann";
        @PrintData(name = "lines", description = "Lines")
        public ListBinding lines = lines(false);

        public Order() {
            super("Order");
        }
    }
}
