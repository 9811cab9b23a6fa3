package cn.net.elvitor.doctor.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.model.CourseBean;
import cn.net.elvitor.doctor.ui.viewholder.UserCourseCenterViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * When built with a list, every holder receives that same list. Otherwise holders use the
 * one-argument constructor.
 */
public class UserCourseCenterAdapter extends RecyclerArrayAdapter<CourseBean> {

    /**
     * Held apart from the items stored by RecyclerArrayAdapter itself.
     */
    List<CourseBean> list;

    public UserCourseCenterAdapter(Context context) {
        super(context);
    }

    public UserCourseCenterAdapter(Context context, List<CourseBean> list) {
        super(context);
        this.list = list;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return list != null ? new UserCourseCenterViewHolder(parent, list) :
                new UserCourseCenterViewHolder(parent);
    }

}
