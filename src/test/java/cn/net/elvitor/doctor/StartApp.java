/*
 * Walks the app's first run as a tourist: startup page, portal, area, subject and the main
 * container's home page. Each new page is taken with next() after the click that opens it, then
 * passed to show(), so the texts print and the screenshots are saved in the order the pages
 * appear.
 */
package cn.net.elvitor.doctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

import cn.net.elvitor.doctor.units.startup_first.page.StartupFirstActivity;

/**
 * The app's start (README): launches the manifest's launcher activity with the real SkbApp against
 * the stub server, lets the first construct finish, prints the texts on screen and saves a
 * screenshot under target/screens/. It checks nothing; surefire leaves it out of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        // The intent carries MAIN and LAUNCHER with the package and class name, so the page starts
        // with the same intent the launcher would send.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("cn.net.elvitor.doctor", StartupFirstActivity.class.getName());
        final StartupFirstActivity page = Robolectric.buildActivity(StartupFirstActivity.class, launcher).setup().get();
        // Nothing is shown or clicked until btn_go_now is visible, so the first screenshot and the
        // click both see the finished page.
        waitFor(() -> page.findViewById(R.id.btn_go_now).getVisibility() == View.VISIBLE);
        show(page, "startup_first");
        page.findViewById(R.id.btn_go_now).performClick();
        Activity portal = next();
        // The portal counts as loaded once btn_login has text.
        waitFor(() -> !((TextView) portal.findViewById(R.id.btn_login)).getText().toString().isEmpty());
        show(portal, "portal");
        // on as a tourist: area, then subject, then the main container with home
        click(portal, R.id.tv_user_try);
        Activity area = next();
        settle();
        show(area, "user_area");
        tap(area.getWindow().getDecorView(), "湖北省");
        tap(area.getWindow().getDecorView(), "武汉市");
        click(area, R.id.tv_topbar_right);
        Activity subject = next();
        settle();
        // The subject page is given window focus by hand and settled again before the tap below,
        // which needs the popup it shows.
        subject.onWindowFocusChanged(true);
        settle();
        // A popup window lies outside the activity's window, so the tap searches the latest
        // popup's content view, not the decor view.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "执业医师");
        show(subject, "user_subject");
        tap(subject.getWindow().getDecorView(), "临床执业医师");
        Activity main = next();
        settle();
        show(main, "home");
    }

    /**
     * Prints a header and the visible texts, then lays the decor view out at 720x1280 pixels,
     * draws it into an ARGB_8888 bitmap and writes it as name.png. A second call with the same
     * name overwrites the file. PNG is lossless, so the quality value 100 has no effect.
     */
    private static void show(Activity page, String name) throws Exception {
        View root = page.getWindow().getDecorView();
        System.out.println("== " + name + " (" + page.getClass().getSimpleName() + ")");
        print(root);
        // The exact measure specs fix the drawing size whatever screen the test runs on. Real
        // pixels come from the class's NATIVE graphics mode.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is not checked, so a directory that already exists is fine.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first and prints each non-empty text with a two-space indent. A view
     * that is not VISIBLE is skipped along with its whole subtree. Buttons are TextViews, so their
     * labels print too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
