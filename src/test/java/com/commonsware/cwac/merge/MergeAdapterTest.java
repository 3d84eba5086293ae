package com.commonsware.cwac.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MergeAdapterTest {

    @Test
    public void positionsRunThroughViewRowsAndAdapters() {
        Context context = RuntimeEnvironment.getApplication();
        View nag = new View(context);
        View title = new View(context);
        ArrayAdapter<String> modes = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(List.of("a", "b")));
        MergeAdapter adapter = new MergeAdapter();
        adapter.addView(nag);
        adapter.addView(title, true);
        adapter.addAdapter(modes);

        assertEquals(4, adapter.getCount());
        assertSame(nag, adapter.getItem(0));
        assertSame(title, adapter.getItem(1));
        assertEquals("b", adapter.getItem(3));
        assertFalse(adapter.isEnabled(0));
        assertTrue(adapter.isEnabled(1) && adapter.isEnabled(2));
        assertFalse(adapter.areAllItemsEnabled());
        assertEquals(3, adapter.getViewTypeCount());
        assertEquals(List.of(0, 1, 2, 2), List.of(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3)));

        boolean[] notified = {false};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notified[0] = true;
            }
        });
        modes.add("c");
        assertTrue(notified[0]);
        assertEquals("c", adapter.getItem(4));
    }
}
