/*
 * Shows a course's videos as an expandable list: each group is a UserCourseVodBean, either a
 * single video (type 1) shown with its own progress ring and launch button, or a chapter that
 * expands into ChildBean video rows. The constructor takes the click command, icon and two
 * progress labels from a JSON config. Every row shows its progress and whether CacheVideoUtil
 * reports its folder as cached. Tapping a row's launch area builds a parameter string with
 * genParam from the item id, the cache flag and the displayed cache label, then runs the
 * configured command through Pdu.cmd. The param field is shared by every row and is overwritten on
 * each tap.
 */
package cn.net.elvitor.doctor.units.user_course.adapter;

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
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.units.user_course.model.UserCourseVodBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class UserCourseVodExpandListAdapter extends BaseExpandableListAdapter {

    private List<UserCourseVodBean> userCourseVodBeanList;
    private Activity activity;
    /**
     * Both come from the "cmd_click" object in the config and are used together when a video is
     * launched.
     */
    private String cmdType;
    private String param;
    private String iconUrl;
    /**
     * text1 is shown when progress is 0; text2 is prefixed to the percentage otherwise.
     */
    private String text1;
    private String text2;
    private String is_cache;


    public UserCourseVodExpandListAdapter(List<UserCourseVodBean> userCourseVodBeanList, Activity activity, String vodJsonStr, String is_cache) {
        this.userCourseVodBeanList = userCourseVodBeanList;
        this.activity = activity;
        JSONObject vodJsonObj = JsonUtil.toJSONObject(vodJsonStr);
        this.cmdType = JsonUtil.getJsonData(vodJsonObj, "cmd_click.cmdType");
        this.param = JsonUtil.getJsonData(vodJsonObj, "cmd_click.param");
        this.iconUrl = JsonUtil.getJsonData(vodJsonObj, "icon");
        // The raw icon value from the config is passed through the app style's iconStr before use.
        this.iconUrl = SkbApp.style.iconStr(this.iconUrl);
        this.text1 = JsonUtil.getJsonData(vodJsonObj, "text1");
        this.text2 = JsonUtil.getJsonData(vodJsonObj, "text2");
        this.is_cache = is_cache;
    }

    /**
     * Sets id, is_cache and open under options.constructParam in the given parameter string; open
     * must be non-null, and any non-empty value becomes "local" while an empty one becomes "".
     */
    private String genParam(String param, int vod_id,String open) {
        String p1 = Pdu.dp.updateNode(param, "options.constructParam.id", vod_id);
        String p2 = Pdu.dp.updateNode(p1, "options.constructParam.is_cache",is_cache);

        if(!open.equals("")){
            return Pdu.dp.updateNode(p2, "options.constructParam.open","local");
        }else{
            return Pdu.dp.updateNode(p2, "options.constructParam.open","");
        }
    }

    @Override
    public int getGroupCount() {
        // A null group list shows as an empty list.
        return userCourseVodBeanList == null ? 0 : userCourseVodBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null child list reports zero children, which lets single-video groups and
        // empty chapters share one model.
        List<UserCourseVodBean.ChildBean> childBeanList = userCourseVodBeanList.get(groupPosition).child;
        return childBeanList == null ? 0 : childBeanList.size();
    }

    @Override
    public UserCourseVodBean getGroup(int groupPosition) {
        return userCourseVodBeanList.get(groupPosition);
    }

    @Override
    public UserCourseVodBean.ChildBean getChild(int groupPosition, int childPosition) {
        List<UserCourseVodBean.ChildBean> childBeanList = userCourseVodBeanList.get(groupPosition).child;
        // Returns null rather than throwing when the group has no child list.
        return childBeanList == null ? null : childBeanList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; hasStableIds reports true.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Inflates and caches the views in a tag only for a new row; recycled rows reuse the
        // holder, so every property below is set on each bind to clear values left over from
        // another group.
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_vod_lv0, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            holder.tv_cache = (TextView) view.findViewById(R.id.tv_cache);
            holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
            holder.iv_dot2 = (ImageView) view.findViewById(R.id.iv_dot2);
            holder.ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        final UserCourseVodBean vodBean = userCourseVodBeanList.get(groupPosition);

        holder.tv_title.setTextSize(SkbApp.style.fontsize(30,false));
        holder.tv_title.setTextColor(Style.gray1);
        holder.tv_title.setText(vodBean.name);
        holder.tv_subtitle.setTextColor(Style.gray2);
        holder.tv_subtitle.setTextSize(SkbApp.style.fontsize(24,false));

        holder.tv_cache.setTextColor(Style.themeA1);
        holder.tv_cache.setTextSize(SkbApp.style.fontsize(24,false));
        holder.underline.setBackgroundColor(Style.gray4);

        // A type 1 group is a playable video in its own right: it shows the progress ring and
        // launch area instead of the expand marker.
        if (vodBean.type == 1) {
            //是否已缓存

            int videoState = CacheVideoUtil.getInstance().checkVideoCache(String.valueOf(vodBean.folder));
            // The cache label is set only when checkVideoCache returns 2; the click handler later
            // reads this label text to decide the open value.
            if(videoState == 2){
                holder.tv_cache.setText("已缓存");
            }else{
                holder.tv_cache.setText("");
            }
            holder.iv_dot2.setVisibility(View.VISIBLE);
            holder.ll_dot.setVisibility(View.INVISIBLE);
            // Example: process 0 shows text1; process 45 shows text2 followed by "45%", after the
            // time and two spaces.
            String process_desc = vodBean.process == 0 ? text1 : text2 + vodBean.process + "%";
            holder.tv_subtitle.setText(vodBean.time + "  " + process_desc);
            holder.fl_exercise.setVisibility(View.VISIBLE);
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0F));
            holder.iv_dot2.setImageDrawable(drawable);
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.bottom_line.setBackgroundColor(Style.themeA1);
            holder.underline.setVisibility(View.VISIBLE);

            //设置菊花进度条
            holder.donut_process.setProgress(vodBean.process);
            holder.donut_process.setFinishedStrokeColor(Style.themeA1);

            CommonUtil.bindImgWithColor(iconUrl,Style.themeA1,holder.iv_doexercise);
            // The anonymous listener can only capture effectively final locals, and holder is
            // assigned in two branches, so a final copy is taken.
            final ViewHolder holder1 = holder;
            holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String open = holder1.tv_cache.getText().toString();
                    // The result replaces the shared param field, so each tap starts from the
                    // string left by the previous tap, not from the constructor value.
                    param = genParam(param, vodBean.id,open);
                    Pdu.cmd.run(activity, cmdType, param);
                }
            });
        } else {//视频列表
            // Chapter groups show the expand marker and hide the launch area, so they open only by
            // expanding.
            holder.iv_dot2.setVisibility(View.INVISIBLE);
            holder.ll_dot.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setText(vodBean.number_text);
            holder.fl_exercise.setVisibility(View.INVISIBLE);
            Drawable drawableDot;
            // Expanded chapters show the "sub" icon and a themed bottom line with no underline;
            // collapsed ones show the "add" icon with the underline visible.
            if (isExpanded) {
                drawableDot = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                drawableDot = DrawableUtil.tintDrawable(drawableDot, Style.themeA1);
                holder.iv_dot.setImageDrawable(drawableDot);
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.bottom_line.setBackgroundColor(Style.themeA1);
                holder.underline.setVisibility(View.GONE);
            } else {
                drawableDot = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                drawableDot = DrawableUtil.tintDrawable(drawableDot, Style.themeA1);
                holder.iv_dot.setImageDrawable(drawableDot);
                holder.bottom_line.setVisibility(View.INVISIBLE);
                holder.underline.setVisibility(View.VISIBLE);
            }
        }


        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        View view;
        ChildViewHolder holder;
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_vod_lv1, null);
            holder = new ChildViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            holder.tv_cache = (TextView) view.findViewById(R.id.tv_cache);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.top_line = view.findViewById(R.id.top_line);
            holder.ll_container = (LinearLayout) view.findViewById(R.id.fl_container);
            holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
            holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Assumes the group's child list is non-null, unlike getChild; this holds only because
        // getChildrenCount reports zero children for a null list.
        final UserCourseVodBean.ChildBean childBean = userCourseVodBeanList.get(groupPosition).child.get(childPosition);
        holder.tv_title.setText(childBean.name);
        holder.tv_title.setTextSize(SkbApp.style.fontsize(30,false));
        holder.tv_title.setTextColor(Style.gray1);
        holder.ll_container.setBackgroundColor(Style.gray6);
        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0F));
        holder.iv_dot.setImageDrawable(drawable);
        holder.top_line.setBackgroundColor(Style.themeA1);
        // Same label rule as single-video groups: text1 at 0 percent, otherwise text2 plus the
        // percentage.
        String process_desc = childBean.process == 0 ? text1 : text2 + childBean.process + "%";
        holder.tv_subtitle.setText(childBean.time + "  " + process_desc);
        holder.tv_subtitle.setTextColor(Style.gray2);
        holder.tv_subtitle.setTextSize(SkbApp.style.fontsize(24,false));
        holder.underline.setBackgroundColor(Style.gray4);

        holder.tv_cache.setTextColor(Style.themeA1);
        holder.tv_cache.setTextSize(SkbApp.style.fontsize(24,false));
        // The cache check uses the child's folder, and its label feeds the click handler just as
        // for groups.
        int videoState = CacheVideoUtil.getInstance().checkVideoCache(String.valueOf(childBean.folder));
        if(videoState == 2){
            holder.tv_cache.setText("已缓存");
        }else{
            holder.tv_cache.setText("");
        }

        //设置菊花进度条
        holder.donut_process.setProgress(childBean.process);
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);

        CommonUtil.bindImgWithColor(iconUrl,Style.themeA1,holder.iv_doexercise);
        // The last child drops both separator lines so the chapter block ends cleanly before the
        // next group.
        if (isLastChild) {
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.bottom_line.setBackgroundColor(Style.themeA1);
            holder.underline.setVisibility(View.VISIBLE);
        }

        // Final copy for the listener, for the same capture reason as in getGroupView.
        final ChildViewHolder holder1 = holder;
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String open =holder1.tv_cache.getText().toString();
                // Writes into the same shared param field as group clicks, so taps on groups and
                // children build on one another.
                param = genParam(param, childBean.id,open);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets every child row receive clicks and selection from the ExpandableListView.
        return true;
    }

    /**
     * Caches the group row's views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_title;
        TextView tv_subtitle;
        TextView tv_cache;
        LinearLayout ll_dot;
        ImageView iv_dot;
        ImageView iv_dot2;
        View bottom_line;
        View top_line;
        ImageView iv_doexercise;
        DonutProgress donut_process;
        FrameLayout fl_exercise;
        View underline;
    }

    /**
     * Caches the child row's views; ll_container is looked up by the fl_container id.
     */
    static class ChildViewHolder {
        TextView tv_title;
        TextView tv_subtitle;
        TextView tv_cache;
        ImageView iv_dot;
        View bottom_line;
        View top_line;
        LinearLayout ll_container;
        ImageView iv_doexercise;
        DonutProgress donut_process;
        FrameLayout fl_exercise;
        View underline;
    }

    /**
     * Swaps in the caller's list without copying it and redraws; a later change to that list from
     * outside shows up on the next redraw.
     */
    public void setNewData(List<UserCourseVodBean> data) {
        this.userCourseVodBeanList = data;
        notifyDataSetChanged();
    }
}
