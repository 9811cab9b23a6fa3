/*
 * Shows the home course block two courses at a time, with a replace button that steps to the next
 * two. Course keys for the current subject are looked up one by one to build price, name and view
 * count, and the slice starting at the static index goes into the static list bound to a
 * HomeCourseAdapter. Tapping replace advances index and calls setUI again, which rebuilds
 * everything from the stored data.
 */
package cn.net.elvitor.doctor.units.home.blocks;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.home.adapter.HomeCourseAdapter;
import cn.net.elvitor.doctor.units.home.model.HomeCourseBean;
import cn.net.elvitor.doctor.units.home.viewholder.HomeHolder;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Course {

    /**
     * Shared with the adapter created below; it is cleared and refilled on each call, so it only
     * holds the current slice.
     */
    public static List<HomeCourseBean> list = new ArrayList<>();
    public static int index = 0;

    public static boolean setUI(final HomeHolder.CourseViewHolder holder, final Context context, final JSONObject blocksObject) {
        boolean visiable;
        final String currency;

        holder.tvReplace.setTextColor(Style.gray2);

        String icon = JsonUtil.getJsonData(blocksObject, "icon");
        icon = SkbApp.style.iconStr(icon);
        CommonUtil.bindImgWithColor(icon, Style.gray2, holder.ivReplace);

        String title = JsonUtil.getJsonData(blocksObject, "title");
        holder.tvTitle.setText(title);

        String replace = JsonUtil.getJsonData(blocksObject, "text");
        holder.tvReplace.setText(replace);

        currency = JsonUtil.getJsonData(blocksObject, "list.currency");

        final String studyNum = JsonUtil.getJsonData(blocksObject, "list.text");
        final String listCmdType = JsonUtil.getJsonData(blocksObject, "list.cmd_click.cmdType");
        final String listParam = JsonUtil.getJsonData(blocksObject, "list.cmd_click.param");

        final String subjectKey = Pdu.dp.get("p.user.setting.subject");

        final JSONArray courseArray = Pdu.dp.getJsonArray("p.home_block.course." + subjectKey);
        if (courseArray != null) {

            final List<HomeCourseBean> setList = new ArrayList<>();


            for (int i = 0; i < courseArray.size(); i++) {

                // A course key with no stored object makes the next line throw, and the exception
                // goes to the caller.
                JSONObject jsonObject = Pdu.dp.getJsonObject("p.course." + courseArray.getString(i));
                HomeCourseBean bean = new HomeCourseBean();

                // Free courses show 免费; otherwise the currency text is put before the amount of
                // the first case in case_list.
                if (jsonObject.getString("usability").equals("free")) {
                    bean.price = "免费";
                } else {
                    JSONObject caseObj = jsonObject.getJSONArray("case_list").getJSONObject(0);
                    bean.price = currency + caseObj.getString("amount");
                }

                bean.img = jsonObject.getString("home_img");
                bean.name = jsonObject.getString("name");
                bean.no = jsonObject.getString("no");

                bean.num = jsonObject.getString("view_number") + studyNum;
                setList.add(bean);


            }


            list.clear();

            // index can be left past the end when the course list shrinks; it then starts again
            // from 0, which also covers an empty list.
            if (index >= setList.size()) {
                index = 0;
            }

            // show two courses at a time, starting at index
            for (int i = index; i < (index + 2 <= setList.size() ? index + 2 : setList.size()); i++) {
                // With five courses and index 4 the upper bound is 5, so only the fifth course
                // shows.
                list.add(setList.get(i));
            }
            // If there are no courses, list stays empty and the block is hidden.
            if (list.size() > 0) {

                visiable = true;
                CommonUtil.setRvVisibility(true, holder.llView);

                final HomeCourseAdapter adapter = new HomeCourseAdapter(context, list);
                holder.listView.setAdapter(adapter);
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Copies the tapped course's no into options.constructParam.no of the
                        // configured param before running the command.
                        String param = Pdu.dp.updateNode(listParam, "options.constructParam.no", list.get(position).no);
                        Pdu.cmd.run(context, listCmdType, param);
                    }
                });


                // Replace is offered only when there are more than two courses to page through.
                if (setList.size() > 2) {
                    holder.llReplace.setVisibility(View.VISIBLE);
                } else {
                    holder.llReplace.setVisibility(View.GONE);
                }

            } else {
                visiable = false;
                CommonUtil.setRvVisibility(false, holder.llView);
            }
            holder.llReplace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With five courses index goes 0, 2, 4 and then back to 0, since 6 is past the
                    // end.
                    index = index + 2;

                    if (index >= setList.size()) {
                        index = 0;
                    }

                    setUI(holder, context, blocksObject);
                }
            });

        } else {
            CommonUtil.setRvVisibility(false, holder.llView);
            visiable = false;
        }


        return visiable;
    }

}
