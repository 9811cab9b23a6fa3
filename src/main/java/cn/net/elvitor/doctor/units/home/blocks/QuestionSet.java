/*
 * Fills the question-set home block with a title, an "all" link and one full-width image for each
 * set listed for the current subject. setUI reads the block's command strings once per bind and
 * rebuilds the image list from the data pool. It returns whether anything was shown, and the same
 * answer decides whether the block is visible.
 */
package cn.net.elvitor.doctor.units.home.blocks;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.home.model.HomeQuestionSetBean;
import cn.net.elvitor.doctor.units.home.viewholder.HomeHolder;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

/**
 * Question sets picked for the subject (p.home_block.question_set.<s>, [{no, img}]) as images; a
 * tap puts the set's no into list.cmd_click, "all" runs btn.cmd_click.
 */
public class QuestionSet {

    /**
     * Returns true when at least one set was added. The same result is passed to
     * CommonUtil.setRvVisibility for llView, so an empty block is hidden.
     */
    public static boolean setUI(HomeHolder.QuestionSetViewHolder holder, final Context context, JSONObject blocksObj) {
        holder.tvTitle.setText(JsonUtil.getJsonData(blocksObj, "title"));
        holder.tvAll.setText(JsonUtil.getJsonData(blocksObj, "btn.label"));
        holder.tvAll.setTextColor(Style.gray2);
        // These values are read once per bind and captured by the listeners below, so a tap runs
        // whatever the block held when it was bound.
        final String allCmdType = JsonUtil.getJsonData(blocksObj, "btn.cmd_click.cmdType");
        final String allParam = JsonUtil.getJsonData(blocksObj, "btn.cmd_click.param");
        final String listCmdType = JsonUtil.getJsonData(blocksObj, "list.cmd_click.cmdType");
        final String listParam = JsonUtil.getJsonData(blocksObj, "list.cmd_click.param");
        holder.tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(context, allCmdType, allParam);
            }
        });

        // The RecyclerView reuses this holder, so images from a previous bind are cleared first.
        // Without this, each bind would append another copy of the list.
        holder.llList.removeAllViews();
        // The key ends in the current subject: with subject "12" the sets come from
        // p.home_block.question_set.12. A missing array counts as zero sets.
        JSONArray array = Pdu.dp.getJsonArray("p.home_block.question_set." + Pdu.dp.get("p.user.setting.subject"));
        int count = array == null ? 0 : array.size();
        for (int i = 0; i < count; i++) {
            final HomeQuestionSetBean bean = array.getJSONObject(i).toJavaObject(HomeQuestionSetBean.class);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each image fills the width at a fixed 90dp height, with an 8dp gap below it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 90));
            lp.bottomMargin = DensityUtil.dp2px(context, 8);
            Glide.with(SkbApp.getmContext()).load(bean.img).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped set's no is written into options.constructParam.no of the list
                    // command's param, so one shared command opens whichever set was tapped.
                    Pdu.cmd.run(context, listCmdType, Pdu.dp.updateNode(listParam, "options.constructParam.no", bean.no));
                }
            });
            holder.llList.addView(image, lp);
        }
        CommonUtil.setRvVisibility(count > 0, holder.llView);
        return count > 0;
    }
}
