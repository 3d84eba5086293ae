/*
 * Holds a category dialog's name input and its already-exists warning view.
 */
package com.bradebex.vceexamsimulator.view.dialog;

import android.widget.EditText;
import android.widget.TextView;

class CategoryDialogViews {
    EditText categoryNameEdit;
    TextView categoryExistsWarning;
}
