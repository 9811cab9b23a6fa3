/*
 * Supplies chat room rows to an EasyRecyclerView list: the array adapter base holds the
 * ChatRoomBean items, and this subclass only decides which view holder renders them.
 */
package cn.net.elvitor.doctor.units.user_course_live.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.units.user_course_live.model.ChatRoomBean;
import cn.net.elvitor.doctor.units.user_course_live.viewholder.ChatRoomViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ChatRoomAdapter extends RecyclerArrayAdapter<ChatRoomBean> {

    public ChatRoomAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every row uses ChatRoomViewHolder.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatRoomViewHolder(parent);
    }
}
