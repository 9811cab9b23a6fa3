package cn.net.elvitor.doctor.framework;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.pdu.utils.UnitPage;
import cn.net.elvitor.doctor.pdu.widget.Loading;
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
 * The framework rules the jobs rest on: the pool, commands, construct order and the Api.
 */
public class PduTest extends AppTest {

    @Test
    public void poolReadsWritesAndExpands() {
        assertEquals("", Pdu.dp.get("p.nothing.here"));
        assertNull(Pdu.dp.getJsonObject("p.nothing"));
        Pdu.dp.set("l.download.video", "[{\"id\":\"1\"}]");
        assertEquals("1", Pdu.dp.getJsonArray("l.download.video").getJSONObject(0).getString("id"));
        assertEquals("{\"video\":[{\"id\":\"1\"}]}", Pdu.dp.get("l.download"));
        Pdu.dp.set("p.user.profile.nickname", "小明");
        assertEquals("你好小明!", Pdu.dp.str("你好${p.user.profile.nickname}!"));
        assertEquals("#ff0000", Pdu.dp.str("#ff0000"));
        // a new pool loaded from the saved file has the values
        Pdu.init(RuntimeEnvironment.getApplication());
        assertEquals("小明", Pdu.dp.get("p.user.profile.nickname"));
    }

    @Test
    public void updateNodeChangesTheTextNotThePool() {
        String json = Pdu.dp.updateNode("{\"options\":{\"a\":1}}", "options.constructParam.wv", "{\"model\":\"url\"}");
        JSONObject obj = JSON.parseObject(json);
        assertEquals(1, obj.getJSONObject("options").getIntValue("a"));
        assertEquals("{\"model\":\"url\"}", obj.getJSONObject("options").getJSONObject("constructParam").getString("wv"));
        assertEquals("", Pdu.dp.get("options"));
        assertEquals("{\"no\":5}", Pdu.dp.updateNode("", "no", 5));
    }

    @Test
    public void mergeMergesObjectsReplacesOthersAndNullRemoves() {
        Pdu.dp.set("p.user", JSON.parseObject("{\"setting\":{\"area\":\"1\",\"subject\":\"a\"},\"goods\":[1,2]}"));
        Pdu.dp.set("c.token", "t1");
        Pdu.dp.merge(JSON.parseObject("{\"p\":{\"user\":{\"setting\":{\"subject\":\"b\"},\"goods\":[3]}},\"c\":{\"token\":null}}"));
        assertEquals("1", Pdu.dp.get("p.user.setting.area"));
        assertEquals("b", Pdu.dp.get("p.user.setting.subject"));
        assertEquals("[3]", Pdu.dp.get("p.user.goods"));
        assertEquals("", Pdu.dp.get("c.token"));
    }

    @Test
    public void openUnitStartsItsPageWithTheOptions() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Pdu.cmd.run(host, "openUnit", "{\"unitKey\":\"portal\",\"options\":{\"constructParam\":{\"no\":\"7\"},"
                + "\"construct\":\"Local\",\"unitData\":[{\"k\":\"data.layout.btn1.text\",\"v\":\"新\"}]}}");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), intent.getComponent().getClassName());
        BaseUnit unit = intent.getParcelableExtra("unit");
        assertEquals("portal", unit.unitKey);
        assertEquals("{\"no\":\"7\"}", unit.constructParam);
        assertEquals("Local", unit.construct);
        assertEquals("{\"data\":{\"layout\":{\"btn1\":{\"text\":\"新\"}}}}", unit.localUnitData());
        // a unit that does not exist opens nothing
        Pdu.cmd.run(host, "openUnit", "{\"unitKey\":\"no_such_unit\"}");
        Pdu.cmd.run(host, "noSuchCmd", null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    public static class Page extends Activity implements UnitPage {
        final List<String> calls = new ArrayList<>();
        int reloads;

        public void count(Activity activity) {
            ((Page) activity).calls.add("function");
        }

        @Override
        public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
            calls.add((isServer ? "server:" : "local:") + unitData);
        }

        @Override
        public void failInfo(String message) {
            calls.add("fail:" + message);
        }
    }

    @Test
    public void closeCallFunctionAndPassiveCommands() {
        ActivityController<Page> below = Robolectric.buildActivity(Page.class).setup();
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        Pdu.cmd.run(page, "callFunction", "{\"function\":\"count\"}");
        assertEquals("[function]", page.calls.toString());
        Pdu.cmd.queue("u1", JSON.parseArray("[{\"cmdType\":\"callFunction\",\"param\":{\"function\":\"count\"}}]"));
        Pdu.cmd.runPassive(page, "u1");
        Pdu.cmd.runPassive(page, "u1");
        assertEquals("[function, function]", page.calls.toString());
        Pdu.cmd.run(page, "closeUnit", "{\"action\":\"reload\",\"options\":{\"refresh\":\"success\"}}");
        assertTrue(page.isFinishing());
        assertEquals("{\"refresh\":\"success\"}", Pdu.cmd.takeReload());
        assertNull(Pdu.cmd.takeReload());
        Pdu.cmd.run(below.get(), "closeUnit", "{\"action\":\"\"}");
        assertNull(Pdu.cmd.takeReload());
    }

    private static BaseUnit unit(String key, String mode) throws Exception {
        BaseUnit unit = BaseUnit.create(key);
        unit.constructMode = mode;
        return unit;
    }

    @Test
    public void constructOrderFollowsSourceAndMode() throws Exception {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        Loading loading = new Loading(page);
        // Server + Async with nothing local: only the server's data
        unit("portal", "Async").construct(BaseUnit.SERVER, page, loading);
        waitFor(() -> page.calls.size() == 1);
        assertTrue(page.calls.get(0).startsWith("server:{\"data\":{\"layout\""));
        // Server + Async with local data: local first, then the server's
        page.calls.clear();
        unit("portal", "Async").construct(null, page, loading);
        assertTrue(page.calls.get(0).startsWith("local:{\"data\""));
        waitFor(() -> page.calls.size() == 2);
        assertTrue(page.calls.get(1).startsWith("server:"));
        // Sync: loading until the reply, nothing local
        page.calls.clear();
        unit("portal", "Sync").construct(null, page, loading);
        assertTrue(loading.isShow());
        assertTrue(page.calls.isEmpty());
        waitFor(() -> page.calls.size() == 1);
        assertFalse(loading.isShow());
        // Local: the pool's data at once
        page.calls.clear();
        unit("portal", "Sync").construct(BaseUnit.LOCAL, page, loading);
        assertTrue(page.calls.get(0).startsWith("local:{\"data\""));
    }

    @Test
    public void apiDeliversRepliesAndFailures() throws Exception {
        final List<String> got = new ArrayList<>();
        ApiCallBack cb = new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                got.add(dpUpdated + ":" + JSON.parseObject(result).getJSONObject("rt").getBooleanValue("s"));
            }

            @Override
            public void onError(String error) {
                got.add("error:" + error);
            }
        };
        new Api("portal", "tourist_reg", "", cb).request();
        waitFor(() -> got.size() == 1);
        assertEquals("true:true", got.get(0));
        assertFalse(Pdu.dp.get("c.token").isEmpty());
        int port;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("pdu.server", "http://127.0.0.1:" + port);
        try {
            new Api("portal", "tourist_reg", "", cb).request();
            waitFor(() -> got.size() == 2);
        } finally {
            System.setProperty("pdu.server", server.url());
        }
        assertTrue(got.get(1).startsWith("error:"));
    }
}
