package cn.net.elvitor.doctor.exercise;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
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

    /** Home's page in a new main container. */
    static View home() {
        return openMain("home").get().findViewById(R.id.fl_main_content);
    }

    /** The exercise page a tap opened, once its questions are in. */
    static ExerDoexerciseActivity exercise() {
        ExerDoexerciseActivity a = next();
        waitFor(() -> a.uiData.size() > 0);
        return a;
    }

    /** From home's chapter block: the first point's exercise, on its first question. */
    static ExerDoexerciseActivity firstQuestion() {
        tap(home(), "开始练习");
        ExerDoexerciseActivity a = exercise();
        press(a);
        press(a);
        return a;
    }

    /** The first two questions answered, home's 继续练习: the exercise page on the multiple choice q1103. */
    static ExerDoexerciseActivity theMultipleChoice() throws Exception {
        answer("q1101", "B", false);
        answer("q1102", "A", false);
        tap(home(), "继续练习");
        return exercise();
    }

    /** Opens the option statistics of the question shown; its rows, label to figures ("50% (1)"). */
    static Map<String, String> statistics(View question) {
        tap(question, "选项统计");
        Activity report = next();
        ViewGroup list = (ViewGroup) report.findViewById(R.id.listView);
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.put(text(list.getChildAt(i), R.id.tv_label), text(list.getChildAt(i), R.id.tv_baifen));
        }
        report.finish();
        return rows;
    }
}
