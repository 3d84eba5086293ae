/*
 * Maps each reader question type to the container layout used to show it. The constants fill a
 * static lookup once when the enum is initialised, and find reads that lookup.
 */
package com.bradebex.vcemobileandroid.fragment;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.reader.QuestionType;

import java.util.HashMap;
import java.util.Map;

enum QuestionTypeToLayoutMapping {

    /**
     * Both choice types share one container layout.
     */
    SingleChoice(QuestionType.SingleChoice, R.layout.view_question_container_choice),
    MultipleChoice(QuestionType.MultipleChoice, R.layout.view_question_container_choice),
    FillInTheBlank(QuestionType.FillInTheBlank, R.layout.view_question_container_fill_in_the_blank),
    SelectAndPlace(QuestionType.SelectAndPlace, R.layout.view_question_container_select_and_place),
    PointAndShoot(QuestionType.PointAndShoot, R.layout.view_question_container_point_and_shoot),
    HotArea(QuestionType.HotArea, R.layout.view_question_container_hot_area);


    /**
     * Keyed by the reader's QuestionType, not by this enum, so callers can pass the type straight
     * from a question.
     */
    private static final Map<QuestionType, Integer> lookup = new HashMap<QuestionType, Integer>();

    private final QuestionType questionType;
    private final int layoutResId;

    static {
        for (QuestionTypeToLayoutMapping item : QuestionTypeToLayoutMapping.values()) {
            lookup.put(item.questionType, item.layoutResId);
        }
    }

    static int find(QuestionType questionType) {

        Integer layoutResId = lookup.get(questionType);

        // A null type or a type with no constant above has no entry and fails here before any
        // layout is inflated.
        if (layoutResId == null) {
            throw new RuntimeException(String.format("Unknown question type: %s", questionType));
        }

        return layoutResId;
    }

    QuestionTypeToLayoutMapping(QuestionType questionType, int layoutResId) {
        this.questionType = questionType;
        this.layoutResId = layoutResId;
    }

}
