/*
 * Pages through a session's questions. Each position builds a QuestionFragment from the exam, the
 * session record and the question offset at that position, so page order follows QuestionsOffsets.
 * instantiateItem and destroyItem keep a position-to-fragment map of the live pages, which
 * getFragment reads so the host can reach a page's fragment.
 */
package com.bradebex.vcemobileandroid.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.fragment.QuestionFragment;
import com.bradebex.vcemobileandroid.fragment.QuestionFragment_;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;

import javax.annotation.Nonnull;

public class QuestionsAdapter extends FragmentStatePagerAdapter {
    @Nonnull
    private final Exam exam;
    @Nonnull
    private final SessionRecord sessionRecord;
    @Nonnull
    private final QuestionsOffsets questionsOffsets;
    /** Pages that are instantiated now, by position. */
    private final SparseArray<QuestionFragment> fragments = new SparseArray<QuestionFragment>();

    public QuestionsAdapter(@Nonnull FragmentManager fragmentManager, @Nonnull Exam exam, @Nonnull SessionRecord sessionRecord,
                            @Nonnull QuestionsOffsets questionsOffsets) {
        super(fragmentManager);
        this.exam = exam;
        this.sessionRecord = sessionRecord;
        this.questionsOffsets = questionsOffsets;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount() is passed along so each page knows its place, for example index 4 of 50.
        return QuestionFragment_.builder()
                .exam(exam)
                .currentQuestionIndex(position)
                .questionCount(getCount())
                .questionOffset(questionsOffsets.getQuestionOffset(position))
                .sessionRecord(sessionRecord)
                .build();
    }

    @Override
    public int getCount() {
        return questionsOffsets.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment that already exists or was restored from saved state without
        // calling getItem, which is why the map is filled here rather than in getItem.
        QuestionFragment fragment = (QuestionFragment) super.instantiateItem(container, position);
        synchronized (fragments) {
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before super destroys the page, so getFragment returns null for a
        // page that is being torn down.
        synchronized (fragments) {
            fragments.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    /**
     * @return the page's fragment, or null when the page is not instantiated
     */
    public QuestionFragment getFragment(int position) {
        // Locks the same map as put and remove.
        synchronized (fragments) {
            return fragments.get(position);
        }
    }
}
