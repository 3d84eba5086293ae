/*
 * Extends ScoreBar so that it fills itself with the view_scorebar layout, binds scoreBarLine by
 * id, and then runs afterViews to apply any mode read from XML attributes. The build factories
 * construct an instance and call onFinishInflate themselves, so bars created in code get their
 * children too.
 */
package com.bradebex.vcemobileandroid.view.scorebar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.bradebex.vceexamsimulator.R;

public final class ScoreBar_ extends ScoreBar {


    private Context context_;
    /**
     * Makes inflation happen only once, even when onFinishInflate is called both by build and by
     * the framework.
     */
    private boolean mAlreadyInflated_ = false;

    public ScoreBar_(Context context) {
        super(context);
        init_();
    }

    public ScoreBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ScoreBar_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity_ = (Activity) context_;
        }
    }

    private void afterSetContentView_() {
        // Must run before afterViews, because setMode calls through scoreBarLine.
        scoreBarLine = ((ScoreBarLine) findViewById(R.id.score));
        afterViews();
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.view_scorebar, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    public static ScoreBar build(Context context) {
        ScoreBar_ instance = new ScoreBar_(context);
        // Without this call, a bar created in code has no children and scoreBarLine stays null, so
        // setMode and setScorePercents would fail.
        instance.onFinishInflate();
        return instance;
    }

    public static ScoreBar build(Context context, AttributeSet attrs) {
        ScoreBar_ instance = new ScoreBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ScoreBar build(Context context, AttributeSet attrs, int defStyle) {
        ScoreBar_ instance = new ScoreBar_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
