/*
 * Checks that calculateFileIdentifier follows file content. Two files with the same bytes under
 * different names get the same identifier, and a one-byte change in the middle gives a different
 * one.
 */
package com.bradebex.vcemobileandroid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileSystemUtilsTest {

    @Test
    public void examIdentifierFollowsTheContentNotTheName() throws IOException {
        byte[] content = new byte[10000];
        for (int i = 0; i < content.length; i++) {
            // The i * 7 pattern is truncated to a byte, so for example index 40 gives 280, stored
            // as 24.
            content[i] = (byte) (i * 7);
        }
        File first = write("first.vce", content);
        File renamed = write("renamed.vce", content);
        // The byte is changed only after first and renamed are written, so only the third file
        // differs, and in a byte far from both ends.
        content[5000]++;
        File changedInTheMiddle = write("changed.vce", content);

        assertEquals(FileSystemUtils.calculateFileIdentifier(first), FileSystemUtils.calculateFileIdentifier(renamed));
        assertNotEquals(FileSystemUtils.calculateFileIdentifier(first),
                FileSystemUtils.calculateFileIdentifier(changedInTheMiddle));
    }

    private static File write(String name, byte[] content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }
}
