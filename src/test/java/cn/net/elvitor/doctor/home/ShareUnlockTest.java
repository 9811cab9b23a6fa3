package cn.net.elvitor.doctor.home;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.course.CourseTest;
import cn.net.elvitor.doctor.pdu.utils.URLActionWebView;
import cn.net.elvitor.doctor.questionset.QsTest;
import cn.net.elvitor.doctor.units.exer_chapter.page.ExerChapterActivity;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseDetailActivity;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetDetailActivity;
import cn.net.elvitor.doctor.units.user_webview.page.UserWebviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share to unlock (J11 with J18, J28/J34, J25/J34): a locked point, course or question set opens
 * its share page; a share to 微信好友 fails while no WeChat app is installed and unlocks nothing;
 * with the app it goes to WeChat, and back on the page below the item is unlocked.
 */
@Config(qualifiers = "h1600dp")
public class ShareUnlockTest extends AppTest {

    /** The share page loads; its share button shares to 微信好友. */
    private static void shareToWeChat(UserWebviewActivity page) {
        URLActionWebView web = (URLActionWebView) page.findViewById(R.id.url_action_web_view);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        View share = page.findViewById(R.id.ll_topbar_right);
        assertEquals(View.VISIBLE, share.getVisibility());
        tap(share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        settle();
    }

    /**
     * On the item's share page (the page below stops meanwhile): the share to 微信好友 fails
     * without a WeChat app; with one it goes to WeChat. Then back to the page below.
     */
    private static void share(ActivityController<?> below, String cno, boolean wechatInstalled) {
        below.pause().stop();
        ActivityController<UserWebviewActivity> web = nextController();
        assertEquals(cno, web.get().cno);
        if (wechatInstalled) {
            installWeChat();
        }
        shareToWeChat(web.get());
        if (wechatInstalled) {
            nextIntent();
        } else {
            assertEquals("失败", toast());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(web.get().findViewById(R.id.ll_topbar_Left));
        assertTrue(web.get().isFinishing());
        web.pause().stop().destroy();
        below.restart().resume();
        settle();
    }

    /** The lock icon of the chapter's row. */
    private static View lockIcon(ExpandableListView tree, String chapter) {
        View row = find(tree, chapter);
        while (row.getParent() != tree) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.fl_exercise);
    }

    @Test
    public void aPointUnlocksByShare() throws Exception {
        signIn();
        ActivityController<MainPage> main = openMain("home");
        tap(main.get().findViewById(R.id.fl_main_content), "章节练习");
        ActivityController<ExerChapterActivity> chapter = nextController();
        ExpandableListView tree = (ExpandableListView) chapter.get().findViewById(R.id.expand_list_view);
        // 外科学 is locked: it does not open, and its icon opens its share page
        tap(tree, "外科学");
        assertFalse(shows(tree, "普通外科"));
        tap(lockIcon(tree, "外科学"));
        share(chapter, "clinical_2", false);
        tap(tree, "外科学");
        assertFalse(shows(tree, "普通外科"));

        tap(lockIcon(tree, "外科学"));
        share(chapter, "clinical_2", true);
        tap(tree, "外科学");
        assertTrue(shows(tree, "普通外科"));
    }

    @Test
    public void aCourseUnlocksByShare() throws Exception {
        signIn();
        ActivityController<?> guide = CourseTest.fromCourseTab("临床技能操作公开课");
        assertEquals("分享解锁", text(guide.get(), R.id.btn_buy));
        click(guide.get(), R.id.btn_buy);
        share(guide, "c3", true);
        assertTrue(next() instanceof UserCourseDetailActivity);
    }

    @Test
    public void aQuestionSetUnlocksByShare() throws Exception {
        signIn();
        tap(QsTest.setList().getWindow().getDecorView(), "临床高频考点精练");
        ActivityController<?> guide = nextController();
        assertEquals("分享解锁", text(guide.get(), R.id.btn_buy));
        click(guide.get(), R.id.btn_buy);
        share(guide, "qs7103", true);
        assertTrue(next() instanceof UserQuestionSetDetailActivity);
    }
}
