package cn.net.elvitor.doctor.units.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.home.model.HomeNewsBean;
import cn.net.elvitor.doctor.utils.EasyShapeUtils;
import cn.net.elvitor.doctor.utils.DensityUtil;

/**
 * The rows of the home news block: title, tag, time and read count.
 */
public class HomeNewsAdapter extends BaseAdapter {
    private final Context context;
    private final List<HomeNewsBean> list;

    public HomeNewsAdapter(Context context, List<HomeNewsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HomeNewsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_news, parent, false);
        }
        HomeNewsBean bean = list.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tag = (TextView) convertView.findViewById(R.id.tv_tag);
        TextView time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView number = (TextView) convertView.findViewById(R.id.tv_number);
        title.setText(bean.title);
        title.setTextColor(Style.black1);
        tag.setText(bean.tag);
        tag.setTextColor(Style.themeA1);
        EasyShapeUtils.setShapeCorner_Color(tag, Style.themeA5, DensityUtil.dp2px(context, 2));
        time.setText(bean.time);
        time.setTextColor(Style.gray3);
        number.setText(bean.number);
        number.setTextColor(Style.gray3);
        return convertView;
    }
}
