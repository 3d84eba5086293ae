/*
 * Lets the user tick sections of an exam and starts an exam built from their question offsets. The
 * start button's label shows how many questions the ticked sections hold. The selection lives in
 * the list view's checked positions. getCheckedSectionsPositions reads those positions,
 * getCheckedSections maps them to the structure's sections, and both the count and the offsets are
 * derived from that list. Starting goes to the description screen when the exam has one; otherwise
 * it creates a session and opens the question screen.
 */
package com.bradebex.vcemobileandroid.activity;

import android.util.SparseBooleanArray;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.list.ExamSectionsAdapter;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.dao.SessionDao;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.bradebex.vcemobileandroid.reader.section.Section;
import com.bradebex.vcemobileandroid.util.preference.PreferenceOption;
import com.bradebex.vcemobileandroid.util.preference.Preferences;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.InstanceState;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.OptionsItem;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_exam_sections)
public class ExamSectionsActivity extends BaseActivity {

    static class ViewHolder {
        @InjectView(R.id.examSections)
        ListView examSections;
        @InjectView(R.id.startExam)
        Button startExam;
    }

    /**
     * Written as a side effect of getCheckedQuestionCount and kept across recreation, so
     * afterViews can show the last count before any row is clicked again; starts at 0.
     */
    @InstanceState
    int checkedQuestionCount;

    @Extra
    Exam exam;
    @Extra
    ExamRecord examRecord;
    @Extra
    boolean learningModeEnabled;

    private final ViewHolder viewHolder = new ViewHolder();

    @AfterViews
    void afterViews() {
        Views.inject(viewHolder, this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.examModes_examSections_title);
        getSupportActionBar().setSubtitle(exam.getDisplayName());
        viewHolder.examSections.setAdapter(new ExamSectionsAdapter(this, exam.getStructure().getSections()));
        // Uses the saved count instead of recounting, so a first launch shows 0.
        updateStartExamButtonText(checkedQuestionCount);
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        finish();
    }

    @ItemClick(R.id.examSections)
    void examSectionsListItemClicked() {
        // Each click recomputes the total from all checked rows rather than adding or subtracting
        // the clicked one.
        updateStartExamButtonText();
    }

    @Click(R.id.startExam)
    void startExamButtonClicked() {
        QuestionsOffsets questionsOffsets = getCheckedQuestionsOffsets();
        // If nothing is ticked, or the ticked sections hold no offsets, the set is empty; a toast
        // asks for a section and nothing starts.
        if (questionsOffsets.isEmpty()) {
            Toast.makeText(this, R.string.notification_selectAtLeastOneSection, Toast.LENGTH_SHORT).show();
        } else {
            // When the preference is on, a shuffled copy replaces the set before either screen is
            // launched.
            if (Preferences.getInstance().getBoolPreference(this, PreferenceOption.ShuffleQuestions)) {
                questionsOffsets = questionsOffsets.createShuffledCopy();
            }
            // On this path no session is created here; only the question-screen branch stores a
            // session record before starting.
            if (exam.hasDescription()) {
                ExamDescriptionActivity_.intent(this)
                        .exam(exam)
                        .questionsOffsets(questionsOffsets)
                        .learningModeEnabled(learningModeEnabled)
                        .examRecord(examRecord)
                        .start();
            } else {
                QuestionActivity_.intent(this)
                        .exam(exam)
                        .questionsOffsets(questionsOffsets)
                        .learningModeEnabled(learningModeEnabled)
                        .examRecord(examRecord)
                        .sessionRecord(SessionDao.createSessionRecord(getDatabaseHelper(), examRecord, questionsOffsets, learningModeEnabled))
                        .start();
            }
        }
    }

    private void updateStartExamButtonText() {
        updateStartExamButtonText(getCheckedQuestionCount());
    }

    /**
     * Formats the label from whatever count the caller supplies, without reading the list.
     */
    private void updateStartExamButtonText(int questionCount) {
        viewHolder.startExam.setText(getString(R.string.startExamWithQuestionCount, questionCount));
    }

    /**
     * Offsets are appended section by section in list order; for example, ticked sections 0 and 2
     * give section 0's offsets followed by section 2's.
     */
    private QuestionsOffsets getCheckedQuestionsOffsets() {
        List<Section> checkedSections = getCheckedSections();
        QuestionsOffsets questionsOffsets = new QuestionsOffsets();
        for (Section section : checkedSections) {
            questionsOffsets.add(section.getQuestionsOffsets());
        }
        return questionsOffsets;
    }

    /**
     * Sums getQuestionCount over the checked sections (for example, 5 and 12 give 17) and stores
     * the result in checkedQuestionCount before returning it.
     */
    private int getCheckedQuestionCount() {
        List<Section> checkedSections = getCheckedSections();
        checkedQuestionCount = 0;
        for (Section section : checkedSections) {
            checkedQuestionCount += section.getQuestionCount();
        }
        return checkedQuestionCount;
    }

    @SuppressWarnings("ConstantConditions")
    private List<Section> getCheckedSections() {
        List<Section> checkedSections = new ArrayList<Section>();
        // Positions index straight into the structure's section list, which is the same list the
        // adapter was built from in afterViews.
        for (int position : getCheckedSectionsPositions()) {
            checkedSections.add(exam.getStructure().getSections().get(position));
        }
        return checkedSections;
    }

    @SuppressWarnings("ConstantConditions")
    private Iterable<Integer> getCheckedSectionsPositions() {
        List<Integer> checkedSectionsPositions = new ArrayList<Integer>();
        // The flags array holds entries only for positions the list tracks, and get with a default
        // of false treats any missing position as unchecked.
        SparseBooleanArray checkedSectionsPositionsFlags = viewHolder.examSections.getCheckedItemPositions();
        ListAdapter adapter = viewHolder.examSections.getAdapter();
        // Scanning every adapter position, rather than the sparse array's keys, returns positions
        // in ascending order.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (checkedSectionsPositionsFlags.get(i, false)) {
                checkedSectionsPositions.add(i);
            }
        }
        return checkedSectionsPositions;
    }
}
