package cn.net.elvitor.doctor.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.net.elvitor.doctor.utils.ScreenUtils;

/**
 * ViewPager whose height wraps its current page when its height is not fixed by the parent.
 */
public class WrapHeightViewPager extends ViewPager {
    /**
     * The page the last measure wrapped, or null when the height was fixed.
     */
    private View measuredChild;
    private final Runnable remeasure = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    requestLayout();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredChild = null;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The first pass lets the pager create its pages.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            View child = currentChild();
            if (child != null) {
                int width = getMeasuredWidth() > 0 ? getMeasuredWidth() : ScreenUtils.getScreenWidth();
                width -= getPaddingLeft() + getPaddingRight();
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                    height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                measuredChild = child;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A page added since the last layout only gets its place now; measure again if the
        // current page turned out to be another one.
        if (measuredChild != null && currentChild() != measuredChild) {
            removeCallbacks(remeasure);
            post(remeasure);
        }
    }

    /**
     * The laid-out page nearest the current scroll position. Before the first layout the first
     * page added, which the pager always creates first, is the current one.
     */
    private View currentChild() {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor || child.getVisibility() == GONE) {
                continue;
            }
            if (best == null) {
                best = child;
            }
            if (child.isLaidOut()) {
                int distance = Math.abs(child.getLeft() - getPaddingLeft() - getScrollX());
                if (distance < bestDistance) {
                    best = child;
                    bestDistance = distance;
                }
            }
        }
        return best;
    }
}
