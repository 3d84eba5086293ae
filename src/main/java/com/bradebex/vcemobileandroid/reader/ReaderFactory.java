/*
 * Picks a reader for an exam file by trying each known reader class in turn and returning the
 * first whose validation accepts the file. One shared factory is created lazily with
 * double-checked locking. A reader that fails validation is closed before the next class is tried,
 * and null is returned when none matches.
 */
package com.bradebex.vcemobileandroid.reader;

import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.reader.format.vce.casestudy.VceCaseStudyReader;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.VceStandardReader;
import com.bradebex.vcemobileandroid.reader.format.vce2.casestudy.Vce2CaseStudyReader;
import com.bradebex.vcemobileandroid.reader.format.vce2.standard.Vce2StandardReader;
import com.bradebex.vcemobileandroid.reader.format.vce31.casestudy.Vce31CaseStudyReader;
import com.bradebex.vcemobileandroid.reader.format.vce31.standard.Vce31StandardReader;
import com.bradebex.vcemobileandroid.reader.format.vce32.casestudy.Vce32CaseStudyReader;
import com.bradebex.vcemobileandroid.reader.format.vce32.standard.Vce32StandardReader;
import com.bradebex.vcemobileandroid.reader.format.vce33.casestudy.Vce33CaseStudyReader;
import com.bradebex.vcemobileandroid.reader.format.vce33.standard.Vce33StandardReader;
import com.bradebex.vcemobileandroid.reader.format.vce34.casestudy.Vce34CaseStudyReader;
import com.bradebex.vcemobileandroid.reader.format.vce34.standard.Vce34StandardReader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;

public final class ReaderFactory {

    /**
     * volatile makes a fully built instance visible to threads that skip the synchronized block.
     */
    private volatile static ReaderFactory instance;

    public static ReaderFactory getInstance() {
        ReaderFactory cachedRef = instance; // keeps volatile reference in single read/write
        if (cachedRef == null)
            synchronized (ReaderFactory.class) {
                // Read again under the lock, since another thread may have created the instance
                // between the first check and taking the lock.
                cachedRef = instance;
                if (cachedRef == null)
                    instance = cachedRef = new ReaderFactory();
            }
        return cachedRef;
    }

    /**
     * Order matters: readers are tried from first to last, and the first that validates wins.
     */
    private static final Collection<Class<? extends Reader>> implementations = new ArrayList<Class<? extends Reader>>();
    static {
        implementations.add(VceStandardReader.class);
        implementations.add(VceCaseStudyReader.class);
        implementations.add(Vce2StandardReader.class);
        implementations.add(Vce2CaseStudyReader.class);
        implementations.add(Vce31StandardReader.class);
        implementations.add(Vce31CaseStudyReader.class);
        implementations.add(Vce32StandardReader.class);
        implementations.add(Vce32CaseStudyReader.class);
        implementations.add(Vce33StandardReader.class);
        implementations.add(Vce33CaseStudyReader.class);
        implementations.add(Vce34StandardReader.class);
        implementations.add(Vce34CaseStudyReader.class);
    }

    private ReaderFactory() {
    }

    public Reader instantiate(ExamFile examFile) throws ReadingCancelledException {
        return instantiate(examFile.getFile());
    }

    public Reader instantiate(File examFile) throws ReadingCancelledException {
        // Defaults to the quick check rather than full validation.
        return instantiate(examFile, true);
    }

    public Reader instantiate(ExamFile examFile, boolean quickValidate) throws ReadingCancelledException {
        return instantiate(examFile.getFile(), quickValidate);
    }

    public Reader instantiate(File examFile, boolean quickValidate) throws ReadingCancelledException {
        for (Class<? extends Reader> implClass : implementations) {
            Constructor<? extends Reader> constructor;
            try {
                // Each listed class needs a public constructor taking a File; if one is missing,
                // the error is rethrown unchecked.
                constructor = implClass.getConstructor(File.class);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
            Reader reader;
            try {
                reader = constructor.newInstance(examFile);
            } catch (InvocationTargetException e) {
                // This wraps exceptions thrown by the Reader constructor itself, such as the one
                // for a file that does not exist.
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            }
            boolean valid = false;
            try {
                if (quickValidate)
                    valid = reader.quickValidate();
                else
                    valid = reader.validate();
            } finally {
                // The finally block also runs when validation throws, for example with
                // ReadingCancelledException, so the rejected reader's stream is closed before the
                // exception propagates.
                if (!valid)
                    reader.close();
            }
            if (valid)
                return reader;
        }
        // Callers must handle null: it means no listed class validated the file.
        return null;
    }
}
