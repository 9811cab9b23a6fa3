// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview): a coloured line after each data item.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final ColorDrawable colorDrawable;
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;
    private boolean drawLastItem = true;
    private boolean drawHeaderFooter = false;

    public DividerDecoration(int color, int height) {
        this(color, height, 0, 0);
    }

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        this.colorDrawable = new ColorDrawable(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    public void setDrawHeaderFooter(boolean drawHeaderFooter) {
        this.drawHeaderFooter = drawHeaderFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int start = headerCount(parent);
        int end = start + dataCount(parent);
        if (position >= start && position < end || drawHeaderFooter) {
            if (vertical(parent)) {
                outRect.bottom = height;
            } else {
                outRect.right = height;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }
        int dataStart = headerCount(parent);
        int dataEnd = dataStart + dataCount(parent);
        boolean vertical = vertical(parent);
        int start = vertical ? parent.getPaddingLeft() + paddingLeft : parent.getPaddingTop() + paddingLeft;
        int end = vertical ? parent.getWidth() - parent.getPaddingRight() - paddingRight
                : parent.getHeight() - parent.getPaddingBottom() - paddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            boolean data = position >= dataStart && position < dataEnd;
            if (data && (position < dataEnd - 1 || drawLastItem) || !data && drawHeaderFooter) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (vertical) {
                    int top = child.getBottom() + params.bottomMargin;
                    colorDrawable.setBounds(start, top, end, top + height);
                } else {
                    int left = child.getRight() + params.rightMargin;
                    colorDrawable.setBounds(left, start, left + height, end);
                }
                colorDrawable.draw(c);
            }
        }
    }

    /**
     * A StaggeredGridLayoutManager is not a LinearLayoutManager, so this stub always treats it as
     * vertical. EasyRecyclerView instead reads that manager's own orientation.
     */
    private static boolean vertical(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    static int headerCount(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter) adapter).getHeaderCount() : 0;
    }

    static int dataCount(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
    }
}
