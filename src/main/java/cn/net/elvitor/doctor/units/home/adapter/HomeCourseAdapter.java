package cn.net.elvitor.doctor.units.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class HomeCourseAdapter extends BaseAdapter {
    private final Context context;
    private final List<HomeCourseBean> list;

    public HomeCourseAdapter(Context context, List<HomeCourseBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HomeCourseBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_course, parent, false);
        }
        HomeCourseBean bean = list.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView num = (TextView) convertView.findViewById(R.id.tv_num);
        TextView price = (TextView) convertView.findViewById(R.id.tv_price);
        name.setText(bean.name);
        name.setTextColor(Style.black1);
        num.setText(bean.num);
        num.setTextColor(Style.gray3);
        price.setText(bean.price);
        price.setTextColor(Style.red1);
        Glide.with(SkbApp.getmContext()).load(bean.img).into((ImageView) convertView.findViewById(R.id.iv_img));
        return convertView;
    }
}
