/*
 * Supplies SubjectGroupModel.SubjectgroupBean items to an EasyRecyclerView list. It creates a
 * SubjectGroupViewHolder for each row whatever the viewType, so that one holder class handles
 * every row.
 */
package cn.net.elvitor.doctor.units.user_subject.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.units.user_subject.model.SubjectGroupModel;
import cn.net.elvitor.doctor.units.user_subject.viewholder.SubjectGroupViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SubjectGroupAdapter extends RecyclerArrayAdapter<SubjectGroupModel.SubjectgroupBean> {


    public SubjectGroupAdapter(Context context) {
        super(context);
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubjectGroupViewHolder(parent);
    }

}
