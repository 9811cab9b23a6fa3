/*
 * Wraps a ViewPager it creates itself in a frame and watches horizontal drags over it.
 * onInterceptTouchEvent lets touches pass through until a drag heads past an end the pager can no
 * longer scroll toward; the drag must be wider than the touch slop and more horizontal than
 * vertical. The frame then takes the gesture, and onTouchEvent shifts the pager by half the drag.
 * On release the pager animates back, and if it was shifted at least 64dp the listener hears which
 * end was pulled, unless an earlier refresh is still open.
 */
package cn.net.elvitor.doctor.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import cn.net.elvitor.doctor.utils.DensityUtil;

/**
 * A ViewPager (getRefreshableView) that can be pulled past its first or last page. The pager
 * follows the finger at half speed; released beyond the threshold it tells the listener which
 * end was pulled, then springs back. No further pull is reported until onRefreshComplete.
 */
public class PullToRefreshViewPager extends FrameLayout {
    private final ViewPager viewPager;
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener onRefreshListener;
    private float downX;
    private float downY;
    /**
     * Set once the intercept test passes and kept until the gesture ends; it makes both intercept
     * and onTouchEvent handle the rest of the gesture here.
     */
    private boolean pulling;
    /**
     * Which end is pulled; it limits the translation direction and is passed to the listener.
     */
    private boolean fromEnd;
    /**
     * Set when the listener is called and cleared only by onRefreshComplete; while set, releases
     * still spring back but skip the listener.
     */
    private boolean refreshing;

    public interface OnRefreshListener {
        /**
         * @param fromEnd true when pulled past the last page, false past the first
         */
        void onRefresh(PullToRefreshViewPager view, boolean fromEnd);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is built in code rather than inflated, so it gets a generated id here.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The threshold is compared with the pager's translation, which is half the finger travel,
        // so 64dp needs about 128dp of drag.
        threshold = DensityUtil.dp2px(context, 64);
    }

    public ViewPager getRefreshableView() {
        return viewPager;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each new gesture starts unclaimed, clearing any flag left from the previous one.
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Without an adapter nothing is claimed. canScrollHorizontally(-1) false means the
                // first page shows (drag right); (1) false means the last (drag left).
                if (viewPager.getAdapter() != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    if (dx > 0 && !viewPager.canScrollHorizontally(-1)) {
                        pulling = true;
                        fromEnd = false;
                    } else if (dx < 0 && !viewPager.canScrollHorizontally(1)) {
                        pulling = true;
                        fromEnd = true;
                    }
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only the pulled direction moves the pager.
                float offset = fromEnd ? Math.min(0, dx) : Math.max(0, dx);
                // Example: dragging 200px right at the first page moves the pager 100px; dragging
                // back past the start holds it at 0.
                viewPager.setTranslationX(offset / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel always springs back without reporting.
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(viewPager.getTranslationX()) >= threshold;
                // Cleared before the listener call, so the next gesture goes through normal
                // intercept handling.
                pulling = false;
                viewPager.animate().translationX(0).setDuration(200).start();
                if (release && !refreshing && onRefreshListener != null) {
                    refreshing = true;
                    onRefreshListener.onRefresh(this, fromEnd);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
