/*
 * End-to-end tests of the user-center tab against the test server: changing avatar, nickname,
 * mobile and password, the dark-mode switch, subject switching and feedback, plus the messages
 * shown when the page or the server refuses a change. Each test signs in and reaches the 我的 tab
 * through my(). It then walks from page to page with page(), which keeps each page's controller so
 * the page can be paused and resumed. Results are checked in the app's pool Pdu.dp, in the
 * server's store, and by logging in again through login(), which calls user_login's submit
 * directly.
 */
package cn.net.elvitor.doctor.mypage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.widgets.switchbutton.SwitchButton;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12-J17: my page, profile changes, settings and feedback, driven from the user_center tab.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class MyPageTest extends AppTest {

    @Test
    public void j12_avatarFromGalleryIsCroppedUploadedAndShown() throws Exception {
        String mobile = signIn();
        Activity main = my().get();
        // The profile row is found by the nickname it shows.
        tap(main, "小明");
        Activity info = page().get();
        tap(info, "头像");
        ListView menu = (ListView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.menu_listview);
        // Item 1 of the avatar menu is the gallery choice, as the ACTION_PICK check below
        // confirms.
        menu.performItemClick(null, 1, 1);
        // the gallery and the crop are the device's part: their results come back here
        ShadowActivity shadow = shadowOf(info);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a picked image's content URI as the gallery would, which makes the page start
        // the crop request next.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries the image as a 200x200 bitmap in the "data" extra, and the page
        // uploads it from there.
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        // The upload is asynchronous; the portrait field stays empty until the server's reply
        // updates the pool.
        waitFor(() -> !Pdu.dp.get("p.user.profile.portrait").isEmpty());
        String url = Pdu.dp.get("p.user.profile.portrait");
        assertTrue(url, url.startsWith(server.url() + "cos/avatar/app/ytk.doctor/user/photo/"));
        assertEquals(url, server.store.byMobile(mobile).user.getJSONObject("profile").getString("portrait"));
        // A 200 response shows that the uploaded file is actually served at the returned URL.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        assertEquals("头像修改成功", toast());
    }

    @Test
    public void j13_nicknameChangesEverywhereAndBlankIsRefused() throws Exception {
        signIn();
        ActivityController<MainPage> main = my();
        tap(main.get(), "小明");
        ActivityController<Activity> info = page();
        tap(info.get(), "昵称");
        Activity nickname = page().get();

        // Spaces alone count as blank, so the page refuses the name before sending anything.
        type(nickname, R.id.met_nickname, "   ");
        click(nickname, R.id.btn_complete);
        assertEquals("请输入修改昵称", toast());

        type(nickname, R.id.met_nickname, "小红");
        click(nickname, R.id.btn_complete);
        waitFor(nickname::isFinishing);
        assertEquals("小红", Pdu.dp.get("p.user.profile.nickname"));
        // back on the profile page, then on the tab: both reload and show the new name
        info.pause().resume();
        waitFor(() -> shows(root(info.get()), "小红"));
        // Waits until the profile page shows its title text, then taps its back button.
        tap(info.get(), "个人资料", R.id.ll_topbar_Left);
        main.pause().resume();
        waitFor(() -> shows(root(main.get()), "小红"));
    }

    @Test
    public void j14_mobileChangesWithCode() throws Exception {
        String old = signIn();
        // Keeps everything after the first three digits and swaps in 137 as the prefix, giving a
        // number no account holds yet.
        String mobile = "137" + old.substring(3);
        tap(my().get(), "小明");
        tap(page().get(), "手机号");
        Activity page = page().get();

        type(page, R.id.met_mobile, mobile);
        click(page, R.id.btn_resend);
        // The server records each code it sends per mobile, and the test reads the code from
        // there.
        waitFor(() -> server.codeFor(mobile) != null);
        type(page, R.id.met_authcode, server.codeFor(mobile));
        click(page, R.id.btn_complete);
        waitFor(page::isFinishing);

        assertEquals(mobile, Pdu.dp.get("p.user.profile.mobile"));
        // The new number logs in and the old one doesn't, so the change reached the server's
        // account and not only the pool.
        assertTrue(login(mobile, "123456"));
        assertFalse(login(old, "123456"));
    }

    @Test
    public void j15_passwordChangesWithCodeAndTheNewOneLogsIn() throws Exception {
        String mobile = signIn();
        tap(my().get(), "小明");
        tap(page().get(), "修改密码");
        Activity page = page().get();

        type(page, R.id.met_password, "654321");
        click(page, R.id.btn_resend);
        waitFor(() -> server.codeFor(mobile) != null);
        type(page, R.id.met_authcode, server.codeFor(mobile));
        click(page, R.id.btn_complete);
        waitFor(page::isFinishing);

        assertEquals("密码修改成功", toast());
        assertTrue(login(mobile, "654321"));
        assertFalse(login(mobile, "123456"));
    }

    @Test
    public void j16_darkModeSurvivesRestartAndLogout() throws Exception {
        signIn();
        tap(my().get(), "设置");
        // peek leaves the Intent queued, so page() can still build the setting page from it; the
        // same Intent is reused below to build a second page.
        Intent settingIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity setting = page().get();

        tap(setting, "夜间模式");
        // The switch persists its state to the "config" preferences under isDark.
        assertTrue(setting.getSharedPreferences("config", 0).getBoolean("isDark", false));
        // a new page (as after a restart) starts dark, its switch on
        Activity again = Robolectric.buildActivity(setting.getClass(), settingIntent).setup().get();
        waitFor(() -> find(root(again), "夜间模式") != null);
        // Dark mode dims the window to a brightness of 0.1.
        assertEquals(0.1f, again.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(((SwitchButton) row(again, "夜间模式").findViewById(R.id.switch_btn)).isChecked());
        tap(again, "夜间模式");
        assertFalse(again.getSharedPreferences("config", 0).getBoolean("isDark", true));

        tap(again, "退出登录");
        // Logout clears the token asynchronously; the whole p.user object is gone as well, and the
        // portal page opens.
        waitFor(() -> Pdu.dp.get("c.token").isEmpty());
        assertEquals("", Pdu.dp.get("p.user"));
        assertEquals("cn.net.elvitor.doctor.units.portal.page.PortalActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j16_subjectSwitchedInSettingsShowsOnTheTab() throws Exception {
        signIn();
        ActivityController<MainPage> main = my();
        assertTrue(shows(root(main.get()), "临床执业医师"));
        tap(main.get(), "设置");
        tap(page().get(), "切换科目");
        Activity subject = page().get();
        settle();
        tap(root(subject), "口腔执业医师");
        // the server's next command opens home; the user goes back to the tab
        main.newIntent(nextIntent());
        View my = tab(main, "我的");
        assertTrue(shows(my, "口腔执业医师"));
        assertFalse(shows(my, "临床执业医师"));
    }

    @Test
    public void j17_feedbackIsStoredAndContactRowsStartTheirApps() throws Exception {
        String mobile = signIn();
        tap(my().get(), "意见反馈");
        Activity page = page().get();
        View submit = page.findViewById(R.id.ll_topbar_right);
        // The submit button starts disabled; typing text enables it.
        assertFalse(submit.isEnabled());

        // the contact rows (the second QQ group is left out)
        assertFalse(shows(root(page), "考友QQ二群"));
        tap(page, "联系客服");
        // Each contact row starts its own Intent, checked here by its data string.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", nextIntent().getDataString());
        tap(page, "加入群聊");
        assertTrue(nextIntent().getDataString().endsWith("%26k%3DXk3pQ9rT2vLm8bNc"));
        tap(page, "拨打");
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        type(page, R.id.et_feedback, "题目解析希望更详细");
        assertTrue(submit.isEnabled());
        click(page, R.id.ll_topbar_right);
        waitFor(page::isFinishing);
        assertEquals("感谢您的反馈", toast());
        // The newest feedback is the last entry of the server's list.
        JSONObject stored = server.store.feedback.get(server.store.feedback.size() - 1);
        assertEquals(mobile, stored.getString("mobile"));
        assertEquals("题目解析希望更详细", stored.getString("content"));
    }

    // ---- rules and error paths

    @Test
    public void refusedMobileAndPasswordChangesShowTheServersMessage() throws Exception {
        String mobile = signIn();
        // Two accounts are signed in: the first account's mobile is then offered as the second
        // account's new number.
        String other = signIn();
        tap(my().get(), "小明");
        Activity info = page().get();
        tap(info, "手机号");
        Activity page = page().get();
        // a mobile another account holds gets no code
        type(page, R.id.met_mobile, mobile);
        click(page, R.id.btn_resend);
        // The server refuses the bound number, and the resend button stays enabled because no
        // countdown started.
        assertEquals("该手机号已被绑定", toast());
        assertTrue(page.findViewById(R.id.btn_resend).isEnabled());
        // a wrong code changes nothing
        String fresh = "136" + other.substring(3);
        type(page, R.id.met_mobile, fresh);
        click(page, R.id.btn_resend);
        // Chooses a code that always differs from the one the server sent.
        String wrong = "000000".equals(server.codeFor(fresh)) ? "111111" : "000000";
        type(page, R.id.met_authcode, wrong);
        click(page, R.id.btn_complete);
        assertEquals("验证码错误", toast());
        assertFalse(page.isFinishing());
        // The pool still holds the second account's mobile.
        assertEquals(other, Pdu.dp.get("p.user.profile.mobile"));

        // a short password can't be sent; an over-long one is refused, even with its code
        tap(info, "修改密码");
        Activity password = page().get();
        type(password, R.id.met_password, "12345");
        // Five characters leave the code button disabled.
        assertFalse(password.findViewById(R.id.btn_resend).isEnabled());
        // Twenty-one characters enable the code button; the length rule is applied only when the
        // form is submitted.
        type(password, R.id.met_password, "abcdefghijklmnopqrstu");
        click(password, R.id.btn_resend);
        // The code is read for the signed-in account's own mobile, since the password page sends
        // it there.
        type(password, R.id.met_authcode, server.codeFor(other));
        click(password, R.id.btn_complete);
        assertEquals("密码长度为6-20位", toast());
        assertFalse(password.isFinishing());
        // The old password still logs in, so nothing changed on the server.
        assertTrue(login(other, "123456"));
    }

    @Test
    public void blankFeedbackIsNotSent() throws Exception {
        signIn();
        tap(my().get(), "意见反馈");
        Activity page = page().get();
        // Records the store's size first, so that any new entry would show up as growth.
        int before = server.store.feedback.size();
        // spaces enable the button, but the page refuses them
        type(page, R.id.et_feedback, "   ");
        // Spaces enable the button, yet the page still refuses blank content when it is submitted.
        assertTrue(page.findViewById(R.id.ll_topbar_right).isEnabled());
        click(page, R.id.ll_topbar_right);
        assertEquals("内容不能为空", toast());
        assertFalse(page.isFinishing());
        assertEquals(before, server.store.feedback.size());
    }

    // ---- helpers

    /** The main container on its 我的 tab, reached as a user does. */
    private static ActivityController<MainPage> my() {
        ActivityController<MainPage> main = openMain("home");
        tab(main, "我的");
        return main;
    }

    /** Builds the next started page (like next()), keeping its controller for pause/resume. */
    private static ActivityController<Activity> page() {
        ActivityController<Activity> c = nextController();
        idle();
        return c;
    }

    private static View root(Activity page) {
        return page.getWindow().getDecorView();
    }

    /** Clicks the list row or button showing the text. */
    private static void tap(Activity page, String text) {
        row(page, text).performClick();
        waitFor(() -> true);
    }

    /** The list row or clickable view that shows the text. */
    private static View row(Activity page, String text) {
        waitFor(() -> find(root(page), text) != null);
        View v = find(root(page), text);
        // Climbs from the text view to its first clickable ancestor, but stops at a direct child
        // of a RecyclerView, which is the list row.
        while (!v.isClickable() && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks a view of the page once the text shows. */
    private static void tap(Activity page, String text, int id) {
        waitFor(() -> find(root(page), text) != null);
        click(page, id);
    }

    private static boolean login(String mobile, String password) throws Exception {
        JSONObject p = new JSONObject();
        p.put("mobile", mobile);
        p.put("password", password);
        return ok(call("user_login", "submit", p));
    }

    private static boolean ok(JSONObject reply) {
        // A reply counts as success when rt.s is true; fastjson's getBooleanValue reads a missing
        // flag as false.
        return reply.getJSONObject("rt").getBooleanValue("s");
    }
}
