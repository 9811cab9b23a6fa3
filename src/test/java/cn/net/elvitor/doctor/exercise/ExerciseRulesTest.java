/*
 * Pins down the rules the exercise screens follow, one test each: option statistics across
 * accounts, ordered marking of fill-in blanks, the portfolio's chapter ring, a favourite surviving
 * its answer, and resuming at the first unanswered question with 不会 counted wrong. Tests seed
 * answers with answer() for point clinical_1_1. They read the outcome either from the UI or from
 * Pdu.dp under that point's key prefix, through count(key). The statistics test calls signIn()
 * three times so its counts span several accounts.
 */
package cn.net.elvitor.doctor.exercise;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.exer_chapter.page.ExerChapterActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseActivity;
import cn.net.elvitor.doctor.units.user_portfolio.model.ExerciseProgressBean;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the exercise jobs rest on: marking, option statistics, progress, resuming and "don't
 * know". A locked chapter: home/ShareUnlockTest.
 */
public class ExerciseRulesTest extends ExerciseTestBase {

    /**
     * Reads one counter of point clinical_1_1 as a string such as "1" or "3".
     */
    private static String count(String key) {
        return Pdu.dp.get("p.user.process.exercise.chapter.point.clinical_1_1." + key);
    }

    /**
     * Takes the count between the parentheses: "50% (1)" gives 1. A label missing from the map
     * throws NullPointerException.
     */
    private static int n(Map<String, String> rows, String label) {
        String figures = rows.get(label);
        return Integer.parseInt(figures.substring(figures.indexOf('(') + 1, figures.indexOf(')')));
    }

    /** Each option's row counts the accounts that chose it; the last row counts "don't know". */
    @Test
    public void optionStatisticsCountEveryAccountsAnswers() throws Exception {
        signIn();
        ExerDoexerciseActivity a = firstQuestion();
        // The first account presses with nothing chosen, which answers 不会, so the before snapshot
        // already includes that answer.
        press(a);
        settle();
        Map<String, String> before = statistics(question(a));

        signIn();
        // The second account picks B; the third below answers 不会 again. That is the +1 on each of
        // those rows, while A stays unchanged.
        tap(question(firstQuestion()), "肺炎链球菌");
        signIn();
        ExerDoexerciseActivity c = firstQuestion();
        press(c);
        Map<String, String> after = statistics(question(c));

        // The LinkedHashMap keeps the list's order: options A to E, then the 不会 row 选项?：.
        assertEquals(Arrays.asList("选项A：金黄色葡萄球菌", "选项B：肺炎链球菌", "选项C：肺炎克雷伯杆菌", "选项D：铜绿假单胞菌",
                "选项E：流感嗜血杆菌", "选项?："), new ArrayList<>(after.keySet()));
        assertEquals(n(before, "选项?：") + 1, n(after, "选项?："));
        assertEquals(n(before, "选项B：肺炎链球菌") + 1, n(after, "选项B：肺炎链球菌"));
        assertEquals(n(before, "选项A：金黄色葡萄球菌"), n(after, "选项A：金黄色葡萄球菌"));
        // in percent of everyone who answered
        int total = 0;
        // The total counts every row, the 不会 row included. For example b = 2 of a total of 4 gives
        // Math.round(50.0) and the text 50% (2).
        for (String label : after.keySet()) {
            total += n(after, label);
        }
        int b = n(after, "选项B：肺炎链球菌");
        assertEquals(Math.round(b * 100f / total) + "% (" + b + ")", after.get("选项B：肺炎链球菌"));
    }

