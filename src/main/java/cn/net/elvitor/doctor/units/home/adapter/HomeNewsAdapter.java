/*
 * Fills each news row from its bean: title, tag, time and read count are set as text with Style
 * colours, and the tag is drawn on a rounded, tinted background.
 */
package cn.net.elvitor.doctor.units.home.adapter;

import android.content.Context;
import android.view.View;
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
public class HomeNewsAdapter extends HomeRowAdapter<HomeNewsBean> {

    public HomeNewsAdapter(Context context, List<HomeNewsBean> list) {
        super(context, list, R.layout.item_home_news);
    }

    @Override
    protected void bind(View row, HomeNewsBean bean) {
        TextView title = (TextView) row.findViewById(R.id.tv_title);
        TextView tag = (TextView) row.findViewById(R.id.tv_tag);
        TextView time = (TextView) row.findViewById(R.id.tv_time);
        TextView number = (TextView) row.findViewById(R.id.tv_number);
        title.setText(bean.title);
        title.setTextColor(Style.black1);
        tag.setText(bean.tag);
        tag.setTextColor(Style.themeA1);
        // The tag background becomes a themeA5 shape whose 2 dp corner radius is converted to
        // pixels for this screen, so the rounding looks the same at any density; it is set on
        // every bind because rows are reused.
        EasyShapeUtils.setShapeCorner_Color(tag, Style.themeA5, DensityUtil.dp2px(context, 2));
        time.setText(bean.time);
        time.setTextColor(Style.gray3);
        number.setText(bean.number);
        number.setTextColor(Style.gray3);
    }
}
