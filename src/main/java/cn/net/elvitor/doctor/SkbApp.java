package cn.net.elvitor.doctor;

import android.app.Application;
import android.content.Context;

import java.io.File;

import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.liantigou.pdu.Pdu;

public class SkbApp extends Application {
    private static Context mContext;
    public static Style style;
    /**
     * Folder for captured and cropped images, without a trailing slash.
     */
    public static String imageDownPath;
    /**
     * Position of the area group last opened in the area list; -1 until one is.
     */
    public static int area3_lastPosition = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        Pdu.init(this);
        style = new Style();
        style.reset();
        File images = new File(getCacheDir(), "images");
        images.mkdirs();
        imageDownPath = images.getAbsolutePath();
    }

    public static Context getmContext() {
        return mContext;
    }
}
