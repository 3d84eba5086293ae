/*
 * An ItemConverter that returns each item unchanged, for lists that need no conversion.
 */
package com.valrivio.view.list;

public class IdentityConverter<T> implements ItemConverter<T, T> {
	@Override
	public T convert(T item) {
		return item;
	}
}
