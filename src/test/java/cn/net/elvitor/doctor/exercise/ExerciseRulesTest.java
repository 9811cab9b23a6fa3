package cn.net.elvitor.doctor.exercise;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the exercise jobs rest on: marking, counts, reset, resuming, and the refusals.
 */
public class ExerciseRulesTest extends ExerciseTestBase {

    private static int mark(String qid, String a) throws Exception {
        return answer(qid, a, false).getJSONObject("rt").getJSONObject("d").getJSONObject(qid).getIntValue("r");
    }

    private static String count(String key) {
        return Pdu.dp.get("p.user.process.exercise.chapter.point.clinical_1_1." + key);
    }

    @Test
    public void markingCountsAndReset() throws Exception {
        signIn();
        // multiple choice: every key and nothing else, in any order; filling: every blank, in any order
        assertEquals(0, mark("q1103", "A,B"));
        assertEquals(1, mark("q1103", "D,B,A"));
        assertEquals(0, mark("q1105", "60"));
        assertEquals(1, mark("q1105", "50,60"));
        assertEquals(0, mark("q1101", "?"));
        assertEquals(0, mark("q1104", "t"));
        // each question counts once; a wrong answer puts it in the wrong book, pending
        assertEquals("4", count("done"));
        assertEquals("4", count("wrong"));
        call("exer_doexercise", "submit", JSON.parseObject("{\"data\":{\"q1101\":{\"wstatus\":3},\"q1104\":{\"wstatus\":3}}}"));
        assertEquals("2", count("consolidate"));
        // answered wrong again: pending again
        mark("q1104", "t");
        assertEquals("1", count("consolidate"));
        assertEquals("4", Pdu.dp.get("p.user.process.exercise.chapter.subject.clinical.done"));
        // a volume counts the questions it holds (q1104 of qv101)
        assertEquals("1", Pdu.dp.get("p.user.process.exercise.question_volume.qv101.done"));

        answer("q1102", "A", true);
        call("exer_chapter", "reset_data", JSON.parseObject("{\"point\":\"clinical_1\"}"));
        assertEquals("0", count("done"));
        assertEquals("0", count("wrong"));
        assertEquals("1", count("favorited"));
    }

    @Test
    public void dontKnowAndResumingAtTheFirstUnansweredQuestion() throws Exception {
        signIn();
        ExerDoexerciseActivity a = open("exer_doexercise", "{\"constructParam\":{\"qid\":\"q1104\"}}");
        waitFor(() -> a.uiData.size() > 0);
        assertEquals("查看解析", a.btnNext.getText().toString());
        press(a);
        assertEquals("不会", ((TextView) question(a).findViewById(R.id.tv_your_answer)).getText().toString());
        waitFor(() -> "1".equals(count("wrong")));

        answer("q1101", "B", false);
        ExerDoexerciseActivity b = open("exer_doexercise", "{\"constructParam\":{\"point\":\"clinical_1_1\"}}");
        waitFor(() -> b.uiData.size() > 0);
        assertTrue(shows(question(b), "慢性阻塞性肺疾病最主要的危险因素是"));
    }

    @Test
    public void refusals() throws Exception {
        JSONObject anonymous = call("exer_doexercise", "construct", JSON.parseObject("{\"point\":\"clinical_1_1\"}"));
        assertFalse(anonymous.getJSONObject("rt").getBooleanValue("s"));
        signIn();
        // a chapter not yet unlocked by sharing: the page tells so and closes
        ExerDoexerciseActivity a = open("exer_doexercise", "{\"constructParam\":{\"point\":\"clinical_2_1\"}}");
        waitFor(a::isFinishing);
        assertEquals("分享后即可解锁本章节", toast());
        assertFalse(s(call("exer_doexercise", "submit", JSON.parseObject("{\"data\":{\"nope\":{\"favorite\":true}}}"))));
        assertFalse(s(call("exer_doexercise", "submit_correction", JSON.parseObject("{\"qid\":\"q1101\",\"type\":\"\",\"content\":\"\"}"))));
        assertFalse(s(call("exer_chapter", "unlock", JSON.parseObject("{\"no\":\"clinical_1\",\"type\":\"unlock_point\"}"))));
        assertFalse(s(call("exer_chapter", "reset_data", JSON.parseObject("{\"point\":\"nope\"}"))));
        assertFalse(s(call("exer_doexercise", "submit_praise", JSON.parseObject("{\"q_id\":\"q1101\",\"n_id\":\"nope\"}"))));
    }

    private static boolean s(JSONObject reply) {
        return reply.getJSONObject("rt").getBooleanValue("s");
    }
}
