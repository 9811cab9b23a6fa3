/*
 * Binds a list of ExamBean rows to cards driven by the area_list JSON. Every label comes from its
 * text node, and teacher names and question counts are looked up in the maps given to
 * setJsonObject. The status line depends on whether the exam has a record. Tapping a row writes
 * that exam's seid into the configured click command's parameters and runs the command through the
 * platform runner.
 */
package cn.net.elvitor.doctor.units.exam_item.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.exam_item.model.ExamBean;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The special exams of an exam item: name; teacher, question count and time; the user's score
 * and ranking or "not taken". A row runs area_list.cmd_click with options.constructParam.seid set
 * to its exam.
 */
public class ExamItemAdapter extends RecyclerView.Adapter<ExamItemAdapter.Holder> {
    private final Context context;
    private final List<ExamBean> list;
    /**
     * Parsed once here; both text() and the click handler read from it.
     */
    private final JSONObject areaList;
    /**
     * Lookup maps keyed by id as a string; they stay null until setJsonObject is called and are
     * read on every bind.
     */
    private JSONObject teacher;
    private JSONObject coverQuestion;

    public ExamItemAdapter(Context context, List<ExamBean> list, String arealistJson) {
        this.context = context;
        this.list = list;
        this.areaList = JsonUtil.toJSONObject(arealistJson);
    }

    /**
     * p.teacher, p.course and p.question_volume, looked up by each exam's t_id and qv_no.
     */
    public void setJsonObject(JSONObject teacher, JSONObject course, JSONObject coverQuestion) {
        this.teacher = teacher;
        this.coverQuestion = coverQuestion;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_exam_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ExamBean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        // t_id and qv_no become string keys; String.valueOf turns a null id into the key "null".
        String teacherName = JsonUtil.getJsonData(JsonUtil.getJSONObject(teacher, String.valueOf(bean.getT_id())), "name");
        String total = JsonUtil.getJsonData(JsonUtil.getJSONObject(coverQuestion, String.valueOf(bean.getQv_no())), "questiontotal");
        // Example: teacher name A, 30 questions and 45 minutes give the teacher label and A, two
        // spaces, the questions label with 30 and its unit, two spaces, then the time label with
        // 45 and its unit.
        holder.tvInfo.setText(text("teacher") + teacherName + "  " + text("questions") + total + text("questions_unit")
                + "  " + text("time") + bean.getTime() + text("time_unit"));
        // Only a null status picks the not-taken texts; any non-null value, even an empty one,
        // shows score and ranking.
        if (bean.getStatus() == null) {
            holder.tvStatus.setText(text("status_none"));
            holder.tvBtn.setText(text("btn_start"));
        } else {
            holder.tvStatus.setText(text("score") + bean.getScore() + text("score_unit") + "  "
                    + text("ranking") + bean.getRanking() + text("ranking_unit"));
            holder.tvBtn.setText(text("btn_result"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameters are read again on each tap and seid is written at
                // options.constructParam.seid, so every row runs the same command for its own
                // exam.
                String param = JsonUtil.getJsonData(areaList, "cmd_click.param");
                param = Pdu.dp.updateNode(param, "options.constructParam.seid", bean.getSeid());
                Pdu.cmd.run((Activity) context, JsonUtil.getJsonData(areaList, "cmd_click.cmdType"), param);
            }
        });
    }

    private String text(String key) {
        return JsonUtil.getJsonData(areaList, "text." + key);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Colours and sizes are set once when the holder is created, not on each bind, because they
     * don't depend on the row.
     */
    class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvInfo;
        final TextView tvStatus;
        final TextView tvBtn;

        Holder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_exam_name);
            tvInfo = (TextView) view.findViewById(R.id.tv_exam_info);
            tvStatus = (TextView) view.findViewById(R.id.tv_exam_status);
            tvBtn = (TextView) view.findViewById(R.id.tv_exam_btn);
            tvName.setTextColor(Style.gray1);
            tvName.setTextSize(SkbApp.style.fontsize(32, false));
            tvInfo.setTextColor(Style.gray2);
            tvInfo.setTextSize(SkbApp.style.fontsize(26, false));
            tvStatus.setTextColor(Style.gray2);
            tvStatus.setTextSize(SkbApp.style.fontsize(26, false));
            tvBtn.setTextColor(Style.white1);
            tvBtn.setTextSize(SkbApp.style.fontsize(28, false));
            tvBtn.setBackground(DrawableUtil.generateDrawable(Style.themeA1, DensityUtil.dp2px(view.getContext(), 4)));
        }
    }
}
