/*
 * Row showing a directory name after a spacer whose width marks its nesting level. ButterKnife
 * fills the ViewHolder in afterViews, which MoveExamFilesItemView_ calls after inflating the
 * layout. bind then sizes the spacer and sets the text.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_move_exam_files_item)
public class MoveExamFilesItemView extends LinearLayout {
    private final ViewHolder viewHolder = new ViewHolder();

    public MoveExamFilesItemView(final Context context) {
        super(context);
    }

    public MoveExamFilesItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveExamFilesItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(final CharSequence directoryName, int level) {
        // Indent grows by one medium padding per nesting level
        ViewGroup.LayoutParams layoutParams = viewHolder.indent.getLayoutParams();
        // getDimension returns pixels, so if the dimension resolves to 12 px, level 3 gives a
        // width of 36; level 0 collapses the spacer to width 0.
        layoutParams.width = Math.round(getResources().getDimension(R.dimen.mediumPaddingValue) * level);
        // Setting the params back makes the view request a new layout, so the new width takes
        // effect.
        viewHolder.indent.setLayoutParams(layoutParams);

        viewHolder.name.setText(directoryName);
    }

    @AfterViews
    void afterViews() {
        Views.inject(viewHolder, this);
    }

    static final class ViewHolder {
        @InjectView(R.id.indent)
        View indent;
        @InjectView(R.id.name)
        TextView name;
    }
}
