/*
 * Decides which directory entries belong to the exam library. Hidden entries are rejected and
 * directories are accepted without being read. A file is accepted only if ReaderFactory returns a
 * reader for it, and that reader is closed straight away.
 */
package com.bradebex.vcemobileandroid.exam;

import com.bradebex.vcemobileandroid.reader.Reader;
import com.bradebex.vcemobileandroid.reader.ReaderFactory;
import com.bradebex.vcemobileandroid.reader.ReadingCancelledException;

import java.io.File;
import java.io.FileFilter;

class ExamFilesFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        try {
            boolean shouldAccept;
            Reader reader = null;
            if (!pathname.isHidden()) {
                if (!pathname.isDirectory()) {
                    reader = ReaderFactory.getInstance().instantiate(pathname);
                    shouldAccept = reader != null;
                } else {
                    shouldAccept = true;
                }
            } else {
                shouldAccept = false;
            }
            if (reader != null) {
                reader.close();
            }
            return shouldAccept;
        } catch (ReadingCancelledException e) {
            throw new RuntimeException("Validate operation cannot be cancelled while files enumerating.");
        }
    }
}
