/*
 * Supplies the order list pages of a tabbed pager. The tab count and titles come from titles, and
 * each page's first data comes from d by position. A FragmentPagerAdapter calls getItem only when
 * a page has no fragment yet, so a page starts with the slice of d passed at that moment.
 */
package cn.net.elvitor.doctor.units.user_order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import cn.net.elvitor.doctor.units.user_order.page.UserOrderListFragment;

/**
 * One order list per status tab; tab i starts with the first page d[i] of the reply.
 */
public class UserOrderPageAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final String areaList;
    private final JSONArray d;

    public UserOrderPageAdapter(FragmentManager fm, List<String> titles, String areaList, JSONArray d) {
        super(fm);
        this.titles = titles;
        this.areaList = areaList;
        this.d = d;
    }

    @Override
    public Fragment getItem(int position) {
        // Tabs beyond the end of d start with an empty array; four titles and a d of size 2 give
        // tabs 2 and 3 an empty first page.
        JSONArray page = position < d.size() ? d.getJSONArray(position) : new JSONArray();
        return UserOrderListFragment.newInstance(areaList, position, page.toJSONString());
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
