/*
 * Shows one subject group as a list row. The constructor inflates item_subject_group once per
 * holder and applies a fixed font size and colours. setData then fills in the group name and picks
 * its colour from the selection flag each time the holder is reused.
 */
package cn.net.elvitor.doctor.units.user_subject.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_subject.model.SubjectGroupModel;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class SubjectGroupViewHolder extends BaseViewHolder<SubjectGroupModel.SubjectgroupBean> {
    private TextView tv_subject_group;
    private LinearLayout ll_container;
    private View underline;

    public SubjectGroupViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_subject_group);
        tv_subject_group = $(R.id.tv_subject_group);
        ll_container = $(R.id.fl_container);
        underline = $(R.id.underline);

        // The text size comes from the shared style helper, using base value 28.
        tv_subject_group.setTextSize(SkbApp.style.fontsize(28, false));
        ll_container.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);

    }

    @Override
    public void setData(SubjectGroupModel.SubjectgroupBean data) {
        tv_subject_group.setText(data.name);
        // Selected groups show in the theme colour and all others in gray. Both branches set a
        // colour, so a recycled row never keeps a stale one.
        if (data.isSelected) {
            tv_subject_group.setTextColor(Style.themeA1);
        } else {
            tv_subject_group.setTextColor(Style.gray2);
        }
    }
}
