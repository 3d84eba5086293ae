/*
 * Holds one optional callback for each kind of button or image click a question view can report,
 * each stored as a plain field with a getter and setter. The question views shown look up the
 * relevant listener at the moment of the click and skip the call when it is null. A listener can
 * therefore be set, replaced or cleared at any time. Nothing here copies or synchronises the
 * fields, so the latest setter call wins.
 */
package com.bradebex.vcemobileandroid.view.question;

import com.bradebex.vcemobileandroid.view.question.listener.CaseStudyButtonClickListener;
import com.bradebex.vcemobileandroid.view.question.listener.ContentImageClickListener;
import com.bradebex.vcemobileandroid.view.question.listener.ExhibitsButtonClickListener;
import com.bradebex.vcemobileandroid.view.question.listener.HotAreaButtonClickListener;
import com.bradebex.vcemobileandroid.view.question.listener.PointAndShootButtonClickListener;
import com.bradebex.vcemobileandroid.view.question.listener.SelectAndPlaceButtonClickListener;

public class ListenersHolder {

    private ContentImageClickListener contentImageClickListener;
    private ExhibitsButtonClickListener exhibitsButtonClickListener;
    private CaseStudyButtonClickListener caseStudyButtonClickListener;
    private SelectAndPlaceButtonClickListener selectAndPlaceButtonClickListener;
    private PointAndShootButtonClickListener pointAndShootButtonClickListener;
    private HotAreaButtonClickListener hotAreaButtonClickListener;

    /**
     * Package-private, so only classes in this package can create a holder. Every listener starts
     * out null.
     */
    ListenersHolder() {
    }

    public ContentImageClickListener getContentImageClickListener() {
        return contentImageClickListener;
    }

    /**
     * Passing null clears the listener, and the same holds for every setter below.
     */
    public void setContentImageClickListener(ContentImageClickListener listener) {
        this.contentImageClickListener = listener;
    }

    public ExhibitsButtonClickListener getExhibitsButtonClickListener() {
        return exhibitsButtonClickListener;
    }

    public void setExhibitsButtonClickListener(ExhibitsButtonClickListener listener) {
        this.exhibitsButtonClickListener = listener;
    }

    public CaseStudyButtonClickListener getCaseStudyButtonClickListener() {
        return caseStudyButtonClickListener;
    }

    public void setCaseStudyButtonClickListener(CaseStudyButtonClickListener listener) {
        this.caseStudyButtonClickListener = listener;
    }

    public SelectAndPlaceButtonClickListener getSelectAndPlaceButtonClickListener() {
        return selectAndPlaceButtonClickListener;
    }

    public void setSelectAndPlaceButtonClickListener(SelectAndPlaceButtonClickListener listener) {
        this.selectAndPlaceButtonClickListener = listener;
    }

    public PointAndShootButtonClickListener getPointAndShootButtonClickListener() {
        return pointAndShootButtonClickListener;
    }

    public void setPointAndShootButtonClickListener(PointAndShootButtonClickListener listener) {
        pointAndShootButtonClickListener = listener;
    }

    public HotAreaButtonClickListener getHotAreaButtonClickListener() {
        return hotAreaButtonClickListener;
    }

    public void setHotAreaButtonClickListener(HotAreaButtonClickListener listener) {
        hotAreaButtonClickListener = listener;
    }
}
