/*
 * Shows an image 80% of the screen wide in a centred, wrap-content dialog, with a round "×" button
 * beneath it that stays hidden by default. setCanceleButton controls the button and back-key
 * cancelling together. setDes loads the image with Glide. When the content has cmd_click, setDes
 * also makes a tap on the image dismiss the dialog and pass that command to Pdu.cmd. The two
 * setters are independent and may be called in either order after construction.
 */
package cn.net.elvitor.doctor.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.ScreenUtils;
import cn.net.liantigou.pdu.Pdu;

/**
 * Image popup. Content {img, cmd_click?:{cmdType, param}}: a tap on the image closes the dialog
 * and runs cmd_click; a round close button under the image shows when the dialog is closeable.
 */
public class ImageDialog extends Dialog {
    private final Activity activity;
    private final ImageView ivImage;
    private final TextView tvClose;

    public ImageDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        // The image width is fixed at 80% of the screen, so a 1080px screen gives 864px.
        int width = (int) (ScreenUtils.getScreenWidth() * 0.8f);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        ivImage = new ImageView(activity);
        // With the WRAP_CONTENT height, the image's aspect ratio sets the height: a 2:1 picture at
        // 864px wide becomes 432px tall.
        ivImage.setAdjustViewBounds(true);
        ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(ivImage, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The same 36dp size sets the width, the height and (halved) the corner radius, which
        // makes the button a circle with a 1dp white ring on a transparent fill.
        int size = DensityUtil.dp2px(activity, 36);
        tvClose = new TextView(activity);
        tvClose.setText("×");
        tvClose.setGravity(Gravity.CENTER);
        tvClose.setTextColor(Style.white1);
        tvClose.setTextSize(SkbApp.style.fontsize(40, true));
        tvClose.setBackground(DrawableUtil.genRoundDrawable(size / 2, Color.TRANSPARENT, Style.white1,
                DensityUtil.dp2px(activity, 1)));
        // GONE takes no space, so until setCanceleButton(true) the dialog is only the image.
        tvClose.setVisibility(View.GONE);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.topMargin = DensityUtil.dp2px(activity, 16);
        root.addView(tvClose, lp);

        setContentView(root);
        // Applied after setContentView so the window shrinks to the image plus button instead of
        // keeping the theme's default size.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setCanceleButton(boolean show) {
        tvClose.setVisibility(show ? View.VISIBLE : View.GONE);
        // A dialog without the button also ignores the back key.
        setCancelable(show);
    }

    public void setDes(JSONObject content) {
        // With null content the image stays empty and gets no click listener.
        if (content == null) {
            return;
        }
        Glide.with(activity).load(content.getString("img")).into(ivImage);
        // Without cmd_click the image has no listener, so tapping it does nothing.
        final JSONObject cmdClick = content.getJSONObject("cmd_click");
        if (cmdClick != null) {
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the command runs closes the dialog even when the command
                    // finishes the activity, as closeUnit does.
                    dismiss();
                    Pdu.cmd.run(activity, JsonUtil.getJsonData(cmdClick, "cmdType"), JsonUtil.getJsonData(cmdClick, "param"));
                }
            });
        }
    }
}
