/*
 * Builds one tab of the notes book from the state of its hosting UserNoteActivity. The header
 * shows the subject switch label and the current subject's name, and the list shows the points
 * that have notes of this tab's kind. newInstance stores the kind in the arguments; onCreateView
 * reads it back and fills the adapter once from rows. count uses allNoted for mynote and
 * allUpdnoted for any other kind. Tapping the header runs the activity's subject switch command.
 * Tapping a row's icon starts UserNoteListActivity with the unit, the kind, the point key and the
 * notelist.
 */
package cn.net.elvitor.doctor.units.user_note.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.model.SubjectBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.adapter.PointExpandListAdapter;
import cn.net.elvitor.doctor.ui.adapter.UserNoteChapterAdapter;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

/**
 * A tab of the notes book: the points of the current subject holding my notes (k mynote) or
 * notes I liked (updnote), with their counts; a point's icon opens its note list.
 */
public class UserNoteChapterFragment extends Fragment {
    /**
     * The kind travels in the arguments Bundle, so it survives when the system recreates the
     * fragment.
     */
    private static final String ARG_K = "k";
    private String k;

    public static UserNoteChapterFragment newInstance(String k) {
        UserNoteChapterFragment fragment = new UserNoteChapterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_K, k);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // k must be set before rows runs, since count reads it for every point.
        k = getArguments().getString(ARG_K);
        // The cast ties this fragment to UserNoteActivity; hosted in any other activity it throws
        // ClassCastException.
        final UserNoteActivity activity = (UserNoteActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_user_note_chapter, container, false);
        view.setBackgroundColor(Style.white1);
        view.findViewById(R.id.blank_line).setBackgroundColor(Style.gray5);
        TextView label = (TextView) view.findViewById(R.id.chapter_label);
        label.setText(activity.subjectswitchbar_label);
        label.setTextColor(Style.gray2);
        label.setTextSize(SkbApp.style.fontsize(30, false));
        TextView sublabel = (TextView) view.findViewById(R.id.chapter_sublabel);
        SubjectBean subject = CommonUtil.getSubject();
        // With no current subject the sublabel is left empty instead of failing on null.
        sublabel.setText(subject == null ? "" : subject.name);
        sublabel.setTextColor(Style.gray1);
        sublabel.setTextSize(SkbApp.style.fontsize(28, false));
        view.findViewById(R.id.ll_header_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(activity, activity.subjectswitchbar_cmdType, activity.subjectswitchbar_param);
            }
        });

        EasyRecyclerView ervChapter = (EasyRecyclerView) view.findViewById(R.id.erv_chapter);
        ervChapter.setLayoutManager(new LinearLayoutManager(activity));
        // The empty view's text is listarea.noitem from the activity, shown when rows returns
        // nothing.
        ervChapter.setEmptyView(CommonUtil.getEmptyView(JsonUtil.getJsonData(JsonUtil.toJSONObject(activity.listarea), "noitem")));
        final UserNoteChapterAdapter adapter = new UserNoteChapterAdapter(activity, k);
        adapter.setErvRightOnItemClickListener(new UserNoteChapterAdapter.ErvRightOnItemClickListener() {
            @Override
            public void rightIconItemERVOnClick(View v, int position) {
                Intent intent = new Intent(activity, UserNoteListActivity.class);
                intent.putExtra("unit", activity.unit);
                intent.putExtra("type", "chapter");
                intent.putExtra("class", k);
                // The key is read from the adapter at click time, so it belongs to the row as it
                // is listed now.
                intent.putExtra("point_key", adapter.getItem(position).key);
                intent.putExtra("notelist", activity.notelist);
                startActivity(intent);
            }
        });
        ervChapter.setAdapter(adapter);
        // Rows are added once each time the view is created; nothing here updates them afterwards.
        adapter.addAll(rows());
        return view;
    }

    /**
     * The counting leaf rows: each counting top-level point's counting sub-points, or the point
     * itself when it has none.
     */
    private List<PointBean> rows() {
        List<PointBean> list = new ArrayList<>();
        // For example, a top point counted 3 with children counted 2, 0 and 1 yields the two
        // counting children. A childless top counted 4 yields the top itself. A top counted 0 is
        // skipped along with its children.
        for (PointBean top : PointExpandListAdapter.loadPoints()) {
            if (count(top) == 0) {
                continue;
            }
            // A point that has children is never listed itself, so if all its children count zero,
            // nothing of that point appears.
            if (top.child == null || top.child.isEmpty()) {
                list.add(top);
            }
            // A null child list is treated as empty, and the loop adds nothing.
            for (PointBean child : top.child == null ? new ArrayList<PointBean>() : top.child) {
                if (count(child) > 0) {
                    list.add(child);
                }
            }
        }
        // Only the last row gets isEnd true and every other row is reset to false; five rows give
        // false four times, then true. An empty list marks nothing.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isEnd = i == list.size() - 1;
        }
        return list;
    }

    private int count(PointBean p) {
        // Any k other than mynote, null included, counts liked notes through allUpdnoted.
        return "mynote".equals(k) ? p.comprehensive.allNoted : p.comprehensive.allUpdnoted;
    }
}
