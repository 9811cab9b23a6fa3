/*
 * Shows the cover of one exam and routes to taking it, to its parse, to the next exam or back.
 * initView styles the views and hides the taken-only parts, and doBusiness starts construction.
 * onConstructUnitData first applies the labels from data.cover, then, for a server reply only,
 * hands rt.d to showExam. showExam fills the texts, sets the taken state, builds the ranking table
 * and remembers the next exam's seid, and onViewClicked acts on that state and the stored back
 * command. cover is set before any call to text.
 */
package cn.net.elvitor.doctor.units.exam_doexam.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.widgets.TableView;
import cn.net.elvitor.doctor.widgets.switchbutton.SwitchButton;
import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cover of an exam: name, time, participants, the user's score and ranking, the top of the
 * ranking, the explanation and the next exam. The bottom buttons open the parse (once taken) and
 * the exam itself. Texts come from the unit data (data.cover), the exam from the server's
 * construct reply (rt.d).
 */
public class ExamCoverActivity extends BaseActivity {
    TextView tvLeftBottom;
    TextView tvRightBottom;
    ImageView ivTopbarLeft;
    TextView tvTopbarTitle;
    View topbarUnderline;
    TextView tvContent;
    TextView tvExamTime;
    TableView tableView;
    ImageView ivBlock;
    TextView tvBlockLabel;
    TextView tvBlockDesc;
    SwitchButton switchBtn;
    LinearLayout llBlock;
    TextView tvExplainTitle;
    TextView tvExplainContent;
    TextView tvLastTime;
    TextView tvCanyuNum;
    TextView tvSchedule;
    TextView tvUseTime;
    LinearLayout llSchedule;
    RelativeLayout rlProgress;
    TextView tvNextExam;
    ImageView ivTopbarRight;
    LinearLayout llTopbarRight;
    private TextView tvSwitchLabel;

    /**
     * The data.cover object holds every label and format string the screen shows, read through
     * text.
     */
    private JSONObject cover;
    private String backCmdType;
    private String backParam;
    private String nextSeid;
    /**
     * True once the reply carries a my object. It decides whether the taken-only views show and
     * whether the parse button acts.
     */
    private boolean taken;

