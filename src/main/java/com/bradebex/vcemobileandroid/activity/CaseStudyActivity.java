/*
 * Full-screen view of a question's case study. The static launch method packs the exam name, the
 * question position and the CaseStudy into intent extras. Once the layout is bound, afterViews
 * titles the action bar and renders the case study content.
 */
package com.bradebex.vcemobileandroid.activity;

import android.app.Activity;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.reader.question.component.CaseStudy;
import com.bradebex.vcemobileandroid.view.ContentView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_case_study)
public class CaseStudyActivity extends BaseActivity {

    @ViewById(R.id.caseStudyContent)
    ContentView caseStudyContent;

    @Extra
    String examDisplayName;
    @Extra
    int currentQuestionIndex;
    @Extra
    int questionCount;
    @Extra
    CaseStudy caseStudy;

    /**
     * Static entry point, so callers need not use the generated CaseStudyActivity_ intent builder;
     * each argument becomes the extra of the same name.
     */
    public static void launch(Activity activity, String examDisplayName, int currentQuestionIndex, int questionCount, CaseStudy caseStudy) {
        CaseStudyActivity_.intent(activity)
                .examDisplayName(examDisplayName)
                .currentQuestionIndex(currentQuestionIndex)
                .questionCount(questionCount)
                .caseStudy(caseStudy)
                .start();
    }

    @AfterViews
    void afterViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(examDisplayName);
        // currentQuestionIndex is zero-based, so index 0 of 20 is shown as question 1 of 20,
        // followed by the case study title.
        getSupportActionBar().setSubtitle(
                getString(R.string.caseStudy_subtitle, currentQuestionIndex + 1, questionCount, caseStudy.getTitle())
        );
        caseStudyContent.setContent(caseStudy.getContent());
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        // The Up arrow just closes this screen and returns to whatever launched it.
        finish();
    }
}
