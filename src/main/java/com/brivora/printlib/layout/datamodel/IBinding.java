/*
 * Marker type for bindings; the code branches on SingleBinding, ObjectBinding or ListBinding using
 * instanceof.
 */
package com.brivora.printlib.layout.datamodel;

public interface IBinding {
}
