/*
 * Holds a list and a row layout for a list view. Counts and items come straight from the list, and
 * getView inflates the layout only when no row is offered for reuse. Each row and its bean then go
 * to the subclass's bind.
 */
package cn.net.elvitor.doctor.units.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The rows of a home block's list: each bean of the list in a row of the given layout, filled by bind.
 */
public abstract class HomeRowAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final List<T> list;
    private final int layout;

    protected HomeRowAdapter(Context context, List<T> list, int layout) {
        this.context = context;
        // The list reference is kept as given, so later changes to it appear after
        // notifyDataSetChanged.
        this.list = list;
        this.layout = layout;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent without attaching gives the row the parent's layout params.
            // bind runs on both new and reused rows, so it must set everything it shows.
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        bind(convertView, list.get(position));
        return convertView;
    }

    protected abstract void bind(View row, T bean);
}
