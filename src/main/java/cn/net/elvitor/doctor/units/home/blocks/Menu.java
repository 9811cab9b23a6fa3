/*
 * Builds the home menu block from the menu list held in Pdu data. It keeps only entries whose
 * subject_key contains all or the user's current subject, and shows them in a RecyclerView either
 * as a horizontal strip (options roll) or as a five-column grid. The adapter is kept in a field
 * and reused on later binds, with only its data replaced. Each item click turns the entry's click
 * settings into a command param and runs it, and setUI returns whether the block is shown.
 */
package cn.net.elvitor.doctor.units.home.blocks;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.units.home.adapter.HorizontalTagAdapter;
import cn.net.elvitor.doctor.units.home.model.HomeMenuNewBean;
import cn.net.elvitor.doctor.units.home.viewholder.HomeHolder;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import java.util.List;

public class Menu {

    /**
     * Created on the first bind that has items and reused afterwards; while it is null, the next
     * non-empty bind creates it and attaches it to the holder's RecyclerView.
     */
    HorizontalTagAdapter adapter = null;


    public boolean setUI(final HomeHolder.MenuViewHolder holder, final Context context, String options) {

        LinearLayout llView = holder.llView;

        String menu = Pdu.dp.get("p.menu");
        String subjectKey = Pdu.dp.get("p.user.setting.subject");
        final List<HomeMenuNewBean> homeMenuBeans = JsonUtil.toJSONArray(menu, HomeMenuNewBean.class);
        boolean visiable;
        if (homeMenuBeans != null) {
            // Removes entries in place; i-- steps back so the entry that slid into index i is not
            // skipped. Example: with subject s, entries keyed all, t and s keep the first and
            // last.
            for (int i = 0; i < homeMenuBeans.size(); i++) {
                boolean flag = homeMenuBeans.get(i).getSubject_key().contains("all");
                if (!flag) {
                    boolean flag2 = homeMenuBeans.get(i).getSubject_key().contains(subjectKey);
                    if (!flag2) {
                        homeMenuBeans.remove(i);
                        i--;
                    }
                }
            }

            if (homeMenuBeans.size() == 0) {
                visiable = false;
                CommonUtil.setRvVisibility(false, llView);
            } else {
                visiable = true;
                CommonUtil.setRvVisibility(true, llView);
                // In roll mode the layout manager and margins are set only when the adapter is
                // created, so a later bind keeps whatever manager and margins the RecyclerView
                // already has.
                if (options.equals("roll")) { //滚动横向
                    if (adapter == null) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        holder.recyclerView.setLayoutManager(layoutManager);
                        adapter = new HorizontalTagAdapter(context, homeMenuBeans, true);
                        holder.recyclerView.setAdapter(adapter);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, DensityUtil.dp2px(context, 15), 0, DensityUtil.dp2px(context, 15));
                        holder.recyclerView.setLayoutParams(lp);
                    } else {
                        adapter.setData(homeMenuBeans);
                    }
                } else {
                    // The grid path installs a new five-column manager on every bind and resets
                    // the margins to 10 dp at the sides and 15 dp at the top and bottom.
                    GridLayoutManager layoutManage = new GridLayoutManager(context, 5);
                    holder.recyclerView.setLayoutManager(layoutManage);

                    if (adapter == null) {
                        adapter = new HorizontalTagAdapter(context, homeMenuBeans, true);
                        holder.recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setData(homeMenuBeans);
                    }

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 15),
                            DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 15));
                    holder.recyclerView.setLayoutParams(lp);
                }

                // The listener is replaced on each bind and captures this bind's filtered list, so
                // click positions map to the list the adapter was last given.
                adapter.setOnItemClickLitener(new HorizontalTagAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        HomeMenuNewBean menusBean = homeMenuBeans.get(position);

                        String cmdType = menusBean.getClick().getCmdType();
                        String unitKey = menusBean.getClick().getParam().getUnitKey();
                        String action = menusBean.getClick().getParam().action;
                        Object options = menusBean.getClick().getParam().options;

                        // unitKey, the raw options object and action are packed by
                        // CommonUtil.genClickEventJson into the param string that Pdu.cmd.run
                        // takes together with cmdType.
                        String param = CommonUtil.genClickEventJson(unitKey, options, action);


                        LogUtil.e("  unitKey  " + unitKey);

                        Pdu.cmd.run(context, cmdType, param);
                    }
                });
            }
        } else {
            // A menu that does not parse to a list hides the block the same way an empty filtered
            // list does.
            visiable = false;
            CommonUtil.setRvVisibility(false, llView);
        }
        return visiable;
    }

}
