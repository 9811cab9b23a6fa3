/*
 * End-to-end tests of the exercise page. They walk every question type of 呼吸系统疾病 from the chapter
 * tree and use the question tools: favourite, mark consolidated, share, option statistics, and a
 * VIP-only parse unlocked by buying the identity. They also review a group in parse mode. The page
 * holds a ViewPager of intro pages, questions and group reports. The bottom button btnNext,
 * pressed through press(), moves between them, and its label tells the current state. Results are
 * checked both in the shown views and in the Pdu.dp counters for point clinical_1_1 and subject
 * clinical.
 */
package cn.net.elvitor.doctor.exercise;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.exer_chapter.page.ExerChapterActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerParseActivity;
import cn.net.elvitor.doctor.units.user_identity.page.UserIdentityShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_transaction.page.UserTransactionActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Doing an exercise (J19), its tools (J20) and reviewing it (J21).
 */
public class ExerciseTest extends ExerciseTestBase {

    @Test
    public void j19_doEachQuestionTypeFromTheChapterPage() throws Exception {
        signIn();
        // The controller is kept so the main page can be paused and resumed at the end to reload
        // home.
        ActivityController<MainPage> main = openMain("home");
        View home = main.get().findViewById(R.id.fl_main_content);
        tap(home, "章节练习");
        // The chapter page's controller is kept so it can be resumed after the exercise to refresh
        // its counts.
        ActivityController<ExerChapterActivity> chapter = nextController();
        ExpandableListView tree = (ExpandableListView) chapter.get().findViewById(R.id.expand_list_view);
        tap(tree, "内科学");
        // The point's exercise button is in its row, the tree's direct child that holds the label.
        row(find(tree, "呼吸系统疾病"), tree).findViewById(R.id.fl_exercise).performClick();
        ExerDoexerciseActivity a = next();
        // uiData fills once the questions arrive from the server.
        waitFor(() -> a.uiData.size() > 0);

        // The first page announces the group size; the next shows the single-choice heading, and
        // the one after that the first question.
        assertTrue(shows(a.vpContent, "共5道题"));
        press(a);
        assertTrue(shows(a.vpContent, "单项选择题"));
        press(a);
        tap(question(a), "肺炎链球菌");
        // right: on to the next question, whose wrong answer shows the parse
        tap(question(a), "空气污染");
        // Your answer B stands against the right A. With both single choices done, the button
        // offers the group report.
        assertEquals("B", ((TextView) question(a).findViewById(R.id.tv_your_answer)).getText().toString());
        assertEquals("A", ((TextView) question(a).findViewById(R.id.tv_correct_answer)).getText().toString());
        assertEquals("查看本组报告", a.btnNext.getText().toString());
        press(a);
        assertTrue(shows(a.vpContent, "答对1题，共2题"));
        // Two presses pass the report and the multiple-choice heading.
        press(a);
        press(a);
        for (String option : new String[]{"发作性伴有哮鸣音的呼气性呼吸困难", "症状可自行缓解或经治疗后缓解", "夜间及凌晨发作或加重"}) {
            tap(question(a), option);
        }
        // A multiple choice does not move on at a tap; it waits for 选择完成.
        assertEquals("选择完成", a.btnNext.getText().toString());
        press(a);
        assertTrue(shows(a.vpContent, "答对2题，共3题"));
        press(a);
        press(a);
        tap(question(a), "正确");
        press(a);
        press(a);
        press(a);
        EditText first = (EditText) question(a).findViewById(R.id.et_answer);
        first.setText("60");
        idle();
        // The second blank is found from the first through their shared container two levels up,
        // as child 1.
        EditText second = (EditText) ((android.view.ViewGroup) first.getParent().getParent()).getChildAt(1).findViewById(R.id.et_answer);
        second.setText("50");
        idle();
        // The button reads 提交答案 once every blank is filled.
        assertEquals("提交答案", a.btnNext.getText().toString());
        press(a);
        // Marking is awaited: 3 of the 5 are right.
        waitFor(() -> shows(a.vpContent, "答对3题，共5题"));
        assertEquals("完成练习", a.btnNext.getText().toString());
        press(a);
        // 完成练习 closes the exercise page.
        assertTrue(a.isFinishing());

        // The subject's done count reaches 5. The point keeps 2 wrong, and the record holds
        // clinical_1_1 as the last point.
        waitFor(() -> Pdu.dp.get("p.user.process.exercise.chapter.subject.clinical.done").equals("5"));
        assertEquals("2", Pdu.dp.get("p.user.process.exercise.chapter.point.clinical_1_1.wrong"));
        assertEquals("clinical_1_1", Pdu.dp.get("p.user.record.exercise.chapter.clinical.point"));
        // Pausing and resuming the chapter page reloads its counts: 5 of 8 done, 0 of 2
        // consolidated.
        chapter.pause().resume();
        idle();
        assertTrue(shows(tree, "已练：5/8"));
        assertTrue(shows(tree, "巩固：0/2"));
        // back home, it goes on from the last point, and its progress block counts the answers
        tap(chapter.get().findViewById(R.id.ll_topbar_Left));
        assertTrue(chapter.get().isFinishing());
        main.pause().resume();
        settle();
        assertTrue(shows(home, "继续练习") && shows(home, "5"));
    }

