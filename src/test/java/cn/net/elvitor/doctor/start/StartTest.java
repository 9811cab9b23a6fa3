/*
 * Runs the launcher's guide and the portal against stub servers, choosing which server the app
 * talks to through the pdu.server system property. Most tests use the shared server. serverDown
 * points the property at a port nothing listens on, and the upgrade test starts a second server
 * with its own data, kept in other. backToServer runs after each test to point the property back
 * and stop that second server, so no test carries its server choice into the next.
 */
package cn.net.elvitor.doctor.start;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.portal.page.PortalActivity;
import cn.net.elvitor.doctor.units.startup_first.page.StartupFirstActivity;
import cn.net.liantigou.pdu.Pdu;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 (first-run guide, server sync, upgrade prompt) and J2 (portal) from the launcher.
 */
public class StartTest extends AppTest {
    /**
     * The second stub server, started only by the upgrade test and null otherwise.
     */
    private StubServer other;

    @After
    public void backToServer() {
        System.setProperty("pdu.server", server.url());
        if (other != null) {
            other.stop();
        }
    }

    /** A server that is not running. */
    private static void serverDown() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; closing the socket at once leaves nothing
        // listening there, so connections are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("pdu.server", "http://127.0.0.1:" + port + "/");
    }

    @Test
    public void guideSyncsWithServerThenGoOpensPortal() {
        StartupFirstActivity page = launch();
        // The guide has four pages and one dot per page.
        assertEquals(4, ((ViewPager) page.findViewById(R.id.vp_startup_first)).getAdapter().getCount());
        assertEquals(4, ((LinearLayout) page.findViewById(R.id.log_dians)).getChildCount());
        assertEquals("立即体验", ((TextView) page.findViewById(R.id.btn_go_now)).getText().toString());
        // A non-empty updated stamp and the stored serverTime show that launching synced with the
        // server.
        assertFalse(Pdu.dp.get("c.dpstatus.updated").isEmpty());
        assertTrue(page.getSharedPreferences("common", Context.MODE_PRIVATE).contains("serverTime"));
        tap(page.findViewById(R.id.btn_go_now));
        assertTrue(next() instanceof PortalActivity);
    }

    @Test
    public void upgradeReplyOpensConfirmWhoseButtonRunsUpgrade() throws Exception {
        Path data = Files.createTempDirectory("stubdata");
        // Copies the server's data folder into a temp folder, so upgrade.json can be added there
        // without touching the shared data.
        try (Stream<Path> files = Files.walk(Paths.get("stubs/server/data"))) {
            // The cast lets a for-each loop run over the stream's iterator.
            for (Path f : (Iterable<Path>) files::iterator) {
                // Relativizing and then resolving by string maps each source path to the same
                // place under the copy.
                Path to = data.resolve(Paths.get("stubs/server/data").relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The upgrade reply has two buttons; only the second carries a click command, which calls
        // the upgrade function.
        Files.write(data.resolve("upgrade.json"), ("{\"title\":\"发现新版本\",\"text\":\"请更新\",\"btns\":["
                + "{\"label\":\"以后再说\",\"color\":\"#999999\"},"
                + "{\"label\":\"立即更新\",\"color\":\"#1E88E5\",\"cmd_click\":{\"cmdType\":\"callFunction\",\"param\":{\"function\":\"upgrade\"}}}]}").getBytes("UTF-8"));
        // The property is read while the server starts and cleared right after, even if start
        // fails, so later servers use the default data.
        System.setProperty("stub.data", data.toString());
        try {
            other = StubServer.start(0);
        } finally {
            System.clearProperty("stub.data");
        }
        System.setProperty("pdu.server", other.url());
        StartupFirstActivity page = launch();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(shows(confirm.getWindow().getDecorView(), "请更新"));
        assertTrue(tapText(confirm.getWindow().getDecorView(), "立即更新"));
        // Tapping the update button shows the loading view and opens no page.
        assertTrue(page.loading.isShow());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void serverDownBringsTheButtonBackAndATapRetries() throws Exception {
        serverDown();
        StartupFirstActivity page = launch();
        // The failed sync leaves updated empty.
        assertTrue(Pdu.dp.get("c.dpstatus.updated").isEmpty());
        System.setProperty("pdu.server", server.url());
        // With the server back, tapping go retries the sync instead of leaving the guide.
        tap(page.findViewById(R.id.btn_go_now));
        waitFor(() -> page.findViewById(R.id.btn_go_now).getVisibility() == View.VISIBLE);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the retry synced with the server, so the next tap goes on to the portal
        assertFalse(Pdu.dp.get("c.dpstatus.updated").isEmpty());
        tap(page.findViewById(R.id.btn_go_now));
        assertTrue(next() instanceof PortalActivity);
    }

    /**
     * Takes the next started activity from Robolectric's queue, so each call sees a new one. It
     * returns that activity's class name relative to the app package, or null if none was started.
     */
    private static String nextPage() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void portalShowsItsDataAndRunsItsCommands() {
        PortalActivity page = portal();
        assertEquals("注册", ((TextView) page.findViewById(R.id.btn_register)).getText().toString());
        assertEquals("先随便看看", ((TextView) page.findViewById(R.id.tv_user_try)).getText().toString());
        tap(page.findViewById(R.id.btn_login));
        assertEquals(".units.user_login.page.UserLoginActivity", nextPage());
        tap(page.findViewById(R.id.btn_register));
        assertEquals(".units.user_reg.page.UserRegActivity", nextPage());
    }

    @Test
    public void tryAsTouristRegistersAndRunsTheReplysCommand() {
        PortalActivity page = portal();
        // There is no token before trying as a tourist; the tap registers one on the server.
        assertTrue(Pdu.dp.get("c.token").isEmpty());
        tap(page.findViewById(R.id.tv_user_try));
        waitFor(() -> !Pdu.dp.get("c.token").isEmpty());
        assertEquals(".units.user_area.page.UserAreaActivity", nextPage());
    }

    /** The server goes down between the guide and the portal: its retry panel brings the portal back. */
    @Test
    public void failedConstructShowsTheRetryPanelWhoseButtonRetries() throws Exception {
        StartupFirstActivity start = launch();
        // The guide has already synced, so only the portal's own load fails.
        serverDown();
        tap(start.findViewById(R.id.btn_go_now));
        PortalActivity page = next();
        View panel = page.findViewById(R.id.shuaxin_linear);
        View content = page.findViewById(R.id.linearlayout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertNotEquals(View.VISIBLE, content.getVisibility());
        System.setProperty("pdu.server", server.url());
        // With the server restored, the retry button loads the portal, swapping the panel for the
        // content.
        tap(page.findViewById(R.id.shuaxin_button));
        settle();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertNotEquals(View.VISIBLE, panel.getVisibility());
        tap(page.findViewById(R.id.btn_login));
        assertEquals(".units.user_login.page.UserLoginActivity", nextPage());
    }
}
