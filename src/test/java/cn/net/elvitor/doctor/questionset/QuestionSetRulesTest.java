package cn.net.elvitor.doctor.questionset;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import cn.net.elvitor.doctor.units.user_question_set_list.page.UserQuestionSetListActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the guides and the detail rest on: coupon limits, what may be added to the user's
 * goods or unlocked, and that only a held set's progress can be reset.
 */
public class QuestionSetRulesTest extends QsTest {

    private static JSONObject api(String unitKey, String api, String param) throws Exception {
        return call(unitKey, api, JSON.parseObject(param)).getJSONObject("rt");
    }

    private static void refused(String msg, JSONObject rt) {
        assertFalse(rt.getBooleanValue("s"));
        assertEquals(msg, rt.getJSONObject("d").getString("msg"));
    }

    @Test
    public void couponsAreLimitedPerUserAndToTheItemsOwn() throws Exception {
        signIn();
        assertTrue(api("user_question_set", "submit_buy_coupon", "{\"no\":\"qs7102\",\"code\":\"cp7102\",\"limit\":\"9\"}").getBooleanValue("s"));
        refused("已达到领取上限", api("user_question_set", "submit_buy_coupon", "{\"no\":\"qs7102\",\"code\":\"cp7102\",\"limit\":\"9\"}"));
        refused("优惠券不存在", api("user_question_set", "submit_buy_coupon", "{\"no\":\"qs7102\",\"code\":\"cp7401\",\"limit\":\"1\"}"));
        refused("优惠券不存在", api("user_question_set", "submit_buy_coupon", "{\"no\":\"qs7101\",\"code\":\"cp7102\",\"limit\":\"1\"}"));
        // the identity's coupon may be held twice
        assertTrue(api("user_identity", "submit_buy_coupon", "{\"no\":\"id7401\",\"code\":\"cp7401\"}").getBooleanValue("s"));
        assertTrue(api("user_identity", "submit_buy_coupon", "{\"no\":\"id7401\",\"code\":\"cp7401\"}").getBooleanValue("s"));
        refused("已达到领取上限", api("user_identity", "submit_buy_coupon", "{\"no\":\"id7401\",\"code\":\"cp7401\"}"));
        assertEquals(3, Pdu.dp.getJsonArray("p.user.coupon").size());
    }

    @Test
    public void onlyFreeOrQualifiedSetsAreAddedAndOnlyShareSetsUnlock() throws Exception {
        String mobile = signIn();
        refused("暂无领取权限", api("user_question_set", "submit_user_virtual_goods", "{\"no\":\"qs7102\"}"));
        refused("暂无领取权限", api("user_question_set", "submit_user_virtual_goods", "{\"no\":\"qs7103\"}"));
        refused("暂无领取权限", api("user_question_set", "submit_user_virtual_goods", "{\"no\":\"qs7104\"}"));
        refused("该题库不支持分享解锁", api("user_question_set", "unlock", "{\"no\":\"qs7101\",\"type\":\"unlock_question_set\"}"));
        refused("该题库不支持分享解锁", api("user_question_set", "unlock", "{\"no\":\"qs7103\",\"type\":\"unlock_course\"}"));
        refused("请先获取该题库", api("user_question_set", "reset_data", "{\"qvid\":\"qv7201\"}"));
        assertEquals("[]", Pdu.dp.get("p.user.virtual_goods.question_set"));

        // the identity, once held (paid by the test), qualifies its sets
        server.store.byMobile(mobile).user.put("qualification", JSON.parseObject("{\"identity\":[\"id7401\"],\"question_set\":[\"qs7102\"]}"));
        Pdu.dp.set("p.user.qualification", "{\"identity\":[\"id7401\"],\"question_set\":[\"qs7102\"]}");
        assertTrue(api("user_question_set", "submit_user_virtual_goods", "{\"no\":\"qs7104\"}").getBooleanValue("s"));
        assertTrue(api("user_question_set", "unlock", "{\"no\":\"qs7103\",\"type\":\"unlock_question_set\"}").getBooleanValue("s"));
        assertEquals("[\"qs7104\",\"qs7103\"]", Pdu.dp.get("p.user.virtual_goods.question_set"));

        // the list shows them held; the bought product set too
        UserQuestionSetListActivity list = open("user_question_set_list", null);
        waitFor(() -> shows(list, "临床VIP精选题库"));
        assertTrue(shows(list, "已拥有"));
        assertFalse(shows(list, "￥99.00"));
        assertFalse(shows(list, "VIP会员专享"));
        assertTrue(shows(list, "免费领取"));
    }
}
