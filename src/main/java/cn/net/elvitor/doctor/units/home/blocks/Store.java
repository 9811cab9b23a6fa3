/*
 * Fills the store home block with product rows for the current subject group. The picked product
 * numbers are looked up in the shared product table, and each product found shows its name, a
 * price with the currency in front, and an image. The "all" link runs the block's own command,
 * while a row runs the list command with that product's number filled in. Visibility and the
 * return value follow the rows actually added, not the number of picks.
 */
package cn.net.elvitor.doctor.units.home.blocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.home.viewholder.HomeHolder;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

/**
 * Products picked for the subject group (p.home_block.store.<sg>, product numbers of
 * p.store.products); numbers the store does not hold are skipped. A tap puts the no into
 * list.cmd_click, "all" runs btn.cmd_click.
 */
public class Store {

    public static boolean setUI(HomeHolder.StoreViewHolder holder, final Context context, JSONObject blocksObj) {
        holder.tvTitle.setText(JsonUtil.getJsonData(blocksObj, "title"));
        holder.tvAll.setText(JsonUtil.getJsonData(blocksObj, "btn.label"));
        holder.tvAll.setTextColor(Style.gray2);
        final String allCmdType = JsonUtil.getJsonData(blocksObj, "btn.cmd_click.cmdType");
        final String allParam = JsonUtil.getJsonData(blocksObj, "btn.cmd_click.param");
        // Put in front of every price; the product's amount is shown exactly as stored.
        String currency = JsonUtil.getJsonData(blocksObj, "list.currency");
        final String listCmdType = JsonUtil.getJsonData(blocksObj, "list.cmd_click.cmdType");
        final String listParam = JsonUtil.getJsonData(blocksObj, "list.cmd_click.param");
        holder.tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(context, allCmdType, allParam);
            }
        });

        // Clears rows from an earlier bind of this recycled holder before refilling it.
        holder.llList.removeAllViews();
        // Keyed by subject group, not subject, so every subject in one group gets the same picks.
        JSONArray nos = Pdu.dp.getJsonArray("p.home_block.store." + Pdu.dp.get("p.user.setting.subjectgroup"));
        JSONObject products = Pdu.dp.getJsonObject("p.store.products");
        // Both lookups are checked on every pass, so a missing pick list or a missing product
        // table just adds no rows.
        for (int i = 0; nos != null && products != null && i < nos.size(); i++) {
            final String no = nos.getString(i);
            JSONObject product = products.getJSONObject(no);
            // A number with no entry in p.store.products is skipped, and the remaining picks still
            // render.
            if (product == null) {
                continue;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_store, holder.llList, false);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText(product.getString("name"));
            name.setTextColor(Style.black1);
            TextView price = (TextView) view.findViewById(R.id.tv_price);
            // With currency "$" and amount "19.90" the label reads "$19.90".
            price.setText(currency + product.getString("amount"));
            price.setTextColor(Style.red1);
            Glide.with(SkbApp.getmContext()).load(product.getString("img")).into((ImageView) view.findViewById(R.id.iv_img));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped product's no is written into options.constructParam.no of the
                    // shared list param, the same way question sets are opened.
                    Pdu.cmd.run(context, listCmdType, Pdu.dp.updateNode(listParam, "options.constructParam.no", no));
                }
            });
            holder.llList.addView(view);
        }
        // Counts rows rather than picks. For example, three picks none of which exist in the table
        // give zero children, which hides the block and returns false.
        boolean visiable = holder.llList.getChildCount() > 0;
        CommonUtil.setRvVisibility(visiable, holder.llView);
        return visiable;
    }
}
