/*
 * Builds a blank separator row for the user center list: a middle band in Style.gray6 between a
 * top and a bottom line in Style.gray4, colored once when the holder is created.
 */
package cn.net.elvitor.doctor.units.user_center.viewholder;

import android.view.View;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class BlankLineViewHolder extends BaseViewHolder<String> {
    /**
     * Field initializers run after the super constructor inflates view_blank_line, so each lookup
     * finds its view.
     */
    private final View blank_line_topline     = $(R.id.blank_line_topline);
    private final View blank_line             = $(R.id.blank_line);
    private final View blank_line_underline   = $(R.id.blank_line_underline);

    public BlankLineViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_blank_line);
        blank_line_topline.setBackgroundColor(Style.gray4);
        blank_line.setBackgroundColor(Style.gray6);
        blank_line_underline.setBackgroundColor(Style.gray4);
    }
}
