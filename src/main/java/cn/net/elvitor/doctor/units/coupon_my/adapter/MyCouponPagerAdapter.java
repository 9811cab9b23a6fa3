/*
 * Supplies two tabs to a ViewPager. Position 0 is the usable fragment and every other position is
 * the disabled fragment. Titles come from a fixed two-entry array.
 */
package cn.net.elvitor.doctor.units.coupon_my.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.net.elvitor.doctor.units.coupon_my.page.DisableFragment;
import cn.net.elvitor.doctor.units.coupon_my.page.UsableFragment;

/**
 * The two coupon tabs; getItem gives the same fragment each time, so the page can refresh it.
 */
public class MyCouponPagerAdapter extends FragmentPagerAdapter {
    /**
     * getCount is this array's length. An added title would add a page that getItem also fills
     * with the disabled fragment.
     */
    private static final String[] TITLES = {"可使用", "已失效"};
    /**
     * Both fragments are created together with the adapter, so each adapter holds its own pair.
     */
    private final UsableFragment usable = UsableFragment.newInstance("", "", "");
    private final DisableFragment disable = new DisableFragment();

    public MyCouponPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? usable : disable;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
