/*
 * Binds a UserCenterBtnBean to a plain menu row that has only a title and an underline. Colors and
 * the font size are fixed in the constructor, and setData sets just the title and the underline's
 * visibility.
 */
package cn.net.elvitor.doctor.units.user_center.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_center.model.UserCenterBtnBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserCenterBtnViewHolder2 extends BaseViewHolder<UserCenterBtnBean> {
    private final LinearLayout ll_container     = $(R.id.ll_container);
    private final TextView     tv_title         = $(R.id.tv_title);
    private final View         underline        = $(R.id.underline);

    public UserCenterBtnViewHolder2(ViewGroup parent) {
        super(parent, R.layout.item_user_center_btn2);
        ll_container.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);
        tv_title.setTextColor(Style.gray1);
        tv_title.setTextSize(SkbApp.style.fontsize(32, false));
    }

    @Override
    public void setData(final UserCenterBtnBean data) {
        // Both branches set visibility, so a recycled row drops the underline unless this bean is
        // isEnd.
        if (data.isEnd) {
            underline.setVisibility(View.VISIBLE);
        } else {
            underline.setVisibility(View.GONE);
        }
        // A null label leaves the title empty.
        tv_title.setText(data.label);
    }
}
