package com.brivora.printlib.layout.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.brivora.printlib.layout.Line;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutDataMapTest {

    @Test
    public void theMapHoldsNestedBindingsAndWritesThemOut() {
        LayoutDataMap.init();
        LayoutDataMap<IBinding> map = LayoutDataMap.getInstance();
        SingleBinding shop = new SingleBinding("Brivora", "Shop name");
        map.put("shop", shop);
        map.put("order", new Line.Order());
        map.put("empty", new ListBinding());
        assertSame(shop, map.get("shop"));
        assertNull(map.get("missing"));
        assertEquals("{\"shop\":\"Brivora\",\"order\":{\"lines\":[{\"price\":\"3\",\"qty\":\"2\",\"name\":\"Tea\"},"
                + "{\"price\":\"5\",\"qty\":\"1\",\"name\":\"Cake\"},{\"price\":\"4\",\"qty\":\"3\",\"name\":\"Jam\"}],"
                + "\"customer\":\"Ann\"},\"empty\":[]}", map.toString());
        assertEquals("shop : Shop name\norder : Order\nlines : Receipt line\nprice : Unit price\nqty : Quantity\n"
                + "name : Item\ncustomer : Customer\n", map.printDescriptions());

        LayoutDataMap.init();
        assertNull(LayoutDataMap.getInstance().get("shop"));
        assertEquals("{}", LayoutDataMap.getInstance().toString());
    }
}
