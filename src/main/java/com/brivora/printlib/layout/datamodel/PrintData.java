/*
 * Marks a binding field with its lookup name and description; runtime retention lets ObjectBinding
 * find the annotation by reflection.
 */
package com.brivora.printlib.layout.datamodel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrintData {
    String name();

    String description();
}
