/*
 * Holds one text value with a fixed description; the value is public and can be reassigned.
 */
package com.brivora.printlib.layout.datamodel;

public class SingleBinding implements IBinding {
    public String Value;
    public final String Description;

    public SingleBinding(String value, String description) {
        Value = value;
        Description = description;
    }
}
