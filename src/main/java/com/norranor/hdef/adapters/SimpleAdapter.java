package com.norranor.hdef.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: shows the given list itself (not a copy), so changes made through
 * getItems() show after notifyDataSetChanged(). Subclasses inflate their rows with inflater.
 */
public abstract class SimpleAdapter<T> extends BaseAdapter {

    protected final LayoutInflater inflater;
    private final List<T> items;

    public SimpleAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
