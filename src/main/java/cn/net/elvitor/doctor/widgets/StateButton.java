/*
 * Builds a rounded background from three GradientDrawables held in a StateListDrawable, so the
 * setters only recolour those drawables and the current state picks which one is drawn. All three
 * start transparent with 4dp corners; stroke and fill come from the setters, and the text colour
 * comes from a ColorStateList.
 */
package cn.net.elvitor.doctor.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;

/**
 * Button whose text, stroke and fill colours follow its state: normal, pressed and disabled.
 */
public class StateButton extends AppCompatButton {
    private final GradientDrawable normal = new GradientDrawable();
    private final GradientDrawable pressed = new GradientDrawable();
    private final GradientDrawable unable = new GradientDrawable();
    private final int strokeWidth;

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = DensityUtil.dp2px(context, 1);
        float radius = DensityUtil.dp2px(context, 4);
        for (GradientDrawable d : new GradientDrawable[]{normal, pressed, unable}) {
            d.setCornerRadius(radius);
            d.setColor(Color.TRANSPARENT);
        }
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so disabled is listed before
        // pressed and the empty catch-all comes last; a pressed, disabled button shows the
        // disabled look.
        background.addState(new int[]{-android.R.attr.state_enabled}, unable);
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{}, normal);
        setBackground(background);
        setGravity(Gravity.CENTER);
    }

    public void setStateTextColor(int normalColor, int pressedColor, int unableColor) {
        setTextColor(DrawableUtil.createColorStateList(normalColor, pressedColor, unableColor));
    }

    public void setStateStrokeColor(int normalColor, int pressedColor, int unableColor) {
        // The stroke width is fixed at 1dp; only its colour differs per state.
        normal.setStroke(strokeWidth, normalColor);
        pressed.setStroke(strokeWidth, pressedColor);
        unable.setStroke(strokeWidth, unableColor);
        invalidate();
    }

    public void setStateBackgroundColor(int normalColor, int pressedColor, int unableColor) {
        normal.setColor(normalColor);
        pressed.setColor(pressedColor);
        unable.setColor(unableColor);
        invalidate();
    }
}
