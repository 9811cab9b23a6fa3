package cn.net.elvitor.doctor.signin;

import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_area.page.UserAreaActivity;
import cn.net.elvitor.doctor.units.user_subject.page.UserSubjectActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AreaSubjectTest extends SignInBase {

    /** From 我的, 当前科目: the subject page. */
    private static ActivityController<UserSubjectActivity> subjectFromMyPage() {
        tap(tab(openMain("home"), "我的"), "当前科目");
        ActivityController<UserSubjectActivity> subject = nextController();
        settle();
        return subject;
    }

    /** From 我的, 当前科目: the subject page; its area row opens the area page. */
    private static UserAreaActivity areaFromMyPage() {
        click(subjectFromMyPage().get(), R.id.ll_subject_bottom);
        UserAreaActivity area = next();
        settle();
        return area;
    }

    /**
     * J6: pick an area from the list, then from the recent row, which lists the areas this
     * account chose (not another's); the stored choice shows on the next visit.
     */
    @Test
    public void pickArea() throws Exception {
        signIn();
        UserAreaActivity area = areaFromMyPage();
        View root = area.getWindow().getDecorView();
        tap(root, "广东省");
        tap(root, "深圳市");
        click(area, R.id.tv_topbar_right);
        assertEquals("001002002000", Pdu.dp.get("p.user.setting.area"));
        assertTrue(area.isFinishing());

        area = areaFromMyPage();
        root = area.getWindow().getDecorView();
        assertEquals(Style.themeA1, ((TextView) find(root, "广东省")).getCurrentTextColor());
        assertTrue(((Checkable) find(root, "深圳市").getParent()).isChecked());
        tap(root, "最近选择");
        assertTrue(shows(root, "深圳市"));
        assertFalse(shows(root, "广州市"));
        tap(root, "武汉市");
        click(area, R.id.tv_topbar_right);
        assertEquals("001001001000", Pdu.dp.get("p.user.setting.area"));

        signIn();
        root = areaFromMyPage().getWindow().getDecorView();
        tap(root, "最近选择");
        assertTrue(shows(root, "武汉市"));
        assertFalse(shows(root, "深圳市"));
    }

    /**
     * J7: an account with an area but no subject starts at the subject page (the server's next
     * step after the launcher's go): pick the subject group, an extend option and a subject; the
     * home unit opens.
     */
    @Test
    public void pickSubject() throws Exception {
        String mobile = registerWithArea();
        tap(launch().findViewById(R.id.btn_go_now));
        UserSubjectActivity page = next();
        settle();
        assertEquals("请选择考试类别", text(page, R.id.tv_topbar_title));
        page.onWindowFocusChanged(true);
        settle();
        PopupWindow groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(groups.isShowing());
        tap(groups.getContentView(), "执业医师");
        assertFalse(groups.isShowing());
        assertEquals("执业医师", text(page, R.id.tv_topbar_title));
        View root = page.getWindow().getDecorView();
        tap(root, "教材版本");
        tap(root, "2025版大纲");
        tap(root, "执业助理医师");
        tap(root, "临床执业助理医师");
        assertEquals("home", nextUnit().unitKey);
        JSONObject setting = server.store.byMobile(mobile).setting();
        assertEquals("doctor", setting.getString("subjectgroup"));
        assertEquals("clinical_assistant", setting.getString("subject"));
        assertEquals("2025", setting.getJSONArray("subject_extend").getString(0));
    }

    /**
     * The subject page's branches: an extend option narrows the subjects; a group without extends
     * shows none, and going back to the saved group restores its options; a new area picked from
     * the area row reloads the page.
     */
    @Test
    public void subjectBranches() throws Exception {
        signIn();
        ActivityController<UserSubjectActivity> controller = subjectFromMyPage();
        UserSubjectActivity page = controller.get();
        View root = page.getWindow().getDecorView();
        assertTrue(shows(root, "2025版大纲"));
        assertTrue(shows(root, "临床执业医师"));
        tap(root, "教材版本");
        tap(root, "2024版大纲");
        assertFalse(shows(root, "临床执业医师"));
        assertTrue(shows(root, "中医执业医师"));

        click(page, R.id.fl_topbar_middle);
        PopupWindow groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(groups.getContentView(), "执业药师");
        assertFalse(shows(root, "教材版本"));
        assertTrue(shows(root, "执业药师（药学）"));
        click(page, R.id.fl_topbar_middle);
        tap(groups.getContentView(), "执业医师");
        assertTrue(shows(root, "2025版大纲"));
        assertTrue(shows(root, "临床执业医师"));

        assertTrue(shows(root, "武汉市"));
        click(page, R.id.ll_subject_bottom);
        UserAreaActivity area = next();
        settle();
        tap(area.getWindow().getDecorView(), "广东省");
        tap(area.getWindow().getDecorView(), "深圳市");
        click(area, R.id.tv_topbar_right);
        controller.pause().resume();
        settle();
        assertTrue(shows(root, "深圳市"));
    }
}
