/*
 * Moves the whole layout's scroll offset between 0 and the header's height to hide or show the
 * first child, working inside dispatchTouchEvent so children keep receiving events. A vertical
 * drag past the slop scrolls the layout instead of the children while the header can still move.
 * The children get a cancel when that starts and a fresh down when the header stops, so the drag
 * passes back to them. Releasing the layout's own drag may fling the header with a Scroller that
 * computeScroll advances.
 */
package cn.net.elvitor.doctor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the content below it
 * (tabs and a pager) scrolls: dragging up first hides the header, dragging down shows it again
 * once the current scrolling view (see ScrollableHelper) is at its top.
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker tracker;
    /**
     * Header height plus its vertical margins; the scroll range is 0 to maxY and is recomputed on
     * each measure.
     */
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * True while the layout owns the drag and the children have been sent a cancel; only releases
     * with it set can fling.
     */
    private boolean childCancelled;
    /**
     * While true, dispatchTouchEvent skips all header handling; only
     * requestScrollableLayoutDisallowInterceptTouchEvent sets it.
     */
    private boolean disallowIntercept;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    /**
     * With true the layout leaves every touch to its children and never moves the header.
     */
    public void requestScrollableLayoutDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        this.disallowIntercept = disallowIntercept;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        maxY = 0;
        if (head != null) {
            // The header is measured with unlimited height so it takes its natural size whatever
            // the parent allows.
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) head.getLayoutParams();
            // Example: a 200px header with 10px top and bottom margins gives maxY 220, and a
            // 1000px view then measures its children against 1220px.
            maxY = head.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // The content below the header gets the full height, so it fills the view once the
        // header is scrolled away.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, from a drag or a fling, is clamped here, so the header never goes past
        // fully hidden or below fully shown.
        super.scrollTo(x, Math.max(0, Math.min(maxY, y)));
    }

    @Override
    public void computeScroll() {
        // The Scroller only computes positions; each frame applies one and posts another
        // invalidate until the fling ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disallowIntercept) {
            return super.dispatchTouchEvent(ev);
        }
        float x = ev.getX();
        float y = ev.getY();
        // One tracker per gesture: obtained at the first event and recycled on up or cancel.
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling, so the header stays where the finger caught
                // it.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = x;
                downY = y;
                lastY = y;
                dragging = false;
                childCancelled = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // dy is the movement since the previous event, while the slop test below uses the
                // total since the down.
                float dy = lastY - y;
                lastY = y;
                if (!dragging && Math.abs(y - downY) > touchSlop && Math.abs(y - downY) > Math.abs(x - downX)) {
                    dragging = true;
                }
                int sy = getScrollY();
                // dy > 0: the finger moves up, hiding the header.
                if (dragging && ((dy > 0 && sy < maxY) || (dy < 0 && sy > 0 && helper.isTop()))) {
                    // Example: scrollY 50 with maxY 220 and dy 30 scrolls to 80; dy 200 is clamped
                    // to 220.
                    scrollTo(0, Math.round(sy + dy));
                    if (!childCancelled) {
                        childCancelled = true;
                        // Children get one cancel when the layout takes over, ending whatever
                        // press or scroll they had started.
                        dispatchAs(ev, MotionEvent.ACTION_CANCEL);
                    }
                    return true;
                }
                if (childCancelled) {
                    // The header stopped; the rest of the drag goes to the children again.
                    childCancelled = false;
                    // The synthetic down restarts the children's gesture at the current point,
                    // since the cancel ended their old one.
                    dispatchAs(ev, MotionEvent.ACTION_DOWN);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean ownDrag = childCancelled;
                dragging = false;
                childCancelled = false;
                if (ownDrag) {
                    tracker.computeCurrentVelocity(1000, maxFling);
                    // Negated because a finger moving up has negative Y velocity but must push the
                    // offset up toward maxY.
                    int velocity = (int) -tracker.getYVelocity();
                    if (Math.abs(velocity) > minFling) {
                        scroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, maxY);
                        postInvalidate();
                    }
                    tracker.recycle();
                    tracker = null;
                    // The layout's own release is not passed on; the children already had their
                    // cancel.
                    return true;
                }
                tracker.recycle();
                tracker = null;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void dispatchAs(MotionEvent ev, int action) {
        // A copy is sent so the caller's event keeps its action, and it goes through the
        // superclass dispatch to bypass the header logic; it is recycled afterwards.
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }
}
