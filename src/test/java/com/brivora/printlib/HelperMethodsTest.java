/*
 * Checks the static text helpers of HelperMethods: converting letters and digits, writing numbers,
 * and how format falls back on null or unknown formats and values.
 */
package com.brivora.printlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HelperMethodsTest {

    @Test
    public void helpersConvertLettersAndDigitsAndWriteNumbers() {
        assertEquals("\u064a\u0643 1", HelperMethods.persian2Arabic("\u06cc\u06a9 1"));
        assertEquals("1234", HelperMethods.convertToEnglishDigits("\u0661,\u0662\u06f3\u06f4", true));
        assertEquals("\u0661\u0662\u0665\u0660", HelperMethods.convertToPersianDigits("1,250", false));
        // doubleToString rounds to three decimals, so 1234.5678 gives 1234.568, and drops trailing
        // zeros, so 2.50 gives 2.5.
        assertEquals("1234.568", HelperMethods.doubleToString(1234.5678));
        assertEquals("2.5", HelperMethods.doubleToString(2.50));
        // Currency rounds to a whole number and groups by thousands, so 1234567.6 gives 1,234,568.
        assertEquals("1,234,568", HelperMethods.currencyToString(1234567.6));
        assertEquals("1,234,568", HelperMethods.format("1234567.6", "currency"));
    }

    @Test
    public void formatFallsBackOnNullOrUnknownFormatsAndValues() {
        assertEquals("2.5", HelperMethods.format(2.5, null));
        assertEquals("2.5", HelperMethods.format(2.5, "unknown"));
        assertEquals("text", HelperMethods.format("text", null));
        assertEquals("1,234", HelperMethods.format("\u0661,\u0662\u06f3\u06f4", "currency"));
        // A null value comes back as null rather than as text.
        assertNull(HelperMethods.format((String) null, "currency"));
        assertNull(HelperMethods.convertToEnglishDigits(null, true));
    }
}
