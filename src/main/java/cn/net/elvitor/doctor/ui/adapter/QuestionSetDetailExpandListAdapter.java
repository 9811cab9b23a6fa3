/*
 * Feeds an ExpandableListView with question-set sections: each QVArrangeBean is a group row, and
 * its child list gives the sub-rows. The constructor reads shared labels, an exercise icon URL and
 * a click command from one JSON string. getGroupView and getChildView combine those with each
 * bean's counters, styling from SkbApp.style and Style, and an icon loaded and tinted through
 * Glide. Tapping a row's exercise frame writes that row's no into the shared param field via
 * genParam, then runs the command through Pdu.cmd. setNewData swaps the list and triggers a
 * redraw.
 */
package cn.net.elvitor.doctor.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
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
import cn.net.elvitor.doctor.model.QVArrangeBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class QuestionSetDetailExpandListAdapter extends BaseExpandableListAdapter {
    /**
     * Group data. It may be null, in which case getGroupCount reports 0, and setNewData replaces
     * it as a whole.
     */
    private List<QVArrangeBean> qvArrangeList;

    private Activity activity;
    private final String label1;
    private final String label2;
    private String doexercise_url;
    private final String cmdType;
    /**
     * Command parameter string. Each click overwrites it with the result of genParam, so the next
     * click starts from the string the previous click produced.
     */
    private String param;

    public QuestionSetDetailExpandListAdapter(Activity activity, List<QVArrangeBean> qvArrangeList, String publicItemData) {
        this.activity = activity;
        this.qvArrangeList = qvArrangeList;


        // The two labels come from area_left. area_right.btn_doexercise holds a nested JSON
        // string, which is parsed again to reach icon and cmd_click.
        JSONObject publicItemDataJsonObj = JsonUtil.toJSONObject(publicItemData);
        label1 = JsonUtil.getJsonData(publicItemDataJsonObj, "area_left.label1");
        label2 = JsonUtil.getJsonData(publicItemDataJsonObj, "area_left.label2");
        String btn_doexercise =  JsonUtil.getJsonData(publicItemDataJsonObj, "area_right.btn_doexercise");
        JSONObject btnDoexerciseJsonObj= JsonUtil.toJSONObject(btn_doexercise);
        doexercise_url = JsonUtil.getJsonData(btnDoexerciseJsonObj, "icon");
        // The raw icon value is passed through the app style before both row builders hand it to
        // Glide.
        doexercise_url = SkbApp.style.iconStr(doexercise_url);
        cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
        param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");

    }

    /**
     * Asks Pdu.dp.updateNode to set options.constructParam.qvid in param to the given row no, and
     * returns the resulting string.
     */
    private String genParam(String param, String qvid) {
        return Pdu.dp.updateNode(param, "options.constructParam.qvid", qvid);
    }

    @Override
    public int getGroupCount() {
        return qvArrangeList == null ? 0 : qvArrangeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<QVArrangeBean.ChildBean> child = qvArrangeList.get(groupPosition).child;
        return child == null ? 0 : child.size();
    }

    @Override
    public QVArrangeBean getGroup(int groupPosition) {
        return qvArrangeList.get(groupPosition);
    }

    /**
     * Unlike getGroup, this returns null instead of failing when the list or the group's child
     * list is null.
     */
    @Override
    public QVArrangeBean.ChildBean getChild(int groupPosition, int childPosition) {
        QVArrangeBean.ChildBean bean = null;
        if (qvArrangeList != null) {
            QVArrangeBean qvArrangeBean = qvArrangeList.get(groupPosition);
            if (qvArrangeBean != null && qvArrangeBean.child != null) {
                bean = qvArrangeBean.child.get(childPosition);
            }
        }
        return bean;
    }

    /**
     * Ids are plain positions, so child ids restart at 0 in every group.
     */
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
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Only a new row is inflated and has its lookups cached; a recycled convertView already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_point_lv0, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
            holder.iv_dot2= (ImageView) view.findViewById(R.id.iv_dot2);
            holder.ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.tv_done = (TextView) view.findViewById(R.id.tv_done);
            holder.tv_consolidate = (TextView) view.findViewById(R.id.tv_consolidate);
            holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        final QVArrangeBean qvArrangeBean = qvArrangeList.get(groupPosition);
        holder.title.setText(qvArrangeBean.name);
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(Style.gray1);


        // Shows label1, a full-width colon, then done/questiontotal; for example, done 3 and
        // questiontotal 7 give label1 followed by "：3/7".
        holder.tv_done.setText(label1 + "：" + qvArrangeBean.done + "/" + qvArrangeBean.questiontotal);
        holder.tv_done.setTextColor(Style.gray2);
        holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));

        // Same pattern for label2, with consolidate over wrong.
        holder.tv_consolidate.setText(label2 + "：" + qvArrangeBean.consolidate + "/" + qvArrangeBean.wrong);
        holder.tv_consolidate.setTextColor(Style.gray2);
        holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));

        holder.underline.setBackgroundColor(Style.gray4);


        // Only a group whose type is not 1 and that has at least one child gets the expand toggle
        // and hides the exercise button; every other group is a leaf with its own button and
        // progress ring. Both branches set the visibility of every toggled view, because a
        // recycled row may come from the other kind.
        if (qvArrangeBean.type != 1 && qvArrangeBean.child != null && qvArrangeBean.child.size() != 0) {
            holder.iv_dot2.setVisibility(View.INVISIBLE);
            holder.ll_dot.setVisibility(View.VISIBLE);
            holder.fl_exercise.setVisibility(View.INVISIBLE);
            // When expanded, the row shows a tinted minus icon and bottom_line in place of the
            // underline; when collapsed, it shows a plus icon and the underline.
            if (isExpanded) {
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(),
                        R.drawable.round_sub, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.underline.setVisibility(View.GONE);
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(),
                        R.drawable.round_add, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);

                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.INVISIBLE);
                holder.underline.setVisibility(View.VISIBLE);
            }
        } else {

            holder.iv_dot2.setVisibility(View.VISIBLE);
            holder.ll_dot.setVisibility(View.INVISIBLE);
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
            holder.iv_dot2.setImageDrawable(drawable);
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.VISIBLE);

            holder.fl_exercise.setVisibility(View.VISIBLE);
            final ViewHolder holder1 = holder;
            // Rounds the done percentage to the nearest whole number: done 3 of 7 gives 300/7 =
            // 42.86, plus 0.5 = 43.36, cast to 43. If questiontotal is 0, the double division
            // gives NaN (cast to 0) when done is 0, or Infinity (cast to Integer.MAX_VALUE)
            // otherwise.
            int doneProgress = (int) (qvArrangeBean.done * 100.0 / qvArrangeBean.questiontotal + 0.5);
            holder.donut_process.setProgress(doneProgress);
            holder.donut_process.setFinishedStrokeColor(Style.themeA1);
            // The icon arrives later as a bitmap and is tinted with themeA1 before being set on
            // the holder captured in holder1.
            Glide.with(SkbApp.getmContext()).load(doexercise_url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                    holder1.iv_doexercise.setImageDrawable(tint_drawable);
                }
            });
        }
        // The listener is set on every group, including expandable ones whose frame is INVISIBLE.
        // The captured bean supplies the qvid at click time.
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                param = genParam(param, qvArrangeBean.no);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        ChildViewHolder holder;
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_point_lv1, null);
            holder = new ChildViewHolder();

            holder.title = (TextView) view.findViewById(R.id.title);
            holder.bottom_line = view.findViewById(R.id.bottom_line);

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
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Child rows always show the dot, the progress ring and the exercise button; there is no
        // leaf/expandable split at this level.
        final QVArrangeBean.ChildBean childBean = qvArrangeList.get(groupPosition).child.get(childPosition);
        holder.title.setText(childBean.name);
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(Style.gray1);
        holder.ll_container.setBackgroundColor(Style.gray6);
        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
        holder.iv_dot.setImageDrawable(drawable);

        holder.tv_done.setText(label1 + "：" + childBean.done + "/" + childBean.questiontotal);
        holder.tv_done.setTextColor(Style.gray2);
        holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));


        holder.tv_consolidate.setText(label2 + "：" + childBean.consolidate + "/" + childBean.wrong);
        holder.tv_consolidate.setTextColor(Style.gray2);
        holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));

        holder.underline.setBackgroundColor(Style.gray4);

        // Same rounding as for groups; for example, done 1 of 3 gives 33.33 + 0.5, cast to 33.
        int doneProgress = (int) (childBean.done * 100.0 / childBean.questiontotal + 0.5);
        holder.donut_process.setProgress(doneProgress);
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);

        final ChildViewHolder holder1 = holder;
        Glide.with(SkbApp.getmContext()).load(doexercise_url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder1.iv_doexercise.setImageDrawable(tint_drawable);
            }
        });

        // The last child of a group hides both separator lines and the others show them. This is
        // reset on every bind because views are recycled.
        if (isLastChild) {
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.underline.setVisibility(View.VISIBLE);
        }
        // Same flow as for groups: the child's no is written into param before the command runs.
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                param = genParam(param, childBean.no);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        return view;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Caches the item_point_lv0 lookups so that rebinding a recycled group row skips findViewById.
     */
    static class ViewHolder {
        TextView title;
        ImageView iv_dot;
        ImageView iv_dot2;
        LinearLayout ll_dot;
        View bottom_line;
        TextView tv_done;
        TextView tv_consolidate;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
        DonutProgress donut_process;
        View underline;
    }

    /**
     * Child counterpart for item_point_lv1; ll_container is looked up by the id fl_container.
     */
    static class ChildViewHolder {
        View bottom_line;
        TextView title;
        ImageView iv_dot;
        LinearLayout ll_container;
        TextView tv_done;
        TextView tv_consolidate;
        ImageView iv_doexercise;
        DonutProgress donut_process;
        FrameLayout fl_exercise;
        View underline;
    }

    /**
     * The new list may be null, in which case getGroupCount then reports 0.
     */
    public void setNewData(List<QVArrangeBean> newData) {
        this.qvArrangeList = newData;
        notifyDataSetChanged();
    }
}
