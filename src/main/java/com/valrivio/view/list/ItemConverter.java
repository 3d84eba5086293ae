/*
 * Maps one item of type F to a value of type T per call.
 */
package com.valrivio.view.list;

public interface ItemConverter<F, T> {
	T convert(F item);
}
