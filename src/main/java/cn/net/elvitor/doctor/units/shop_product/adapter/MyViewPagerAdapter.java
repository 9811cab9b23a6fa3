/*
 * Feeds a ViewPager with image pages built from a list of URLs. Each page inflates
 * item_log_viewpager_item, loads its URL through Glide into log_image, and shows the default
 * drawable when loading fails. An empty list still yields one page, so the default image appears.
 */
package cn.net.elvitor.doctor.units.shop_product.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.net.elvitor.doctor.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
    Context mContext;
    Drawable drawable;
    List<String> imgs;
    public MyViewPagerAdapter(Context context, List<String> imgs, Drawable defaultImg) {
        this.mContext = context;
        this.imgs = imgs;
        this.drawable = defaultImg;
    }
    @Override
    public int getCount() {
        // The count never drops below one, e.g. 0 URLs give 1 page and 3 URLs give 3 pages.
        return imgs.size() == 0 ? 1 : imgs.size();
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return arg0 == arg1;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With an empty list the only page is position 0, and the empty URL is what Glide is asked
        // to load.
        String imgUrl = "";
        if(imgs.size()>0) imgUrl = imgs.get(position);
        FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.item_log_viewpager_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.log_image);
        // error(drawable) supplies the fallback image used when the URL cannot be loaded.
        Glide.with(mContext).load(imgUrl).error(drawable).into(img);
        ((ViewPager) container).addView(view);
        return view;
    }
}
