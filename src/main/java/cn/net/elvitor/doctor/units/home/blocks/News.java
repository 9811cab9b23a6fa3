/*
 * Binds the home news block. It reads the title, the all button and the list command from the
 * block JSON, then takes the news array stored for the user's subject group and keeps only items
 * whose area list contains all or the user's area. A non-empty result is shown through
 * HomeNewsAdapter, and each tap opens the item's URL by writing it into the list command's param;
 * otherwise the block is hidden. The return value says whether the block is visible.
 */
package cn.net.elvitor.doctor.units.home.blocks;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.home.adapter.HomeNewsAdapter;
import cn.net.elvitor.doctor.units.home.model.HomeNewsBean;
import cn.net.elvitor.doctor.units.home.viewholder.HomeHolder;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class News {


    public static boolean setUI(final HomeHolder.NewsViewHolder holder, final Context context, JSONObject blocksObj) {

        boolean visiable;

        holder.tvAll.setTextColor(Style.gray2);
        String title = blocksObj.getString("title");
        String all = JsonUtil.getJsonData(blocksObj, "btn.label");
        final String cmdtype = JsonUtil.getJsonData(blocksObj, "btn.cmd_click.cmdType");
        final String param = JsonUtil.getJsonData(blocksObj, "btn.cmd_click.param");

        // list.text is a suffix added to each item's number; for example, number 12 with suffix s
        // gives 12s.
        final String nums = JsonUtil.getJsonData(blocksObj, "list.text");
        final String listCmdType = JsonUtil.getJsonData(blocksObj, "list.cmd_click.cmdType");
        final String listParam = JsonUtil.getJsonData(blocksObj, "list.cmd_click.param");

        holder.tvTitle.setText(title);
        holder.tvAll.setText(all);

        String areaKey = Pdu.dp.get("p.user.setting.area");
        String subjectgroup = Pdu.dp.get("p.user.setting.subjectgroup");
        JSONArray newsArray = Pdu.dp.getJsonArray("p.home_block.news." + subjectgroup);

        // When no array is stored, the method returns false without calling setRvVisibility, so
        // llView keeps whatever visibility it had.
        if (newsArray != null) {
            List<HomeNewsBean> list = new ArrayList<>();
            for (int i = 0; i < newsArray.size(); i++) {
                JSONObject newsObj = newsArray.getJSONObject(i);
                // Each item needs an area array; an item without one makes this line throw.
                if (newsObj.getJSONArray("area").contains("all") || newsObj.getJSONArray("area").contains(areaKey)) {
                    HomeNewsBean bean = new HomeNewsBean();
                    bean.tag = newsObj.getString("tag");
                    bean.time = newsObj.getString("time");
                    bean.title = newsObj.getString("title");
                    bean.url = newsObj.getString("url");
                    bean.number = newsObj.getString("number") + nums;
                    list.add(bean);
                }
            }
            if (list.size() > 0) {
                visiable = true;
                CommonUtil.setRvVisibility(true, holder.llView);

                HomeNewsAdapter adapter = new HomeNewsAdapter(context, list);
                holder.listView.setAdapter(adapter);
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String url = list.get(position).url;
                        // The tapped item's URL gets an app key, the client code from
                        // CommonUtil.getclientcode and a version appended, each joined with &. The
                        // result is then written into the list param at
                        // options.constructParam.wv.url before the list command runs.
                        url = url + "&appkey=APP_KEY_PLACEHOLDER&clientcode=" + CommonUtil.getclientcode(context.getApplicationContext()) + "&ver=a_1.0.0.0";
                        Log.e("TAG", "onItemClick: "+url );
                        String param = Pdu.dp.updateNode(listParam, "options.constructParam.wv.url", url);
                        Pdu.cmd.run(context, listCmdType, param);
                    }
                });
            } else {
                visiable = false;
                CommonUtil.setRvVisibility(false, holder.llView);
            }
        } else {
            visiable = false;
        }
        // The all button is wired on every path, including when the list is hidden.
        holder.tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(context, cmdtype, param);
            }
        });
        return visiable;
    }

}
