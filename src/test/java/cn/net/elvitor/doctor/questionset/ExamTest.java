/*
 * Drives the exam pages through the QsTest helpers, starting from home's 全真模考 exam item. One test
 * checks the item's exam list and an untaken exam's cover. The other takes the first exam and
 * hands it in, then reloads the cover to check the score and ranking. It then opens the parse and
 * a question's option report, and last a parse of only the wrong answers.
 */
package cn.net.elvitor.doctor.questionset;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.exam_doexam.page.activity.ExamCoverActivity;
import cn.net.elvitor.doctor.units.exam_doexam.page.activity.ExamDoexamActivity;
import cn.net.elvitor.doctor.units.exam_doexam.page.activity.ExamParseActivity;
import cn.net.elvitor.doctor.units.exam_doexam.page.activity.LookReportActivity;
import cn.net.elvitor.doctor.units.exam_item.page.ExamItemActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J26 the special-exam list of an exam item; J27 an exam: cover, taking it, handing in, score and
 * ranking, the parse and an option report.
 */
public class ExamTest extends QsTest {

    /**
     * Runs before any attempt, so the second exam still reads 未参加 and the first exam's cover has
     * no score yet.
     */
    @Test
    public void examItemListsItsExams() throws Exception {
        signIn();
        ExamItemActivity item = examItem();
        assertTrue(shows(item, "全真模考"));
        assertTrue(shows(item, "命题：王老师  题量：3题  时长：90分钟"));
        assertTrue(shows(item, "临床执业医师第二次全真模考"));
        assertTrue(shows(item, "未参加"));
        tap(item, "临床执业医师第一次全真模考");
        ExamCoverActivity cover = next();
        waitFor(() -> shows(cover, "共 3 题，满分 5 分"));
        assertTrue(shows(cover, "你还没有参加本次考试"));
        assertTrue(shows(cover, "下一场：临床执业医师第二次全真模考"));
    }

    @Test
    public void takeAnExamThenSeeScoreRankingParseAndReport() throws Exception {
        signIn();
        tap(examItem(), "临床执业医师第一次全真模考");
        // Keeps the controller so the cover can later be paused and resumed, which reloads it
        // after the hand-in.
        ActivityController<ExamCoverActivity> controller = nextController();
        ExamCoverActivity cover = controller.get();
        waitFor(() -> shows(cover, "开始考试"));
        assertFalse(shows(cover, "查看解析"));

        tap(cover, "开始考试");
        ExamDoexamActivity exam = next();
        waitFor(() -> shows(exam, "成人心肺复苏胸外按压的频率是"));
        assertTrue(shows(exam, "下一题"));
        tap(exam, "100～120次/分");
        // A single-choice answer moves the pager on by itself, from question 0 to 1.
        assertEquals(1, exam.vpContent.getCurrentItem());
        tap(exam, "潮式呼吸");
        tap(exam, "对");
        assertTrue(shows(exam, "交卷"));
        tap(exam, "交卷");
        waitFor(exam::isFinishing);
        assertEquals("交卷成功，得分 3 分", toast());

        // back on the cover: score and ranking
        controller.pause().resume();
        // The expected rank is read from the stored data under this exam's key rather than fixed,
        // so the check holds whatever rank the server gives.
        String ranking = Pdu.dp.get("p.user.process.exam.special_exam.7601.ranking");
        waitFor(() -> shows(cover, "我的成绩：3 分"));
        assertTrue(shows(cover, "全国排名：第 " + ranking + " 名"));

        // the parse, then the option report of a question
        tap(cover, "查看解析");
        ExamParseActivity parse = next();
        // Waits for either explanation, so the check does not depend on which question the parse
        // opens on.
        waitFor(() -> shows(parse, "超急性期表现为T波高尖。") || shows(parse, "指南推荐100～120次/分。"));
        assertTrue(shows(parse, "正确答案"));
        tap(parse, "选项统计");
        LookReportActivity report = next();
        assertTrue(shows(report, "选项C：100～120次/分"));

        // only the wrong ones
        cover.findViewById(R.id.switch_btn).performClick();
        tap(cover, "查看解析");
        ExamParseActivity wrong = next();
        waitFor(() -> shows(wrong, "深大呼吸即Kussmaul呼吸。"));
        // Turning on the switch leaves out the correctly answered heart-rate question.
        assertFalse(shows(wrong, "指南推荐100～120次/分。"));
        assertEquals("返回", ((android.widget.Button) wrong.findViewById(R.id.btn_next)).getText().toString());
    }
}