    @Test
    public void j20_favouriteConsolidateShareStatisticsAndBuyParse() throws Exception {
        // The returned mobile finds this account in the stub server's store further down.
        String mobile = signIn();
        answer("q1101", "A", false);
        // answered wrong before: from home's 待巩固 book
        View home = home();
        click(home.findViewById(R.id.ll_wrong_right_consolidate));
        ExpandableListView book = (ExpandableListView) next().findViewById(R.id.expand_list_view);
        tap(book, "内科学");
        // The point's consolidate button opens the exercise on its pending questions; two presses
        // reach the question.
        row(find(book, "呼吸系统疾病"), book).findViewById(R.id.ll_wrong_right_consolidate).performClick();
        ExerDoexerciseActivity a = exercise();
        press(a);
        press(a);
        View q = question(a);
        q.findViewById(R.id.fl_favorite).performClick();
        // The favourite counts once the point's favorited counter turns 1.
        waitFor(() -> Pdu.dp.get("p.user.process.exercise.chapter.point.clinical_1_1.favorited").equals("1"));
        tap(q, "标为已巩固");
        assertTrue(shows(q, "已巩固"));
        // 标为已巩固 relabels the button to 已巩固 and raises the point's consolidate counter to 1.
        waitFor(() -> Pdu.dp.get("p.user.process.exercise.chapter.point.clinical_1_1.consolidate").equals("1"));

        q.findViewById(R.id.fl_share).performClick();
        idle();
        // the platforms: 微信好友 (no share app on this phone)
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("失败", toast());

        // The statistics list every option, E included.
        assertTrue(statistics(q).containsKey("选项E：流感嗜血杆菌"));
        a.finish();

        // 生理学 asks for the VIP identity to read the parse; 去开通 opens its guide, with its price
        tap(home, "章节练习");
        ExpandableListView tree = (ExpandableListView) next().findViewById(R.id.expand_list_view);
        // 生理学's exercise button sits in its group row, so no group needs expanding first.
        row(find(tree, "生理学"), tree).findViewById(R.id.fl_exercise).performClick();
        // This controller is kept to resume the page after the purchase.
        ActivityController<ExerDoexerciseActivity> gate = nextController();
        ExerDoexerciseActivity b = gate.get();
        waitFor(() -> b.uiData.size() > 0);
        press(b);
        press(b);
        tap(question(b), "单纯扩散");
        // Without VIP the parse text is GONE, and the prompt shows in its place.
        assertEquals(View.GONE, question(b).findViewById(R.id.tv_parseman_content).getVisibility());
        assertTrue(shows(question(b), "开通会员即可查看名师解析"));
        tap(question(b), "去开通");
        ActivityController<UserIdentityShoppingGuideActivity> guide = nextController();
        View identity = guide.get().getWindow().getDecorView();
        waitFor(() -> shows(identity, "VIP会员"));
        assertTrue(shows(identity, "￥299  一年"));

        // bought from a balance (credited by the test): back at the question, the parse shows
        server.store.byMobile(mobile).user.getJSONObject("wallet").put("balance", new java.math.BigDecimal("500"));
        tap(identity, "立即开通");
        UserTransactionActivity pay = next();
        waitFor(() -> "确认购买".equals(text(pay, R.id.tv_pay)));
        click(pay, R.id.tv_pay);
        // 返回 closes the result dialog; resuming the guide then reloads it, and it now offers 去使用.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "返回");
        guide.pause().resume();
        waitFor(() -> shows(identity, "去使用"));
        tap(identity, "去使用");
        // Resuming the exercise page makes the parse VISIBLE and removes the prompt.
        gate.pause().resume();
        assertEquals(View.VISIBLE, question(b).findViewById(R.id.tv_parseman_content).getVisibility());
        assertFalse(shows(question(b), "开通会员即可查看名师解析"));
    }

