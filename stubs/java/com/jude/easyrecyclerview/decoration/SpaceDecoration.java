// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview): even space around the data items of a linear list.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceDecoration(int space) {
        // The library keeps half the space between items of a grid row; in a list that is the whole space.
        this.space = space / 2 * 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int start = DividerDecoration.headerCount(parent);
        if (position < start || position >= start + DividerDecoration.dataCount(parent)) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        boolean vertical = !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
        boolean first = position == start;
        if (vertical) {
            outRect.left = space;
            outRect.right = space;
            outRect.top = first ? space : 0;
            outRect.bottom = space;
        } else {
            outRect.top = space;
            outRect.bottom = space;
            outRect.left = first ? space : 0;
            outRect.right = space;
        }
    }
}
