/*
 * An ordered list of a question's answers that can be shuffled once or put into a given order.
 * Afterwards each answer's shuffled position is renumbered to match its new place in the list. The
 * alreadyShuffled flag is parceled, so a restored list is not shuffled again.
 */
package com.bradebex.vcemobileandroid.reader.question.component;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.EntryCollection;
import com.bradebex.vcemobileandroid.util.preference.PreferenceOption;
import com.bradebex.vcemobileandroid.util.preference.Preferences;

public class Answers extends EntryCollection<Answer> implements Parcelable {

    /**
     * Set once a preference-driven shuffle has run; setOrder leaves it unchanged.
     */
    private boolean alreadyShuffled;

    public static final Creator<Answers> CREATOR = new Creator<Answers>() {
        @Override
        public Answers createFromParcel(Parcel source) {
            return new Answers(source);
        }

        @Override
        public Answers[] newArray(int size) {
            return new Answers[size];
        }
    };

    public Answers() {

    }

    /**
     * Expects a count, then that many answers, then the shuffled flag, the layout writeToParcel
     * produces.
     */
    protected Answers(Parcel source) {
        int count = source.readInt();
        for (int i = 0; i < count; i++) {
            add(source.<Answer>readParcelable(Answer.class.getClassLoader()));
        }
        alreadyShuffled = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (Answer answer : this) {
            dest.writeParcelable(answer, 0);
        }
        dest.writeInt(alreadyShuffled ? 1 : 0);
    }

    public void shuffle(Context context) {
        // Shuffles only when the ShuffleAnswers preference is on and no shuffle has run before;
        // otherwise order and positions stay the same.
        if (!alreadyShuffled && Preferences.getInstance().getBoolPreference(context, PreferenceOption.ShuffleAnswers)) {
            alreadyShuffled = true;

            shuffle();
            reinitShuffledPositions();
        }
    }

    /**
     * Every letter is looked up before the list is touched, so an unknown letter throws with the
     * list unchanged. For example, the order "C","A" puts C at shuffled position 0 and A at 1.
     */
    public void setOrder(Iterable<String> orderedLetters) {
        Answers orderedAnswers = new Answers();
        for (String orderedLetter : orderedLetters) {
            orderedAnswers.add(findByOriginalLetter(orderedLetter));
        }

        removeAll();
        add(orderedAnswers);

        reinitShuffledPositions();
    }

    /**
     * Matches on the original letter, not the shuffled one, so lookups stay the same after
     * shuffling.
     */
    public Answer findByOriginalLetter(String answerOriginalLetter) {
        if (answerOriginalLetter == null) {
            throw new IllegalArgumentException("Answer original letter cannot be null.");
        }

        for (Answer answer : this) {
            if (answer.getOriginalLetter().equals(answerOriginalLetter)) {
                return answer;
            }
        }

        throw new IllegalArgumentException(String.format("Answer with original letter '%s' not found.", answerOriginalLetter));
    }

    /**
     * Positions follow the iteration order, starting at 0.
     */
    private void reinitShuffledPositions() {
        int shuffledPosition = 0;
        for (Answer answer : this) {
            answer.setShuffledPosition(shuffledPosition++);
        }
    }

}
