package cn.net.elvitor.doctor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.portal.page.PortalActivity;
import cn.net.elvitor.doctor.units.startup_first.page.StartupFirstActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;

import cn.net.elvitor.doctor.container.MainPage;
import stub.server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stub server runs in-process and the app talks to it through the
 * pdu.server property; helpers drive pages the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("pdu.server", server.url());
    }

    @Before
    public void resetStatics() throws Exception {
        MainPage.instance = null;
        // ButterKnife ignores clicks until a posted runnable re-enables them; a test's looper may
        // end before it runs.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // pages of earlier tests that never closed stay registered on the default bus
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Clicks the view and runs what the click posted (ButterKnife re-enables clicks that way).
     */
    protected static void tap(View view) {
        assertTrue("not clickable", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls a server api directly (not through a page) with the pool's token and merges the reply's
     * pool delta, as the app does; returns the reply.
     */
    protected static JSONObject call(String unitKey, String api, Object param) throws Exception {
        JSONObject body = new JSONObject();
        body.put("unitKey", unitKey);
        body.put("api", api);
        body.put("param", param == null ? "" : param instanceof String ? param : JSON.toJSONString(param));
        body.put("token", Pdu.dp.get("c.token"));
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "api").openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        JSONObject reply = JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
        if (reply.getJSONObject("dp") != null) {
            Pdu.dp.merge(reply.getJSONObject("dp"));
        }
        return reply;
    }

    private static int accounts;

    /**
     * Loads the seed and registers a new account (password 123456) with an area and a subject,
     * as the sign-in pages would; returns its mobile.
     */
    protected static String signIn() throws Exception {
        String mobile = String.valueOf(13900000000L + (System.nanoTime() % 10000000) * 10 + (accounts++ % 10));
        call("startup_first", "construct", "");
        call("user_reg", "submit_1", JSON.parseObject("{\"mobile\":\"" + mobile + "\"}"));
        JSONObject reg = new JSONObject();
        reg.put("mobile", mobile);
        reg.put("password", "123456");
        reg.put("nickname", "小明");
        reg.put("authcode", server.codeFor(mobile));
        reg.put("area", "001001001000");
        call("user_reg", "submit_2", reg);
        call("user_area", "submit", JSON.parseObject("{\"area\":\"001001001000\",\"nextaction\":\"reg\"}"));
        call("user_subject", "submit", JSON.parseObject("{\"subjectgroup\":\"doctor\",\"subejct\":\"clinical\",\"subejct_extend\":[\"2025\",\"\",\"\",\"\",\"\"],\"nextaction\":\"reg\"}"));
        return mobile;
    }

    /**
     * Starts the app as its launcher icon does (the manifest's launcher activity) and waits until
     * the first construct has shown the go button.
     */
    protected static StartupFirstActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartupFirstActivity.class.getName());
        StartupFirstActivity page = Robolectric.buildActivity(StartupFirstActivity.class, launcher).setup().get();
        View go = page.findViewById(R.id.btn_go_now);
        waitFor(() -> go.getVisibility() == View.VISIBLE);
        return page;
    }

    /** Starts the app signed out and taps go: the portal, once it shows its buttons. */
    protected static PortalActivity portal() {
        tap(launch().findViewById(R.id.btn_go_now));
        PortalActivity page = next();
        waitFor(() -> "登录".equals(text(page, R.id.btn_login)));
        return page;
    }

    /**
     * Opens the unit as a command of the app would (openUnit with these options, JSON text or
     * null) and returns its page.
     */
    protected static <T extends Activity> T open(String unitKey, String options) {
        openUnit(unitKey, options);
        return next();
    }

    /** Like open(), but keeps the page's controller (to drive its lifecycle). */
    protected static <T extends Activity> ActivityController<T> openController(String unitKey, String options) {
        openUnit(unitKey, options);
        return nextController();
    }

    /**
     * Opens the unit (a tab of the main container: home, user_course_center, user_news,
     * user_center) into a new MainPage, as the app's start does, and returns its controller.
     */
    protected static ActivityController<MainPage> openMain(String unitKey) {
        openUnit(unitKey, null);
        return Robolectric.buildActivity(MainPage.class, nextIntent()).setup();
    }

    /** Taps the main container's tab with this label, shows its page and returns the content view. */
    protected static View tab(ActivityController<MainPage> main, String label) {
        tap(main.get().findViewById(R.id.ll_tabbar), label);
        main.newIntent(nextIntent());
        settle();
        return main.get().findViewById(R.id.fl_main_content);
    }

    /** Runs the openUnit command from a blank page; the unit's page is the next started. */
    protected static void openUnit(String unitKey, String options) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Pdu.cmd.run(host, "openUnit", CommonUtil.genClickEventJson(unitKey, options == null ? null : JSON.parseObject(options), ""));
    }

    /**
     * Runs the main looper until the condition holds (10 s at most), letting server calls finish.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Creates, starts and resumes the page of the next started intent.
     */
    protected static <T extends Activity> T next() {
        return AppTest.<T>nextController().get();
    }

    /** Like next(), but keeps the controller (to pause and resume the page later). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> nextController() {
        Intent intent = nextIntent();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next started intent (without building its page). */
    protected static Intent nextIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page was started", intent);
        return intent;
    }

    /** The unit of the next started page. */
    protected static BaseUnit nextUnit() {
        return nextIntent().getParcelableExtra("unit");
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Installs a WeChat app on the phone, signed (the pay SDK checks that). */
    protected static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0a0b")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Clicks the first visible TextView under the view that shows exactly this text.
     */
    protected static boolean tapText(View view, String text) {
        TextView v = find(view, text);
        if (v == null) {
            return false;
        }
        tap(v);
        return true;
    }

    /**
     * Whether some visible TextView under the view shows exactly this text.
     */
    protected static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The first visible TextView under the view showing exactly this text, or null. */
    protected static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the shown text as a user would: its nearest clickable view, or else its row of a list;
     * then lets the server answer.
     */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("not shown: " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Clicks the view if it is enabled, then lets the server answer. */
    protected static void click(View v) {
        assertTrue("disabled: " + v, v.isEnabled());
        v.performClick();
        settle();
    }

    protected static void click(Activity page, int id) {
        click(page.findViewById(id));
    }

    protected static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    /** Runs what the main looper holds now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until no server call has been in flight for a moment, then lets
     * posted work and layout passes run.
     */
    protected static void settle() {
        final ThreadPoolExecutor api;
        try {
            java.lang.reflect.Field f = Api.class.getDeclaredField("EXECUTOR");
            f.setAccessible(true);
            api = (ThreadPoolExecutor) f.get(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        final long[] quiet = {0};
        waitFor(() -> {
            if (api.getActiveCount() > 0 || !api.getQueue().isEmpty()) {
                quiet[0] = 0;
                return false;
            }
            if (quiet[0] == 0) {
                quiet[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quiet[0] > 50;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The first RecyclerView under the view (an EasyRecyclerView holds one). */
    protected static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = recycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static int count(View listOrParent) {
        RecyclerView rv = recycler(listOrParent);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row view at the adapter position, after laying the list out. */
    protected static View row(View listOrParent, int position) {
        RecyclerView rv = recycler(listOrParent);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
