/*
 * Supplies the question-set list with rows. Items are held by the base array adapter, and every
 * new row, whatever its view type, gets a UserQSListViewHolder built on the parent.
 */
package cn.net.elvitor.doctor.units.user_question_set_list.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.model.QuestionSetBean;
import cn.net.elvitor.doctor.units.user_question_set_list.viewholder.UserQSListViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserQSListAdapter extends RecyclerArrayAdapter<QuestionSetBean> {
    public UserQSListAdapter(Context context) {
        super(context);
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserQSListViewHolder(parent);
    }
}
