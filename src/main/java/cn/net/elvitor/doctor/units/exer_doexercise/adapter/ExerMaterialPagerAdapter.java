package cn.net.elvitor.doctor.units.exer_doexercise.adapter;

import java.util.List;

import android.view.View;

/**
 * The material pages of a question group, as views with tab titles.
 */
public class ExerMaterialPagerAdapter extends ExerciseChildPagerAdapter {
    private final String[] titles;

    public ExerMaterialPagerAdapter(List<View> views, String[] titles) {
        super(views);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
