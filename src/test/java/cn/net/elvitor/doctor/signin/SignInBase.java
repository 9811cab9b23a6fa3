package cn.net.elvitor.doctor.signin;

import cn.net.elvitor.doctor.AppTest;

/** Helpers for the sign-in tests: fresh mobiles and accounts. */
abstract class SignInBase extends AppTest {

    private static int mobiles;

    /** A mobile no account has yet. */
    static String newMobile() {
        return String.valueOf(13700000000L + (System.nanoTime() / 1000 % 10000000) * 10 + mobiles++ % 10);
    }

    /** A registered account (password 123456) that has logged out, so the app starts at the portal; returns its mobile. */
    static String loggedOut() throws Exception {
        String mobile = signIn();
        call("user_center", "logout", "");
        return mobile;
    }

    /** Loads the seed and registers a new account with an area but no subject; returns its mobile. */
    static String registerWithArea() throws Exception {
        call("startup_first", "construct", "");
        String mobile = newMobile();
        call("user_reg", "submit_1", "{\"mobile\":\"" + mobile + "\"}");
        call("user_reg", "submit_2", "{\"mobile\":\"" + mobile + "\",\"password\":\"123456\",\"nickname\":\"小刚\",\"authcode\":\""
                + server.codeFor(mobile) + "\",\"area\":\"\"}");
        call("user_area", "submit", "{\"area\":\"001001001000\",\"nextaction\":\"reg\"}");
        return mobile;
    }
}
