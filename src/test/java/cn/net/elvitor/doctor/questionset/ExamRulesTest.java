package cn.net.elvitor.doctor.questionset;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.exam_doexam.page.activity.ExamCoverActivity;
import cn.net.elvitor.doctor.units.exam_doexam.page.activity.ExamDoexamActivity;
import cn.net.elvitor.doctor.units.exam_doexam.page.activity.ExamParseActivity;
import cn.net.elvitor.doctor.units.exam_doexam.page.activity.LookReportActivity;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionExamListFragment;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The exam's scoring, ranking and option report over the accounts that took it (from home's
 * 全真模考), and a volume's exam (J25's exam tab) scored on its set's exam tab.
 */
public class ExamRulesTest extends QsTest {

    /** On the exam page: taps these (answers, 下一题), hands in (past the confirm when some are left) and waits. */
    private static void answerAndHandIn(ExamDoexamActivity exam, boolean confirm, String... taps) {
        for (String t : taps) {
            tap(exam, t);
        }
        tap(exam, "交卷");
        if (confirm) {
            tapDialog("交卷");
        }
        waitFor(exam::isFinishing);
    }

    /** Takes the item 全真模考's second exam with these taps; returns its cover, reloaded. */
    private static ExamCoverActivity takeTheSecondExam(boolean confirm, String... taps) {
        tap(examItem(), "临床执业医师第二次全真模考");
        ActivityController<ExamCoverActivity> cover = nextController();
        waitFor(() -> shows(cover.get(), "开始考试"));
        tap(cover.get(), "开始考试");
        ExamDoexamActivity exam = next();
        waitFor(() -> shows(exam, "诊断肺结核最可靠的依据是"));
        answerAndHandIn(exam, confirm, taps);
        cover.pause().resume();
        return cover.get();
    }

    /** The number in the cover's text (participants, ranking). */
    private static int figure(ExamCoverActivity cover, int id) {
        return Integer.parseInt(text(layout(cover), id).replaceAll("\\D", ""));
    }

    /** From the cover, 查看解析 then the first question's 选项统计: each row's option and "percent% (count)". */
    private static List<String[]> report(ExamCoverActivity cover) {
        tap(cover, "查看解析");
        ExamParseActivity parse = next();
        waitFor(() -> shows(parse, "病原学检查是确诊依据。"));
        tap(parse, "选项统计");
        LookReportActivity report = next();
        ViewGroup list = (ViewGroup) layout(report).findViewById(R.id.listView);
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(new String[]{text(list.getChildAt(i), R.id.tv_label), text(list.getChildAt(i), R.id.tv_baifen)});
        }
        return rows;
    }

    @Test
    public void scoresRanksAndReportsEveryAccountsAnswers() throws Exception {
        signIn();
        ExamCoverActivity first = takeTheSecondExam(false, "痰中找到结核菌", "错");
        waitFor(() -> shows(first, "我的成绩：10 分"));
        assertEquals("交卷成功，得分 10 分", toast());
        // full marks: no one ranks higher, whoever else took it
        assertTrue(shows(first, "全国排名：第 1 名"));
        int participants = figure(first, R.id.tv_canyu_num);
        List<String[]> before = report(first);

        // the next account leaves the first question out: one more taker, ranked below the first
        signIn();
        ExamCoverActivity cover = takeTheSecondExam(true, "下一题", "对");
        waitFor(() -> shows(cover, "我的成绩：0 分"));
        assertEquals(participants + 1, figure(cover, R.id.tv_canyu_num));
        int rank = figure(cover, R.id.tv_use_time);
        assertTrue(rank > 1 && rank <= participants + 1);

        // one more "?" (the last row); each share is of all who took it
        List<String[]> rows = report(cover);
        assertEquals("选项D：痰中找到结核菌", rows.get(3)[0]);
        assertEquals(before.size(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            String was = before.get(i)[1];
            int n = Integer.parseInt(was.substring(was.indexOf('(') + 1, was.indexOf(')'))) + (i == rows.size() - 1 ? 1 : 0);
            assertEquals(before.get(i)[0], rows.get(i)[0]);
            assertEquals(Math.round(n * 100f / (participants + 1)) + "% (" + n + ")", rows.get(i)[1]);
        }
    }

    @Test
    public void aVolumesExamScoresOnItsSetsExamTab() throws Exception {
        signIn();
        ActivityController<UserQuestionSetDetailActivity> detail = freeSet();
        tap(detail.get(), "模考");
        View exams = null;
        for (Fragment f : detail.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof UserQuestionExamListFragment) {
                exams = f.getView();
            }
        }
        layout(detail.get());
        exams.findViewById(R.id.fl_exercise).performClick();
        ExamCoverActivity cover = next();
        waitFor(() -> shows(cover, "共 3 题，满分 4 分"));
        tap(cover, "开始考试");
        ExamDoexamActivity exam = next();
        waitFor(() -> shows(exam, "急性心肌梗死最早出现的心电图改变是"));
        // a wrong single choice, the multiple choice picked out of order, a right judge
        answerAndHandIn(exam, false, "病理性Q波", "多巴胺", "去甲肾上腺素", "选择完成", "错");
        assertEquals("交卷成功，得分 3 分", toast());

        detail.pause().resume();
        layout(detail.get());
        assertTrue(shows(exams, "得分 3 分"));
    }
}
