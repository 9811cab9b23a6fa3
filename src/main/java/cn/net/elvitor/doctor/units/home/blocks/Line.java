package cn.net.elvitor.doctor.units.home.blocks;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.net.elvitor.doctor.units.home.viewholder.HomeHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Line {
    /**
     * Hides this divider when the block just above it (position - 1) is also a line, so two
     * dividers never stack. At position 0 nothing is changed and the current visibility stays.
     */
    public static void setVisiable(HomeHolder.LineViewHolder holder, boolean visiable, RecyclerView rv, int position, JSONArray array) {
        if (position > 0) {

            JSONObject nextObject = array.getJSONObject(position - 1);
            String nextBlockID = nextObject.getString("blockID");

            if (nextBlockID.equals("blocks_line")) {
                holder.llView.setVisibility(View.GONE);
            } else {
                if (visiable) {
                    holder.llView.setVisibility(View.VISIBLE);
                } else {
                    holder.llView.setVisibility(View.GONE);
                }
            }
        }
    }
}
