/*
 * Fills the topics home block with one inflated row per topic of the current subject, showing the
 * topic's title and description. Unlike the other list blocks it has no "all" link. Each row runs
 * the command stored with its own topic rather than one shared command. The return value tells the
 * caller whether any row was added.
 */
package cn.net.elvitor.doctor.units.home.blocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.home.model.HomeSpecialBean;
import cn.net.elvitor.doctor.units.home.viewholder.HomeHolder;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

/**
 * Topics picked for the subject (p.home_block.special.<s>, [{id, title, desc, cmd_click}]); a tap
 * runs the topic's own command.
 */
public class Special {

    public static boolean setUI(HomeHolder.SpecialViewHolder holder, final Context context, JSONObject blocksObj) {
        holder.tvTitle.setText(JsonUtil.getJsonData(blocksObj, "title"));
        // Hidden because this block has no overall command to run.
        holder.tvAll.setVisibility(View.GONE);
        // Clears rows left from an earlier bind of this recycled holder.
        holder.llList.removeAllViews();

        JSONArray array = Pdu.dp.getJsonArray("p.home_block.special." + Pdu.dp.get("p.user.setting.subject"));
        // The count covers every entry of the array, so the block shows whenever the array is
        // non-empty. A null array gives zero rows and hides it.
        int count = array == null ? 0 : array.size();
        for (int i = 0; i < count; i++) {
            JSONObject item = array.getJSONObject(i);
            final HomeSpecialBean bean = new HomeSpecialBean();
            bean.id = item.getString("id");
            bean.title = item.getString("title");
            bean.desc = item.getString("desc");
            // Read by path from the topic's own cmd_click, so each row can run a different
            // command.
            bean.cmdtype = JsonUtil.getJsonData(item, "cmd_click.cmdType");
            bean.param = JsonUtil.getJsonData(item, "cmd_click.param");

            // Inflated against llList so the row gets layout params suited to it, but not attached
            // until addView below.
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_special, holder.llList, false);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            title.setText(bean.title);
            title.setTextColor(Style.black1);
            TextView desc = (TextView) view.findViewById(R.id.tv_desc);
            desc.setText(bean.desc);
            desc.setTextColor(Style.gray3);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Pdu.cmd.run(context, bean.cmdtype, bean.param);
                }
            });
            holder.llList.addView(view);
        }
        CommonUtil.setRvVisibility(count > 0, holder.llView);
        return count > 0;
    }
}
