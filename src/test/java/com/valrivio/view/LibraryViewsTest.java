package com.valrivio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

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
        bar.setRangeMax(50);
        assertEquals(20, bar.getRangeStart());
        assertEquals(50, bar.getRangeEnd());
    }
}
