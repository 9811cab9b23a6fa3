/*
 * Backs the chapter-exercise expandable list. Groups are the entries of konwledgeModel.point, and
 * children are each entry's child list. The constructor parses two button configs, each giving an
 * icon, a command type and a param template. A group whose lock is true uses the do-exercise
 * config, and any other group uses the block config; child rows always use the do-exercise config.
 * Each row shows done/total, consolidated/wrong and a rounded donut percentage. Clicking a row's
 * exercise area writes that point's key into the matching param template and runs the command.
 * setNewData only swaps the model.
 */
package cn.net.elvitor.doctor.units.exer_chapter.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.KonwledgeModel;
import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;

/**
 * 练习页面专用可折叠列表的adapter
 *
 */
public class ExerChapterExpandListAdapter extends BaseExpandableListAdapter {
    /**
     * Used both to inflate rows and as the context when running click commands.
     */
    private Activity activity;
    private KonwledgeModel konwledgeModel;
    private String doexercise_url;
    /**
     * Param template for the do-exercise command, overwritten by genParam on each click so it
     * carries the last clicked point key.
     */
    private String param;
    private final String cmdType;

    public ExerChapterExpandListAdapter(Activity activity, KonwledgeModel konwledgeModel, String btn_doexercise, String btn_block) {
        this.activity = activity;
        this.konwledgeModel = konwledgeModel;
        // btn_doexercise is a JSON string; its icon is resolved through the app style, and
        // cmd_click supplies the command type and param.
        JSONObject btnDoexerciseJsonObj = JsonUtil.toJSONObject(btn_doexercise);
        doexercise_url = JsonUtil.getJsonData(btnDoexerciseJsonObj, "icon");
        doexercise_url=SkbApp.style.iconStr(doexercise_url);
        cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
        param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");

        // btn_block is parsed the same way into unlock_url, lockCmdType and lockParam.
        JSONObject lockObject = JsonUtil.toJSONObject(btn_block);
        unlock_url = JsonUtil.getJsonData(lockObject, "icon");
        unlock_url=SkbApp.style.iconStr(unlock_url);
        lockCmdType = JsonUtil.getJsonData(lockObject, "cmd_click.cmdType");
        lockParam = JsonUtil.getJsonData(lockObject, "cmd_click.param");
    }

    /**
     * Returns param with the node options.constructParam.point set to key, through
     * Pdu.dp.updateNode.
     */
    private String genParam(String param, String key) {

        return Pdu.dp.updateNode(param, "options.constructParam.point", key);
    }

    /**
     * Same as genParam, but it writes the key into options.constructParam.cno, the node the block
     * command reads.
     */
    private String genNoParam(String param, String key) {

        return Pdu.dp.updateNode(param, "options.constructParam.cno", key);
    }
    /**
     * Icon and command from btn_block, used for group rows whose lock is false.
     */
    private String unlock_url;
    private String lockCmdType;
    private String lockParam;

    @Override
    public int getGroupCount() {
        // A null point list yields no groups, so the other lookups are only reached with a
        // non-null list.
        return konwledgeModel.point == null ? 0 : konwledgeModel.point.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group without a child list reports zero children and so cannot show any child rows.
        return konwledgeModel.point.get(groupPosition).child == null ? 0 : konwledgeModel.point.get(groupPosition).child.size();
    }

    @Override
    public PointBean getGroup(int groupPosition) {
        return konwledgeModel.point == null ? null : konwledgeModel.point.get(groupPosition);
    }

