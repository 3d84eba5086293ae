package com.valrivio.view.list;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView with helpers for reading, setting and clearing checked items.
 */
public class ListViewEx extends ListView {
	public ListViewEx(Context context) {
		super(context);
	}

	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Polyfill for {@link ListView#getCheckedItemCount()}
	 */
	@Override
	public int getCheckedItemCount() {
		// Honeycomb and later have the platform count. Earlier versions count it here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return super.getCheckedItemCount();
		} else {
			int count = 0;
			SparseBooleanArray selectedPositions = getCheckedItemPositions();
			if (selectedPositions != null) {
				// Only true entries at positions 0 to getCount()-1 are counted. False entries kept
				// in the sparse array are skipped.
				for (int i = 0; i < getCount(); i++) {
					if (selectedPositions.get(i, false)) {
						count++;
					}
				}
			}

			return count;
		}
	}

	public void checkAll() {
		final int count = getCount();
		for (int i = 0; i < count; i++) {
			setItemChecked(i, true);
		}
	}

	public boolean isMultipleChoice() {
		return getChoiceMode() == ListViewEx.CHOICE_MODE_MULTIPLE;
	}

	public boolean hasCheckedItems() {
		return getCheckedItemCount() > 0;
	}

	public void clearChecked() {
		// After the choices are cleared, attached Checkable rows are unchecked too. Only direct
		// children are touched.
		clearChoices();
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if (view instanceof Checkable) {
				((Checkable)view).setChecked(false);
			}
		}
	}

	/**
	 * Get the list of checked items.
	 * <T> will be the {@link ListAdapter} supports,
	 * use {@link #getCheckedItems(ItemConverter)}
	 * if you need to convert to another type T.
	 * @return a list of checked items;
	 * empty list if there is no selection.
	 */
	public <T> List<T> getCheckedItems() {
		// Identity conversion returns the adapter items cast to T.
		return this.<T, T>getCheckedItems(new IdentityConverter<T>());
	}

	/**
	 * Get the list of checked items,
	 * using a {@link ItemConverter} to convert each to T,
	 * use {@link #getCheckedItems()} if you DON'T need 'F'
	 * and T is supported to be returned.
	 * @param converter a {@link ItemConverter}.
	 * @return a list of checked items;
	 * empty list if there is no selection.
	 */
	@SuppressWarnings("unchecked")
	public <F, T> List<T> getCheckedItems(ItemConverter<F, T> converter) {
		List<T> items = new ArrayList<T>();

		// it's possible we have no adapter
		ListAdapter adapter = getAdapter();

		// or there's no checked items
		SparseBooleanArray checkedItems = getCheckedItemPositions();

		// so an empty list is returned if either is missing
		if (adapter != null && checkedItems != null) {
			final int count = getCount();
			for (int i = 0; i < count; ++i) {
				// The result follows position order. Null items and null conversions are dropped,
				// so it can be shorter than the checked count.
				if (checkedItems.get(i, false)) {
					// This cast is unchecked. A wrong F surfaces as ClassCastException only where
					// the item is used.
					F item = (F) adapter.getItem(i);
					if (item != null) {
						T value = converter.convert(item);
						if (value != null) {
							items.add(value);
						}
					}
				}
			}
		}

		return items;
	}

	/**
	 * Unchecked cast: a mismatched T fails at the caller's assignment, not here.
	 */
	public <T extends ListAdapter> T getTypedAdapter() {
		//noinspection unchecked
		return (T)getAdapter();
	}
}
