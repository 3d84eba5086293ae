package com.bradebex.vcemobileandroid.view.question.listener;

/**
 * Defines a listener that is notified when the "Exhibits" button is clicked.
 */
public interface ExhibitsButtonClickListener {

    /**
     * Called when the "Exhibits" button is clicked.
     */
    void exhibitsButtonClicked();
}