    @Override
    public PointBean getChild(int groupPosition, int childPosition) {
        return konwledgeModel.point != null && konwledgeModel.point.get(groupPosition).child != null ? konwledgeModel.point.get(groupPosition).child.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; child ids restart at 0 in each group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Recycled rows reuse the ViewHolder stored in the tag, so every visibility and listener
        // below must be set on each bind to overwrite the previous row's state.
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_point_lv0, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
            holder.iv_dot2 = (ImageView) view.findViewById(R.id.iv_dot2);
            holder.ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.top_line = view.findViewById(R.id.top_line);
            holder.tv_done = (TextView) view.findViewById(R.id.tv_done);
            holder.tv_consolidate = (TextView) view.findViewById(R.id.tv_consolidate);
            holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.bottom_line.setBackgroundColor(Style.themeA1);
        holder.top_line.setBackgroundColor(Style.themeA1);
        final PointBean pointBean = konwledgeModel.point.get(groupPosition);
        holder.title.setText(pointBean.name);
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(Style.gray1);

        holder.tv_done.setText("已练：" + pointBean.comprehensive.allDone + "/" + pointBean.questiontotal);//已练：34/66
        holder.tv_done.setTextColor(Style.gray2);
        holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));

        holder.tv_consolidate.setText("巩固：" + pointBean.comprehensive.allConsolidate + "/" + pointBean.comprehensive.allWrong);
        holder.tv_consolidate.setTextColor(Style.gray2);
        holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));

        // Percentage rounded half up; for example 34 done of 66 gives 34*100.0/66 = 51.5, plus 0.5
        // is 52.0, truncated to 52.
        int progress = (int) ((pointBean.comprehensive.allDone * 100.0 / pointBean.questiontotal) + 0.5);
        holder.donut_process.setProgress(progress);
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);

        holder.underline.setBackgroundColor(Style.gray4);

        // With lock true the row shows the do-exercise icon; otherwise it shows the block icon,
        // matching the command the click handler runs.
        if (pointBean.lock) {//解锁状态
            CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, holder.iv_doexercise);
        } else {
            CommonUtil.bindImgWithColor(unlock_url, Style.themeA1, holder.iv_doexercise);
        }
        // Groups with children show the expandable marker. Others show a plain round dot built
        // from 3dp converted to pixels.
        if (pointBean.child != null && pointBean.child.size() != 0) {
            holder.iv_dot2.setVisibility(View.INVISIBLE);
            holder.ll_dot.setVisibility(View.VISIBLE);
            // When expanded, the minus icon and the visible bottom line join the group to its
            // children, and the underline is hidden; collapsed rows show the plus icon and the
            // underline instead.
            if (isExpanded) {//展开
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                Drawable tintDrawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.iv_dot.setImageDrawable(tintDrawable);

                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.underline.setVisibility(View.GONE);
            } else {//收起
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                Drawable tintDrawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.iv_dot.setImageDrawable(tintDrawable);

                holder.bottom_line.setVisibility(View.INVISIBLE);
                holder.underline.setVisibility(View.VISIBLE);
            }

        } else {
            holder.iv_dot2.setVisibility(View.VISIBLE);
            holder.ll_dot.setVisibility(View.INVISIBLE);
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3f));
            holder.iv_dot2.setImageDrawable(drawable);

            holder.bottom_line.setVisibility(View.INVISIBLE);

            holder.underline.setVisibility(View.VISIBLE);
        }
        //设置练习按钮的点击事件监听
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pointBean.lock) {
                    // The generated param is saved back into the field, so later clicks reuse the
                    // template with the previous key already written.
                    param = genParam(param, pointBean.key);
                    Pdu.cmd.run(activity, cmdType, param);
                } else {
                    lockParam = genNoParam(lockParam, pointBean.key);
                    Pdu.cmd.run(activity, lockCmdType, lockParam);
                }
            }
        });
        return view;
    }

    static class ViewHolder {//章节的组item的容器
        DonutProgress donut_process;
        TextView title;
        ImageView iv_dot;
        ImageView iv_dot2;
        LinearLayout ll_dot;
        View bottom_line;
        TextView tv_done;
        TextView tv_consolidate;
        View top_line;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
        View underline;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        View view;
        if (convertView == null) {
            // Child rows use their own layout and holder type, so they never receive recycled
            // group views.
            view = View.inflate(activity, R.layout.item_point_lv1, null);
            holder = new ChildViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.top_line = view.findViewById(R.id.top_line);
            holder.ll_container = (LinearLayout) view.findViewById(R.id.fl_container);
            holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
            holder.tv_done = (TextView) view.findViewById(R.id.tv_done);
            holder.tv_consolidate = (TextView) view.findViewById(R.id.tv_consolidate);
            holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) view.getTag();
        }
        holder.bottom_line.setBackgroundColor(Style.themeA1);
        holder.top_line.setBackgroundColor(Style.themeA1);
        // Child points show the same counters and progress as groups but always use the
        // do-exercise icon and command.
        final PointBean pointBean = konwledgeModel.point.get(groupPosition).child.get(childPosition);
        holder.title.setText(pointBean.name);
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(Style.gray1);

        holder.ll_container.setBackgroundColor(Style.gray6);
        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3f));
        holder.iv_dot.setImageDrawable(drawable);

        holder.tv_done.setText("已练：" + pointBean.comprehensive.allDone + "/" + pointBean.questiontotal);
        holder.tv_done.setTextColor(Style.gray2);
        holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));

        holder.tv_consolidate.setText("巩固：" + pointBean.comprehensive.allConsolidate + "/" + pointBean.comprehensive.allWrong);
        holder.tv_consolidate.setTextColor(Style.gray2);
        holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));
        holder.underline.setBackgroundColor(Style.gray4);
        int progress = (int) ((pointBean.comprehensive.allDone * 100.0 / pointBean.questiontotal) + 0.5);//四舍五入
        holder.donut_process.setProgress(progress);
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);
        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, holder.iv_doexercise);
        // The last child hides its bottom line and underline, which ends the connector drawn below
        // the group.
        if (isLastChild) {
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.underline.setVisibility(View.VISIBLE);
        }
        //设置练习按钮的点击事件监听
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the group click, this updates the shared param field before running the
                // command.
                param = genParam(param, pointBean.key);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        return view;
    }

    static class ChildViewHolder {//知识点子item的容器
        DonutProgress donut_process;
        TextView title;
        ImageView iv_dot;
        View bottom_line;
        TextView tv_done;
        TextView tv_consolidate;
        View top_line;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
        LinearLayout ll_container;
        View underline;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }

    //替换列表数据
    public void setNewData(KonwledgeModel model) {
        this.konwledgeModel = model;
    }
}
