package cn.net.elvitor.doctor.widgets;

import android.view.View;

/**
 * Knows which scrolling view ScrollableLayout works with at the moment (the visible page's list
 * or web view).
 */
public class ScrollableHelper {
    private ScrollableContainer container;

    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /**
     * True when the current scrolling view is at its top (or there is none).
     */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