    /** A fill-in is right only with each blank in its place: swapped blanks go to the wrong book. */
    @Test
    public void fillingBlanksAreMarkedInOrder() throws Exception {
        signIn();
        // Four seeded answers mean 继续练习 opens the fill-in question that follows them.
        answer("q1101", "B", false);
        answer("q1102", "A", false);
        answer("q1103", "A,B,D", false);
        answer("q1104", "f", false);
        View home = home();
        tap(home, "继续练习");
        ExerDoexerciseActivity a = exercise();
        EditText first = (EditText) question(a).findViewById(R.id.et_answer);
        first.setText("50");
        // idle lets the first blank's text be handled before the second blank, child 1 of the
        // shared container two levels up, is filled.
        idle();
        ((EditText) ((ViewGroup) first.getParent().getParent()).getChildAt(1).findViewById(R.id.et_answer)).setText("60");
        idle();
        press(a);
        settle();
        // Finishing the exercise returns to the home view kept above, which then opens the chapter
        // page.
        a.finish();

        tap(home, "全部章节");
        ExerChapterActivity chapter = next();
        View tree = chapter.findViewById(R.id.expand_list_view);
        // 5 of 8 done covers the four seeded answers plus the fill-in. The single wrong answer in
        // 巩固：0/1 is the swapped fill-in, since the seeded answers are marked right.
        assertTrue(shows(tree, "已练：5/8"));
        assertTrue(shows(tree, "巩固：0/1"));
    }

    /** The portfolio's chapter ring: the questions done of the subject's questions. */
    @Test
    public void portfolioRingFollowsTheAnswers() throws Exception {
        signIn();
        answer("q1101", "B", false);
        answer("q1102", "C", false);
        answer("q1103", "A,B,D", false);
        View home = home();
        // the menu rolls sideways: its last entry
        View menu = find(home, "章节练习");
        while (!(menu instanceof RecyclerView)) {
            menu = (View) menu.getParent();
        }
        ((RecyclerView) menu).scrollToPosition(((RecyclerView) menu).getAdapter().getItemCount() - 1);
        settle();
        tap(home, "学习档案");
        Activity p = next();
        GridView grid = (GridView) p.findViewById(R.id.grid_progress);
        waitFor(() -> grid.getChildCount() == 2);
        // Position 0 is the chapter entry, read from the adapter's bean rather than from the drawn
        // ring.
        ExerciseProgressBean chapter = (ExerciseProgressBean) grid.getAdapter().getItem(0);
        assertEquals("章节练习", chapter.label);
        // 3 of the 12 questions
        assertEquals(25, chapter.progress);
    }

    /** A question made a favourite before its answer stays one once the answer is saved. */
    @Test
    public void aFavouriteStaysWhenItsQuestionIsAnswered() throws Exception {
        signIn();
        ExerDoexerciseActivity a = theMultipleChoice();
        // The favourite is set before any answer; the wait confirms the server counted it.
        question(a).findViewById(R.id.fl_favorite).performClick();
        waitFor(() -> "1".equals(count("favorited")));
        for (String option : new String[]{"发作性伴有哮鸣音的呼气性呼吸困难", "症状可自行缓解或经治疗后缓解", "夜间及凌晨发作或加重"}) {
            tap(question(a), option);
        }
        press(a);
        // done reaching 3 means q1103 was saved after the two seeded answers, and favorited must
        // still read 1.
        waitFor(() -> "3".equals(count("done")));
        assertEquals("1", count("favorited"));
    }

    /** 继续练习 resumes at the first unanswered question; "don't know" counts as wrong. */
    @Test
    public void dontKnowAndResumingAtTheFirstUnansweredQuestion() throws Exception {
        signIn();
        answer("q1101", "B", false);
        answer("q1102", "A", false);
        answer("q1103", "A,B,D", false);
        // With three questions answered, 继续练习 opens at the fourth, the true-or-false statement.
        tap(home(), "继续练习");
        ExerDoexerciseActivity a = exercise();
        assertTrue(shows(question(a), "结核菌素试验阴性可以完全排除结核病。"));
        // With no choice made, the button reads 查看解析, and pressing it records 不会.
        assertEquals("查看解析", a.btnNext.getText().toString());
        press(a);
        assertEquals("不会", ((TextView) question(a).findViewById(R.id.tv_your_answer)).getText().toString());
        // wrong reads 1 from the 不会 alone.
        waitFor(() -> "1".equals(count("wrong")));
    }
}
