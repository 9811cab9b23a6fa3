/*
 * Binds the exercise-by-chapter block on the home screen. It fills the title and button labels
 * from the block JSON, then looks up a saved chapter-practice record for the user's current
 * subject and picks one of two layouts. With a record, setRecord finds the saved point in the
 * subject's point tree and shows it with its time. Without one, setNorecord previews the first
 * point of that tree. The start button's click runs the right-button command after writing a point
 * key into its param at options.constructParam.point, taken from the record or from the first
 * point; the bottom link runs its own command unchanged.
 */
package cn.net.elvitor.doctor.units.home.blocks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.home.viewholder.HomeHolder;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ExerChapter {
    /**
     * Returns true on its only return path, so the caller treats this block as visible whenever it
     * is bound. Labels and commands are read once here and captured by the click listeners, so
     * clicks use the JSON passed to this call.
     */
    public static boolean setUI(final HomeHolder.ExerViewHolder holder, final Context context, JSONObject blocksObj) {
        String title = blocksObj.getString("title");
        holder.tvTitle.setText(title);
        holder.tvTitle.setTextColor(Style.black1);

        String startLabel = JsonUtil.getJsonData(blocksObj, "content.btn_right.label_begin");
        String continueLabel = JsonUtil.getJsonData(blocksObj, "content.btn_right.label_continue");
        // The right button has two labels but a single command; its param is a template that the
        // click handler fills with a point key before running it.
        final String conCmdType = JsonUtil.getJsonData(blocksObj, "content.btn_right.cmd_click.cmdType");
        final String conParam = JsonUtil.getJsonData(blocksObj, "content.btn_right.cmd_click.param");
        JsonUtil.getJsonData(blocksObj, "content.text");
        final String allLabel = JsonUtil.getJsonData(blocksObj, "content.btn_bottom.label");
        final String allCmdType = JsonUtil.getJsonData(blocksObj, "content.btn_bottom.cmd_click.cmdType");
        final String allParam = JsonUtil.getJsonData(blocksObj, "content.btn_bottom.cmd_click.param");

        holder.btnStart.setTextSize(SkbApp.style.fontsize(32, false));
        holder.btnStart.setStateBackgroundColor(Style.gray5, Style.gray5, Style.gray5);
        holder.btnStart.setStateTextColor(Style.gray4, Style.gray4, Style.gray4);
        holder.btnStart.setTextColor(Style.themeA1);
        holder.tvTime.setTextColor(Style.gray9);
        holder.tvSubject.setTextColor(Style.gray2);
        holder.tvSubjectGroup.setTextColor(Style.black1);

        // The record is stored per subject, so its key is built from the current subject setting;
        // for example, subject key s gives p.user.record.exercise.chapter.s. A missing record
        // (null) selects the start path.
        String subjectKey = Pdu.dp.get("p.user.setting.subject");
        final JSONObject recordObj = Pdu.dp.getJsonObject("p.user.record.exercise.chapter." + subjectKey);

        boolean isContinue;
        if (recordObj != null) {//记录
            isContinue = true;
            setRecord(holder, context, subjectKey, recordObj);
            // This branch sets tvAll's text and colour. Without a record, the branch below sets
            // the same text and colour.
            holder.btnStart.setText(continueLabel);
            holder.tvAll.setText(allLabel);
            holder.tvAll.setTextColor(Style.themeA1);
        } else {//无记录
            isContinue = false;
            setNorecord(holder, context, subjectKey);
            holder.btnStart.setText(startLabel);
            holder.tvAll.setText(allLabel);
            holder.tvAll.setTextColor(Style.themeA1);
        }

        holder.tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(context, allCmdType, allParam);
            }
        });

        // Copied into a final local so the anonymous listener can capture it; the flag fixes which
        // path this bind's click takes until setUI runs again.
        final boolean finalIsContinue = isContinue;
        holder.btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalIsContinue) {//继续练习 param修改
                    // Only the point node of the param template changes. recordObj was captured at
                    // bind time, so the click sends the point that was saved when the block was
                    // bound.
                    String cmdParam = Pdu.dp.updateNode(conParam, "options.constructParam.point", recordObj.getString("point"));
                    Pdu.cmd.run(context, conCmdType, cmdParam);
                } else {//开始练习
                    // Picks the same point that setNorecord previewed: the first top-level point,
                    // or its first child when it has children. This needs a non-empty point list
                    // whose first entry has a child array; otherwise it throws.
                    JSONArray array = Pdu.dp.getJsonArray("p.point." + subjectKey);
                    JSONObject pointObj = array.getJSONObject(0);
                    JSONArray childArray = pointObj.getJSONArray("child");
                    String points;
                    // For example, a first point with key a and children keyed a1 and a2 sends a1;
                    // with an empty child array it sends a.
                    if (childArray.size() > 0) { //三级
                        JSONObject childObj = childArray.getJSONObject(0);
                        points = childObj.getString("key");
                    } else { //两级
                        points = pointObj.getString("key");
                    }
                    String cmdParam = Pdu.dp.updateNode(conParam, "options.constructParam.point", points);
                    Pdu.cmd.run(context, conCmdType, cmdParam);
                }

            }
        });
        return true;
    }

    /**
     * 更新记录UI
     *
     * @param holder
     */
    private static void setRecord(HomeHolder.ExerViewHolder holder, Context context, String subjectKey, JSONObject recordObj) {

        // groupName and name start empty, so a point that matches nothing in the tree falls
        // through to the two-level layout below with blank text.
        String time = recordObj.getString("time");
        String point = recordObj.getString("point");
        String groupName = "";
        String name = "";

        // Every row part gets an explicit visibility because a holder may be reused between binds
        // and may still carry the state of an earlier bind.
        holder.llDot.setVisibility(View.VISIBLE);
        holder.llRecord.setVisibility(View.VISIBLE);
        holder.tvAll.setVisibility(View.VISIBLE);
        holder.ivDot2.setVisibility(View.GONE);
        holder.tvNoRecord.setVisibility(View.GONE);

        // The add icon and connector line take the theme colour; the dot drawable set here is
        // replaced in either branch below.
        Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
        holder.ivAdd.setImageDrawable(tint_drawable);
        holder.line.setBackgroundColor(Style.themeA1);
        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
        holder.ivDot.setImageDrawable(drawable);

        // Searches the subject's point tree. A match on a top-level key gives only a group name
        // (two levels); a match on a child key gives the parent's name plus the child's name
        // (three levels).
        JSONArray array = Pdu.dp.getJsonArray("p.point."+subjectKey);
        for (int i = 0; i < array.size(); i++) {
            JSONObject pointObj = array.getJSONObject(i);
            if (pointObj.getString("key").equals(point)) {
                groupName = pointObj.getString("name");
                break;
            }
            JSONArray childArray = pointObj.getJSONArray("child");
            for (int j = 0; j < childArray.size(); j++) {
                JSONObject childObj = childArray.getJSONObject(j);
                if (childObj.getString("key").equals(point)) {
                    groupName = pointObj.getString("name");//父名字
                    name = childObj.getString("name"); //子名字
                    break;
                }
            }
        }
        if (!groupName.equals("")) {
            holder.tvSubjectGroup.setText(groupName);
        }

        // Two-level layout: the single known name goes into tvSubject. The group row, connector
        // line and add icon are hidden but keep their space (INVISIBLE). The dot loses its top
        // margin and uses the tinted level_null icon, and the line is 16 dp tall.
        if (name.equals("") || groupName.equals("")) { // 两级
            holder.tvSubject.setText(groupName);

            holder.tvSubjectGroup.setVisibility(View.INVISIBLE);
            holder.line.setVisibility(View.INVISIBLE);
            holder.ivAdd.setVisibility(View.INVISIBLE);

            // These casts require llDot to sit in a RelativeLayout and line in a LinearLayout; any
            // other parent would throw ClassCastException.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.llDot.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            holder.llDot.setLayoutParams(lp);

            Drawable drawable2 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.level_null, null);
            Drawable tint_drawable2 = DrawableUtil.tintDrawable(drawable2, Style.themeA1);
            holder.ivDot.setImageDrawable(tint_drawable2);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
            params.height = DensityUtil.dp2px(context, 16);
            holder.line.setLayoutParams(params);
            holder.tvSubject.setTextColor(Style.black1);

        } else {
            // Three-level layout: the child name sits under its parent group, and the connector
            // and add icon are shown. The dot gets a 10 dp top margin and a small round
            // theme-coloured drawable, and the line is 20 dp tall.
            holder.tvSubject.setVisibility(View.VISIBLE);
            holder.tvSubject.setText(name);
            holder.tvSubjectGroup.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.ivAdd.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.llDot.getLayoutParams();
            lp.setMargins(0, DensityUtil.dp2px(context,10), 0, 0);
            holder.llDot.setLayoutParams(lp);

            Drawable drawable2 = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
            holder.ivDot.setImageDrawable(drawable2);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
            params.height = DensityUtil.dp2px(context, 20);
            holder.line.setLayoutParams(params);
            holder.tvSubject.setTextColor(Style.gray2);
        }

        // Only the record path shows a time; setNorecord sets tvTime to GONE.
        holder.tvTime.setText(time);
        holder.tvTime.setVisibility(View.VISIBLE);
    }


    /**
     * 更新无纪录的UI
     *
     * @param holder
     */
    private static void setNorecord(HomeHolder.ExerViewHolder holder, Context context, String subjectKey) {
        // Previews the first point of the subject's tree, so no search is needed: the group name
        // comes from entry 0 and the child name from its first child, if there is one.
        String groupName = "";
        String name = "";

        holder.llDot.setVisibility(View.VISIBLE);
        holder.llRecord.setVisibility(View.VISIBLE);
        holder.tvAll.setVisibility(View.VISIBLE);
        holder.ivDot2.setVisibility(View.GONE);
        holder.tvNoRecord.setVisibility(View.GONE);

        Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
        holder.ivAdd.setImageDrawable(tint_drawable);
        holder.line.setBackgroundColor(Style.themeA1);
        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
        holder.ivDot.setImageDrawable(drawable);

        // Throws if the subject has no point list, has an empty one, or its first entry has no
        // child array, the same precondition as the start click in setUI.
        JSONArray array = Pdu.dp.getJsonArray("p.point."+subjectKey);
        JSONObject pointObj = array.getJSONObject(0);
        groupName = pointObj.getString("name");
        JSONArray childArray = pointObj.getJSONArray("child");
        if (childArray.size() > 0) { //三级
            JSONObject childObj = childArray.getJSONObject(0);
            name = childObj.getString("name"); //子名字
        }
        if (!groupName.equals("")) {
            holder.tvSubjectGroup.setText(groupName);
        }
        // Uses the same two-level/three-level choice and layout values as setRecord; a first point
        // without children leaves name empty and selects the two-level layout.
        if (name.equals("") || groupName.equals("")) {// 两级
            holder.tvSubject.setText(groupName);

            holder.tvSubjectGroup.setVisibility(View.INVISIBLE);
            holder.line.setVisibility(View.INVISIBLE);
            holder.ivAdd.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.llDot.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            holder.llDot.setLayoutParams(lp);

            Drawable drawable2 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.level_null, null);
            Drawable tint_drawable2 = DrawableUtil.tintDrawable(drawable2, Style.themeA1);
            holder.ivDot.setImageDrawable(tint_drawable2);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
            params.height = DensityUtil.dp2px(context, 16);
            holder.line.setLayoutParams(params);
            holder.tvSubject.setTextColor(Style.black1);

        } else {
            holder.tvSubject.setVisibility(View.VISIBLE);
            holder.tvSubject.setText(name);
            holder.tvSubjectGroup.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.ivAdd.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.llDot.getLayoutParams();
            lp.setMargins(0, DensityUtil.dp2px(context,10), 0, 0);
            holder.llDot.setLayoutParams(lp);

            Drawable drawable2 = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
            holder.ivDot.setImageDrawable(drawable2);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
            params.height = DensityUtil.dp2px(context, 20);
            holder.line.setLayoutParams(params);
            holder.tvSubject.setTextColor(Style.gray2);
        }
        // GONE rather than INVISIBLE, so the time row takes no space when there is no record.
        holder.tvTime.setVisibility(View.GONE);
    }

}
