/*
 * A vertical container that accepts only AccordionSectionView children, keeps them in a list in
 * the order added and gives each its list index as its position plus an AccordionSectionListener
 * bound to this view. After inflation it keeps at most one section open, the last one expanded in
 * the list. The position of the first expanded section is saved in a Bundle and restored by
 * expanding that section or collapsing when none was open.
 */
package com.valrivio.view.accordion;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AccordionView extends LinearLayout {
  private final List<AccordionSectionView> sections = new ArrayList<AccordionSectionView>();
  private boolean initialized;
  private int sectionSpacing;
  OnSectionExpandedListener sectionExpandedListener;

  public AccordionView(Context context) {
    super(context);
    init(null);
  }

  public AccordionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public AccordionView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // Any other child type is rejected with an exception.
    if (!(child instanceof AccordionSectionView)) {
      throw new IllegalStateException(
              "Children views of AccordionView must be of " +
                      "AccordionSectionView type.");
    }

    // Only sections after the first get the top margin; with a spacing of 8 px and three sections
    // the margins are 0, 8 and 8.
    if (sections.isEmpty()) {
      super.addView(child, index, params);
    } else {
      // The argument's declared type selects the ViewGroup.LayoutParams constructor, which carries
      // over width and height.
      LayoutParams p = new LayoutParams(params);
      p.topMargin = sectionSpacing;
      super.addView(child, index, p);
    }

    final AccordionSectionView section = (AccordionSectionView) child;
    // The index is taken before the add, so positions are 0-based and match getSection.
    section.setSectionPosition(sections.size());
    section.setOnSectionExpandedListener(new AccordionSectionListener(this));
    sections.add(section);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // ensure mutual exclusive open behavior
    for (int i = sections.size()-1; i >= 0; i--) {
      if (isSectionExpanded(i)) {
        collapseOthers(i);
        return;
      }
    }
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Bundle state = new Bundle();
    state.putParcelable("super_instance_state", super.onSaveInstanceState());
    // Stores -1 when no section is expanded, which onRestoreInstanceState reads as collapse
    // everything.
    state.putInt("expanded_section_position", getExpandedSectionPosition());
    return state;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable parcelable) {
    // State that is not a Bundle did not come from onSaveInstanceState here and goes straight to
    // the superclass.
    if (!(parcelable instanceof Bundle)) {
      super.onRestoreInstanceState(parcelable);
    } else {
      Bundle state = (Bundle) parcelable;
      super.onRestoreInstanceState(state.getParcelable("super_instance_state"));
      int expandedPosition = state.getInt("expanded_section_position");
      if (expandedPosition == -1) {
        collapse();
      } else {
        // Expands without animation; a saved position at or beyond the current section count makes
        // sections.get throw IndexOutOfBoundsException.
        expandSection(expandedPosition);
      }
    }
  }

  public void setOnSectionExpandedListener(OnSectionExpandedListener sectionExpandListener) {
    this.sectionExpandedListener = sectionExpandListener;
  }

  public int getExpandedSectionPosition() {
    // Returns the lowest expanded index, or -1 if none is expanded.
    for (int i = 0; i < getSectionCount(); i++) {
      if (isSectionExpanded(i)) {
        return i;
      }
    }
    return -1;
  }

  public int getSectionCount() {
    return sections.size();
  }

  public AccordionSectionView getSection(int position) {
    return sections.get(position);
  }


  public void collapse() {
    collapse(false);
  }

  public void collapse(boolean animate) {
    int expandedPosition = getExpandedSectionPosition();
    // Only the first expanded section found is collapsed.
    if (expandedPosition != -1) {
      collapseSection(expandedPosition, animate);
    }
  }

  public boolean isSectionExpanded(int position) {
    AccordionSectionView section = getSection(position);
    return section.isExpanded();
  }

  public void setSectionExpanded(int position, boolean expand, boolean animate) {
    AccordionSectionView section = getSection(position);
    section.setExpanded(expand, animate);
  }

  public void expandSection(int position) {
    expandSection(position, false);
  }

  public void expandSection(int position, boolean animate) {
    setSectionExpanded(position, true, animate);
  }

  public void collapseSection(int position, boolean animate) {
    setSectionExpanded(position, false, animate);
  }

  private void init(AttributeSet attrs) {
    if (!initialized) {
      initialized = true;

      setOrientation(VERTICAL);

      // parse attributes
      if (attrs != null) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, com.valrivio.view.Styleable.AccordionView);
        // Spacing in pixels from attribute index 0, defaulting to 0 when absent.
        sectionSpacing = a.getDimensionPixelSize(0, 0);
        a.recycle();
      }
    }
  }

  /**
   * Sections that are already collapsed stay untouched, since setExpanded ignores a request that
   * matches the current state.
   */
  final void collapseOthers(int position) {
    for (int i = 0; i < sections.size(); i++) {
      if (i != position) {
        collapseSection(i, true);
      }
    }
  }

}
