package com.bradebex.vcemobileandroid.view.question.listener;

/**
 * Defines a listener that is notified when a content image is clicked.
 */
public interface ContentImageClickListener {

    /**
     * Called when a content image is clicked.
     *
     * @param imagePath path of the particular image.
     */
    void contentImageClicked(String imagePath);
}
