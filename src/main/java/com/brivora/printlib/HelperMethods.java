/*
 * Static text and number helpers. They swap Persian letter forms for Arabic ones and convert
 * digits between ASCII and the Arabic-Indic and Extended Arabic-Indic Unicode ranges. They also
 * format doubles as plain decimals or comma-grouped amounts. format(String, String) chains these:
 * it reads localized digit text back to ASCII, parses it and reformats it.
 */
package com.brivora.printlib;

import android.support.annotation.Nullable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class HelperMethods {
    @Nullable
    public static String persian2Arabic(@Nullable String str) {
        // Only the two listed letters are replaced, and every occurrence of each is replaced; null
        // passes through as null.
        if (str == null)
            return null;
        //ي
        str = str.replace("\u06cc", "\u064a");
        //ك
        str = str.replace("\u06a9", "\u0643");
        return str;
    }

    @Nullable
    public static String convertToEnglishDigits(String str, boolean hasGroupSeparator) {
        if (str == null)
            return null;
        StringBuilder result = new StringBuilder();
        char c;
        for (int i = 0; i < str.length(); i++) {
            c = str.charAt(i);
            switch (c) {
                case '\u0660':
                    result.append('0');
                    break;
                case '\u0661':
                    result.append('1');
                    break;
                case '\u0662':
                    result.append('2');
                    break;
                case '\u0663':
                    result.append('3');
                    break;
                case '\u0664':
                    result.append('4');
                    break;
                case '\u0665':
                    result.append('5');
                    break;
                case '\u0666':
                    result.append('6');
                    break;
                case '\u0667':
                    result.append('7');
                    break;
                case '\u0668':
                    result.append('8');
                    break;
                case '\u0669':
                    result.append('9');
                    break;
                case '\u06F0':
                    result.append('0');
                    break;

                case '\u06F1':
                    result.append('1');
                    break;

                case '\u06F2':
                    result.append('2');
                    break;

                case '\u06F3':
                    result.append('3');
                    break;

                case '\u06F4':
                    result.append('4');
                    break;

                case '\u06F5':
                    result.append('5');
                    break;

                case '\u06F6':
                    result.append('6');
                    break;

                case '\u06F7':
                    result.append('7');
                    break;

                case '\u06F8':
                    result.append('8');
                    break;

                case '\u06F9':
                    result.append('9');
                    break;
                // U+066B is turned into a comma here, so the comma removal below drops it from the
                // output.
                case '\u066B':
                    result.append(',');
                    break;
                default:
                    result.append(c);
                    break;
            }
        }
        // Both branches strip every comma, so hasGroupSeparator does not change the result:
        // "۱,۲۳۴" becomes "1234", which Double.parseDouble accepts.
        if (hasGroupSeparator)
            return result.toString().replace(",", "").replace("\u066B", "");
        else
            return result.toString().replace(",", "").replace("\u066B", "");
    }

    /**
     * ASCII digits become U+0660–U+0669 and unmatched characters pass through unchanged; null
     * returns null.
     */
    public static String convertToPersianDigits(String str, boolean hasGroupSeparator) {
        if (str == null)
            return null;
        StringBuilder result = new StringBuilder();
        char c;
        for (int i = 0; i < str.length(); i++) {
            c = str.charAt(i);
            switch (c) {
                case '0':
                    result.append('\u0660');
                    break;
                case '1':
                    result.append('\u0661');
                    break;
                case '2':
                    result.append('\u0662');
                    break;
                case '3':
                    result.append('\u0663');
                    break;
                case '4':
                    result.append('\u0664');
                    break;
                case '5':
                    result.append('\u0665');
                    break;
                case '6':
                    result.append('\u0666');
                    break;
                case '7':
                    result.append('\u0667');
                    break;
                case '8':
                    result.append('\u0668');
                    break;
                case '9':
                    result.append('\u0669');
                    break;
                case '\u06F0':
                    result.append('0');
                    break;

                case '\u06F1':
                    result.append('1');
                    break;

                case '\u06F2':
                    result.append('2');
                    break;

                case '\u06F3':
                    result.append('3');
                    break;

                case '\u06F4':
                    result.append('4');
                    break;

                case '\u06F5':
                    result.append('5');
                    break;

                case '\u06F6':
                    result.append('6');
                    break;

                case '\u06F7':
                    result.append('7');
                    break;

                case '\u06F8':
                    result.append('8');
                    break;

                case '\u06F9':
                    result.append('9');
                    break;
                case '\u066B':
                    result.append(',');
                    break;
                default:
                    result.append(c);
                    break;
            }
        }
        // As in convertToEnglishDigits, every comma is stripped whatever hasGroupSeparator is, so
        // "1,234" comes out as four digits with no separator.
        if (hasGroupSeparator)
            return result.toString().replace(",", "").replace("\u066B", "");
        else
            return result.toString().replace(",", "").replace("\u066B", "");
    }

    /**
     * Prints at most three fraction digits and drops trailing zeros. DecimalFormat rounds
     * half-even by default, so 2.50 gives "2.5" and 1234.5678 gives "1234.568". The decimal
     * separator follows the default locale.
     */
    public static String doubleToString(double value) {
        DecimalFormat df = new DecimalFormat("#.###");
        return df.format(value);
    }

    /**
     * The pattern groups by threes with no fraction digits, so 1234567.6 gives "1,234,568". Only
     * the grouping separator is forced to a comma; the other symbols come from the default locale.
     */
    public static String currencyToString(double value) {
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
        dfs.setGroupingSeparator(',');
        DecimalFormat formatter = new DecimalFormat("###,###", dfs);
        return formatter.format(value);
    }


    /**
     * Only the exact string "currency" selects grouping; null or any other format falls back to
     * doubleToString.
     */
    public static String format(double value, String format) {
        if (format == null) {
            return doubleToString(value);
        } else if (format.equals("currency")) {
            return currencyToString(value);
        } else {
            return doubleToString(value);
        }
    }

    /**
     * A null format returns the text untouched, and a null value with a format returns null. For
     * example, ("۱,۲۳۴", "currency") becomes "1234", parses to 1234.0 and returns "1,234".
     */
    public static String format(String strValue, String format) {
        if (format == null && strValue == null)
            return null;
        else if (format == null)
            return strValue;
        else if (strValue == null)
            return null;
        // Grouping commas are dropped and Persian or Arabic-Indic digits read as ASCII; other text
        // that Double.parseDouble rejects is formatted as 0.
        double value = 0;
        try {
            value = Double.parseDouble(convertToEnglishDigits(strValue, true));
        } catch (Throwable ignored) {

        }
        return format(value, format);
    }

}
