/*
 * Supplies the pages of a looping image banner, one per ADBannerBean, to the LoopPagerAdapter base
 * class bound to a RollPagerView. Each page is a new full-size ImageView, and Picasso loads its
 * image from the bean's img value.
 */
package cn.net.elvitor.doctor.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.net.elvitor.doctor.model.ADBannerBean;
import cn.net.elvitor.doctor.widgets.banner.RollPagerView;
import cn.net.elvitor.doctor.widgets.banner.adapter.LoopPagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeBannerAdapter extends LoopPagerAdapter {
    private List<ADBannerBean> bannerDatas;
    private Activity activity;
    public HomeBannerAdapter(RollPagerView viewPager, List<ADBannerBean> bannerDatas, Activity activity) {
        super(viewPager);
        this.bannerDatas = bannerDatas;
        this.activity = activity;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A fresh view is built for each page and scaled with CENTER_CROP to fill the container.
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Picasso.with(activity)
                .load(bannerDatas.get(position).img)
                .into(view);
        return view;
    }

    @Override
    public int getRealCount() {
        // Reports the banner count to the base class.
        return bannerDatas.size();
    }

    public void setNewDatas(List<ADBannerBean> newDatas) {
        // Empties the previous list object, which any other holder of that list also sees, before
        // the field is pointed at newDatas.
        bannerDatas.clear();
        bannerDatas = newDatas;
        notifyDataSetChanged();
    }
}
