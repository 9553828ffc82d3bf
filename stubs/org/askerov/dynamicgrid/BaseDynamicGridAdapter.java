// Replacement for the dynamic-grid library's adapter (the fork is not served).
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the dynamic-grid library's adapter (the fork is not served): a BaseAdapter over
 * its own copy of the items given, which DynamicGridView reorders by drag and lays out in
 * columnCount columns. Item ids are stable (one per item object). Subclasses write getView.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private final Map<Object, Long> ids = new IdentityHashMap<>();
    private final int columnCount;
    private long nextId;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        for (Object item : items) {
            add(this.items.size(), item);
        }
    }

    public Context getContext() {
        return context;
    }

    int getColumnCount() {
        return columnCount;
    }

    /** The items in their current order (the adapter's own list). */
    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        Long id = ids.get(items.get(position));
        return id == null ? -1L : id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void add(int position, Object item) {
        if (!ids.containsKey(item)) {
            ids.put(item, nextId++);
        }
        items.add(position, item);
        notifyDataSetChanged();
    }

    /** Removes that item object (compared by identity). */
    public void remove(Object item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == item) {
                items.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /** Moves the item at from to position to, shifting those between. */
    public void reorderItems(int from, int to) {
        if (from != to && from >= 0 && to >= 0 && from < items.size() && to < items.size()) {
            items.add(to, items.remove(from));
            notifyDataSetChanged();
        }
    }
}
