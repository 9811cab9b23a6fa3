package cn.net.elvitor.doctor.questionset;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The exam's scoring, ranking and option report, and who may take an exam.
 */
public class ExamRulesTest extends QsTest {

    private static JSONObject d(String api, String param) throws Exception {
        JSONObject rt = call("exam_doexam", api, JSON.parseObject(param)).getJSONObject("rt");
        assertTrue(rt.toJSONString(), rt.getBooleanValue("s"));
        return rt.getJSONObject("d");
    }

    @Test
    public void scoresRanksAndReportsTheAnswers() throws Exception {
        signIn();
        JSONObject best = d("submit", "{\"seid\":\"se7602\",\"answers\":{\"q760201\":\"D\",\"q760202\":\"f\"},\"used\":30}");
        assertEquals("10", best.getString("score"));
        assertEquals("1", best.getString("ranking"));

        signIn();
        JSONObject second = d("submit", "{\"seid\":\"se7602\",\"answers\":{\"q760201\":\"D\",\"q760202\":\"t\"},\"used\":40}");
        assertEquals("5", second.getString("score"));
        assertEquals("2", second.getString("ranking"));
        assertEquals(2, second.getIntValue("participants"));

        JSONObject cover = d("construct", "{\"seid\":\"se7602\"}");
        assertEquals("10", cover.getJSONArray("rank").getJSONObject(0).getString("score"));
        assertEquals("2", cover.getJSONObject("my").getString("ranking"));
        assertEquals(40, cover.getJSONObject("my").getIntValue("used"));

        JSONObject questions = d("get_questions", "{\"seid\":\"se7602\"}");
        JSONObject mine = questions.getJSONObject("answers").getJSONObject("q760202");
        assertEquals(2, mine.getIntValue("r"));
        // half chose t, half f, nobody left it out
        JSONArray report = questions.getJSONArray("groups").getJSONObject(0).getJSONArray("questions").getJSONObject(1).getJSONArray("report");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < report.size(); i++) {
            JSONObject row = report.getJSONObject(i);
            rows.append(row.getString("k")).append(' ').append(row.get("n")).append(' ').append(row.get("p")).append(';');
        }
        assertEquals("t 1 50;f 1 50;? 0 0;", rows.toString());
    }

    @Test
    public void aVolumesExamNeedsItsSetAndScoresMultipleChoiceInAnyOrder() throws Exception {
        signIn();
        JSONObject rt = call("exam_doexam", "get_questions", JSON.parseObject("{\"qv_no\":\"qv7101\"}")).getJSONObject("rt");
        assertFalse(rt.getBooleanValue("s"));
        assertEquals("请先获取该题库", rt.getJSONObject("d").getString("msg"));
        rt = call("exam_doexam", "submit", JSON.parseObject("{\"seid\":\"se0000\",\"answers\":{}}")).getJSONObject("rt");
        assertEquals("考试不存在", rt.getJSONObject("d").getString("msg"));

        call("user_question_set", "submit_user_virtual_goods", JSON.parseObject("{\"no\":\"qs7101\"}"));
        JSONObject d = d("submit", "{\"qv_no\":\"qv7101\",\"answers\":{\"q710102\":\"C,A\",\"q710103\":\"t\"}}");
        assertEquals("2", d.getString("score"));
        // the exam tab reads the score and status from the pool
        assertEquals("2", Pdu.dp.get("p.user.process.exam.question_volume.qv7101.score"));
        assertEquals("1", Pdu.dp.get("p.user.process.exam.question_volume.qv7101.status"));
    }
}
