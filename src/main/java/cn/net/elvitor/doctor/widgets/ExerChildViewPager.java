package cn.net.elvitor.doctor.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The question pager inside the outer exercise pager. It keeps horizontal drags for itself and
 * lets the outer pager take them only past its first or last page.
 */
public class ExerChildViewPager extends ViewPager {
    private float downX;

    public ExerChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // dx > 0 drags toward the previous page, dx < 0 toward the next one.
                boolean edge = (dx > 0 && !canScrollHorizontally(-1)) || (dx < 0 && !canScrollHorizontally(1));
                getParent().requestDisallowInterceptTouchEvent(!edge);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
