/*
 * Robolectric tests that walk the app's book screens end to end: the learning portfolio, the notes
 * book, the two wrong-question books and the favourites. Each test signs in and seeds the server
 * through answer() or call(), all on point clinical_1_1. It then opens a screen from home or from
 * the 我的 tab and picks up each activity a tap started with next(). Lists load asynchronously, so
 * waitFor polls until the first text shows before the other assertions run on shown text and on
 * which activity class opened.
 */
package cn.net.elvitor.doctor.exercise;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.units.exer_chapter.page.ExerChapterActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseActivity;
import cn.net.elvitor.doctor.units.user_note.page.UserNoteListActivity;
import cn.net.elvitor.doctor.units.user_wrongs.page.UserWrongsActivity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The portfolio (J31), the notes book (J32), the wrong-question book and the favourites (J33).
 */
public class BooksTest extends ExerciseTestBase {

    @Test
    public void j31_portfolioShowsProgressAndOpensBooks() throws Exception {
        signIn();
        // Three answers are seeded through the exercise submit call, none favourited; the
        // portfolio's 3题 comes from these.
        answer("q1101", "B", false);
        answer("q1102", "C", false);
        answer("q1103", "A,B,D", false);
        tap(openMain("home").get().findViewById(R.id.fl_main_content), "已做题");
        Activity p = next();
        View page = p.getWindow().getDecorView();
        // Counts load after the page opens, so the first text is awaited; 1天 is asserted directly
        // once 3题 has shown.
        waitFor(() -> shows(page, "3题"));
        assertTrue(shows(page, "1天"));
        waitFor(() -> shows(page, "0次"));
        GridView grid = (GridView) p.findViewById(R.id.grid_progress);
        // The progress grid holds two entries: the chapter entry at child 0 and the 错题巩固 entry.
        waitFor(() -> grid.getChildCount() == 2);
        assertTrue(shows(grid, "章节练习"));
        // performItemClick is given the grid's direct child that holds the label, the same view a
        // real tap would pass to the listener.
        View wrongs = row(find(grid, "错题巩固"), grid);
        grid.performItemClick(wrongs, 1, 1);
        assertTrue(next() instanceof UserWrongsActivity);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(next() instanceof ExerChapterActivity);
    }

    @Test
    public void j32_notesBookListsNotesAndOpensTheQuestion() throws Exception {
        signIn();
        // A note on q1201 is posted straight to the server, so the notes book lists 循环系统疾病 and not
        // 呼吸系统疾病.
        call("exer_doexercise", "submit_note", JSON.parseObject("{\"q_id\":\"q1201\",\"content\":\"心梗首选肌钙蛋白\"}"));
        tap(tab(openMain("home"), "我的"), "我的笔记");
        Activity book = next();
        View page = book.getWindow().getDecorView();
        waitFor(() -> shows(page, "循环系统疾病"));
        assertTrue(shows(page, "赞过的笔记"));
        assertNull(find(page, "呼吸系统疾病"));
        // The count area sits in the label's parent row; clicking it opens that chapter's note
        // list.
        View chapter = find(page, "循环系统疾病");
        ((View) chapter.getParent()).findViewById(R.id.ll_note_count_area).performClick();
        UserNoteListActivity list = next();
        View listPage = list.getWindow().getDecorView();
        waitFor(() -> shows(listPage, "心梗首选肌钙蛋白"));
        assertTrue(shows(listPage, "循环系统疾病"));
        // Tapping the question stem in the list opens the exercise page on that question.
        tap(listPage, "该患者最可能的诊断是");
        ExerDoexerciseActivity a = next();
        waitFor(() -> a.uiData.size() > 0);
        assertTrue(shows(question(a), "该患者最可能的诊断是"));
        // the parse and the notes show once answered
        tap(question(a), "急性心包炎");
        // Once 急性心包炎 is chosen, the parse shows, and with it the note posted at the start.
        assertTrue(shows(question(a), "心梗首选肌钙蛋白"));
    }

    /** Home's 待巩固 and 已巩固 each open the book of those wrong questions only. */
    @Test
    public void j33_wrongBookAndFavouritesOpenTheirQuestions() throws Exception {
        signIn();
        // q1102 is favourited here; it backs the 收藏：1 count and the starred question at the end.
        answer("q1102", "C", true);
        answer("q1201", "A", false);
        // wstatus 3 on q1201 puts that wrong question in the left (已巩固) book: it shows there under
        // 循环系统疾病 and is absent from the right (待巩固) one.
        call("exer_doexercise", "submit", JSON.parseObject("{\"data\":{\"q1201\":{\"wstatus\":3}}}"));
        ActivityController<MainPage> main = openMain("home");
        View home = main.get().findViewById(R.id.fl_main_content);
        click(home.findViewById(R.id.ll_wrong_right_consolidate));
        Activity w = next();
        ExpandableListView tree = (ExpandableListView) w.findViewById(R.id.expand_list_view);
        // Only q1102 stays pending, so the tree counts 错题：1 and has no 外科学 group.
        assertTrue(shows(tree, "错题：1"));
        assertNull(find(tree, "外科学"));
        tap(tree, "内科学");
        assertNull(find(tree, "循环系统疾病"));
        // Two getParent steps climb from the label to the point's row, where its own consolidate
        // button sits.
        View point = (View) find(tree, "呼吸系统疾病").getParent().getParent();
        point.findViewById(R.id.ll_wrong_right_consolidate).performClick();
        ExerDoexerciseActivity pending = next();
        waitFor(() -> pending.uiData.size() > 0);
        assertTrue(shows(pending.getWindow().getDecorView(), "呼吸系统疾病·待巩固错题"));
        assertTrue(shows(pending.getWindow().getDecorView(), "共1道题"));

        // Back on the home view kept above, the left block opens the 已巩固 book.
        click(home.findViewById(R.id.ll_wrong_left_consolidate));
        ExpandableListView done = (ExpandableListView) next().findViewById(R.id.expand_list_view);
        tap(done, "内科学");
        assertTrue(shows(done, "循环系统疾病"));
        assertNull(find(done, "呼吸系统疾病"));

        View mine = tab(main, "我的");
        // the last rows of 我的 show once its list is scrolled down
        View rows = main.get().findViewById(R.id.erv_btn);
        // count(rows) - 1 is the last adapter position; settle lets the scroll and layout finish
        // before tapping.
        recycler(rows).scrollToPosition(count(rows) - 1);
        settle();
        tap(mine, "我的收藏");
        Activity f = next();
        ExpandableListView stars = (ExpandableListView) f.findViewById(R.id.expand_list_view);
        assertTrue(shows(stars, "收藏：1"));
        tap(stars, "内科学");
        ((View) find(stars, "呼吸系统疾病").getParent()).findViewById(R.id.ll_note_count_area).performClick();
        // The favourites of that point open on the exercise page, titled 呼吸系统疾病·收藏.
        ExerDoexerciseActivity starred = next();
        waitFor(() -> starred.uiData.size() > 0);
        assertTrue(shows(starred.vpContent, "呼吸系统疾病·收藏"));
        // Two presses pass the pages ahead of the question, as in firstQuestion, and land on the
        // starred q1102.
        press(starred);
        press(starred);
        assertTrue(shows(question(starred), "慢性阻塞性肺疾病最主要的危险因素是"));
    }
}