    @Override
    public void initData(Bundle extras) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exam_cover;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // ButterKnife fills the view fields before any of them is styled below, while
        // tvSwitchLabel is looked up by hand.
        ButterKnife.bind(this, contentView);
        tvSwitchLabel = (TextView) contentView.findViewById(R.id.tv_switch_label);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setTextColor(Style.gray1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvContent.setTextColor(Style.gray1);
        tvContent.setTextSize(SkbApp.style.fontsize(34, false));
        for (TextView tv : new TextView[]{tvExamTime, tvCanyuNum, tvLastTime, tvUseTime, tvBlockDesc, tvExplainContent, tvSwitchLabel}) {
            tv.setTextColor(Style.gray2);
            tv.setTextSize(SkbApp.style.fontsize(26, false));
        }
        for (TextView tv : new TextView[]{tvSchedule, tvBlockLabel, tvExplainTitle}) {
            tv.setTextColor(Style.gray1);
            tv.setTextSize(SkbApp.style.fontsize(30, false));
        }
        tvNextExam.setTextColor(Style.themeA1);
        tvLeftBottom.setTextColor(Style.themeA1);
        tvLeftBottom.setBackgroundColor(Style.themeA5);
        tvRightBottom.setTextColor(Style.white1);
        tvRightBottom.setBackgroundColor(Style.themeA1);
        tableView.setColors(Style.gray1, Style.gray4, Style.gray6);
        switchBtn.setTintColor(Style.themeA1);
        llTopbarRight.setVisibility(View.INVISIBLE);
        // The taken-only views start hidden and appear only if the server reply has a my object.
        showTaken(false);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        JSONObject data = JsonUtil.toJSONObject(unitData);
        cover = JsonUtil.toJSONObject(JsonUtil.getJsonData(data, "data.cover"));
        backCmdType = JsonUtil.getJsonData(data, "data.topbar.btn_left.cmd_click.cmdType");
        backParam = JsonUtil.getJsonData(data, "data.topbar.btn_left.cmd_click.param");
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(data, "data.topbar.btn_left.icon")), Style.gray2, ivTopbarLeft);
        tvTopbarTitle.setText(JsonUtil.getJsonData(data, "data.topbar.title"));
        tvExplainTitle.setText(text("explain_title"));
        tvSwitchLabel.setText(text("switch"));
        tvLeftBottom.setText(text("btn_parse"));
        tvRightBottom.setText(text("btn_start"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(text("block_icon")), Style.themeA1, ivBlock);
        // A local pass stops after the static labels, so the exam itself appears only with a
        // server reply.
        if (!isServer) {
            return;
        }
        JSONObject reply = JsonUtil.toJSONObject(serverResData);
        // A reply that does not parse or lacks rt shows a fixed message, and an rt whose s is
        // false shows the server's d.msg. In either case the cover keeps its labels and nothing
        // from d is shown.
        JSONObject rt = reply == null ? null : reply.getJSONObject("rt");
        if (rt == null || !rt.getBooleanValue("s")) {
            Alert.open(rt == null ? "服务器忙" : JsonUtil.getJsonData(rt, "d.msg"));
            return;
        }
        showExam(rt.getJSONObject("d"));
    }

    private void showExam(JSONObject d) {
        tvTopbarTitle.setText(d.getString("name"));
        tvContent.setText(d.getString("name"));
        String period = d.getString("period");
        // An empty or missing period hides this line, though its text is still set.
        tvExamTime.setVisibility(TextUtils.isEmpty(period) ? View.GONE : View.VISIBLE);
        tvExamTime.setText(text("period") + period);
        tvCanyuNum.setText(text("participants") + d.getIntValue("participants") + text("participants_unit"));
        // The questions template takes an integer and then a string. For example, "%d questions,
        // %s points" with 50 and "100" gives "50 questions, 100 points".
        tvBlockLabel.setText(String.format(text("questions"), d.getIntValue("questiontotal"), d.getString("fullscore")));
        tvBlockDesc.setText(text("time") + d.getIntValue("time") + text("time_unit"));
        tvExplainContent.setText(d.getString("explain"));

        JSONObject my = d.getJSONObject("my");
        taken = my != null;
        showTaken(taken);
        if (taken) {
            tvSchedule.setText(String.format(text("score"), my.getString("score")));
            tvUseTime.setText(String.format(text("ranking"), my.getString("ranking")));
            int used = my.getIntValue("used");
            // used is split with integer division. For example, 125 gives 125/60 = 2 and 125%60 =
            // 5, placed before the two fixed unit characters.
            tvLastTime.setText(String.format(text("used"), used / 60 + "分" + used % 60 + "秒"));
            // A retake reuses the start action in onViewClicked, and only the label changes.
            tvRightBottom.setText(text("btn_again"));
        } else {
            tvSchedule.setText(text("not_taken"));
            tvRightBottom.setText(text("btn_start"));
        }

        JSONArray rank = d.getJSONArray("rank");
        List<String[]> rows = new ArrayList<>();
        JSONArray header = cover == null ? null : cover.getJSONArray("rank_header");
        // Rows are built only when both the header and a non-empty rank list are present;
        // otherwise the table gets an empty list. After the header row, each rank entry gives
        // three cells: ranking, nickname and score.
        if (header != null && rank != null && !rank.isEmpty()) {
            rows.add(header.toArray(new String[0]));
            for (int i = 0; i < rank.size(); i++) {
                JSONObject row = rank.getJSONObject(i);
                rows.add(new String[]{row.getString("ranking"), row.getString("nickname"), row.getString("score")});
            }
        }
        tableView.setData(rows);

        JSONObject next = d.getJSONObject("next");
        // The seid is kept for the next-exam click, which writes it to
        // options.constructParam.seid. With no next exam the link is hidden and the seid is null.
        nextSeid = next == null ? null : next.getString("seid");
        tvNextExam.setVisibility(next == null ? View.GONE : View.VISIBLE);
        if (next != null) {
            tvNextExam.setText(text("next_exam.label") + next.getString("name"));
        }
    }

    /**
     * The score line, ranking, time used, the wrong-only switch and the parse button show only
     * once the user has handed the exam in.
     */
    private void showTaken(boolean taken) {
        // The same visibility goes to all five views, so they appear and disappear together.
        int v = taken ? View.VISIBLE : View.GONE;
        tvUseTime.setVisibility(v);
        tvLastTime.setVisibility(v);
        switchBtn.setVisibility(v);
        tvSwitchLabel.setVisibility(v);
        tvLeftBottom.setVisibility(v);
    }

    /**
     * Paths are relative to cover, so next_exam.label reads cover.next_exam.label.
     */
    private String text(String path) {
        return JsonUtil.getJsonData(cover, path);
    }

    @Override
    public void reload(String options) {
        // Reload forces a server build, so score, ranking and next exam are fetched again.
        constructUnitData(SERVER);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, backCmdType, backParam);
                break;
            case R.id.tv_right_bottom:
                Intent exam = new Intent(this, ExamDoexamActivity.class);
                // The exam screen gets this screen's unit, with its constructParam.
                exam.putExtra("unit", unit);
                startActivity(exam);
                break;
            case R.id.tv_left_bottom:
                // The button is guarded by taken as well as hidden, so the parse opens only for a
                // handed-in exam. wrong_only passes on the switch state.
                if (taken) {
                    Intent parse = new Intent(this, ExamParseActivity.class);
                    parse.putExtra("unit", unit);
                    parse.putExtra("wrong_only", switchBtn.isChecked());
                    startActivity(parse);
                }
                break;
            case R.id.tv_next_exam:
                String param = JsonUtil.getJsonData(cover, "next_exam.cmd_click.param");
                param = Pdu.dp.updateNode(param, "options.constructParam.seid", nextSeid);
                Pdu.cmd.run(this, JsonUtil.getJsonData(cover, "next_exam.cmd_click.cmdType"), param);
                break;
            default:
                break;
        }
    }

    /**
     * This does not call super, so the back key only runs the configured back command, the same
     * one the top-left button runs.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, backCmdType, backParam);
    }
}
