/*
 * Lists the questions of one section of a recorded session and opens a chosen one in review mode.
 * afterViews names the section, loads the session's question offsets both in full and for that
 * section, and gives both lists to the list adapter. A list click loads the section's offsets with
 * their section ids and starts the question screen at the clicked position.
 */
package com.bradebex.vcemobileandroid.activity;

import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.list.SectionReviewAdapter;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.OptionsItem;

import java.util.List;

@EActivity(R.layout.activity_review)
public class SectionReviewActivity extends BaseActivity {

	@Extra
	Exam exam;
	/**
	 * A value of -1 stands for questions that belong to no section; any other value is looked up
	 * among the exam's sections.
	 */
	@Extra
	int sectionId;
	@Extra
	ExamRecord examRecord;
	@Extra
	SessionRecord sessionRecord;

	private final ViewHolder viewHolder = new ViewHolder();

	@AfterViews
	void afterViews() {
		Views.inject(viewHolder, this);
		
		String sectionName;
		if (sectionId == -1) {
			sectionName = getString(R.string.examResult_questionsWithoutSection);
		} else {
			// Any id other than -1 has to exist among the exam's sections, since the section found
			// here is dereferenced at once.
			sectionName = exam.getStructure().getSections().findSectionByID(sectionId).getName();
		}
		
		// configure action bar
		getSupportActionBar().setTitle(getString(R.string.sectionReview_title, sectionName));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setSubtitle(exam.getDisplayName());
		// get questions offsets from database
		List<Integer> allSessionQuestions = getDatabaseHelper().getSessionQuestionOffsetDao().getQuestionOffsets(sessionRecord);
		List<Integer> questionsFromCurrentSection = getDatabaseHelper().getSessionQuestionOffsetDao().getQuestionOffsets(sessionRecord, sectionId);
		viewHolder.review.setAdapter(new SectionReviewAdapter(this, getDatabaseHelper(),
				sessionRecord, allSessionQuestions, questionsFromCurrentSection));
	}

	@OptionsItem(android.R.id.home)
	void homeItemClicked() {
		finish();
	}

	@ItemClick(R.id.review)
	void reviewItemClicked(int position) {
		// The offsets are fetched again on every click instead of being kept from afterViews, this
		// time with their section ids attached.
		QuestionsOffsets questionsOffsets = getDatabaseHelper().getSessionQuestionOffsetDao().getQuestionsOffsetsWithSectionsIds(sessionRecord, sectionId);
		QuestionActivity_.intent(this)
				.mode(QuestionActivity.Mode.Review)
				.exam(exam)
				.examRecord(examRecord)
				.sessionRecord(sessionRecord)
				.questionsOffsets(questionsOffsets)
				.currentQuestionIndex(position) // just position because of questions subset
				.start();
	}

	static final class ViewHolder {

		/**
		 * Filled by Views.inject at the start of afterViews and given its adapter there.
		 */
		@InjectView(R.id.review)
		ListView review;
	}
}
