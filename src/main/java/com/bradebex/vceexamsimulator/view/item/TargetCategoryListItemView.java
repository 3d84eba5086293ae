/*
 * Row for a list of target categories, where each label is indented by a spacer container whose
 * width grows with the row's depth.
 */
package com.bradebex.vceexamsimulator.view.item;

import android.content.Context;
import android.view.ViewGroup;

import com.bradebex.vceexamsimulator.R;

public class TargetCategoryListItemView extends BaseListItemView {
    private final TargetCategoryViewHolder holder = new TargetCategoryViewHolder();

    public static TargetCategoryListItemView create(Context context) {
        TargetCategoryListItemView view = new TargetCategoryListItemView(context);
        view.setUp();
        return view;
    }

    private TargetCategoryListItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_target_category_list_item;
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

    public void bind(CharSequence text, int depthLevel) {
        ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
        // The width is the large padding times depthLevel: depth 0 gives no indent, and depth 3
        // gives three paddings. Reusing and then reassigning the params object applies the new
        // width.
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.padding_large) * depthLevel;
        holder.container.setLayoutParams(layoutParams);
        holder.label.setText(text);
    }
}
