package cn.net.elvitor.doctor.questionset;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.exer_chapter.model.BlockEvent;
import cn.net.elvitor.doctor.units.user_identity.page.UserIdentityShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetDetailActivity;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetShoppingGuideActivity;
import cn.net.liantigou.pdu.Pdu;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J34 for question sets and identities: the guide of a set not owned, its price cases and coupon;
 * a free set is added and opens, a share set unlocks after the share, an identity set leads to
 * the identity guide, and a paid one stays locked without a payment.
 */
public class ShoppingGuideTest extends QsTest {

    private static UserQuestionSetShoppingGuideActivity guide(String no) {
        UserQuestionSetShoppingGuideActivity guide = open("user_question_set", "{\"constructParam\":{\"no\":\"" + no + "\"}}");
        layout(guide);
        return guide;
    }

    private static String constructParam(Intent intent) {
        return ((BaseUnit) intent.getParcelableExtra("unit")).constructParam;
    }

    @Test
    public void paidSetShowsCasesAndCouponAndStaysLocked() throws Exception {
        String mobile = signIn();
        UserQuestionSetShoppingGuideActivity guide = guide("qs7102");
        assertTrue(shows(guide, "临床考前冲刺密卷"));
        assertTrue(shows(guide, "可用券"));
        assertTrue(shows(guide, "包邮"));
        assertTrue(shows(guide, "￥99.00  半年"));
        assertTrue(shows(guide, "购买后一年内有效\n支持手机和电脑同步"));

        // pick the other case in the popup
        tap(guide, "￥99.00  半年");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(layout(pop.getContentView()), "冲刺密卷（一年）");
        assertFalse(pop.isShowing());
        assertTrue(shows(guide, "￥168.50  一年"));

        // get the coupon once
        assertTrue(shows(guide, "新人专享10元优惠券"));
        tap(guide, "立即领取");
        waitFor(() -> shows(guide, "已领取"));
        assertEquals("领取成功", toast());
        JSONArray coupons = server.store.byMobile(mobile).user.getJSONArray("coupon");
        assertEquals("cp7102", coupons.getJSONObject(0).getString("c_no"));

        // buying without paying leaves the set locked
        tap(guide, "立即购买");
        Store.Account account = server.store.byMobile(mobile);
        assertFalse(account.user.getJSONObject("virtual_goods").toJSONString().contains("qs7102"));
        assertEquals("", Pdu.dp.get("p.user.qualification.question_set"));
        assertTrue(open("user_question_set", "{\"constructParam\":{\"no\":\"qs7102\"}}") instanceof UserQuestionSetShoppingGuideActivity);
    }

    /** The buy command of a paid set opens the payment unit (of the shop issue) with product and case. */
    @Test
    public void buyRunsThePaymentCommand() throws Exception {
        assumeTrue(unitExists("user_transaction"));
        signIn();
        UserQuestionSetShoppingGuideActivity guide = guide("qs7102");
        tap(guide, "立即购买");
        String param = constructParam(nextIntent());
        assertTrue(param.contains("\"product\":\"pd7102\""));
        assertTrue(param.contains("\"case\":\"case71021\""));
    }

    @Test
    public void freeSetIsAddedAndOpens() throws Exception {
        signIn();
        UserQuestionSetShoppingGuideActivity guide = guide("qs7101");
        assertTrue(shows(guide, "免费题库"));
        tap(guide, "免费领取");
        waitFor(() -> Pdu.dp.get("p.user.virtual_goods.question_set").contains("qs7101"));
        Activity detail = next();
        assertTrue(detail instanceof UserQuestionSetDetailActivity);
        assertTrue(shows(guide, "进入题库"));
    }

    @Test
    public void shareSetUnlocksAfterTheShare() throws Exception {
        signIn();
        // the guide, kept with its controller to come back to it later
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Pdu.cmd.run(host, "openUnit", "{\"unitKey\":\"user_question_set\",\"options\":{\"constructParam\":{\"no\":\"qs7103\"}}}");
        ActivityController<UserQuestionSetShoppingGuideActivity> controller =
                Robolectric.buildActivity(UserQuestionSetShoppingGuideActivity.class, nextIntent()).setup();
        UserQuestionSetShoppingGuideActivity guide = controller.get();
        assertTrue(shows(guide, "分享解锁"));
        tap(guide, "分享解锁");
        Intent web = nextIntent();
        assertTrue(constructParam(web).contains("\"cno\":\"qs7103\""));

        // the web page's share succeeds (the device here has no share app): BlockEvent of the set
        EventBus.getDefault().post(new BlockEvent("qs7103"));
        waitFor(() -> Pdu.dp.get("p.user.virtual_goods.question_set").contains("qs7103"));
        // the web page closes with reload; the guide comes back and opens the unlocked set
        Pdu.cmd.run(host, "closeUnit", "{\"action\":\"reload\",\"options\":{}}");
        controller.pause().resume();
        assertTrue(next() instanceof UserQuestionSetDetailActivity);
    }

    @Test
    public void identitySetLeadsToTheIdentityGuide() throws Exception {
        String mobile = signIn();
        UserQuestionSetShoppingGuideActivity guide = guide("qs7104");
        assertTrue(shows(guide, "VIP会员专享"));
        tap(guide, "开通会员");
        UserIdentityShoppingGuideActivity identity = next();
        waitFor(() -> shows(identity, "VIP会员"));
        assertTrue(shows(identity, "￥299  一年"));
        tap(identity, "立即领取");
        waitFor(() -> shows(identity, "已领取"));

        // once the identity is paid for (by the test), the identity guide shows it held and the
        // set can be taken for free
        server.store.byMobile(mobile).user.put("qualification", JSON.parseObject("{\"identity\":[\"id7401\"]}"));
        Pdu.dp.set("p.user.qualification.identity", "[\"id7401\"]");
        UserIdentityShoppingGuideActivity held = open("user_identity", "{\"constructParam\":{\"no\":\"id7401\"}}");
        held.reload("{}");
        waitFor(() -> shows(held, "有效期：长期有效"));
        assertTrue(shows(held, "已开通"));
        UserQuestionSetShoppingGuideActivity set = guide("qs7104");
        tap(set, "免费领取");
        waitFor(() -> Pdu.dp.get("p.user.virtual_goods.question_set").contains("qs7104"));
        assertTrue(next() instanceof UserQuestionSetDetailActivity);
    }
}
