/*
 * Fills the home screen's wrong-question block. It styles the labels, then reads the title, the
 * two button labels and their click commands from the block's JSON by dotted paths. It shows
 * consolidated and pending counts and a progress bar from the note chapter record fetched under
 * the key "wrong". The block is hidden when no record exists or when both counts are zero. Both
 * buttons get click listeners in every case, and each runs its stored command through Pdu.cmd.
 */
package cn.net.elvitor.doctor.units.home.blocks;

import android.content.Context;
import android.view.View;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.NoteChapterBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.home.viewholder.HomeHolder;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

public class Wrong {

    /**
     * Returns true only when a record exists and at least one count is nonzero, the same state
     * given to llView through CommonUtil.setRvVisibility.
     */
    public static boolean setUI(HomeHolder.WrongsViewHolder holder, final Context context, JSONObject blocksObj) {

        holder.tvLeftConsolidate.setTextColor(Style.gray2);
        holder.tvRightConsolidate.setTextColor(Style.gray2);
        holder.tvLeftConsolidateCount.setTextColor(Style.green1);
        holder.tvLeftConsolidateCount.setTextSize(SkbApp.style.fontsize(40,false));
        holder.tvRightConsolidateCount.setTextColor(Style.red1);
        holder.tvRightConsolidateCount.setTextSize(SkbApp.style.fontsize(40,false));


        //  标题
        String title = JsonUtil.getJsonData(blocksObj, "title");
        holder.tvTitle.setText(title);
        //  左按钮名称
        String leftLabel = JsonUtil.getJsonData(blocksObj, "btn_consolidated.text");
        holder.tvLeftConsolidate.setText(leftLabel + '\t');
        //  右按钮名称
        String rightLabel = JsonUtil.getJsonData(blocksObj, "btn_pengding.text");
        holder.tvRightConsolidate.setText(rightLabel + '\t');
        //  左点击命令
        final String leftCmdType = JsonUtil.getJsonData(blocksObj, "btn_consolidated.cmd_click.cmdType");
        final String leftCmdParam = JsonUtil.getJsonData(blocksObj, "btn_consolidated.cmd_click.param");
        //  右点击命令
        final String rightCmdType = JsonUtil.getJsonData(blocksObj, "btn_pengding.cmd_click.cmdType");
        final String rightCmdParam = JsonUtil.getJsonData(blocksObj, "btn_pengding.cmd_click.param");

        NoteChapterBean noteChapterBean = CommonUtil.getNoteChapterBean("wrong");
        boolean visiable;

        if (null != noteChapterBean) {
            // Gives the percentage of wrong answers that are consolidated: consolidate 3 and wrong
            // 12 give 300.0 / 12 = 25.0, which is cast to 25. The division is done in float, so a
            // zero wrong count throws no ArithmeticException.
            int progress = (int) (noteChapterBean.consolidate * 100.0f / noteChapterBean.wrong);

            holder.npbConsolidate.setProgress(progress);
            holder.npbConsolidate.setUnreachedBarColor(Style.red1);
            holder.npbConsolidate.setReachedBarColor(Style.green1);

            // The pending count is whatever is not yet consolidated, so 12 wrong with 3
            // consolidated shows 9.
            int rightCount = (noteChapterBean.wrong - noteChapterBean.consolidate);
            holder.tvRightConsolidateCount.setText(String.valueOf(rightCount));
            int leftCount = noteChapterBean.consolidate;
            holder.tvLeftConsolidateCount.setText(String.valueOf(leftCount));

            // Only the left (consolidated) entry is hidden when its count is zero. This method
            // never changes the visibility of the right entry.
            if (leftCount == 0) {
                holder.llWrongLeftConsolidate.setVisibility(View.GONE);
            } else {
                holder.llWrongLeftConsolidate.setVisibility(View.VISIBLE);
            }
            if (rightCount == 0 && leftCount == 0) {
                visiable = false;
                CommonUtil.setRvVisibility(false, holder.llView);
            } else {
                visiable = true;
                CommonUtil.setRvVisibility(true, holder.llView);
            }
        } else {
            visiable = false;
            CommonUtil.setRvVisibility(false, holder.llView);
        }
        //  左按钮跳转
        holder.llWrongLeftConsolidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(context, leftCmdType, leftCmdParam);
            }
        });
        //  右按钮跳转
        holder.llWrongRightConsolidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(context, rightCmdType, rightCmdParam);
            }
        });
        return visiable;
    }
}
