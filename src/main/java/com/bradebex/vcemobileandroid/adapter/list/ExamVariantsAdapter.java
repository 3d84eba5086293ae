/*
 * Adapts a Variants collection to a list, one ExamVariantItemView row per variant, with each
 * position used as the item id.
 */
package com.bradebex.vcemobileandroid.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bradebex.vcemobileandroid.reader.variant.Variant;
import com.bradebex.vcemobileandroid.reader.variant.Variants;
import com.bradebex.vcemobileandroid.view.item.ExamVariantItemView;
import com.bradebex.vcemobileandroid.view.item.ExamVariantItemView_;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ExamVariantsAdapter extends BaseAdapter {
    @Nonnull
    private final Context context;
    @Nonnull
    private final Variants variants;

    public ExamVariantsAdapter(@Nonnull Context context, @Nonnull Variants variants) {
        this.context = context;
        this.variants = variants;
    }

    @Override
    public int getCount() {
        return variants.size();
    }

    @Nonnull
    @Override
    public Variant getItem(int position) {
        return variants.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow list order rather than identifying a particular
        // variant.
        return position;
    }

    @Nonnull
    @Override
    public View getView(int position, @Nullable View convertView, @Nonnull ViewGroup parent) {
        // A convertView handed back by the list is cast to ExamVariantItemView and rebound;
        // otherwise a new row comes from the generated ExamVariantItemView_ factory. This relies
        // on the list only ever recycling rows made here.
        ExamVariantItemView itemView = convertView != null ? (ExamVariantItemView) convertView : ExamVariantItemView_.build(context);
        itemView.bind(getItem(position));
        return itemView;
    }
}
