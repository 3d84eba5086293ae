/*
 * Gives an image a generated name from the current time in milliseconds and a random int, such as
 * "image-123_-42".
 */
package com.bradebex.vcemobileandroid.reader.image;

import java.util.Random;

public class AutoNamedImage extends Image {

    private static final String IMAGE_NAME_TEMPLATE = "image-%s_%s";
    private static final Random random = new Random(System.currentTimeMillis());

    public AutoNamedImage(byte[] content) {
        super(String.format(IMAGE_NAME_TEMPLATE, System.currentTimeMillis(), random.nextInt()), content);
    }

}
