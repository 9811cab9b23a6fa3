/*
 * A fragment that lists a course's lessons in an expandable list and tracks which one is playing.
 * The lessons are parsed from the data argument, mark sets btnPlayIsUsed for the vid argument, and
 * the adapter gets the list and the vod argument. Group and child play clicks come back here. They
 * mark the clicked lesson, refresh the list and ask the hosting UserCourseLiveActivity to play it.
 */
package cn.net.elvitor.doctor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.model.UserCourseVodDetailBean;
import cn.net.elvitor.doctor.units.user_course_live.adapter.UserCourseVodDetailExpandListAdapter;
import cn.net.elvitor.doctor.units.user_course_live.page.UserCourseLiveActivity;
import cn.net.elvitor.doctor.utils.JsonUtil;

import java.util.List;

/**
 * The lesson list tab of a recorded lesson: the course's videos (data, JSON array), the one playing
 * (vid) marked. A play button plays that lesson in the page.
 */
public class UserCourseVodListDetailFragment extends Fragment implements UserCourseVodDetailExpandListAdapter.PlayBtnListener {
    /**
     * Shared with the adapter; mark changes its flags in place, and notifyDataSetChanged redraws
     * them.
     */
    private List<UserCourseVodDetailBean> list;
    private UserCourseVodDetailExpandListAdapter adapter;

    public static UserCourseVodListDetailFragment newInstance(String data, String vod, String vid) {
        UserCourseVodListDetailFragment fragment = new UserCourseVodListDetailFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putString("vod", vod);
        args.putString("vid", vid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ExpandableListView elv = (ExpandableListView) inflater.inflate(R.layout.fragment_user_course_vod_list_detail, container, false);
        list = JsonUtil.toJSONArray(getArguments().getString("data")).toJavaList(UserCourseVodDetailBean.class);
        mark(getArguments().getString("vid"));
        adapter = new UserCourseVodDetailExpandListAdapter(list, getActivity(), getArguments().getString("vod"));
        adapter.setPlayBtnListener(this);
        elv.setAdapter(adapter);
        return elv;
    }

    /**
     * Marks the lesson with this id as the one playing, and only it.
     */
    private void mark(String vid) {
        for (UserCourseVodDetailBean group : list) {
            // Only a group of type 1 can be marked itself; ids are compared as text, so id 12
            // matches vid "12".
            group.btnPlayIsUsed = group.type == 1 && String.valueOf(group.id).equals(vid);
            // Children are checked whether or not their group matched, which clears every earlier
            // mark.
            for (int i = 0; group.child != null && i < group.child.size(); i++) {
                group.child.get(i).btnPlayIsUsed = String.valueOf(group.child.get(i).id).equals(vid);
            }
        }
    }

    /**
     * The second argument to playLesson is true only when cacheStr has text.
     */
    private void play(int id, String cacheStr) {
        mark(String.valueOf(id));
        // Refresh after marking, so the play buttons show the new lesson.
        adapter.notifyDataSetChanged();
        ((UserCourseLiveActivity) getActivity()).playLesson(String.valueOf(id), !cacheStr.isEmpty());
    }

    @Override
    public void groupClick(int groupPosition, String cacheStr) {
        // Plays the id of the group entry itself.
        play(list.get(groupPosition).id, cacheStr);
    }

    @Override
    public void childClick(int groupPosition, int childPosition, String cacheStr) {
        // Plays the id of the clicked child under that group.
        play(list.get(groupPosition).child.get(childPosition).id, cacheStr);
    }
}
