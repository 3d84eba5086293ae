/*
 * Converts one element into the text that StringUtils.join appends.
 */
package com.bradebex.vcemobileandroid.util;

public interface Stringifier<T> {
    String stringify(T object);
}
