// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview): a list adapter with headers, a load-more footer and item clicks.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    // Footer states. The footer's view type follows its state, so a state change makes a new view.
    private static final int HIDE = 0, MORE = 1, NO_MORE = 2, PAUSED = 3;
    private static final int FOOTER_TYPE = -13589;

    private final Context context;
    private final List<T> objects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private final List<Integer> headerTypes = new ArrayList<>();
    private int nextHeaderType = -23589;
    private OnItemClickListener itemClickListener;

    private boolean hasFooter;
    private int footerState = HIDE;
    private int moreRes, noMoreRes;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    // ---- data ----

    public void addAll(Collection<? extends T> collection) {
        int count = collection == null ? 0 : collection.size();
        onDataAdded(count);
        if (count > 0) {
            objects.addAll(collection);
        }
        notifyItemRangeInserted(headers.size() + objects.size() - count, count);
    }

    public void clear() {
        objects.clear();
        loadingMore = false;
        footerState = HIDE;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public List<T> getAllData() {
        return new ArrayList<>(objects);
    }

    public int getCount() {
        return objects.size();
    }

    public int getPosition(T item) {
        return objects.indexOf(item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    // ---- headers ----

    public void addHeader(ItemView view) {
        headers.add(view);
        headerTypes.add(nextHeaderType--);
        notifyItemInserted(headers.size() - 1);
    }

    public void removeAllHeader() {
        int count = headers.size();
        headers.clear();
        headerTypes.clear();
        notifyItemRangeRemoved(0, count);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return hasFooter ? 1 : 0;
    }

    // ---- load more ----

    /** The more-view shows while more data may come; binding it asks the listener for the next page. */
    public void setMore(int res, OnLoadMoreListener listener) {
        moreRes = res;
        loadMoreListener = listener;
        addFooter();
        if (getCount() > 0) {
            onDataAdded(getCount());
        }
    }

    public void setNoMore(int res) {
        noMoreRes = res;
        addFooter();
    }

    public void stopMore() {
        loadingMore = false;
        setFooterState(NO_MORE);
    }

    public void pauseMore() {
        loadingMore = false;
        setFooterState(PAUSED);
    }

    private void addFooter() {
        if (!hasFooter) {
            hasFooter = true;
            notifyItemInserted(getItemCount() - 1);
        }
    }

    private void onDataAdded(int count) {
        if (loadMoreListener != null) {
            if (count == 0) {
                // An empty page means the end was reached.
                if (footerState == HIDE || footerState == MORE) {
                    setFooterState(NO_MORE);
                }
            } else {
                loadingMore = false;
                setFooterState(MORE);
            }
        } else if (noMoreRes != 0) {
            setFooterState(NO_MORE);
        }
    }

    private void setFooterState(int state) {
        footerState = state;
        if (hasFooter) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public final int getItemCount() {
        return headers.size() + objects.size() + getFooterCount();
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < headers.size()) {
            return headerTypes.get(position);
        }
        if (hasFooter && position == getItemCount() - 1) {
            return FOOTER_TYPE - footerState;
        }
        return getViewType(position - headers.size());
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int header = headerTypes.indexOf(viewType);
        if (header >= 0) {
            return new StateViewHolder(fullWidth(headers.get(header).onCreateView(parent)));
        }
        if (viewType <= FOOTER_TYPE && viewType >= FOOTER_TYPE - PAUSED) {
            // A paused footer gets an empty frame here, as there is no error layout; in the
            // library, pauseMore shows the error view given with setError.
            int res = viewType == FOOTER_TYPE - MORE ? moreRes : viewType == FOOTER_TYPE - NO_MORE ? noMoreRes : 0;
            View view = res != 0 ? LayoutInflater.from(parent.getContext()).inflate(res, parent, false)
                    : new FrameLayout(parent.getContext());
            return new StateViewHolder(fullWidth(view));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.ownerAdapter = this;
        // As in the library, rows get the item click only when a listener is set before they are made.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.getAdapterPosition() - headers.size());
                }
            });
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        if (hasFooter && position == getItemCount() - 1) {
            if (footerState == MORE) {
                // Posted: the listener usually changes the data, which may not happen during a layout pass.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (footerState == MORE && !loadingMore && loadMoreListener != null) {
                            loadingMore = true;
                            loadMoreListener.onLoadMore();
                        }
                    }
                });
            }
            return;
        }
        holder.setData(getItem(position - headers.size()));
    }

    private static View fullWidth(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    private static class StateViewHolder extends BaseViewHolder {
        StateViewHolder(View itemView) {
            super(itemView);
        }
    }
}
