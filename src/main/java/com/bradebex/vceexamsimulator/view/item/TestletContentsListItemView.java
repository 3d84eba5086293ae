/*
 * Row for a testlet table of contents, where an entry's locked flag picks which of two text views
 * shows its title.
 */
package com.bradebex.vceexamsimulator.view.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bradebex.vceexamsimulator.R;

import unnamed.TestletContentsEntry;
import unnamed.TestletInfo;

public class TestletContentsListItemView extends BaseListItemView {
    private final TestletContentsViewHolder holder = new TestletContentsViewHolder();

    public static TestletContentsListItemView create(Context context) {
        TestletContentsListItemView view = new TestletContentsListItemView(context);
        view.setUp();
        return view;
    }

    private TestletContentsListItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_testlet_contents_list_item;
    }

    @Override
    protected Object getViewHolder() {
        return holder;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    public void bind(TestletContentsEntry entry) {
        TestletInfo info = entry.getInfo();
        boolean locked = info.isLocked();
        // Exactly one of the two views is visible, chosen by the locked flag.
        holder.textView.setVisibility(locked ? View.GONE : View.VISIBLE);
        holder.lockedTextView.setVisibility(locked ? View.VISIBLE : View.GONE);

        // Picks the view just made visible, so the title always lands in the one on screen. The
        // hidden view keeps whatever text it had before.
        TextView textView = locked ? holder.lockedTextView : holder.textView;
        textView.setText(info.getTitle());
    }
}
