/*
 * Lists FeedbackBtnBean entries in a RecyclerView and builds one UserFeedbackViewHolder for each
 * row. Item storage, clear and addAll come from RecyclerArrayAdapter.
 */
package cn.net.elvitor.doctor.units.user_feedback.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.units.user_feedback.model.FeedbackBtnBean;
import cn.net.elvitor.doctor.units.user_feedback.viewholder.UserFeedbackViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserFeedbackAdapter extends RecyclerArrayAdapter<FeedbackBtnBean> {


    public UserFeedbackAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserFeedbackViewHolder(parent);
    }
}
