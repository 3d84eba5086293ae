/*
 * Supplies the context-bound field for LoadExamDescriptionTaskLoaderCallbacks. getInstance_
 * creates an instance for a context, and init_ copies that context into examDescriptionActivity
 * only when it is an ExamDescriptionActivity.
 */
package com.bradebex.vcemobileandroid.loader.callback;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bradebex.vcemobileandroid.activity.ExamDescriptionActivity;

public final class LoadExamDescriptionTaskLoaderCallbacks_
    extends LoadExamDescriptionTaskLoaderCallbacks
{

    private Context context_;

    private LoadExamDescriptionTaskLoaderCallbacks_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (!(context_ instanceof Activity)) {
            return ;
        }
    }

    /**
     * Casts the stored context to Activity, so this throws ClassCastException if the instance
     * holds a non-activity context.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
        }
        if (context_ instanceof ExamDescriptionActivity) {
            this.examDescriptionActivity = ((ExamDescriptionActivity) context_);
        }
    }

    public static LoadExamDescriptionTaskLoaderCallbacks_ getInstance_(Context context) {
        return new LoadExamDescriptionTaskLoaderCallbacks_(context);
    }

    /**
     * Swaps the context and reruns init_. A context that is not an ExamDescriptionActivity leaves
     * the previous activity reference in place.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
