package cn.net.elvitor.doctor.units.exam_doexam.page.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.units.exam_doexam.page.fragment.ExamParseEditParentFragmentExer;
import cn.net.elvitor.doctor.units.exam_doexam.page.fragment.ExamParseParentFragmentExer;

import com.alibaba.fastjson.JSONObject;

/**
 * Reviewing a handed-in exam: each question with the right answer, the user's answer (from
 * get_questions' answers), the parse and the option report; with the extra "wrong_only" only
 * the questions not answered right.
 */
public class ExamParseActivity extends ExamDoexamActivity {
    public String questionUrl;
    public String writenoteUrl;
    public String correctionData = "";
    public boolean isParsePermissions = true;
    private boolean wrongOnly;
    private JSONObject answers;

    @Override
    public void initData(Bundle extras) {
        super.initData(extras);
        wrongOnly = extras != null && extras.getBoolean("wrong_only");
    }

    @Override
    protected void showQuestions(JSONObject d) {
        questionUrl = SkbApp.style.iconStr(text("question"));
        writenoteUrl = SkbApp.style.iconStr(text("writenote"));
        answers = d.getJSONObject("answers");
        super.showQuestions(d);
        if (uiData.isEmpty()) {
            Alert.open(text("no_wrong"));
            finish();
        }
    }

    /**
     * The user's answer {a, r, s} to the question, or null when it was not answered.
     */
    public JSONObject getParseAnswer(String qid) {
        return answers == null ? null : answers.getJSONObject(qid);
    }

    @Override
    protected boolean include(String qid) {
        JSONObject answer = getParseAnswer(qid);
        return !wrongOnly || answer == null || answer.getIntValue("r") != 1;
    }

    /**
     * The status (0 no answer, 1 right, 2 wrong), the note and answer areas' texts and an empty
     * own note.
     */
    @Override
    protected void addPageData(JSONObject data, String qid) {
        JSONObject answer = getParseAnswer(qid);
        data.put("answerStatusCode", answer == null ? 0 : answer.getIntValue("r"));
        JSONObject area = new JSONObject();
        area.put("notearea", doexam.getJSONObject("notearea"));
        area.put("answerarea", doexam.getJSONObject("answerarea"));
        data.put("doexam", area);
        data.put("note", JSONObject.parseObject("{\"self\":{\"c\":\"\"},\"other\":[],\"more\":false}"));
    }

    @Override
    protected Fragment page(String pageData, int type) {
        return type == 5 ? ExamParseEditParentFragmentExer.newInstance(pageData) : ExamParseParentFragmentExer.newInstance(pageData);
    }

    @Override
    public String lastQ2CalBtnText(String qid, int nextType) {
        return text("finish");
    }

    @Override
    protected void onLast() {
        finish();
    }
}
