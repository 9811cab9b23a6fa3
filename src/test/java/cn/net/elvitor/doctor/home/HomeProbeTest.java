package cn.net.elvitor.doctor.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.container.MainPage;

public class HomeProbeTest extends AppTest {
    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        signIn();
        MainPage page = open("home", null);
        waitFor(() -> true);
        print(page.getWindow().getDecorView(), "");
        android.support.v7.widget.RecyclerView rv = page.findViewById(cn.net.elvitor.doctor.R.id.recyclerView);
        System.out.println("items " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        page.getWindow().getDecorView().requestLayout();
        waitFor(() -> true);
        System.out.println("items " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight());
    }

    static void print(View view, String ind) {
        String t = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        System.out.println(ind + view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? "" : " [" + view.getVisibility() + "]") + " " + view.getWidth() + "x" + view.getHeight() + t);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), ind + "  ");
            }
        }
    }
}
