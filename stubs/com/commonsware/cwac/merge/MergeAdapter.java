// Stand-in for com.commonsware.cwac.merge.MergeAdapter (the cwac-merge library, not served by any registry):
// own code with only the members ExamModesActivity calls.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows list adapters and single view rows one after another in one list. Positions run through the pieces in the
 * order they were added; each piece keeps its own view types, items and enabled rows.
 */
public class MergeAdapter extends BaseAdapter {

    private final List<ListAdapter> pieces = new ArrayList<>();

    private final DataSetObserver pieceObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(pieceObserver);
        notifyDataSetChanged();
    }

    /** Adds a row showing {@code view}; it is disabled (not clickable). */
    public void addView(View view) {
        addView(view, false);
    }

    public void addView(View view, boolean enabled) {
        pieces.add(new ViewRow(view, enabled));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter piece : pieces) {
            count += piece.getCount();
        }
        return count;
    }

    /** The item of the piece's adapter at this position, or the View for a view row. */
    @Override
    public Object getItem(int position) {
        Place place = locate(position);
        return place.piece.getItem(place.position);
    }

    @Override
    public long getItemId(int position) {
        Place place = locate(position);
        return place.piece.getItemId(place.position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Place place = locate(position);
        return place.piece.getView(place.position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (ListAdapter piece : pieces) {
            count += piece.getViewTypeCount();
        }
        return Math.max(count, 1);
    }

    @Override
    public int getItemViewType(int position) {
        Place place = locate(position);
        int type = place.piece.getItemViewType(place.position);
        return type == IGNORE_ITEM_VIEW_TYPE ? type : place.typeOffset + type;
    }

    @Override
    public boolean areAllItemsEnabled() {
        for (ListAdapter piece : pieces) {
            if (!piece.areAllItemsEnabled()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        Place place = locate(position);
        return place.piece.isEnabled(place.position);
    }

    private Place locate(int position) {
        int rest = position;
        int typeOffset = 0;
        for (ListAdapter piece : pieces) {
            int count = piece.getCount();
            if (rest >= 0 && rest < count) {
                return new Place(piece, rest, typeOffset);
            }
            rest -= count;
            typeOffset += piece.getViewTypeCount();
        }
        throw new IndexOutOfBoundsException("position " + position + ", count " + getCount());
    }

    /** A piece of the list and a position inside it. */
    private static final class Place {
        final ListAdapter piece;
        final int position;
        final int typeOffset;

        Place(ListAdapter piece, int position, int typeOffset) {
            this.piece = piece;
            this.position = position;
            this.typeOffset = typeOffset;
        }
    }

    /** One row showing a given view. */
    private static final class ViewRow extends BaseAdapter {
        private final View view;
        private final boolean enabled;

        ViewRow(View view, boolean enabled) {
            this.view = view;
            this.enabled = enabled;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return view;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return enabled;
        }

        @Override
        public boolean isEnabled(int position) {
            return enabled;
        }
    }
}
