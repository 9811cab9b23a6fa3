package cn.net.elvitor.doctor.exercise;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseActivity;

public class ExploreTest extends ExerciseTestBase {
    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + t + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    @Test
    public void explore() throws Exception {
        signIn();
        ExerDoexerciseActivity a = open("exer_doexercise", "{\"constructParam\":{\"point\":\"clinical_1_1\"}}");
        waitFor(() -> a.uiData.size() > 0);
        next(a);
        next(a);
        clickText(question(a), "金黄色葡萄球菌");
        System.out.println("=== after wrong answer; btn=" + a.btnNext.getText());
        dump(question(a), "");
    }
}
