package cn.net.elvitor.doctor.course;

import com.alibaba.fastjson.JSON;

import org.robolectric.annotation.Config;

import cn.net.elvitor.doctor.AppTest;
import cn.net.liantigou.pdu.Pdu;
import stub.server.Store;

import static org.junit.Assert.assertTrue;

/**
 * Helpers of the course tests. The screen is tall: lists in a scroll view lay out only the rows
 * that fit its height.
 */
@Config(qualifiers = "h1600dp")
abstract class CourseTest extends AppTest {

    /** The server's account of the signed-in user. */
    static Store.Account account() {
        return server.store.byToken(Pdu.dp.get("c.token"));
    }

    /** Adds a free course to the user's courses through the server. */
    static void own(String no) throws Exception {
        assertTrue(call("user_course", "submit_user_virtual_goods", JSON.parseObject("{\"no\":\"" + no + "\"}"))
                .getJSONObject("rt").getBooleanValue("s"));
    }
}
