/*
 * Wraps one file or directory of the exam library so callers can list, count, filter and delete
 * the exam entries beneath it. Identity is the absolute path, which is also the only thing written
 * to a Parcel. Listing goes through enumerateChildren, which keeps only entries that
 * ExamFilesFilter accepts and sorts them through ExamFileCollection. getChildren then applies a
 * Filter and can recurse into subdirectories, and every count or hasChildren call repeats that
 * listing on disk. Deleting recurses the same way, removing exam records through the
 * DatabaseHelper along with the files.
 */
package com.bradebex.vcemobileandroid.exam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.util.FileSystemUtils;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ExamFile implements Parcelable {

    private static final String VCE_FILES_EXTENSION = "vce";

    public enum Filter {
        All,
        Directories,
        Files
    }

    public static final Creator<ExamFile> CREATOR = new Creator<ExamFile>() {
        @Override
        public ExamFile createFromParcel(Parcel source) {
            return new ExamFile(source);
        }

        @Override
        public ExamFile[] newArray(int size) {
            return new ExamFile[size];
        }
    };

    private static final String[] ALLOWED_EXAM_FILE_EXTENSIONS = {VCE_FILES_EXTENSION};

    /**
     * Never reassigned; equality, hashing and parcelling all use its absolute path.
     */
    private final File file;

    public ExamFile(File file) {
        this.file = file;
    }

    /**
     * Rebuilds the wrapper from the absolute path that writeToParcel writes, so this read must
     * mirror that single writeString.
     */
    protected ExamFile(Parcel source) {
        this.file = new File(source.readString());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExamFile)) return false;

        ExamFile otherObject = (ExamFile) o;

        // Two wrappers built from different relative paths that resolve to the same absolute path
        // are equal; the path is not canonicalised, so two links to one file stay distinct.
        return new EqualsBuilder()
                .append(this.file.getAbsolutePath(), otherObject.file.getAbsolutePath())
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(this.file.getAbsolutePath())
                .toHashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file.getAbsolutePath());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return file.getName();
    }

    public String getDisplayName() {
        if (!isDirectory()) {
            String name = getName();

            // The match ignores case but the cut keeps the original spelling: "Exam.VCE" ends with
            // ".vce" once lowercased, so four characters are cut and "Exam" is returned, while
            // "notes.txt" comes back unchanged.
            for (String allowedExamFileExtension : ALLOWED_EXAM_FILE_EXTENSIONS) {
                String extension = "." + allowedExamFileExtension;
                if (name.toLowerCase().endsWith(extension)) {
                    name = name.substring(0, name.length() - extension.length());
                    break;
                }
            }

            return name;
        } else {
            return getName();
        }
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    @SuppressWarnings("deprecation")
    public Drawable getIcon(Context context) {
        int iconResId = isDirectory() ? R.drawable.ic_exams_category : R.drawable.ic_exam_file_vce;
        return context.getResources().getDrawable(iconResId);
    }

    public boolean hasChildren() {
        return hasChildren(Filter.All);
    }

    public boolean hasChildren(Filter filter) {
        return getChildCount(filter) > 0;
    }

    public ExamFileCollection getChildren() {
        return getChildren(Filter.All);
    }

    public ExamFileCollection getChildren(Filter filter) {
        return getChildren(filter, false);
    }

    public ExamFileCollection getChildren(final Filter filter, boolean iterateChildren) {
        final Collection<ExamFile> filteredChildren = Collections2.filter(
                Lists.newArrayList(enumerateChildren()),
                new Predicate<ExamFile>() {
                    @Override
                    public boolean apply(ExamFile examFile) {
                        // All keeps every child; otherwise the XOR is false exactly when the
                        // child's kind matches the filter, and the negation keeps it. With Files,
                        // a plain file gives false ^ false, negated to true, while a directory
                        // gives false ^ true, negated to false.
                        return filter == Filter.All || !(filter == Filter.Directories ^ examFile.isDirectory());
                    }
                }
        );
        ExamFileCollection filteredExamFileCollection = new ExamFileCollection();
        filteredExamFileCollection.addAll(filteredChildren);

        // After this directory's own matches, each subdirectory's matches are appended depth-first
        // in sorted order; descent always follows directories, whatever the filter is.
        if (iterateChildren) {
            for (ExamFile file : getChildren(Filter.Directories)) {
                ExamFileCollection childExamFileChildren = file.getChildren(filter, true);
                filteredExamFileCollection.addAll(childExamFileChildren);
            }
        }

        return filteredExamFileCollection;
    }

    public int getChildCount() {
        return getChildCount(Filter.All);
    }

    public int getChildCount(Filter filter) {
        return getChildCount(filter, false);
    }

    /**
     * Counts by building the whole collection, so each call lists the directory again and, with
     * iterateChildren, walks the entire subtree.
     */
    public int getChildCount(Filter filter, boolean iterateChildren) {
        return getChildren(filter, iterateChildren).size();
    }

    public ExamFile getParent() {
        return new ExamFile(getFile().getParentFile());
    }

    public File getFile() {
        return file;
    }

    /**
     * Only files have an identifier; directories throw UnsupportedOperationException.
     */
    public String getIdentifier() {
        if (!isDirectory()) {
            return FileSystemUtils.calculateFileIdentifier(getFile());
        } else {
            throw new UnsupportedOperationException();
        }
    }

    public void delete(DatabaseHelper databaseHelper) {
        if (isDirectory()) {
            // Recursing through accepted children lets every exam file below this directory have
            // its database record removed.
            for (ExamFile childExamFile : getChildren()) {
                childExamFile.delete(databaseHelper);
            }

            // Entries the filter skipped, such as hidden files, are removed here because deleting
            // a directory succeeds only once it is empty; when listFiles returns null, this step
            // is skipped.
            File[] remainingFiles = getFile().listFiles();
            if (remainingFiles != null) {
                for (File remainingFile : remainingFiles) {
                    //noinspection ResultOfMethodCallIgnored
                    remainingFile.delete();
                }
            }
        } else {
            databaseHelper.getExamDao().delete(databaseHelper, this);
        }

        //noinspection ResultOfMethodCallIgnored
        getFile().delete();
    }

    /**
     * A non-directory, or a directory whose listing returns null, yields an empty collection.
     */
    private ExamFileCollection enumerateChildren() {
        final Collection<ExamFile> examFiles = new ArrayList<ExamFile>();

        if (isDirectory()) {
            final File[] files = getFile().listFiles(new ExamFilesFilter());
            if (files != null) {
                for (File file : files) {
                    examFiles.add(new ExamFile(file));
                }
            }
        }

        ExamFileCollection collection = new ExamFileCollection();
        collection.addAll(examFiles);
        collection.sort();

        return collection;
    }
}
