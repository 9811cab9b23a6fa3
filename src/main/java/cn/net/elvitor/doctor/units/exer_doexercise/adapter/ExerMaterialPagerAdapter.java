/*
 * Serves a fixed list of ready-made views to a ViewPager, each with the title at the same index in
 * a parallel array. Views are added to and removed from the pager container as the pager asks;
 * they are never recreated.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The material tabs above a group of questions: one view and one title per material.
 */
public class ExerMaterialPagerAdapter extends PagerAdapter {
    private final List<View> views;
    private final String[] titles;

    public ExerMaterialPagerAdapter(List<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as views, otherwise a title lookup runs out of
        // bounds.
        return titles[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, as instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
