/*
 * Shows the exhibits attached to the current question of an exam session. The session id arrives
 * as the "session_id" extra. loadData resolves the session, its exam, and the question at the
 * session's current index, which must be an ExhibitQuestion or the cast throws. The exam name
 * becomes the title, and the subtitle gives the question and exhibit positions.
 */
package com.bradebex.vceexamsimulator.activity.exhibit;

import android.content.Context;
import android.content.Intent;

import com.bradebex.vceexamsimulator.R;

import unnamed.Exam;
import unnamed.ExhibitList;
import unnamed.ExhibitQuestion;
import unnamed.QuestionLoader;
import unnamed.Session;

public class ExhibitsActivity extends AbstractExhibitsActivity {

    private Session session;
    private Exam exam;
    private ExhibitList exhibits;

    public static void startForSession(Context context, Session session) {
        startWithSessionId(context, session.getId());
    }

    public static void startWithSessionId(Context context, long sessionId) {
        Intent intent = new Intent(context, ExhibitsActivity.class);
        intent.putExtra("session_id", sessionId);
        context.startActivity(intent);
    }

    @Override
    protected void loadData() {
        // The extras must be present; a missing "session_id" reads as 0 from the Bundle.
        long sessionId = getIntent().getExtras().getLong("session_id");
        session = getDatabase().sessions().findById(sessionId);
        exam = getDatabase().exams().findById(session.getExamId());
        exhibits = ((ExhibitQuestion) QuestionLoader.load(this, session, session.getCurrentQuestionIndex())
                .getQuestion()).getExhibits();
    }

    @Override
    protected String getExhibitTitle() {
        return exam.getName();
    }

    @Override
    protected String getExhibitSubtitle() {
        int exhibitCount = getExhibitList().size();
        int position = getCurrentPosition();
        String title = getExhibitList().get(position).getTitle();
        // Positions are shown one-based. At question index 4 of 20 and pager page 1 of 3, the
        // multiple-exhibit string receives 5, 20, 2, 3 and the exhibit title.
        if (exhibitCount == 1) {
            return getString(R.string.subtitle_exhibits_singleExhibit, session.getCurrentQuestionIndex() + 1,
                    session.getQuestionCount(), title);
        } else {
            return getString(R.string.subtitle_exhibits_multipleExhibits, session.getCurrentQuestionIndex() + 1,
                    session.getQuestionCount(), position + 1, exhibitCount, title);
        }
    }

    @Override
    protected ExhibitList getExhibitList() {
        return exhibits;
    }
}
