package cn.net.elvitor.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import cn.net.elvitor.doctor.SkbApp;

public class ScreenUtils {
    public static int getScreenWidth() {
        return SkbApp.getmContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return SkbApp.getmContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Dark mode keeps the flag in prefs "config" (key "isDark") and dims the window; light mode
     * gives the brightness back to the system.
     */
    public static void setDarkMode(Activity activity, boolean dark) {
        activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isDark", dark).apply();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = dark ? 0.1f : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}
