package cn.net.elvitor.doctor.widgets.banner.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.widgets.banner.RollPagerView;

/**
 * Adapter for RollPagerView that repeats its getRealCount() pages endlessly in both directions.
 * Subclasses make the page for a real position in getView.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    /**
     * Rounds of the real pages; the pager starts in the middle one.
     */
    private static final int ROUNDS = 1000;
    private final RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.rollPagerView = viewPager;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        return real <= 1 ? real : real * ROUNDS;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        ViewPager pager = rollPagerView.getViewPager();
        if (pager.getAdapter() == this && getRealCount() > 1) {
            pager.setCurrentItem(getRealCount() * (ROUNDS / 2), false);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after a data change.
        return POSITION_NONE;
    }
}
