/*
 * Joins arrays or collections into one string. Every overload funnels into the array version that
 * takes a separator and a Stringifier, defaulting to an empty separator and each element's
 * toString.
 */
package com.bradebex.vcemobileandroid.util;

import java.util.Collection;

public final class StringUtils {

    public static <T> String join(Collection<T> arr) {
        return join(arr, "");
    }

    public static <T> String join(Collection<T> arr, String separator) {
        return join(arr.toArray(), separator);
    }

    public static <T> String join(T[] arr) {
        return join(arr, "");
    }

    public static <T> String join(T[] arr, String separator) {
        return join(arr, separator, new Stringifier<T>() {
            @Override
            public String stringify(T object) {
                return object.toString();
            }
        });
    }

    public static <T> String join(Collection<T> arr, Stringifier<T> stringifier) {
        return join(arr, "", stringifier);
    }

    /**
     * The unchecked cast of toArray's Object[] to T[] holds under erasure, since the array is only
     * iterated and each element is handed to the stringifier.
     */
    @SuppressWarnings("unchecked")
    public static <T> String join(Collection<T> arr, String separator, Stringifier<T> stringifier) {
        return join((T[]) arr.toArray(), separator, stringifier);
    }

    public static <T> String join(T[] arr, Stringifier<T> stringifier) {
        return join(arr, "", stringifier);
    }

    /**
     * A fresh StringsSeparator per call emits nothing before the first element and the separator
     * before each later one. So [1, 2, 3] with ", " gives "1, 2, 3", and an empty array gives "".
     */
    public static <T> String join(T[] arr, String separator, Stringifier<T> stringifier) {
        StringBuilder sb = new StringBuilder();
        StringsSeparator sep = new StringsSeparator(separator);
        for (T elem : arr) {
            sb.append(sep).append(stringifier.stringify(elem));
        }
        return sb.toString();
    }

    private StringUtils() {
    }
}
