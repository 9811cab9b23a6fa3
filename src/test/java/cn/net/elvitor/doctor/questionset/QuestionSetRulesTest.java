package cn.net.elvitor.doctor.questionset;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetDetailActivity;
import cn.net.elvitor.doctor.units.user_question_set_list.page.UserQuestionSetListActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the list and the guides rest on: a bought set is held, an identity set is held once
 * the identity is bought and the set taken.
 */
public class QuestionSetRulesTest extends QsTest {

    @Test
    public void theListShowsBoughtAndTakenSetsHeld() throws Exception {
        String mobile = signIn();
        // bought from a balance credited by the test (the guides' purchases: ShoppingGuideTest):
        // the identity, and a set shipped to an address
        server.store.byMobile(mobile).user.getJSONObject("wallet").put("balance", 1000);
        call("user_transaction", "buy", JSON.parseObject("{\"reason\":\"transaction\",\"products\":[{\"no\":\"pd7401\",\"case\":\"case74011\",\"count\":1}]}"));
        call("user_transaction", "buy", JSON.parseObject("{\"reason\":\"transaction\",\"products\":[{\"no\":\"pd7102\",\"case\":\"case71021\",\"count\":1}],"
                + "\"address_data\":\"{\\\"consignee\\\":\\\"张三\\\",\\\"address\\\":\\\"中关村大街1号\\\"}\"}"));
        UserQuestionSetListActivity list = setList();
        assertTrue(shows(list, "已拥有"));
        assertFalse(shows(list, "￥99.00"));
        // the identity's set shows its identity until taken on its guide
        assertTrue(shows(list, "VIP会员专享"));
        tap(list, "临床VIP精选题库");
        tap(next(), "免费领取");
        assertTrue(next() instanceof UserQuestionSetDetailActivity);

        UserQuestionSetListActivity again = setList();
        assertFalse(shows(again, "VIP会员专享"));
        assertTrue(shows(again, "免费领取"));
    }
}
