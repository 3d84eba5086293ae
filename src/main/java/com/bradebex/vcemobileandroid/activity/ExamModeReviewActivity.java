/*
 * Lists the running session's questions for review. Tapping one returns its list position to the
 * caller as an OK result and closes the screen; Up closes it without setting a result.
 */
package com.bradebex.vcemobileandroid.activity;

import android.content.Intent;
import android.widget.ListView;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.list.ExamModeReviewAdapter;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * Review of all the questions during an exam: the picked question is handed back to {@link QuestionActivity}.
 */
@EActivity(R.layout.activity_review)
public class ExamModeReviewActivity extends BaseActivity {

	@Extra
	Exam exam;
	@Extra
	SessionRecord sessionRecord;

	@ViewById(R.id.review)
	ListView review;

	@AfterViews
	void afterViews() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.examModeReview_title);
		getSupportActionBar().setSubtitle(exam.getDisplayName());
		// The adapter reads the session's data through this activity's database helper.
		review.setAdapter(new ExamModeReviewAdapter(this, getDatabaseHelper(), sessionRecord));
	}

	@OptionsItem(android.R.id.home)
	void homeItemClicked() {
		finish();
	}

	@ItemClick(R.id.review)
	void reviewItemClicked(int position) {
		// The row index is returned under QuestionActivity's extra key; setResult has to come
		// before finish for the caller to receive it.
		setResult(RESULT_OK, new Intent().putExtra(QuestionActivity.EXTRA_PICKED_QUESTION_POSITION, position));
		finish();
	}
}
