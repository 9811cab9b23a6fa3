/*
 * Fills each course row from its bean: the name, learner count and price are set as text in style
 * colours, and Glide loads the image from bean.img into the row's image view.
 */
package cn.net.elvitor.doctor.units.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.home.model.HomeCourseBean;

/**
 * The rows of the home course block: image, name, learner count and price.
 */
public class HomeCourseAdapter extends HomeRowAdapter<HomeCourseBean> {

    public HomeCourseAdapter(Context context, List<HomeCourseBean> list) {
        super(context, list, R.layout.item_home_course);
    }

    @Override
    protected void bind(View row, HomeCourseBean bean) {
        TextView name = (TextView) row.findViewById(R.id.tv_name);
        TextView num = (TextView) row.findViewById(R.id.tv_num);
        TextView price = (TextView) row.findViewById(R.id.tv_price);
        name.setText(bean.name);
        name.setTextColor(Style.black1);
        num.setText(bean.num);
        num.setTextColor(Style.gray3);
        price.setText(bean.price);
        price.setTextColor(Style.red1);
        // Glide is given the application context, so the load is not tied to the hosting screen's
        // lifecycle; a reused row gets the new bean's image requested into the same view.
        Glide.with(SkbApp.getmContext()).load(bean.img).into((ImageView) row.findViewById(R.id.iv_img));
    }
}
