/*
 * Tests of the framework layer, run through the real app under Robolectric: the data pool's merge
 * rules, the openUnit command and the Intent it builds, how pages react when a construct request
 * fails or is refused, and Api's two callbacks. Several tests point the pdu.server system property
 * at a port with no listener to force network failures. Each of them restores the property to the
 * test server's URL in a finally block, so that later tests still reach the server.
 */
package cn.net.elvitor.doctor.framework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.portal.page.PortalActivity;
import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The framework rules the jobs rest on: the pool's merge, commands, a failed construct and the Api.
 */
public class PduTest extends AppTest {

    @Test
    public void mergeMergesObjectsReplacesOthersAndNullRemoves() {
        // Seeds nested data: an object holding two settings and an array, plus a plain string
        // under another top-level key.
        Pdu.dp.set("p.user", JSON.parseObject("{\"setting\":{\"area\":\"1\",\"subject\":\"a\"},\"goods\":[1,2]}"));
        Pdu.dp.set("c.token", "t1");
        // One patch exercises each rule at once: setting is an object, so only subject changes and
        // area stays "1"; goods is an array, so [1,2] is replaced whole by [3]; a null value
        // deletes c.token.
        Pdu.dp.merge(JSON.parseObject("{\"p\":{\"user\":{\"setting\":{\"subject\":\"b\"},\"goods\":[3]}},\"c\":{\"token\":null}}"));
        assertEquals("1", Pdu.dp.get("p.user.setting.area"));
        assertEquals("b", Pdu.dp.get("p.user.setting.subject"));
        assertEquals("[3]", Pdu.dp.get("p.user.goods"));
        // A removed key reads back as an empty string rather than null, which is why other tests
        // check isEmpty().
        assertEquals("", Pdu.dp.get("c.token"));
    }

    @Test
    public void openUnitStartsItsPageWithTheOptions() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // unitData is a list of key/value patches applied to the opened unit's data; here it
        // overrides the text of the portal page's btn1.
        Pdu.cmd.run(host, "openUnit", "{\"unitKey\":\"portal\",\"options\":{\"constructParam\":{\"no\":\"7\"},"
                + "\"construct\":\"Local\",\"unitData\":[{\"k\":\"data.layout.btn1.text\",\"v\":\"新\"}]}}");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), intent.getComponent().getClassName());
        BaseUnit unit = intent.getParcelableExtra("unit");
        assertEquals("portal", unit.unitKey);
        // constructParam travels inside the BaseUnit as a JSON string, not as an object.
        assertEquals("{\"no\":\"7\"}", unit.constructParam);
        assertEquals("Local", unit.construct);
        // the page shows its unit data with the opener's patch
        PortalActivity page = Robolectric.buildActivity(PortalActivity.class, intent).setup().get();
        // Building the page from the captured Intent shows that the patch reached the layout.
        assertEquals("新", ((TextView) page.findViewById(R.id.btn_register)).getText().toString());
        // a unit that does not exist opens nothing
        Pdu.cmd.run(host, "openUnit", "{\"unitKey\":\"no_such_unit\"}");
        Pdu.cmd.run(host, "noSuchCmd", null);
        // The portal Intent was already taken off the queue above, so null here means that neither
        // the unknown unit nor the unknown command started a page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A construct that fails shows its message, on a page and on a tab of the main container. */
    @Test
    public void failedConstructShowsItsMessage() throws Exception {
        signIn();
        ActivityController<MainPage> main = openMain("home");
        View my = tab(main, "我的");
        // Nothing listens on the port from freePort, so every request the next page makes fails to
        // connect.
        System.setProperty("pdu.server", "http://127.0.0.1:" + freePort());
        try {
            tap(my, "当前科目");
            // next() builds the page that the tap started; that page's construct request is the
            // one that fails.
            next();
            settle();
            assertEquals("网络连接失败，请稍后重试", toast());
            // Clears the recorded toast, so the tab's message is proven to be a new one and not
            // the page's.
            ShadowToast.reset();
            tab(main, "课程");
            assertEquals("网络连接失败，请稍后重试", toast());
        } finally {
            System.setProperty("pdu.server", server.url());
        }
    }

    /**
     * A construct the server refuses reaches the page, whose passive commands from the server show its message and
     * close it: the payment page (signed in elsewhere, the old token pays nothing) and an unknown order's details.
     */
    @Test
    public void refusedConstructRunsTheServersCommands() throws Exception {
        String mobile = signIn();
        tap(tab(openMain("home"), "我的"), "我的钱包");
        Activity wallet = next();
        settle();
        // Issuing a new token for the same account leaves the app's stored token stale, so the
        // server refuses the payment page's construct.
        server.store.newToken(server.store.byMobile(mobile));
        click(wallet, R.id.btn_balance);
        Activity pay = next();
        settle();
        assertEquals("请先登录", toast());
        // The server's passive commands both showed the message and finished the page.
        assertTrue(pay.isFinishing());
        // Signs in again so that the next refusal comes from the unknown order, not from the stale
        // token.
        signIn();
        Activity order = open("user_order_details", "{\"constructParam\":{\"no\":\"none\"}}");
        settle();
        assertEquals("订单不存在", toast());
        assertTrue(order.isFinishing());
    }

    private static int freePort() throws Exception {
        // Port 0 asks the system for any free port; closing the socket at the end of the try
        // leaves nothing listening there, so a connection to it is refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void apiDeliversRepliesAndFailures() throws Exception {
        final List<String> got = new ArrayList<>();
        ApiCallBack cb = new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                // Records each reply as dpUpdated:s, where s is the reply's rt.s success flag; for
                // example, a successful reply that updated the pool gives "true:true".
                got.add(dpUpdated + ":" + JSON.parseObject(result).getJSONObject("rt").getBooleanValue("s"));
            }

            @Override
            public void onError(String error) {
                got.add("error:" + error);
            }
        };
        new Api("portal", "tourist_reg", "", cb).request();
        // request() returns before the reply arrives, so waitFor polls until the callback has run
        // once.
        waitFor(() -> got.size() == 1);
        assertEquals("true:true", got.get(0));
        // tourist_reg's reply put a token into the pool, which is what dpUpdated being true
        // reports.
        assertFalse(Pdu.dp.get("c.token").isEmpty());
        System.setProperty("pdu.server", "http://127.0.0.1:" + freePort());
        try {
            new Api("portal", "tourist_reg", "", cb).request();
            waitFor(() -> got.size() == 2);
        } finally {
            System.setProperty("pdu.server", server.url());
        }
        // With the server unreachable, the callback ends in onError rather than onResponse.
        assertTrue(got.get(1).startsWith("error:"));
    }
}
