/*
 * Builds three custom views in code and checks them. LoadingLayout swaps a progress bar for its
 * content, RangeBar keeps its selection inside a shrunk range, and ListViewEx's checkAll checks
 * every row.
 */
package com.valrivio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.valrivio.view.list.ListViewEx;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadingLayoutMadeInCodeShowsLoadingThenContent() {
        LoadingLayout layout = new LoadingLayout(context);
        TextView content = new TextView(context);
        layout.addView(content);
        // This is called by hand because nothing inflates a layout made in code. Afterwards, child
        // 0 is a ViewSwitcher that shows a ProgressBar until setLoading(false).
        layout.onFinishInflate();

        ViewSwitcher switcher = (ViewSwitcher) layout.getChildAt(0);
        assertTrue(switcher.getCurrentView() instanceof ProgressBar);
        layout.setLoading(false);
        assertSame(content, switcher.getCurrentView());
    }

    @Test
    public void rangeBarSelectionStaysInsideANarrowedRange() {
        RangeBar bar = new RangeBar(context);
        bar.setRange(1, 100);
        bar.setSelectedRange(20, 80);
        // Lowering the maximum to 50 pulls the end from 80 down to 50 and leaves the start at 20.
        bar.setRangeMax(50);
        assertEquals(20, bar.getRangeStart());
        assertEquals(50, bar.getRangeEnd());
    }

    @Test
    public void checkAllChecksRowsAlreadyChecked() {
        ListViewEx list = new ListViewEx(context);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice,
                List.of("a", "b", "c")));
        // Row 1 is checked beforehand, so checkAll must not toggle it off; all three rows end up
        // checked, in order.
        list.setItemChecked(1, true);
        list.checkAll();
        assertEquals(List.of("a", "b", "c"), list.getCheckedItems());
    }
}
