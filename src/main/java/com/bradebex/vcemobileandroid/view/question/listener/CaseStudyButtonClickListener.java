package com.bradebex.vcemobileandroid.view.question.listener;

/**
 * Defines a listener that is notified when the "Case study" button is clicked.
 */
public interface CaseStudyButtonClickListener {

    /**
     * Called when the "Case study" button is clicked.
     */
    void caseStudyButtonClicked();
}
