// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview): a RecyclerView inside a SwipeRefreshLayout, with an empty view.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Only the list and an empty view exist here. The library's progress and error views, and its
 * showProgress and showError, are absent.
 */
public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout ptrLayout;
    private final RecyclerView recycler;
    private final FrameLayout emptyView;
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            update();
        }
    };
    private RecyclerView.Adapter observed;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        // The attrs go only to FrameLayout. The library's own attributes, such as its empty and
        // progress layouts, are not read, so an empty view can come only from setEmptyView.
        super(context, attrs, defStyle);
        ptrLayout = new SwipeRefreshLayout(context);
        ptrLayout.setEnabled(false);
        recycler = new RecyclerView(context);
        ptrLayout.addView(recycler, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(ptrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new FrameLayout(context);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside a scroll view (no height given) the list is as tall as its rows, as the
        // library's is; the refresh layout alone would measure 0.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            recycler.measure(widthMeasureSpec, heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(recycler.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recycler.setItemAnimator(animator);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recycler.setAdapter(adapter);
        if (observed != null) {
            observed.unregisterAdapterDataObserver(observer);
        }
        observed = adapter;
        adapter.registerAdapterDataObserver(observer);
        showRecycler();
    }

    /** No progress view is set here, so this shows the list, as the library does without one. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }

    public void setEmptyView(View view) {
        emptyView.removeAllViews();
        emptyView.addView(view);
    }

    /** Shows the empty view if one was set, else the list. */
    public void showEmpty() {
        if (emptyView.getChildCount() > 0) {
            hideAll();
            emptyView.setVisibility(VISIBLE);
        } else {
            showRecycler();
        }
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        ptrLayout.setEnabled(true);
        ptrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(final boolean refreshing) {
        ptrLayout.post(new Runnable() {
            @Override
            public void run() {
                ptrLayout.setRefreshing(refreshing);
            }
        });
    }

    private void showRecycler() {
        hideAll();
        recycler.setVisibility(VISIBLE);
    }

    private void hideAll() {
        emptyView.setVisibility(GONE);
        ptrLayout.setRefreshing(false);
        recycler.setVisibility(INVISIBLE);
    }

    private void update() {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
        if (count == 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }
}
