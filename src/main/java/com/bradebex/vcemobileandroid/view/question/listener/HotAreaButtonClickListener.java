package com.bradebex.vcemobileandroid.view.question.listener;

/**
 * Defines a listener that is notified when the hot area help button is clicked.
 */
public interface HotAreaButtonClickListener {

    /**
     * Called when the hot area help button is clicked.
     */
    void hotAreaButtonClicked();
}
