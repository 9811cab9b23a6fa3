package cn.net.elvitor.doctor.exercise;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoEditFragmentExer;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseParentFragmentExer;

/** Helpers of the exercise tests: list rows, the question shown, answers. */
abstract class ExerciseTestBase extends AppTest {

    /** The row of the list (its direct child) that holds the view. */
    static View row(View view, ViewGroup list) {
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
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
}
