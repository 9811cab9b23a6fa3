/*
 * Paints a switch itself instead of using drawables. onMeasure asks for 48×28dp plus padding.
 * onDraw draws a rounded track and a circular thumb from the checked and enabled state. setChecked
 * and setTintColor invalidate so a change shows at once, while toggling on click and listener
 * calls come from CompoundButton.
 */
package cn.net.elvitor.doctor.widgets.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.DensityUtil;

/**
 * On/off switch: a rounded track (tint colour when checked) with a white thumb. A click toggles
 * it and CompoundButton reports the change to its OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int defWidth;
    private final int defHeight;
    private int tintColor = Style.themeA1;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        defWidth = DensityUtil.dp2px(context, 48);
        defHeight = DensityUtil.dp2px(context, 28);
        setBackground(null);
        // With no button drawable, CompoundButton draws nothing beneath the custom track.
        setButtonDrawable(null);
        setClickable(true);
    }

    public void setTintColor(int color) {
        tintColor = color;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact size, caps the default at an AT_MOST limit, and otherwise
        // uses the default: 48dp at density 2 is 96px, which an AT_MOST of 80px cuts to 80.
        setMeasuredDimension(resolveSize(defWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(defHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float h = bottom - top;
        // r is half the inner height, which makes the track's ends semicircles; a 56px-tall track
        // gives r = 28.
        float r = h / 2;
        rect.set(left, top, right, bottom);
        paint.setColor(isChecked() ? tintColor : Style.gray4);
        if (!isEnabled()) {
            // The next setColor replaces this alpha with the colour's own, so only the track is
            // drawn at half opacity when disabled.
            paint.setAlpha(128);
        }
        canvas.drawRoundRect(rect, r, r, paint);
        // For h = 56 the inset is about 4.7px, leaving a thumb of radius about 23.3 inside the
        // track.
        float inset = h / 12;
        // The thumb's centre sits r in from the right end when checked and from the left end when
        // not.
        float cx = isChecked() ? right - r : left + r;
        paint.setColor(Style.white1);
        canvas.drawCircle(cx, top + r, r - inset, paint);
    }
}
