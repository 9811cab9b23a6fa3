package cn.net.elvitor.doctor.units.exer_doexercise.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The questions of one exercise page, one view each. The fragments add views as the user moves
 * on, then call setData and notifyDataSetChanged.
 */
public class ExerciseChildPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ExerciseChildPagerAdapter(List<View> views) {
        this.views = views;
    }

    public void setData(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (view.getParent() != container) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
