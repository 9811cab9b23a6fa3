// Stand-in for Umeng share (com.umeng.socialize): hands the link to the chosen platform's app by an
// ACTION_SEND intent when that app is installed (onResult), else reports onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMWeb media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    /** The app that shares to the platform. */
    private static String appOf(SHARE_MEDIA platform) {
        switch (platform) {
            case SINA:
                return "com.sina.weibo";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            default:
                return "com.tencent.mm";
        }
    }

    /** On the main thread: onStart, then the link goes to the platform's app (onResult) or fails (onError). */
    public void share() {
        final UMShareListener l = listener;
        final SHARE_MEDIA p = platform;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(p);
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setPackage(appOf(p));
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
                send.putExtra(Intent.EXTRA_TEXT, media.getDescription() + "\n" + media.toUrl());
                try {
                    activity.getPackageManager().getPackageInfo(send.getPackage(), 0);
                    activity.startActivity(send);
                } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
                    l.onError(p, e);
                    return;
                }
                l.onResult(p);
            }
        });
    }
}
