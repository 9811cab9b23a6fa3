/*
 * Feeds PopOptionsBtnBean items to an easyrecyclerview RecyclerArrayAdapter.
 */
package cn.net.elvitor.doctor.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.model.PopOptionsBtnBean;
import cn.net.elvitor.doctor.ui.viewholder.PopOptionsViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class PopOptionsAdapter extends RecyclerArrayAdapter<PopOptionsBtnBean> {

    public PopOptionsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopOptionsViewHolder(parent);
    }
}
