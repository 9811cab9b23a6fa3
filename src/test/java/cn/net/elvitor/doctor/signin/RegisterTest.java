/*
 * Drives registration and password reset through their pages against the stub server, reading the
 * SMS code it issued through server.codeFor instead of a phone. Each test starts from the portal.
 * The outcome is then checked in Pdu.dp or the server store, so both the page flow and what was
 * stored are covered.
 */
package cn.net.elvitor.doctor.signin;

import org.junit.Test;

import java.time.Duration;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.portal.page.PortalActivity;
import cn.net.elvitor.doctor.units.user_area.page.UserAreaActivity;
import cn.net.elvitor.doctor.units.user_findpassword.page.UserFindpasswordActivity;
import cn.net.elvitor.doctor.units.user_login.page.UserLoginActivity;
import cn.net.elvitor.doctor.units.user_reg.page.UserRegActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends SignInBase {

    /** J4: register from the portal with the SMS code, then the area page opens. */
    @Test
    public void register() throws Exception {
        click(portal(), R.id.btn_register);
        UserRegActivity reg = next();
        settle();
        String mobile = newMobile();
        type(reg, R.id.et_nick, "小红");
        type(reg, R.id.et_phone, mobile);
        click(reg, R.id.btn_resend);
        assertEquals("验证码已发送", toast());
        // codeFor gives the code the server sent for this mobile, so the right one is typed.
        type(reg, R.id.et_authcode, server.codeFor(mobile));
        type(reg, R.id.et_password, "abc123");
        click(reg, R.id.loging);
        UserAreaActivity area = next();
        settle();
        // After registering, the profile mobile and a session token are stored, and the next page
        // is the area page, which lists provinces.
        assertEquals(mobile, Pdu.dp.get("p.user.profile.mobile"));
        assertFalse(Pdu.dp.get("c.token").isEmpty());
        assertTrue(shows(area.getWindow().getDecorView(), "湖北省"));
    }

    /** J5: reset the password with a code from the login page; the new one logs in. */
    @Test
    public void resetPassword() throws Exception {
        String mobile = loggedOut();
        click(portal(), R.id.btn_login);
        UserLoginActivity login = next();
        settle();
        type(login, R.id.et_phone, mobile);
        // The phone typed on the login page carries over to the find-password page, so only the
        // code and new password are typed there.
        click(login, R.id.forget_password);
        UserFindpasswordActivity find = next();
        settle();
        click(find, R.id.btn_resend);
        type(find, R.id.et_authcode, server.codeFor(mobile));
        type(find, R.id.et_password, "newpass1");
        click(find, R.id.loging);
        assertEquals("密码已重置，请重新登录", toast());
        // The login page opens later, not at once; idling the main looper for two seconds runs the
        // delayed step that opens it.
        shadowOf(find.getMainLooper()).idleFor(Duration.ofSeconds(2));
        login = next();
        settle();
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.loging);
        assertEquals("home", nextUnit().unitKey);
    }

    /**
     * Codes and mobiles: a taken mobile gets no code; a wrong code makes no account and resets no
     * password; an unknown mobile gets no reset code.
     */
    @Test
    public void codeRules() throws Exception {
        // One account is registered so that its mobile counts as taken; its password stays 123456
        // throughout.
        String taken = loggedOut();
        PortalActivity portal = portal();
        click(portal, R.id.btn_register);
        UserRegActivity reg = next();
        settle();
        type(reg, R.id.et_nick, "小红");
        type(reg, R.id.et_phone, taken);
        click(reg, R.id.btn_resend);
        assertEquals("该手机号已注册", toast());
        String mobile = newMobile();
        type(reg, R.id.et_phone, mobile);
        click(reg, R.id.btn_resend);
        // After a code is sent, the resend button is off, so a second request can't follow at
        // once.
        assertFalse(reg.findViewById(R.id.btn_resend).isEnabled());
        type(reg, R.id.et_authcode, wrong(server.codeFor(mobile)));
        type(reg, R.id.et_password, "abc123");
        click(reg, R.id.loging);
        assertEquals("验证码错误", toast());
        // A failed submit leaves no account for the mobile in the server store.
        assertNull(server.store.byMobile(mobile));

        click(portal, R.id.btn_login);
        UserLoginActivity login = next();
        settle();
        click(login, R.id.forget_password);
        UserFindpasswordActivity find = next();
        settle();
        type(find, R.id.et_phone, newMobile());
        click(find, R.id.btn_resend);
        assertEquals("该手机号未注册", toast());
        type(find, R.id.et_phone, taken);
        click(find, R.id.btn_resend);
        type(find, R.id.et_authcode, wrong(server.codeFor(taken)));
        type(find, R.id.et_password, "newpass1");
        click(find, R.id.loging);
        assertEquals("验证码错误", toast());
        // The failed reset leaves the old password in place.
        assertEquals("123456", server.store.byMobile(taken).password);
    }

    /**
     * Returns a six-digit code sure to differ from the given one: 000000 gives 111111, and
     * anything else gives 000000.
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }
}
