/*
 * Static file helpers: saving a bitmap as JPEG, a quick CRC32 identifier built from sampled
 * blocks, a full-file CRC32, binary-unit size formatting and free-space measurement. The methods
 * are independent and share no state.
 */
package com.bradebex.vcemobileandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.Checksum;

public final class FileSystemUtils {

    private static final int BITMAP_SAVE_QUALITY = 100;
    private static final int KILOBYTE = 1024;

    /**
     * Compresses at maximum quality; the stream is not closed here, so the caller keeps ownership
     * of it.
     */
    public static void saveBitmapToStream(Bitmap bmp, OutputStream outputStream) {
        bmp.compress(Bitmap.CompressFormat.JPEG, BITMAP_SAVE_QUALITY, outputStream);
    }

    /**
     * Calculates file identifier from the file length and these blocks:
     * <ol>
     * <li>read 3kb from begin of file</li>
     * <li>read 3kb from the end of file</li>
     * <li>read 3kb from the middle of file</li>
     * </ol>
     *
     * @param file
     * @return
     */
    public static String calculateFileIdentifier(File file) {
        if (file == null) {
            throw new IllegalArgumentException("File cannot be null.");
        }
        if (!file.exists()) {
            throw new IllegalStateException(String.format("File '%s' does not exists.", file.getAbsolutePath()));
        }
        if (file.isDirectory()) {
            throw new IllegalStateException("Cannot calculate identifier for directory.");
        }

        Checksum crc = new CRC32();
        int size = KILOBYTE * 3;
        try (RandomAccessFile reader = new RandomAccessFile(file, "r")) {
            byte[] buffer = new byte[size];
            // Checksum.update(int) feeds one byte, so only the low eight bits of the length enter
            // the CRC.
            crc.update((int) reader.length());
            int r = reader.read(buffer);
            // Math.max turns the -1 that read returns for an empty file into a zero-length update.
            crc.update(buffer, 0, Math.max(r, 0));

            // For a 10,000-byte file the head block is bytes 0-3071, the tail block starts at
            // 6928, and the middle block starts at (10000-3072)/2 = 3464. Files of 3072 bytes or
            // less use only the head, and files under 6144 bytes get overlapping blocks.
            if (reader.length() > (size)) {
/* Read bursts at the end and in the middle of the file. */
                reader.seek(reader.length() - size);
                r = reader.read(buffer);
                crc.update(buffer, 0, r);
                reader.seek((reader.length() - size) / 2);
                r = reader.read(buffer);
                crc.update(buffer, 0, r);
            }
        } catch (IOException e) {
            throw new RuntimeException("Error occured while calculating exam file identifier.", e);
        }
        return "" + crc.getValue();
    }

    /**
     * Streams the whole file through a CRC32 and returns its value, or -1 when the file cannot be
     * opened or read.
     */
    public static long getCrc32(File file) {
        try (CheckedInputStream cis = new CheckedInputStream(new FileInputStream(file), new CRC32())) {
            byte[] buf = new byte[1024];
            while (cis.read(buf) > 0) {
                // do nothing
            }
            return cis.getChecksum().getValue();
        } catch (FileNotFoundException e) {
            return -1;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Tries the largest prefix first and uses the first power of 1024 that the size strictly
     * exceeds: 1536 gives "1.5 Kb", while exactly 1024 falls through to "1024b". The null locale
     * applies no localization, so the decimal mark is a period.
     */
    public static String getHumanReadableFilesize(int filesize) {
        String unitPrefixes[] = {"", "K", "M", "G", "T", "P", "E"};
        for (int i = unitPrefixes.length - 1; i > 0; i--) {
            double f = Math.pow(KILOBYTE, i);
            if (filesize > f) {
                return String.format((Locale) null, "%3.1f %sb", filesize / f, unitPrefixes[i]);
            }
        }
        return Integer.toString(filesize) + "b";
    }

    public static long getSdCardAvailableSpace(Context context) {
        String externalStorageState = Environment.getExternalStorageState();
        File files;
        // The app's internal files directory is used only on API 17 when external storage is
        // neither mounted nor mounted read-only; otherwise the external storage root is measured.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 && (!externalStorageState.equals(Environment.MEDIA_MOUNTED) && !externalStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY))) {
            files = context.getFilesDir();
        } else {
            files = Environment.getExternalStorageDirectory();
        }
        StatFs statFs = new StatFs(files.getAbsolutePath());
        // Widening to long before multiplying avoids int overflow: 1,000,000 free blocks of 4096
        // bytes make 4,096,000,000.
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }

    private FileSystemUtils() {
    }
}
