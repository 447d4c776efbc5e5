package org.mariuszgromada.math.mxparser.regressiontesting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.mariuszgromada.math.mxparser.Argument;
import org.mariuszgromada.math.mxparser.Expression;
import org.mariuszgromada.math.mxparser.Function;

public class ExtensionsTest {

    @Test
    public void funExtVarSumsAnyNumberOfArguments() {
        Function sum = new Function("total", new FunExtVar());
        assertEquals(6, new Expression("total(1,2,3)", sum).calculate(), 0);
        assertEquals(4, new Expression("total(4)", sum).calculate(), 0);
        assertTrue(Double.isNaN(new FunExtVar().calculate()));
    }

    @Test
    public void piMultArgExtGivesTheNextMultipleOfPiOnEachRead() {
        Expression pi = new Expression("p", new Argument("p", new PiMultArgExt()));
        assertEquals(Math.PI, pi.calculate(), 1e-12);
        assertEquals(2 * Math.PI, pi.calculate(), 1e-12);
    }
}
