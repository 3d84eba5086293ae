/*
 * A named entry that owns its own list of question offsets, which starts empty and is filled by
 * callers through getQuestionsOffsets. Name and offsets are parcelled in a fixed order.
 */
package com.bradebex.vcemobileandroid.reader;

import android.os.Parcel;
import android.os.Parcelable;

public class StructureEntry implements Parcelable {

  /**
   * Null is rejected only by the public constructor; the Parcel constructor takes whatever string
   * was written.
   */
  private final String name;

  private final QuestionsOffsets questionsOffsets;

  public StructureEntry(String name) {
    if (name == null)
      throw new IllegalArgumentException("Section name cannot be null.");

    this.name = name;
    this.questionsOffsets = new QuestionsOffsets();
  }

  /**
   * Reads name then offsets, the same order writeToParcel uses.
   */
  protected StructureEntry(Parcel in) {
    name = in.readString();
    questionsOffsets = in.readParcelable(QuestionsOffsets.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeParcelable(questionsOffsets, 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<StructureEntry> CREATOR = new Creator<StructureEntry>() {
    @Override
    public StructureEntry createFromParcel(Parcel in) {
      return new StructureEntry(in);
    }

    @Override
    public StructureEntry[] newArray(int size) {
      return new StructureEntry[size];
    }
  };

  public String getName() {
    return name;
  }

  public QuestionsOffsets getQuestionsOffsets() {
    return questionsOffsets;
  }

  public int getQuestionCount() {
    return getQuestionsOffsets().size();
  }

  public boolean hasQuestions() {
    return !questionsOffsets.isEmpty();
  }
}
