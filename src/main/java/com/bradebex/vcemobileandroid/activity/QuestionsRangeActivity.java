/*
 * Lets the user pick a first and a last question number, then starts an exam over that slice of
 * questions. afterViews binds the pickers and sets both to span 1 to the exam's question count. On
 * the start click the chosen range is checked and turned into a subset of the exam's question
 * offsets, which is shuffled when the ShuffleQuestions preference is on. The subset is then
 * passed, with the exam, the learning mode flag and the exam record, to either the description
 * screen or the question screen.
 */
package com.bradebex.vcemobileandroid.activity;

import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.dao.SessionDao;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.bradebex.vcemobileandroid.util.preference.PreferenceOption;
import com.bradebex.vcemobileandroid.util.preference.Preferences;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.valrivio.library.widgets.NumberPicker;

@EActivity(R.layout.activity_questions_range)
public class QuestionsRangeActivity extends BaseActivity {

	/**
	 * Filled from the launching intent; afterViews and the click handler both dereference it.
	 */
	@Extra
	Exam exam;
	@Extra
	boolean learningModeEnabled;
	@Extra
	ExamRecord examRecord;

	private final ViewHolder viewHolder = new ViewHolder();

	@AfterViews
	void afterViews() {
		// Must run before the picker calls below, because the pickers are null until injected.
		Views.inject(viewHolder, this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.examModes_questionsRange_title);
		getSupportActionBar().setSubtitle(exam.getDisplayName());
		int questionCount = exam.getStructure().getQuestionCount();
		viewHolder.rangeFrom.setRange(1, questionCount);
		// The defaults cover the whole exam: for a 50-question exam, From shows 1 and To shows 50.
		viewHolder.rangeFrom.setCurrent(1);
		viewHolder.rangeTo.setRange(1, questionCount);
		viewHolder.rangeTo.setCurrent(questionCount);
	}

	@OptionsItem(android.R.id.home)
	void homeItemClicked() {
		finish();
	}

	@Click(R.id.start)
	void startExamButtonClicked() {
		int rangeFrom = viewHolder.rangeFrom.getCurrent();
		int rangeTo = viewHolder.rangeTo.getCurrent();
		// check range values
		if (rangeFrom > rangeTo) {
			// An inverted range is rejected with a message and nothing is started; equal values
			// are allowed and select a single question.
			Toast.makeText(this, R.string.questionsRange_incorrectedRange, Toast.LENGTH_LONG).show();
		} else {
			QuestionsOffsets questionsOffsets;
			// check is shuffle questions enabled
            if (Preferences.getInstance().getBoolPreference(this, PreferenceOption.ShuffleQuestions)) {
            	// The pickers count from 1, while subset takes a 0-based start and a length, so
            	// choosing 5 to 8 gives subset(4, 4), the offsets at indices 4 to 7. Shuffling
            	// happens after slicing, so only the order inside the chosen range changes.
            	questionsOffsets = exam.getStructure().getQuestionsOffsets().subset(rangeFrom - 1, rangeTo - rangeFrom + 1).createShuffledCopy();
            } else {
            	questionsOffsets = exam.getStructure().getQuestionsOffsets().subset(rangeFrom - 1, rangeTo - rangeFrom + 1);
            }
            // show first exam activity
	        if (exam.hasDescription()) {
	            ExamDescriptionActivity_.intent(this)
	                    .exam(exam)
	                    .learningModeEnabled(learningModeEnabled)
	                    .questionsOffsets(questionsOffsets)
	                    .examRecord(examRecord)
	                    .start();
	        } else {
	            // When there is no description screen, a session record is created in the database
	            // here, before the question screen opens.
	            QuestionActivity_.intent(this)
	                    .exam(exam)
	                    .learningModeEnabled(learningModeEnabled)
	                    .questionsOffsets(questionsOffsets)
	                    .examRecord(examRecord)
	                    .sessionRecord(SessionDao.createSessionRecord(getDatabaseHelper(), examRecord, questionsOffsets, learningModeEnabled))
	                    .start();
	        }
		}
	}

	/**
	 * Package-private fields let the injector in the same package assign them.
	 */
	static class ViewHolder {

		@InjectView(R.id.questionsRangeFrom)
		NumberPicker rangeFrom;
		@InjectView(R.id.questionsRangeTo)
		NumberPicker rangeTo;

	}
}
