/*
 * Lists the variants of an exam and starts a session for whichever one is tapped; there is no
 * separate start button. The tap builds a session for that single variant with the current
 * learning-mode and subscription flags. It then opens the exam description if the exam state has
 * one, otherwise the questions in normal mode.
 */
package com.bradebex.vceexamsimulator.activity.mode;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.activity.ExamDescriptionActivity;
import com.bradebex.vceexamsimulator.activity.QuestionActivity;
import com.bradebex.vceexamsimulator.activity.QuestionMode;

import unnamed.Exam;
import unnamed.ExamSection;
import unnamed.ExamVariantsAdapter;
import unnamed.Session;

public class ExamVariantsActivity extends ConcreteExamModeActivity {

    private final ExamVariantsViews views = new ExamVariantsViews();

    public static void startExamVariants(Activity activity, Exam exam, boolean isLearningModeEnabled,
                                         boolean isSubscriptionPurchased) {
        startExam(activity, ExamVariantsActivity.class, exam, isLearningModeEnabled, isSubscriptionPurchased);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_variants;
    }

    @Override
    protected Object getViewHolder() {
        return views;
    }

    @Override
    protected void setupViews() {
        // The adapter gets the subscription flag as well as the exam, so what it lists can depend
        // on it.
        views.variantList.setAdapter(new ExamVariantsAdapter(this, getExam(), isSubscriptionPurchased()));
    }

    @Override
    protected void setupListeners() {
        views.variantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter is read back through getTypedAdapter and cast, and the tapped
                // position indexes directly into its variants.
                ExamSection examVariant = ((ExamVariantsAdapter) views.variantList.getTypedAdapter()).getVariant(position);

                Session session = getDatabase().sessions().createSession(ExamVariantsActivity.this,
                        getDatabase(), getExam(), isLearningModeEnabled(), isSubscriptionPurchased(), examVariant);

                // A description screen takes precedence over going straight to the questions.
                if (getExamState().hasDescription()) {
                    ExamDescriptionActivity.start(ExamVariantsActivity.this, session);
                } else {
                    QuestionActivity.start(ExamVariantsActivity.this, session, QuestionMode.NORMAL);
                }
            }
        });
    }
}
