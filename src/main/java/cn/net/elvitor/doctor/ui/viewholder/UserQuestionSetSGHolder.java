/*
 * Binds an option row showing an amount prefixed by currency text, a name, and a themed marker
 * icon on the default entry. The icon string and the currency text are fixed per holder in the
 * constructor, and setData combines them with each bean.
 */
package cn.net.elvitor.doctor.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.ShoppingGuideCaseBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.CommonUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserQuestionSetSGHolder extends BaseViewHolder<ShoppingGuideCaseBean> {

    private final String area_case_icon;
    private final String area_case_currency;
    private final TextView tv_title;
    private final TextView tv_subtitle;
    private final ImageView iv_icon;

    public UserQuestionSetSGHolder(ViewGroup parent, String area_case_icon, String area_case_currency) {
        super(parent, R.layout.item_user_quesiont_set_sg);
        this.area_case_icon = SkbApp.style.iconStr(area_case_icon);
        this.area_case_currency = area_case_currency;
        tv_title = $(R.id.tv_title);
        tv_subtitle = $(R.id.tv_subtitle);
        iv_icon = $(R.id.iv_icon);

        //设置颜色样式
        tv_title.setTextColor(Style.gray1);
        tv_subtitle.setTextColor(Style.gray1);
    }

    @Override
    public void setData(ShoppingGuideCaseBean data) {
        super.setData(data);
        // The currency text is joined directly before the amount, e.g. "¥" and 30 give "¥30".
        tv_title.setText(area_case_currency + data.amount);
        tv_subtitle.setText(data.name);

        // Only the default entry shows the tinted icon. Other entries hide it with INVISIBLE, so
        // the row keeps its layout space.
        if (data.defaultX) {
            iv_icon.setVisibility(View.VISIBLE);
            CommonUtil.bindImgWithColor(area_case_icon, Style.themeA1, iv_icon);
        } else {
            iv_icon.setVisibility(View.INVISIBLE);
        }
    }
}
