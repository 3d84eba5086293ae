/*
 * Checks a category name; being void, any outcome is reported through side effects.
 */
package com.bradebex.vceexamsimulator.view.dialog;

public interface CategoryValidator {
    void validate(String categoryName);
}
