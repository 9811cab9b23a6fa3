/*
 * Lists CourseBean rows with UserCourseCenterViewHolder and reports taps on whole rows to an
 * optional OnItemClickListener.
 */
package cn.net.elvitor.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.model.CourseBean;
import cn.net.elvitor.doctor.ui.viewholder.UserCourseCenterViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class UserCourseCenterAdapter extends RecyclerArrayAdapter<CourseBean> {

    /**
     * Optional list handed to each holder, set only by the two-argument constructor. It is
     * separate from the adapter's own rows, which setData fills.
     */
    List<CourseBean> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public UserCourseCenterAdapter(Context context) {
        super(context);
    }

    public UserCourseCenterAdapter(Context context, List<CourseBean> list) {
        super(context);
        this.list = list;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Replaces the rows with the given courses.
     */
    public void setData(List<CourseBean> data) {
        clear();
        addAll(data);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // A holder gets the extra list only when the constructor received one.
        final BaseViewHolder holder = list != null ? new UserCourseCenterViewHolder(parent, list) :
                new UserCourseCenterViewHolder(parent);
        // The position is read when the tap happens, not when the holder is created, so it follows
        // rows that have moved. Taps are dropped while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

}
