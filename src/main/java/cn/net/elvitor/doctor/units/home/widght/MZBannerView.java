/*
 * Runs a paging banner. setPages stores the data and a holder creator, installs an adapter and
 * builds one dot per item, while start and pause drive a self-rescheduling Runnable on the main
 * thread. With looping on and at least two items, the adapter reports a large page count and folds
 * positions back onto the data with modulo, so the user and the timer can keep paging in either
 * direction. The dot indicator is refreshed whenever the pager selects a page.
 */
package cn.net.elvitor.doctor.units.home.widght;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import cn.net.elvitor.doctor.utils.DensityUtil;

/**
 * The home banner: pages made by an MZHolderCreator in a ViewPager, an optional dot indicator,
 * and, when looping, a page turn every delayedTime ms between start() and pause().
 */
public class MZBannerView<T> extends RelativeLayout {
    /**
     * A looping banner starts this many rounds in, so it can be swiped back as well.
     */
    private static final int ROUNDS = 1000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Bound to the main looper, so the page turn always runs on the UI thread whichever thread
     * calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Never null, because setPages replaces a null list with an empty one.
     */
    private List<T> datas = new ArrayList<>();
    private MZHolderCreator creator;
    private BannerPageClickListener clickListener;
    private boolean canLoop = true;
    private boolean running;
    private int delayedTime = 3000;
    private int[] indicatorRes;

    /**
     * Each run moves one page forward and schedules the next. Once pause clears running, looping
     * is turned off, or fewer than two items remain, it returns without rescheduling, which ends
     * the chain.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (running && canLoop && datas.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(this, delayedTime);
            }
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A ViewPager made in code has no id, and Android saves a view's state only when it has
        // one.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = DensityUtil.dp2px(context, 8);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        clickListener = listener;
    }

    /**
     * Read by setPages to pick the starting item and by the adapter's page count, so it should be
     * set before setPages.
     */
    public void CanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    /**
     * The drawables of an unselected and of the selected dot.
     */
    public void setIndicatorRes(int unSelectRes, int selectRes) {
        // Must be called before setPages, because dots are created only when these drawables are
        // known.
        indicatorRes = new int[]{unSelectRes, selectRes};
    }

    public void setPages(List<T> datas, MZHolderCreator creator) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.creator = creator;
        viewPager.setAdapter(new BannerAdapter());
        // Starting at size × ROUNDS puts the pager in the middle of its size × ROUNDS × 2 pages,
        // on the first item. With 3 items that is page 3000 of 6000, and 3000 % 3 = 0.
        viewPager.setCurrentItem(canLoop && this.datas.size() > 1 ? this.datas.size() * ROUNDS : 0, false);
        indicator.removeAllViews();
        // Each dot is 6dp square with 3dp of margin on each side.
        int size = DensityUtil.dp2px(getContext(), 6);
        for (int i = 0; i < this.datas.size() && indicatorRes != null; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            indicator.addView(dot, lp);
        }
        updateIndicator();
    }

    /**
     * The shown page's index in the data.
     */
    private int getCurrentPosition() {
        // Folds the pager position back onto the data: page 3004 with 3 items is item 1. Empty
        // data returns 0.
        return datas.isEmpty() ? 0 : viewPager.getCurrentItem() % datas.size();
    }

    public void start() {
        // Calling pause first removes any pending turn, so repeated start calls never queue two
        // chains.
        pause();
        running = true;
        handler.postDelayed(turn, delayedTime);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(turn);
    }

    /**
     * The selected dot gets indicatorRes[1] and every other dot gets indicatorRes[0]. With no dots
     * the loop does nothing, so a null indicatorRes is never read.
     */
    private void updateIndicator() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(indicatorRes[i == getCurrentPosition() ? 1 : 0]);
        }
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Without looping, or with a single item, the count is just the item count, and the
            // pager stops at both ends.
            return canLoop && datas.size() > 1 ? datas.size() * ROUNDS * 2 : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions past the data wrap with modulo: position 3001 with 3 items binds item 1.
            // The count is 0 for empty data, so this never divides by zero.
            final int index = position % datas.size();
            // A fresh holder and view are made for each instantiated page, and destroyItem removes
            // the view again.
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), index, datas.get(index));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Reports the data index, not the pager position.
                        clickListener.onPageClick(v, index);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
