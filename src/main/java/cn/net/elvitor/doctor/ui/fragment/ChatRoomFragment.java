/*
 * A fragment that shows a chat message list from the JSON text in its arguments. Each item of list
 * becomes a ChatRoomBean in a ChatRoomAdapter; when there are none, an empty view with the noitem
 * text fills fl_no_item.
 */
package cn.net.elvitor.doctor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.user_course_live.adapter.ChatRoomAdapter;
import cn.net.elvitor.doctor.units.user_course_live.model.ChatRoomBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The chat room tab of a lesson. data is JSON text {list:[{nickname,time,content}], noitem}.
 */
public class ChatRoomFragment extends Fragment {

    /**
     * The data travels in the arguments bundle, so it is still there when Android recreates the
     * fragment.
     */
    public static ChatRoomFragment newInstance(String data) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_room, container, false);
        JSONObject data = JsonUtil.toJSONObject(getArguments().getString("data"));
        // A null data object is handled like an empty list.
        JSONArray list = data == null ? null : data.getJSONArray("list");
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_chat);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ChatRoomAdapter adapter = new ChatRoomAdapter(getActivity());
        rv.setAdapter(adapter);
        if (list != null && list.size() > 0) {
            adapter.addAll(list.toJavaList(ChatRoomBean.class));
        } else {
            FrameLayout noItem = (FrameLayout) view.findViewById(R.id.fl_no_item);
            // When the data object itself is null, the empty view gets an empty text.
            noItem.addView(CommonUtil.getEmptyView(data == null ? "" : data.getString("noitem")));
            noItem.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
