/*
 * A BaseAdapter over a List held by reference: count, item and id are read straight from that
 * list, so changes to it show after notifyDataSetChanged, and subclasses supply only getView.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Lists the given items; subclasses supply their views.
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {
    protected final List<T> list;

    public ListViewAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items are added, removed
        // or reordered before it.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
