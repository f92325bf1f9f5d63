/*
 * Linear search of an array by equals, where null matches a null item.
 */
package com.ixdevel.mwsdk.utils;

public class Arrays {

    public static <T> boolean contain(T[] array, T value) {
        for (T item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
