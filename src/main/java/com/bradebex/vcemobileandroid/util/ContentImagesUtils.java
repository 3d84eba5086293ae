/*
 * Finds an image by name across several contents, checking them in argument order and returning
 * the first match, or null when none has it or no contents are given.
 */
package com.bradebex.vcemobileandroid.util;

import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.image.Image;

public final class ContentImagesUtils {

    public static Image getImage(String imageSrc, Content... contents) {
        Image image;
        for (Content content : contents) {
            image = content.getImages().findByName(imageSrc);
            if (image != null) {
                return image;
            }
        }
        return null;
    }

    private ContentImagesUtils() {
    }
}
