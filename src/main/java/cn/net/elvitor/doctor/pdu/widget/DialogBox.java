/*
 * Opens one of three kinds of modal dialog for an activity, chosen by a type string, and records
 * in status which kind was opened last, so isShow can ask the right dialog whether it is still
 * visible. The simply kind is built here from an inflated layout with an icon, a title, an intro
 * and an optional close button. The image and getcoupon kinds pass their JSON content to
 * ImageDialog and GetCouponDialog. The closeable flag controls whether the dialog can be dismissed
 * by the back key, by an outside touch or by a close button.
 */
package cn.net.elvitor.doctor.pdu.widget;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.ScreenUtils;
import cn.net.elvitor.doctor.widgets.dialog.GetCouponDialog;
import cn.net.elvitor.doctor.widgets.dialog.ImageDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

public class DialogBox {
    /**
     * Built by openSimpleDialog; it is only queried when status is 1.
     */
    AlertDialog builder;

    private Activity activity;
    public int status = 0; //0:未打开 1:打开了普通组件弹框  2:打开了图片弹框. 3:优惠券弹框
    ImageDialog imageDialog;
    GetCouponDialog getCouponDialog;

    public DialogBox(Activity activity) {
        this.activity = activity;
    }

    /**
     * An unknown type matches no case, so nothing is opened and status keeps its previous value.
     */
    public void open(boolean closeable, String type, JSONObject contentJsonObj) {
        switch (type) {
            case "simply":
                openSimpleDialog(contentJsonObj, closeable);
                break;
            case "image":
                openImageDialog(contentJsonObj, closeable);
                break;
            case "getcoupon":
                openGetCouponDialog(contentJsonObj, closeable);
                break;
        }
    }

    /**
     * Only the dialog recorded by status is checked, and each open replaces the stored dialog of
     * that kind, so an earlier dialog that is still on screen is not seen. With status 0 it
     * returns false without touching any dialog.
     */
    public boolean isShow() {
        if (status == 1) {
            return builder.isShowing();
        } else if (status == 2) {
            return imageDialog.isShowing();
        } else if (status == 3) {
            return getCouponDialog.isShowing();
        }
        return false;
    }

    /**
     * Each call creates a fresh dialog and sets status only after show, so isShow then tracks this
     * new instance.
     */
    private void openGetCouponDialog(JSONObject contentJsonObj, boolean closeable) {
        getCouponDialog = new GetCouponDialog(activity, R.style.bottom_dialog);
        getCouponDialog.setCanceledOnTouchOutside(closeable);
        getCouponDialog.setCanceleButton(closeable);
        getCouponDialog.setDes(contentJsonObj);
        getCouponDialog.show();
        status = 3;
    }

    private void openImageDialog(JSONObject contentJsonObj, boolean closeable) {
        imageDialog = new ImageDialog(activity, R.style.bottom_dialog);
        imageDialog.setCanceledOnTouchOutside(closeable);
        imageDialog.setCanceleButton(closeable);
        imageDialog.setDes(contentJsonObj);
        imageDialog.show();
        status = 2;
    }

    private void openSimpleDialog(JSONObject contentJsonObj, boolean closeable) {
        // A null content object opens nothing and leaves status unchanged.
        if (contentJsonObj != null) {
            String icon = contentJsonObj.getString("icon");
            String title = contentJsonObj.getString("title");
            String intro = contentJsonObj.getString("intro");
            JSONArray btn = contentJsonObj.getJSONArray("btn");
            builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).create();
            View contentView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_box, null);
            ImageView ivIcon = (ImageView) contentView.findViewById(R.id.iv_icon);
            TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
            final TextView tvIntro = (TextView) contentView.findViewById(R.id.tv_intro);
            LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.ll_btn_container);
            ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
            tvTitle.setTextColor(Style.gray1);
            tvTitle.setTextSize(SkbApp.style.fontsize(32, false));
            tvIntro.setTextColor(Style.gray2);
            tvIntro.setTextSize(SkbApp.style.fontsize(24, false));
            // The icon view is made visible only when an icon URL is present, and Glide loads the
            // image into it asynchronously.
            if (!TextUtils.isEmpty(icon)) {
                ivIcon.setVisibility(View.VISIBLE);
                Glide.with(ivIcon.getContext())
                        .load(icon)
                        .into(ivIcon);
            }
            // Without closeable, no click handler is attached to the close icon.
            if (closeable) {
                ivClose.setVisibility(View.VISIBLE);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
            }
            tvTitle.setText(title);
            tvIntro.setText(intro);

            // Limit the intro to a third of the screen height and make it scrollable beyond that
            ViewTreeObserver observer = tvIntro.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the height check runs only once, on
                    // the first layout pass after the text is set.
                    tvIntro.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int height = tvIntro.getMeasuredHeight();
                    LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) tvIntro.getLayoutParams();
                    Log.e("TAG", "open: " + height + "       " + ScreenUtils.getScreenHeight() / 3);
                    // Example: on a screen 1920 px tall the cap is 640 px; an intro measured at
                    // 900 px is fixed at 640 px and scrolls, while one measured at 500 px keeps
                    // its height.
                    if (height >= ScreenUtils.getScreenHeight() / 3) {
                        l.height = ScreenUtils.getScreenHeight() / 3;
                        tvIntro.setLayoutParams(l);
                        tvIntro.setMovementMethod(ScrollingMovementMethod.getInstance());
                    }
                }
            });

            for (int i = 0; btn != null && i < btn.size(); i++) {

            }
            // Example: a screen 1080 px wide gives 54 px of horizontal inset on each side of the
            // content view.
            int spaceSize = (int) (ScreenUtils.getScreenWidth() * 0.05);
            builder.setView(contentView, spaceSize, 0, spaceSize, 0);
            // Both back-key cancel and outside-touch cancel follow closeable.
            builder.setCancelable(closeable);
            builder.setCanceledOnTouchOutside(closeable);
            builder.show();
            status = 1;
        }
    }
}
