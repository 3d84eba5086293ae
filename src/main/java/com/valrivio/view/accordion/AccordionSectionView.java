/*
 * A collapsible section: clicking its header toggles the content container between shown and gone,
 * with or without an ExpandCollapseAnimation, and reports the new state with its position to an
 * optional listener. Construction inflates the layout named by an attribute as the single direct
 * child, binds the holder's views, then sets the title and the initial visibility. Children added
 * afterwards are placed inside that content container.
 */
package com.valrivio.view.accordion;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AccordionSectionView extends FrameLayout implements View.OnClickListener {
  /**
   * Animation length read from attribute index 0, clamped to zero or more; stays 0 when there are
   * no attributes.
   */
  long duration;
  final SectionViewHolder viewHolder = new SectionViewHolder();
  private boolean initialized;
  private boolean expanded;
  /**
   * Stays at this value until an AccordionView assigns the section's index, so a standalone
   * section reports Integer.MIN_VALUE to its listener.
   */
  private int sectionPosition = Integer.MIN_VALUE;
  private OnSectionExpandedListener sectionExpandedListener;

  @SuppressWarnings("unused")
  public AccordionSectionView(Context context) {
    super(context);
    init(null);
  }

  @SuppressWarnings("unused")
  public AccordionSectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  @SuppressWarnings("unused")
  public AccordionSectionView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }

  @Override
  public void onClick(View v) {
    toggle(true);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // The inflate call in init reaches this method while the view has no children, so the section
    // layout lands here; later children, such as ones declared inside this view in XML, go into
    // the content container instead.
    if (getChildCount() == 0) {
      // the inflated section layout becomes the only direct child
      super.addView(child, index, params);
    } else {
      if (getChildCount() > 1) {
        throw new IllegalStateException("AccordionSectionView can have only one child.");
      }

      viewHolder.content.addView(child, index, params);
    }
  }

  public void setOnSectionExpandedListener(OnSectionExpandedListener sectionExpandedListener) {
    this.sectionExpandedListener = sectionExpandedListener;
  }

  @SuppressWarnings("unused")
  public boolean isExpanded() {
    return expanded;
  }

  @SuppressWarnings("unused")
  public void setExpanded(boolean expand) {
    setExpanded(expand, false);
  }

  public void setExpanded(boolean expand, boolean animate) {
    // Setting the current state again does nothing, so the listener fires only on a real change.
    if (expanded != expand) {
      expanded = expand;

      if (animate) {
        viewHolder.content.startAnimation(new ExpandCollapseAnimation(this, expand));
      } else {
        // Without animation the content just switches between VISIBLE and GONE, e.g.
        // setExpanded(true, false) shows it at once.
        viewHolder.content.setVisibility(expand ? VISIBLE : GONE);
      }
      // callback
      if (sectionExpandedListener != null) {
        if (expand) {
          sectionExpandedListener.onSectionExpanded(sectionPosition);
        } else {
          sectionExpandedListener.onSectionCollapsed(sectionPosition);
        }
      }
    }
  }

  @SuppressWarnings("unused")
  public void toggle(boolean animate) {
    setExpanded(!expanded, animate);
  }

  @SuppressWarnings("unused")
  public void setVisible(boolean visible) {
    setVisibility(visible ? VISIBLE : GONE);
  }

  void setSectionPosition(int sectionPosition) {
    this.sectionPosition = sectionPosition;
  }

  private void init(AttributeSet attrs) {
    // The guard makes a second init call, if any, a no-op.
    if (!initialized) {
      initialized = true;

      // parse attributes
      int layoutResid = 0;
      String title = null;
      if (attrs != null) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, com.valrivio.view.Styleable.AccordionSectionView);
        // Attribute indexes follow the Styleable array: 0 duration, 1 title, 2 layout resource, 3
        // initial expanded state.
        duration = ta.getInteger(0, 0);
        if (duration < 0) {
          duration = 0;
        }
        title = ta.getString(1);
        expanded = ta.getBoolean(3, false);
        layoutResid = ta.getResourceId(2, 0);

        // recycle typed array
        ta.recycle();
      }

      // layout
      if (layoutResid > 0) {
        // inflate content
        inflate(getContext(), layoutResid, this);
      } else {
        // The one-argument constructor passes null attributes, leaves the resource id at 0 and so
        // always ends here.
        throw new IllegalStateException("Layout resource not specified.");
      }

      // Must follow the inflate above, since the holder binds views found in the inflated layout.
      viewHolder.bindViews(this);
      viewHolder.initViews();

      // title and expander
      if (title != null) {
        viewHolder.title.setText(title);
      }
      // The initial state is applied before any listener can be set, so no expand callback is sent
      // for it.
      viewHolder.content.setVisibility(expanded ? VISIBLE : GONE);
      viewHolder.header.setOnClickListener(this);
    }
  }

}
