/*
 * Dialog content holding a category name field and a warning that can be shown or hidden, built by
 * inflating a layout into itself. Every edit of the name, including one made through
 * setCategoryName, is passed whole to the CategoryValidator, if one is set, through
 * afterTextChanged. The caller decides what the result means and can toggle the warning with
 * setCategoryExistsWarningVisibility.
 */
package com.bradebex.vceexamsimulator.view.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bradebex.vceexamsimulator.R;

import com.bradebex.vceexamsimulator.view.ViewInjector;

public class CategoryDialogView extends RelativeLayout implements TextWatcher {

    private final CategoryDialogViews views = new CategoryDialogViews();
    private CategoryValidator validator;

    public CategoryDialogView(Context context) {
        super(context);
        initView();
    }

    public CategoryDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Validates the full text after each change, not just the changed range.
     */
    public void afterTextChanged(Editable editable) {
        if (this.validator != null)
            validator.validate(editable.toString());
    }

    public void setValidator(CategoryValidator validator) {
        this.validator = validator;
    }

    public String getCategoryName() {
        return this.views.categoryNameEdit.getText().toString();
    }

    public void setCategoryName(CharSequence categoryName) {
        this.views.categoryNameEdit.setText(categoryName);
    }

    public void setCategoryExistsWarningVisibility(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden warning takes no layout space.
        this.views.categoryExistsWarning.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public static CategoryDialogView create(Context context) {
        return new CategoryDialogView(context);
    }

    private void initView() {
        // The layout must be inflated and injected before bindListeners runs, because
        // bindListeners reads views.categoryNameEdit.
        inflate(getContext(), R.layout.view_category_dialog, this);
        ViewInjector.inject(this, views);
        bindListeners();
    }

    private void bindListeners() {
        this.views.categoryNameEdit.addTextChangedListener(this);
    }
}
