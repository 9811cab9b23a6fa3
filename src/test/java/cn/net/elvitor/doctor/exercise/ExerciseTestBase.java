package cn.net.elvitor.doctor.exercise;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.alibaba.fastjson.JSON;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoEditFragmentExer;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseParentFragmentExer;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the exercise tests: finding views by text, the question shown, and opening a page
 * whose controller is kept (to bring it back to the front).
 */
abstract class ExerciseTestBase extends AppTest {

    /** The visible view showing exactly the text, or null. */
    static TextView byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = byText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view around the text. */
    static void clickText(View root, String text) {
        View v = byText(root, text);
        assertNotNull("no " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    static void idle() {
        waitFor(() -> true);
    }

    /** The row of the list (its direct child) that holds the view. */
    static View row(View view, ViewGroup list) {
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the row of the expandable list showing the text. */
    static void tapRow(ExpandableListView list, String text) {
        View row = row(byText(list, text), list);
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle();
    }

    /** The view of the exercise page shown. */
    static View pageView(ExerDoexerciseActivity a) {
        return ((android.support.v4.app.FragmentStatePagerAdapter) a.vpContent.getAdapter()).getItem(a.vpContent.getCurrentItem()).getView();
    }

    /** The view of the question shown on the exercise page. */
    static View question(ExerDoexerciseActivity a) {
        Fragment f = ((android.support.v4.app.FragmentStatePagerAdapter) a.vpContent.getAdapter()).getItem(a.vpContent.getCurrentItem());
        ViewPager child = f instanceof ExerDoexerciseParentFragmentExer ? ((ExerDoexerciseParentFragmentExer) f).vpChildContent
                : ((ExerDoEditFragmentExer) f).vpChildContent;
        idle();
        for (int i = 0; i < child.getChildCount(); i++) {
            View v = child.getChildAt(i);
            if (v.getLeft() == child.getWidth() * child.getCurrentItem()) {
                return v;
            }
        }
        throw new AssertionError("no question shown");
    }

    /** Clicks the exercise page's bottom button. */
    static void press(ExerDoexerciseActivity a) {
        a.btnNext.performClick();
        idle();
    }

    /** Sends an answer (and favourite) as the exercise page does; returns the server's reply. */
    static com.alibaba.fastjson.JSONObject answer(String qid, String a, boolean favorite) throws Exception {
        return call("exer_doexercise", "submit", JSON.parseObject("{\"point\":\"clinical_1_1\",\"data\":{\"" + qid
                + "\":{\"answer\":{\"a\":\"" + a + "\"},\"favorite\":" + favorite + "}}}"));
    }

    /** Opens the unit as a command would and keeps the controller of its page. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> openKept(String unitKey, String options) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Pdu.cmd.run(host, "openUnit", CommonUtil.genClickEventJson(unitKey, options == null ? null : JSON.parseObject(options), ""));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }
}
