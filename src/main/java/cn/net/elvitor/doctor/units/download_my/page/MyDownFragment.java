/*
 * Builds one tab of the downloads screen. newInstance stores the tab's type in the arguments,
 * onCreateView wires the list and calls getData, and getData groups the status-2 downloads by
 * course number into rows holding a name and a count. The fragment reads noItem, unit,
 * courseCmdType and courseParam from its host, so it only works inside MyDownLoadActivity.
 */
package cn.net.elvitor.doctor.units.download_my.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of my downloads: the courses with downloaded lessons (l.download.video, cache 2) of the
 * type "video", each with its count (data.pages.main.area_lists.text, "-" = the count). A course
 * opens its lessons in DownLoadActivity.
 */
public class MyDownFragment extends Fragment {
    private ListView lvCourse;
    private FrameLayout flNoItem;
    /**
     * Holds the course numbers in row order. getData refills it together with the rows, so
     * courseNos.get(position) names the course of the tapped row.
     */
    private final List<String> courseNos = new ArrayList<>();

    public static MyDownFragment newInstance(String type) {
        MyDownFragment fragment = new MyDownFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MyDownLoadActivity activity = (MyDownLoadActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_my_down, container, false);
        lvCourse = (ListView) view.findViewById(R.id.lv_course);
        flNoItem = (FrameLayout) view.findViewById(R.id.fl_no_item);
        flNoItem.addView(CommonUtil.getEmptyView(activity.noItem));
        lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(activity, DownLoadActivity.class);
                intent.putExtra("unit", activity.unit);
                intent.putExtra("courseNo", courseNos.get(position));
                intent.putExtra("courseCmdType", activity.courseCmdType);
                intent.putExtra("courseParam", activity.courseParam);
                // The activity starts this, not the fragment, so onActivityResult goes to
                // MyDownLoadActivity with its REQUEST_CODE.
                activity.startActivityForResult(intent, MyDownLoadActivity.REQUEST_CODE);
            }
        });
        getData();
        return view;
    }

    /**
     * Reads the downloaded lessons again (once the view exists).
     */
    public void getData() {
        // Returns without doing anything when called before onCreateView, since the views to fill
        // do not exist yet.
        if (lvCourse == null) {
            return;
        }
        // LinkedHashMap keeps courses in the order they first appear. For downloads of courses A,
        // B, A it holds A=2 and B=1, giving row A and then row B.
        Map<String, Integer> counts = new LinkedHashMap<>();
        // Only the video type has a source. Any other type leaves counts empty, which shows the
        // no-item view.
        if ("video".equals(getArguments().getString("type"))) {
            JSONArray videos = CacheVideoUtil.getInstance().getVideoStatus(2);
            for (int i = 0; i < videos.size(); i++) {
                String no = videos.getJSONObject(i).getString("courseNo");
                counts.put(no, counts.containsKey(no) ? counts.get(no) + 1 : 1);
            }
        }
        String text = JsonUtil.getJsonData(JsonUtil.toJSONObject(((MyDownLoadActivity) getActivity()).unit.localUnitData()),
                "data.pages.main.area_lists.text");
        courseNos.clear();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            courseNos.add(e.getKey());
            Map<String, String> row = new HashMap<>();
            row.put("name", Pdu.dp.get("p.course." + e.getKey() + ".name"));
            // Every "-" in the template becomes the count, so "- lessons" with 3 gives "3
            // lessons".
            row.put("count", text.replace("-", String.valueOf(e.getValue())));
            rows.add(row);
        }
        lvCourse.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "count"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The empty view shows exactly when no course has a download of this type.
        flNoItem.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
