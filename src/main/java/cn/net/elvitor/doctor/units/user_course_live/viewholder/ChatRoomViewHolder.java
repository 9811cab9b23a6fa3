/*
 * Shows one chat message as a list row. The constructor inflates item_chat_room and styles the
 * name, time and text once, and setData fills in the three strings for each message bound to the
 * row.
 */
package cn.net.elvitor.doctor.units.user_course_live.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_course_live.model.ChatRoomBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * A chat message row: name and time above the text.
 */
public class ChatRoomViewHolder extends BaseViewHolder<ChatRoomBean> {
    private final TextView tvName;
    private final TextView tvTime;
    private final TextView tvContent;

    public ChatRoomViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_chat_room);
        tvName = $(R.id.tv_name);
        tvTime = $(R.id.tv_time);
        tvContent = $(R.id.tv_content);
        tvName.setTextColor(Style.themeA1);
        // All three sizes go through SkbApp.style.fontsize: 22 for the time, 24 for the name, 28
        // for the message.
        tvName.setTextSize(SkbApp.style.fontsize(24, false));
        tvTime.setTextColor(Style.gray3);
        tvTime.setTextSize(SkbApp.style.fontsize(22, false));
        tvContent.setTextColor(Style.gray1);
        tvContent.setTextSize(SkbApp.style.fontsize(28, false));
    }

    @Override
    public void setData(ChatRoomBean data) {
        // A null field in the bean shows as an empty TextView.
        tvName.setText(data.nickname);
        tvTime.setText(data.time);
        tvContent.setText(data.content);
    }
}
