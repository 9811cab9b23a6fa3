/*
 * Builds and shows an expandable list of chapter points for one count, given by a Rows
 * implementation. loadPoints reads the current subject's point tree and the user's per-point
 * progress from Pdu.dp, keeps the top-level points of the current areas, and fills each node's own
 * counts and subtree totals through sum. The constructor keeps as groups only the points whose
 * count is above zero. Each group has exactly one child view: a non-scrolling EasyRecyclerView
 * whose adapter comes from Rows.create and is filled with rows(group).
 */
package cn.net.elvitor.doctor.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.utils.Tool;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

/**
 * A book of the chapter tree (wrongs, favourites): each top-level point that counts is a group,
 * and its one child is the list of its counting sub-points (or of the point itself when it has
 * none), shown by the row adapter the Rows factory makes.
 */
public class PointExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Supplied by the page: count decides which points appear and the number on each group row;
     * create builds the adapter for a group's rows.
     */
    public interface Rows {
        /**
         * The number the book is about (wrong, favourite ...) for the point and its subtree.
         */
        int count(PointBean point);

        RecyclerArrayAdapter<PointBean> create(PointBean group);
    }

    /**
     * Used to inflate group rows, load drawables and build the child list views.
     */
    private final Activity activity;
    /**
     * The word put before the count on each group row, followed by a full-width colon.
     */
    private final String label;
    private final Rows rows;
    /**
     * Top-level points with a positive count, in input order; fixed after construction.
     */
    private final List<PointBean> groups = new ArrayList<>();

    public PointExpandListAdapter(Activity activity, List<PointBean> points, String label, Rows rows) {
        this.activity = activity;
        this.label = label;
        this.rows = rows;
        for (PointBean p : points) {
            // A point whose count is zero or below never becomes a group.
            if (rows.count(p) > 0) {
                groups.add(p);
            }
        }
    }

    /**
     * The rows of the group: its counting sub-points, or the point itself; the last one ends the
     * tree line.
     */
    public List<PointBean> rows(PointBean group) {
        List<PointBean> list = new ArrayList<>();
        // A leaf point stands in as its own single row.
        if (group.child == null || group.child.isEmpty()) {
            list.add(group);
        } else {
            for (PointBean c : group.child) {
                // Sub-points with no count are left out, so a group whose children count 2, 0 and
                // 1 shows two rows.
                if (rows.count(c) > 0) {
                    list.add(c);
                }
            }
        }
        // isEnd is written on the PointBean objects themselves, so the last row in this list gets
        // true and every other row false; with the rows 2 and 1 above, only the second is marked.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isEnd = i == list.size() - 1;
        }
        return list;
    }

    /**
     * The current subject's top-level points of the user's area (as the chapter page shows them),
     * each node's comprehensive summing its subtree's p.user.process.exercise.chapter.point counts.
     */
    public static List<PointBean> loadPoints() {
        String subject = Pdu.dp.get("p.user.setting.subject");
        // Without a subject no tree is read, and the method returns an empty list.
        List<PointBean> all = TextUtils.isEmpty(subject) ? null : JsonUtil.toJSONArray(Pdu.dp.get("p.point." + subject), PointBean.class);
        List<PointBean> points = new ArrayList<>();
        if (all == null) {
            return points;
        }
        List<String> areas = new ArrayList<>();
        // areas holds the keys of the current area groups; an empty list means no filter.
        for (Tool.AreaGroup group : Tool.getCurAreaGroup()) {
            areas.add(group.getKey());
        }
        JSONObject process = Pdu.dp.getJsonObject("p.user.process.exercise.chapter.point");
        for (PointBean p : all) {
            // A point passes when no area group is set or when its area is among them.
            if (areas.isEmpty() || areas.contains(p.area)) {
                sum(p, process);
                points.add(p);
            }
        }
        return points;
    }

    /**
     * Recurses depth first: each child is summed before its totals are added, so every node's
     * comprehensive covers its own counts plus all its descendants. Example: own wrong 2 and
     * children with allWrong 1 and 3 give allWrong 6.
     */
    private static void sum(PointBean p, JSONObject process) {
        // A missing process object or a point without an entry leaves the new Comprehensive at
        // zero and the point's own fields unchanged.
        JSONObject own = process == null ? null : process.getJSONObject(p.key);
        PointBean.Comprehensive c = new PointBean.Comprehensive();
        if (own != null) {
            p.done = own.getIntValue("done");
            p.wrong = own.getIntValue("wrong");
            p.consolidate = own.getIntValue("consolidate");
            c.allDone = p.done;
            c.allWrong = p.wrong;
            c.allConsolidate = p.consolidate;
            c.allFavorited = own.getIntValue("favorited");
            c.allNoted = own.getIntValue("noted");
            c.allUpdnoted = own.getIntValue("updnoted");
        }
        if (p.child != null) {
            for (PointBean child : p.child) {
                sum(child, process);
                c.allDone += child.comprehensive.allDone;
                c.allWrong += child.comprehensive.allWrong;
                c.allConsolidate += child.comprehensive.allConsolidate;
                c.allFavorited += child.comprehensive.allFavorited;
                c.allNoted += child.comprehensive.allNoted;
                c.allUpdnoted += child.comprehensive.allUpdnoted;
            }
        }
        p.comprehensive = c;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has one child: the whole row list, drawn as a single view.
        return 1;
    }

    @Override
    public PointBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public PointBean getChild(int groupPosition, int childPosition) {
        // The child is the group point itself, since the single child view is built from it.
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group views are reused through convertView; every part is set again below, so a reused
        // view shows no state from another group.
        View view = convertView != null ? convertView : View.inflate(activity, R.layout.item_point_lv0, null);
        PointBean point = groups.get(groupPosition);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(point.name);
        title.setTextSize(SkbApp.style.fontsize(30, false));
        title.setTextColor(Style.gray1);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_done);
        // rows.count is asked again on every bind, giving for example the label, a colon and 5.
        tvCount.setText(label + "：" + rows.count(point));
        tvCount.setTextColor(Style.gray2);
        tvCount.setTextSize(SkbApp.style.fontsize(24, false));
        view.findViewById(R.id.tv_consolidate).setVisibility(View.GONE);
        view.findViewById(R.id.fl_exercise).setVisibility(View.GONE);
        view.findViewById(R.id.iv_dot2).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.top_line).setBackgroundColor(Style.themeA1);
        View bottomLine = view.findViewById(R.id.bottom_line);
        bottomLine.setBackgroundColor(Style.themeA1);
        // When expanded, the bottom tree line shows and the underline is hidden; when collapsed,
        // the reverse.
        bottomLine.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
        View underline = view.findViewById(R.id.underline);
        underline.setBackgroundColor(Style.gray4);
        underline.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        // A minus icon when expanded and a plus when collapsed, tinted with the theme colour.
        Drawable drawable = ResourcesCompat.getDrawable(activity.getResources(), isExpanded ? R.drawable.round_sub : R.drawable.round_add, null);
        ((ImageView) view.findViewById(R.id.iv_dot)).setImageDrawable(DrawableUtil.tintDrawable(drawable, Style.themeA1));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new list view is built on each call; convertView is not reused here.
        EasyRecyclerView list = new EasyRecyclerView(activity);
        // Vertical scrolling is turned off so the inner list does not scroll inside the outer
        // expandable list.
        list.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        PointBean group = groups.get(groupPosition);
        RecyclerArrayAdapter<PointBean> adapter = rows.create(group);
        list.setAdapter(adapter);
        // The adapter is attached first, then filled with rows(group), which also sets the rows'
        // isEnd flags.
        adapter.addAll(rows(group));
        return list;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child clicks are not handled by the expandable list.
        return false;
    }
}
