/*
 * Groups an exam's sections and variants with one combined list of question offsets built from the
 * variants. The combined list starts empty and is filled only by removeEmptyElements or
 * setIsDemoVersion, so question counts read zero until one of them has run. In demo mode the full
 * question count is recorded first; then variants and their questions are trimmed, the dropped
 * offsets are stripped from sections, and emptied elements are removed. All four fields go through
 * a Parcel in a fixed order, and clone gives the copy its own collection objects.
 */
package com.bradebex.vcemobileandroid.reader;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.section.Section;
import com.bradebex.vcemobileandroid.reader.section.Sections;
import com.bradebex.vcemobileandroid.reader.variant.Variant;
import com.bradebex.vcemobileandroid.reader.variant.Variants;

public class Structure implements Parcelable, Cloneable {

  private Variants variants;
  private Sections sections;
  private QuestionsOffsets offsets;

  /**
   * Integer.MIN_VALUE marks that no full count was recorded; only the demo path sets it, and it
   * survives parcelling.
   */
  private int realQuestionCount = Integer.MIN_VALUE;

  /**
   * Both collections are required; the combined offsets stay empty until reinitQuestionsOffsets
   * runs.
   */
  public Structure(Sections sections, Variants variants) {
    if (sections == null)
      throw new IllegalStateException("Sections collection cannot be null.");

    if (variants == null)
      throw new IllegalStateException("Variants collection cannot be null.");

    this.sections = sections;
    this.variants = variants;
    offsets = new QuestionsOffsets();
  }

  /**
   * Fields must be read in the order writeToParcel writes them: variants, sections, offsets, then
   * the recorded count.
   */
  protected Structure(Parcel in) {
    variants = in.readParcelable(Variants.class.getClassLoader());
    sections = in.readParcelable(Sections.class.getClassLoader());
    offsets = in.readParcelable(QuestionsOffsets.class.getClassLoader());
    realQuestionCount = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(variants, 0);
    dest.writeParcelable(sections, 0);
    dest.writeParcelable(offsets, 0);
    dest.writeInt(realQuestionCount);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Structure> CREATOR = new Creator<Structure>() {
    @Override
    public Structure createFromParcel(Parcel in) {
      return new Structure(in);
    }

    @Override
    public Structure[] newArray(int size) {
      return new Structure[size];
    }
  };

  @Override
  public final Structure clone() throws CloneNotSupportedException {
    // super.clone already copies realQuestionCount; the three collection references are then
    // replaced with their clone() results so the copy does not share them with this instance.
    Structure result = (Structure) super.clone();
    result.variants = (Variants) this.variants.clone();
    result.sections = (Sections) this.sections.clone();
    result.offsets = this.offsets.clone();
    return result;
  }

  public Variants getVariants() {
    return variants;
  }

  public boolean hasVariants() {
    return !getVariants().isEmpty();
  }

  public Sections getSections() {
    return sections;
  }

  public boolean hasSections() {
    return !getSections().isEmpty();
  }

  public QuestionsOffsets getQuestionsOffsets() {
    return offsets;
  }

  public int getRealQuestionCount() {
    // Before demo mode this equals the current offset count; after it, it keeps the pre-trim
    // total, e.g. 40 while getQuestionCount reports 15.
    return realQuestionCount == Integer.MIN_VALUE ? getQuestionCount() : realQuestionCount;
  }

  public int getQuestionCount() {
    return getQuestionsOffsets().size();
  }

  public void removeEmptyElements() {
    sections.removeEmptyElements();
    variants.removeEmptyElements();

    reinitQuestionsOffsets();
  }

  public void setIsDemoVersion(boolean isDemoVersion) {
    if (isDemoVersion) {
      // The rebuild must come before trimming so the recorded count covers every variant's
      // questions.
      reinitQuestionsOffsets();

      realQuestionCount = getQuestionCount();

      applyDemoVersionLimitations();
    }
    // Runs in both modes; in demo mode it also rebuilds the combined list, which
    // applyDemoVersionLimitations does not update.
    removeEmptyElements();
  }

  private void reinitQuestionsOffsets() {
    // Builds the union of all variants' offsets in variant order, adding an entry only if its
    // offset is not present yet: variants holding 10, 20 and 20, 30 yield 10, 20, 30.
    offsets.clear();
    for (Variant variant : variants) {
      for (int i = 0; i < variant.getQuestionsOffsets().size(); ++i) {
        int offset = variant.getQuestionsOffsets().getQuestionOffset(i);
        if (!offsets.containsQuestionOffset(offset)) {
          offsets.add(variant.getQuestionsOffsets().getEntry(i));
        }
      }
    }
  }

  // Demo keeps only the first 3 variants and the first 5 questions of each.
  private void applyDemoVersionLimitations() {
    QuestionsOffsets offsetsToRemove = new QuestionsOffsets();

    // Walks backwards so each removal leaves lower indices in place; with five variants it drops
    // index 4 then 3, keeping 0 to 2.
    for (int i = variants.size() - 1; i > 2; --i) {
      offsetsToRemove.add(variants.get(i).getQuestionsOffsets());
      variants.remove(i);
    }

    for (Variant variant : variants) {
      QuestionsOffsets questionsOffsets = variant.getQuestionsOffsets();
      // The same descending walk per variant keeps entries 0 to 4 and collects the rest for
      // removal.
      for (int i = questionsOffsets.size() - 1; i > 4; --i) {
        offsetsToRemove.add(questionsOffsets.getEntry(i));
        questionsOffsets.remove(i);
      }
    }

    // Sections lose every collected offset so they list no question the trimmed variants dropped.
    for (Section section : sections) {
      section.getQuestionsOffsets().removeAll(offsetsToRemove);
    }
  }
}
