/*
 * Fills a home block with one tappable figure per entry of the block's list. Each entry's field
 * names a count in the stored progress for the user's current subject. That count is shown with
 * the entry's title, and a tap runs the entry's click command. The title and list come from
 * blocksObj and the counts from Pdu.dp. setUI returns whether any entry was shown and hides the
 * block's view when none was.
 */
package cn.net.elvitor.doctor.units.home.blocks;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.home.model.HomeProcessBean;
import cn.net.elvitor.doctor.units.home.viewholder.HomeHolder;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

/**
 * Study progress of the current subject: one figure per entry of the block's list
 * ({title, field, cmd_click}), read from p.user.process.exercise.chapter.subject.<s>.<field>.
 */
public class Process {

    public static boolean setUI(HomeHolder.ProcessViewHolder holder, final Activity context, String key, JSONObject blocksObj) {
        holder.tvTitle.setText(JsonUtil.getJsonData(blocksObj, "title"));
        holder.tvAll.setVisibility(View.GONE);
        // Old rows are removed first, since setUI can run again on the same holder.
        holder.llList.removeAllViews();

        JSONArray items = blocksObj.getJSONArray("list");
        // The path ends with the subject stored in p.user.setting.subject; for example, subject 3
        // reads p.user.process.exercise.chapter.subject.3.
        JSONObject process = Pdu.dp.getJsonObject("p.user.process.exercise.chapter.subject." + Pdu.dp.get("p.user.setting.subject"));
        int count = items == null ? 0 : items.size();
        for (int i = 0; i < count; i++) {
            JSONObject item = items.getJSONObject(i);
            final HomeProcessBean bean = new HomeProcessBean();
            bean.title = item.getString("title");
            // With no progress object every entry shows 0, and a field absent from the object also
            // gives 0 through getIntValue.
            bean.num = String.valueOf(process == null ? 0 : process.getIntValue(item.getString("field")));
            bean.cmdtype = JsonUtil.getJsonData(item, "cmd_click.cmdType");
            bean.cmdparam = JsonUtil.getJsonData(item, "cmd_click.param");

            View view = LayoutInflater.from(context).inflate(R.layout.item_home_process, holder.llList, false);
            TextView num = (TextView) view.findViewById(R.id.tv_num);
            num.setText(bean.num);
            num.setTextColor(Style.themeA1);
            num.setTextSize(SkbApp.style.fontsize(44, false));
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            title.setText(bean.title);
            title.setTextColor(Style.gray2);
            // bean is a fresh final object per entry, so each listener runs its own entry's
            // command.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Pdu.cmd.run(context, bean.cmdtype, bean.cmdparam);
                }
            });
            holder.llList.addView(view);
        }
        CommonUtil.setRvVisibility(count > 0, holder.llView);
        return count > 0;
    }
}
