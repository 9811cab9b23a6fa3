/*
 * Turns a list of exam arrangement beans into a two-level expandable list, where each group row
 * and each child row shows a name, a status line and an exercise button. The constructor reads the
 * status labels and the button's icon, command type and command parameter once from a JSON
 * configuration string. getGroupView and getChildView reuse rows through holders kept in the view
 * tag, fill in text and styling from Style, and attach click listeners. Each listener writes the
 * clicked item's number into the shared param field and then runs the command through Pdu.cmd.
 * setNewData swaps the whole list and refreshes the view.
 */
package cn.net.elvitor.doctor.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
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
import cn.net.elvitor.doctor.model.QVArrangeExamBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class ExamExpandListAdapter extends BaseExpandableListAdapter {
    private List<QVArrangeExamBean> qvArrangeList;
    private Activity activity;
    /**
     * label1 and label2 wrap the score when the status is "1", and label3 is shown on its own when
     * the status is "0"; all three come from the area_left object of the configuration JSON.
     */
    private final String label1;
    private final String label2;
    private final String label3;
    private final String cmdType;
    /**
     * Not final because each exercise click replaces it with the output of genParam, so the value
     * carries over from one click to the next across every group and child row.
     */
    private String param;
    /**
     * Icon reference for the exercise button, already passed through SkbApp.style.iconStr so it
     * can be handed straight to Glide or to CommonUtil.bindImgWithColor.
     */
    private String doexercise_url;

    public ExamExpandListAdapter(Activity activity, List<QVArrangeExamBean> qvArrangeList, String jsonStr) {
        this.activity = activity;
        this.qvArrangeList = qvArrangeList;

        // Dotted keys such as "area_left.text1" are looked up through JsonUtil.getJsonData against
        // this parsed object.
        JSONObject jobj = JsonUtil.toJSONObject(jsonStr);

        //area left
        label1 = JsonUtil.getJsonData(jobj, "area_left.text1");
        label2 = JsonUtil.getJsonData(jobj, "area_left.text2");
        label3 = JsonUtil.getJsonData(jobj, "area_left.text3");

        //area right
        String btn_exam = JsonUtil.getJsonData(jobj, "area_right.btn_exam");
        JSONObject btn_examObj = JsonUtil.toJSONObject(btn_exam);
        doexercise_url = JsonUtil.getJsonData(btn_examObj, "icon");
        doexercise_url = SkbApp.style.iconStr(doexercise_url);
        cmdType = JsonUtil.getJsonData(btn_examObj, "cmd_click.cmdType");
        param = JsonUtil.getJsonData(btn_examObj, "cmd_click.param");
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the list view does not ask for a group or its
        // children in that case.
        return qvArrangeList == null ? 0 : qvArrangeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Relies on qvArrangeList being non-null, which holds whenever getGroupCount returned more
        // than zero; a null child list counts as no children.
        List<QVArrangeExamBean.ChildBean> child = qvArrangeList.get(groupPosition).child;
        return child == null ? 0 : child.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return qvArrangeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null instead of throwing when the list, the group bean or its child list is
        // null; out-of-range positions still throw from List.get.
        QVArrangeExamBean.ChildBean childBean = null;
        if (qvArrangeList != null) {
            QVArrangeExamBean qvArrangeBean = qvArrangeList.get(groupPosition);
            if (qvArrangeBean != null && qvArrangeBean.child != null) {
                childBean = qvArrangeBean.child.get(childPosition);
            }
        }
        return childBean;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returning false tells the list view they may
        // change when the data is replaced.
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

    /**
     * Passes the parameter string, the path options.constructParam.qv_no and qvid to
     * Pdu.dp.updateNode and returns its result; the callers store that result back into the param
     * field.
     */
    private String genParam(String param, String qvid) {
        return Pdu.dp.updateNode(param, "options.constructParam.qv_no", qvid);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; its subviews are looked up
        // once and kept in a ViewHolder stored as the view's tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_point_exam0, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
            holder.iv_dot2 = (ImageView) convertView.findViewById(R.id.iv_dot2);
            holder.ll_dot = (LinearLayout) convertView.findViewById(R.id.ll_dot);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.iv_doexercise = (ImageView) convertView.findViewById(R.id.iv_doexercise);
            holder.fl_exercise = (FrameLayout) convertView.findViewById(R.id.fl_exercise);
            holder.underline = convertView.findViewById(R.id.underline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final QVArrangeExamBean qvArrangeBean = qvArrangeList.get(groupPosition);

        holder.title.setText(qvArrangeBean.name);
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(Style.gray1);
        holder.desc.setTextSize(SkbApp.style.fontsize(24, false));
        holder.desc.setTextColor(Style.gray1);
        holder.underline.setBackgroundColor(Style.gray4);
        // A null status hides the description, "0" shows label3, and "1" shows label1, the score
        // and label2 joined; for a score of 80 the text is label1 + "80" + label2.
        if (qvArrangeBean.status == null) {
            holder.desc.setVisibility(View.GONE);
        } else if (qvArrangeBean.status.equals("0")) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(label3);
        } else if(qvArrangeBean.status.equals("1")){
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(label1 + qvArrangeBean.score + label2);
        }
        // Type 1, or an empty or missing child list, makes the group a leaf: the expand indicator
        // is hidden, and the exercise button and a small round dot in themeA1 with a 3 dp radius
        // are shown instead.
        if (qvArrangeBean.type == 1 || qvArrangeBean.child == null || qvArrangeBean.child.size() ==0) {
            //group without children: show the exercise button directly
            holder.iv_dot2.setVisibility(View.VISIBLE);
            // Both branches set the visibility of the dot, indicator, button and both lines,
            // because a recycled row may still show another group's state.
            holder.ll_dot.setVisibility(View.INVISIBLE);
            holder.fl_exercise.setVisibility(View.VISIBLE);
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
            holder.iv_dot2.setImageDrawable(drawable);
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.VISIBLE);
            // The anonymous Glide target needs a final reference to the holder it will update once
            // the bitmap has loaded.
            final ViewHolder holder1 = holder;
            Glide.with(SkbApp.getmContext())
                    .load(doexercise_url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The loaded icon bitmap is converted to a drawable and tinted with
                            // themeA1 before it is put on the exercise image.
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                            holder1.iv_doexercise.setImageDrawable(tint_drawable);
                        }
                    });
        } else {
            holder.iv_dot2.setVisibility(View.INVISIBLE);
            holder.ll_dot.setVisibility(View.VISIBLE);
            holder.fl_exercise.setVisibility(View.INVISIBLE);
            // Groups with children show a minus icon and the bottom line when expanded, and a plus
            // icon with the underline when collapsed; both icons are tinted with themeA1.
            if (isExpanded) {
                Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.underline.setVisibility(View.GONE);
            } else {
                Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.INVISIBLE);
                holder.underline.setVisibility(View.VISIBLE);
            }
        }
        // The listener is attached on every bind, even when fl_exercise is invisible, and it
        // captures this call's bean so that a click sends that group's number.
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // genParam starts from the current param field, which may already hold the number
                // written by an earlier click, and its result replaces the field before the
                // command runs.
                param = genParam(param, qvArrangeBean.no);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        return convertView;
    }

    /**
     * Caches the group row's subviews so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        TextView title;
        TextView desc;
        ImageView iv_dot;
        View underline;
        View bottom_line;
        LinearLayout ll_dot;
        ImageView iv_dot2;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;

        if (convertView == null) {
            // Child rows use a different layout from group rows and are recycled the same way,
            // through a ChildViewHolder kept in the tag.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_point_exam, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.title = (TextView) convertView.findViewById(R.id.title);
            childViewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
            childViewHolder.ll_container = (LinearLayout) convertView.findViewById(R.id.fl_container);
            childViewHolder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
            childViewHolder.iv_doexercise = (ImageView)convertView.findViewById(R.id.iv_doexercise);
            childViewHolder.fl_exercise = (FrameLayout)convertView.findViewById(R.id.fl_exercise);
            childViewHolder.underline = convertView.findViewById(R.id.underline);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.ll_container.setBackgroundColor(Style.gray6);
        childViewHolder.underline.setBackgroundColor(Style.gray4);
        // Unlike getChild, this reads the child list without null checks; getChildrenCount reports
        // zero for a missing list, so the list view does not request children then.
        final QVArrangeExamBean.ChildBean childBean = qvArrangeList.get(groupPosition).child.get(childPosition);
        childViewHolder.title.setTextSize(SkbApp.style.fontsize(30, false));
        childViewHolder.title.setTextColor(Style.gray1);
        childViewHolder.title.setText(childBean.name);
        childViewHolder.desc.setTextSize(SkbApp.style.fontsize(24, false));
        childViewHolder.desc.setTextColor(Style.gray1);
        // Follows the same status rules as the group row.
        if (childBean.status == null) {
            childViewHolder.desc.setVisibility(View.GONE);
        } else if (childBean.status.equals("0")) {
            childViewHolder.desc.setVisibility(View.VISIBLE);
            childViewHolder.desc.setText(label3);
        } else if (childBean.status.equals("1")) {
            childViewHolder.desc.setVisibility(View.VISIBLE);
            childViewHolder.desc.setText(label1 + childBean.score + label2);
        }
        // Child rows always show the exercise button, with the icon loaded and tinted through
        // CommonUtil rather than through Glide directly.
        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, childViewHolder.iv_doexercise);
        childViewHolder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the child's number into the shared param, the same field that group
                // clicks update.
                param = genParam(param, childBean.no);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click and selection events from the list view.
        return true;
    }

    static class ChildViewHolder {
        TextView title;
        TextView desc;
        LinearLayout ll_container;
        ImageView iv_dot;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
        View underline;
    }

    /**
     * Keeps a reference to the passed list rather than a copy, then tells the list view to rebuild
     * its rows.
     */
    public void setNewData(List<QVArrangeExamBean> qvArrangeList) {
        this.qvArrangeList = qvArrangeList;
        notifyDataSetChanged();
    }
}
