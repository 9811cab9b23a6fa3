/*
 * Binds one AreaListBean to a single text row, showing its label and colouring the row by its
 * selected flag. Text size is set once when the view is created, while text and colours are set
 * again on each bind.
 */
package cn.net.elvitor.doctor.units.user_area.viewholder;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_area.model.AreaListBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class AreaViewHolder1 extends BaseViewHolder<AreaListBean> {

    private TextView tv_area_1;

    public AreaViewHolder1(ViewGroup parent) {
        super(parent, R.layout.item_area_1);
        tv_area_1 = $(R.id.tv_area_1);
        tv_area_1.setTextSize(SkbApp.style.fontsize(28, false));
    }

    /**
     * @param arealistBean 当前Item关联的数据
     */
    @Override
    public void setData(AreaListBean arealistBean) {
        Log.i("ViewHolder", "position" + getDataPosition());
        tv_area_1.setText(arealistBean.label);
        // Both branches set the text and the background colour, so a reused view that last showed
        // a selected item is fully reset when it is bound to an unselected one.
        if (arealistBean.isSelected) {
            tv_area_1.setTextColor(Style.themeA1);
            tv_area_1.setBackgroundColor(Style.gray5);
        } else {
            tv_area_1.setTextColor(Style.gray1);
            tv_area_1.setBackgroundColor(Style.white1);
        }
    }
}
