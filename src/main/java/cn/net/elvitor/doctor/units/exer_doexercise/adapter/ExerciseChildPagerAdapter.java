package cn.net.elvitor.doctor.units.exer_doexercise.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The question pages of one parent page, as views.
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
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages added by setData are placed again after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        int i = views.indexOf(object);
        return i < 0 ? POSITION_NONE : i;
    }
}
