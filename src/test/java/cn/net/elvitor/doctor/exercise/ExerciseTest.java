package cn.net.elvitor.doctor.exercise;

import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.exer_chapter.page.ExerChapterActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Doing an exercise (J19), its tools (J20) and reviewing it (J21).
 */
public class ExerciseTest extends ExerciseTestBase {

    @Test
    public void j19_doEachQuestionTypeFromTheChapterPage() throws Exception {
        signIn();
        ActivityController<ExerChapterActivity> chapter = openKept("exer_chapter", null);
        ExpandableListView tree = (ExpandableListView) chapter.get().findViewById(R.id.expand_list_view);
        tapRow(tree, "内科学");
        row(byText(tree, "呼吸系统疾病"), tree).findViewById(R.id.fl_exercise).performClick();
        ExerDoexerciseActivity a = next();
        waitFor(() -> a.uiData.size() > 0);

        assertTrue(shows(a.vpContent, "共5道题"));
        press(a);
        assertTrue(shows(a.vpContent, "单项选择题"));
        press(a);
        clickText(question(a), "肺炎链球菌");
        // right: on to the next question, whose wrong answer shows the parse
        clickText(question(a), "空气污染");
        assertEquals("B", ((TextView) question(a).findViewById(R.id.tv_your_answer)).getText().toString());
        assertEquals("A", ((TextView) question(a).findViewById(R.id.tv_correct_answer)).getText().toString());
        assertEquals("查看本组报告", a.btnNext.getText().toString());
        press(a);
        assertTrue(shows(a.vpContent, "答对1题，共2题"));
        press(a);
        press(a);
        for (String option : new String[]{"发作性伴有哮鸣音的呼气性呼吸困难", "症状可自行缓解或经治疗后缓解", "夜间及凌晨发作或加重"}) {
            clickText(question(a), option);
        }
        assertEquals("选择完成", a.btnNext.getText().toString());
        press(a);
        assertTrue(shows(a.vpContent, "答对2题，共3题"));
        press(a);
        press(a);
        clickText(question(a), "正确");
        press(a);
        press(a);
        press(a);
        EditText first = (EditText) question(a).findViewById(R.id.et_answer);
        first.setText("60");
        idle();
        EditText second = (EditText) ((android.view.ViewGroup) first.getParent().getParent()).getChildAt(1).findViewById(R.id.et_answer);
        second.setText("50");
        idle();
        assertEquals("提交答案", a.btnNext.getText().toString());
        press(a);
        waitFor(() -> shows(a.vpContent, "答对3题，共5题"));
        assertEquals("完成练习", a.btnNext.getText().toString());
        press(a);
        assertTrue(a.isFinishing());

        waitFor(() -> Pdu.dp.get("p.user.process.exercise.chapter.subject.clinical.done").equals("5"));
        assertEquals("2", Pdu.dp.get("p.user.process.exercise.chapter.point.clinical_1_1.wrong"));
        assertEquals("clinical_1_1", Pdu.dp.get("p.user.record.exercise.chapter.clinical.point"));
        chapter.pause().resume();
        idle();
        assertTrue(shows(tree, "已练：5/8"));
        assertTrue(shows(tree, "巩固：0/2"));
    }
}
