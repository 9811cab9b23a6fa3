package cn.net.elvitor.doctor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import cn.net.elvitor.doctor.SkbApp;

public class CommonUtil {
    /**
     * Loads the image and shows it tinted with the colour in each view. An empty URL shows nothing.
     */
    public static void bindImgWithColor(String url, final int color, final ImageView... views) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(SkbApp.getmContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                for (ImageView view : views) {
                    view.setImageDrawable(DrawableUtil.tintDrawable(DrawableUtil.bitmap2drawable(resource), color));
                }
            }
        });
    }

    /**
     * The openUnit param {unitKey, options, action} as JSON text.
     */
    public static String genClickEventJson(String unitKey, Object options, String action) {
        JSONObject param = new JSONObject();
        param.put("unitKey", unitKey);
        param.put("options", options);
        param.put("action", action);
        return param.toJSONString();
    }

    public static void removewSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void setRvVisibility(boolean visible, View view) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * An id of this device, sent to web pages as clientcode.
     */
    public static String getclientcode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
