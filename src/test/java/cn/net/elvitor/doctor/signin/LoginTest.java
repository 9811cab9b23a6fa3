/*
 * Logs a signed-out account in through the portal's login page, checking the error toasts on the
 * way and that the forgot-password page takes over the typed mobile.
 */
package cn.net.elvitor.doctor.signin;

import org.junit.Test;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.user_findpassword.page.UserFindpasswordActivity;
import cn.net.elvitor.doctor.units.user_login.page.UserLoginActivity;

import static org.junit.Assert.assertEquals;

public class LoginTest extends SignInBase {

    /** J3: log in from the portal; wrong password, empty field; forgot-password link. */
    @Test
    public void logIn() throws Exception {
        String mobile = loggedOut();
        click(portal(), R.id.btn_login);
        UserLoginActivity login = next();
        settle();
        type(login, R.id.et_phone, mobile);
        // loggedOut made the account with password 123456, so this one is wrong.
        type(login, R.id.et_password, "654321");
        click(login, R.id.loging);
        assertEquals("手机号或密码错误", toast());
        // Two spaces count as an empty password, so blanks are trimmed before the check.
        type(login, R.id.et_password, "  ");
        click(login, R.id.loging);
        assertEquals("用户名或密码不能为空", toast());
        type(login, R.id.et_password, "123456");
        click(login, R.id.loging);
        assertEquals("home", nextUnit().unitKey);

        // The login page is still usable after home opens, and its link carries the typed mobile
        // to the find-password page.
        click(login, R.id.forget_password);
        UserFindpasswordActivity find = next();
        settle();
        assertEquals(mobile, text(find, R.id.et_phone));
    }
}
