package cn.net.liantigou.pdu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * Entry point of the unit framework: the data pool and the command runner.
 */
public class Pdu {
    public static final DataPool dp = new DataPool();
    public static final Cmd cmd = new Cmd();

    private static String server = "";
    private static Activity current;

    /**
     * Loads the pool saved by the last run, reads the server address (assets/pdu.properties,
     * overridden by the system property pdu.server) and follows which page is on top.
     */
    public static void init(Application app) {
        dp.load(app);
        cmd.clear();
        Properties props = new Properties();
        try (InputStream in = app.getAssets().open("pdu.properties")) {
            props.load(in);
        } catch (Exception ignored) {
        }
        server = props.getProperty("server", "");
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                current = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (current == activity) {
                    current = null;
                }
            }
        });
    }

    /**
     * The server address, always ending with "/": the system property pdu.server when set, else
     * the one in assets/pdu.properties.
     */
    public static String server() {
        String s = System.getProperty("pdu.server", server);
        return TextUtils.isEmpty(s) || s.endsWith("/") ? s : s + "/";
    }

    /**
     * The page most recently created or resumed.
     */
    public static Activity currentActivity() {
        return current;
    }
}
