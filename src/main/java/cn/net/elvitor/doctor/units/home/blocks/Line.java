/*
 * Hides a divider block when the block just before it in the list is also a divider, so
 * consecutive lines collapse into one; otherwise the caller's visiable flag decides.
 */
package cn.net.elvitor.doctor.units.home.blocks;

import android.support.v7.widget.RecyclerView;

import cn.net.elvitor.doctor.units.home.viewholder.HomeHolder;
import cn.net.elvitor.doctor.utils.CommonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Line {
    public static void setVisiable(HomeHolder.LineViewHolder holder, boolean visiable, RecyclerView rv, int position, JSONArray array) {
        // At position 0 nothing is changed, so the holder keeps its previous visibility.
        if (position > 0) {

            JSONObject nextObject = array.getJSONObject(position - 1);
            String nextBlockID = nextObject.getString("blockID");

            if (nextBlockID.equals("blocks_line")) {
                CommonUtil.setRvVisibility(false, holder.llView);
            } else {
                if (visiable) {
                    CommonUtil.setRvVisibility(true, holder.llView);
                } else {
                    CommonUtil.setRvVisibility(false, holder.llView);
                }
            }
        }
    }
}