    @Test
    public void j20_aCaseQuestionSharesItsOwnLink() throws Exception {
        signIn();
        tap(home(), "章节练习");
        ExpandableListView tree = (ExpandableListView) next().findViewById(R.id.expand_list_view);
        tap(tree, "内科学");
        row(find(tree, "循环系统疾病"), tree).findViewById(R.id.fl_exercise).performClick();
        ExerDoexerciseActivity a = exercise();
        press(a);
        press(a);
        // the case's first question, its second page built beside it; shared to 微信好友 (installed)
        View q = question(a);
        assertTrue(shows(q, "该患者最可能的诊断是"));
        // With the app installed, the share ends in a started intent instead of the 失败 toast.
        installWeChat();
        q.findViewById(R.id.fl_share).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        // The link is the shared text's last line, after its final newline.
        String text = nextIntent().getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.lastIndexOf('\n') + 1);
        // The assert message is the link itself, so a failure shows what was shared.
        assertTrue(link, link.contains("share_question.html?no=q1201&"));
        // the stub's page of the link shows that question
        assertTrue(new Scanner(new URL(link).openStream(), "UTF-8").useDelimiter("\\A").next()
                .contains("<h1>该患者最可能的诊断是</h1>"));
    }

    @Test
    public void j21_reviewTheGroupInParseMode() throws Exception {
        signIn();
        // The first question is answered right (肺炎链球菌) and the second wrong (空气污染); one press then
        // shows the group report.
        ExerDoexerciseActivity a = firstQuestion();
        tap(question(a), "肺炎链球菌");
        tap(question(a), "空气污染");
        press(a);
        // the status grid: question 1 right (green), 2 wrong (red)
        View summary = pageView(a);
        // Cells colour by result: Style.green1 for right, Style.red1 for wrong.
        assertEquals(Style.green1, find(summary, "1").getCurrentTextColor());
        assertEquals(Style.red1, find(summary, "2").getCurrentTextColor());

        // 错题解析 reviews only the wrong questions, so q1102 shows with the picked B and q1101 does
        // not.
        tap(summary, "错题解析");
        ExerParseActivity wrongs = next();
        View page = wrongs.getWindow().getDecorView();
        assertTrue(shows(page, "单项选择题·错题解析"));
        assertTrue(shows(page, "慢性阻塞性肺疾病最主要的危险因素是"));
        assertNull(find(page, "社区获得性肺炎最常见的致病菌是"));
        assertTrue(shows(page, "B"));
        // With a single wrong question the button reads 返回 and closes the review.
        assertEquals("返回", ((TextView) wrongs.findViewById(R.id.btn_next)).getText().toString());
        ((TextView) wrongs.findViewById(R.id.btn_next)).performClick();
        assertTrue(wrongs.isFinishing());

        GridView grid = (GridView) summary.findViewById(R.id.grid_question_number);
        View cell = row(find(grid, "1"), grid);
        // Clicking a numbered cell opens the full parse at that question, so the button offers
        // 下一题.
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        ExerParseActivity all = next();
        assertTrue(shows(all.getWindow().getDecorView(), "单项选择题·解析"));
        assertEquals("下一题", ((TextView) all.findViewById(R.id.btn_next)).getText().toString());
    }

    /** A wrong multiple choice, reviewed: the right pick and the wrong pick are marked apart. */
    @Test
    public void j21_aWrongMultipleChoiceShowsItsPicksInParseMode() throws Exception {
        signIn();
        ExerDoexerciseActivity a = theMultipleChoice();
        // One right option and one wrong option are picked.
        tap(question(a), "发作性伴有哮鸣音的呼气性呼吸困难");
        tap(question(a), "持续性吸气性呼吸困难");
        press(a);
        press(a);
        tap(pageView(a), "错题解析");
        View page = next().getWindow().getDecorView();
        assertTrue(shows(page, "支气管哮喘的典型临床表现包括"));
        // Each drawable is checked by the resource it was created from. A, right and picked, gets
        // ddc_1; C, picked but wrong, gets dc_3.
        assertEquals(R.drawable.ddc_1, shadowOf(((ImageView) page.findViewById(R.id.answer_a)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dc_3, shadowOf(((ImageView) page.findViewById(R.id.answer_c)).getDrawable()).getCreatedFromResId());
    }
}
