package com.bradebex.vcemobileandroid.view.question.listener;

/**
 * Defines a listener that is notified when the "Point and shoot help" button is clicked.
 */
public interface PointAndShootButtonClickListener {

    /**
     * Called when the "Point and shoot help" button is clicked.
     */
    void pointAndShootButtonClicked();
}
