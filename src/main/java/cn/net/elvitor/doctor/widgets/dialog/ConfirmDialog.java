package cn.net.elvitor.doctor.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.ScreenUtils;

/**
 * Centred dialog with a title, a text and a negative and (if set) a positive button. A button
 * click dismisses it and reports confirm true (positive) or false (negative); a cancel (back key)
 * reports false.
 */
public class ConfirmDialog extends Dialog {
    private final OnCloseListener listener;
    private final TextView tvTitle;
    private final TextView tvDesc;
    private final TextView tvNegative;
    private final TextView tvPositive;
    private final View buttonDivider;

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public ConfirmDialog(Activity activity, int themeResId, OnCloseListener listener) {
        super(activity, themeResId);
        this.listener = listener;
        int dp20 = DensityUtil.dp2px(activity, 20);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(DrawableUtil.generateDrawable(Style.white1, DensityUtil.dp2px(activity, 8)));

        tvTitle = new TextView(activity);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Style.gray1);
        tvTitle.setTextSize(SkbApp.style.fontsize(34, false));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setPadding(dp20, dp20, dp20, 0);
        tvTitle.setVisibility(View.GONE);
        root.addView(tvTitle, matchWrap());

        tvDesc = new TextView(activity);
        tvDesc.setGravity(Gravity.CENTER);
        tvDesc.setTextColor(Style.gray2);
        tvDesc.setTextSize(SkbApp.style.fontsize(28, false));
        tvDesc.setLineSpacing(DensityUtil.dp2px(activity, 4), 1f);
        tvDesc.setPadding(dp20, dp20, dp20, dp20);
        root.addView(tvDesc, matchWrap());

        View line = new View(activity);
        line.setBackgroundColor(Style.gray5);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(activity, 48)));
        tvNegative = button(activity, "取消", Style.gray2, false);
        buttons.addView(tvNegative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        buttonDivider = new View(activity);
        buttonDivider.setBackgroundColor(Style.gray5);
        buttonDivider.setVisibility(View.GONE);
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        tvPositive = button(activity, "", Style.themeA1, true);
        tvPositive.setVisibility(View.GONE);
        buttons.addView(tvPositive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        setContentView(root);
        getWindow().setLayout((int) (ScreenUtils.getScreenWidth() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                report(false);
            }
        });
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView button(Activity activity, String text, int color, final boolean confirm) {
        TextView tv = new TextView(activity);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(SkbApp.style.fontsize(32, false));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                report(confirm);
            }
        });
        return tv;
    }

    private void report(boolean confirm) {
        if (listener != null) {
            listener.onClick(this, confirm);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setDesc(String desc) {
        tvDesc.setText(desc);
    }

    public void setNegativeButton(String text) {
        tvNegative.setText(text);
    }

    /**
     * A colour text such as "#999999"; empty keeps the default.
     */
    public void setNegColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            tvNegative.setTextColor(Color.parseColor(color));
        }
    }

    public void setPositiveButton(String text) {
        tvPositive.setText(text);
        tvPositive.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
    }

    public void setPosColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            tvPositive.setTextColor(Color.parseColor(color));
        }
    }
}
