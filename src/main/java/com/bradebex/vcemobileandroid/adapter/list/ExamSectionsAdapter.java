/*
 * Adapts a Sections collection to a list, one ExamSectionItemView row per section, with each
 * position used as the item id.
 */
package com.bradebex.vcemobileandroid.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bradebex.vcemobileandroid.reader.section.Section;
import com.bradebex.vcemobileandroid.reader.section.Sections;
import com.bradebex.vcemobileandroid.view.item.ExamSectionItemView;
import com.bradebex.vcemobileandroid.view.item.ExamSectionItemView_;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ExamSectionsAdapter extends BaseAdapter {
    @Nonnull
    private final Context context;
    @Nonnull
    private final Sections sections;

    public ExamSectionsAdapter(@Nonnull Context context, @Nonnull Sections sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Nonnull
    @Override
    public Section getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow list order rather than identifying a particular
        // section.
        return position;
    }

    @Nonnull
    @Override
    public View getView(int position, @Nullable View convertView, @Nonnull ViewGroup parent) {
        // A recycled row is cast back and rebound to the new section; otherwise a row is built
        // with the generated ExamSectionItemView_ factory. The cast assumes this list only
        // recycles rows it created.
        ExamSectionItemView itemView = convertView != null ? (ExamSectionItemView) convertView : ExamSectionItemView_.build(context);
        itemView.bind(getItem(position));
        return itemView;
    }
}
