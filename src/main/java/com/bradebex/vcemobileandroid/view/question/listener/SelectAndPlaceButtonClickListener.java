package com.bradebex.vcemobileandroid.view.question.listener;

/**
 * Defines a listener that is notified when drag & drop help button is clicked.
 */
public interface SelectAndPlaceButtonClickListener {

    /**
     * Called when drag & drop help button is clicked.
     */
    void selectAndPlaceButtonClicked();
}
