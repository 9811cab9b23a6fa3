/*
 * Row holder that only inflates view_blank_dashed, showing a dashed separator row with no data
 * binding.
 */
package cn.net.elvitor.doctor.units.user_transaction.viewholder;

import android.view.ViewGroup;

import cn.net.elvitor.doctor.R;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class BlankLine2ViewHolder extends BaseViewHolder<String> {

    public BlankLine2ViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_blank_dashed);
    }

}
