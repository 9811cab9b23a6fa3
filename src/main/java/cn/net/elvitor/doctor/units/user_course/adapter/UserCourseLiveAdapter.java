/*
 * Feeds a RecyclerView with live-course items, passing one style string fixed at construction into
 * every view holder it creates.
 */
package cn.net.elvitor.doctor.units.user_course.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.units.user_course.model.UserCourseLiveBean;
import cn.net.elvitor.doctor.units.user_course.viewholder.UserCourseLiveViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserCourseLiveAdapter extends RecyclerArrayAdapter<UserCourseLiveBean> {
    private String styleArr;

    public UserCourseLiveAdapter(Context context, String style) {
        super(context);
        styleArr = style;
    }

    /**
     * Each new holder receives the same style string; the bean binding itself is left to the
     * holder.
     */
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserCourseLiveViewHolder(parent, styleArr);
    }
}
