/*
 * Holds the one list behind a RecyclerView adapter. Subclasses bind rows and read items by
 * position through getData, and the item count follows the list's size.
 */
package cn.net.elvitor.doctor.units.download_downloading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items that setData replaces.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Starts empty, so the count is 0 before the first setData.
     */
    private List<T> data = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
    }

    /**
     * The list is kept as given, not copied, and every row is redrawn.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
