/*
 * Draws its own underline in place of the EditText background. onDraw picks the colour and
 * thickness from the current focus. Focus changes and both colour setters invalidate, so the line
 * is redrawn at once, and the constructor pads the bottom so the thicker line has room.
 */
package cn.net.elvitor.doctor.widgets.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.DensityUtil;

/**
 * Edit text drawn with a flat underline: the primary colour (2dp) while focused, the underline
 * colour (1dp) otherwise.
 */
public class MaterialEditText extends AppCompatEditText {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thin;
    private final int thick;
    private int primaryColor = Style.themeA1;
    private int underlineColor = Style.gray4;

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // thin and thick are 1dp and 2dp in pixels, e.g. 3px and 6px at density 3.
        thin = DensityUtil.dp2px(context, 1);
        thick = DensityUtil.dp2px(context, 2);
        // The background is dropped so that only the line from onDraw shows.
        setBackground(null);
        int v = DensityUtil.dp2px(context, 8);
        // The bottom padding is 8dp plus the thick line, so even the focused line stays below the
        // text: at density 3, 24 + 6 = 30px.
        setPadding(getPaddingLeft(), v, getPaddingRight(), v + thick);
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Forces a redraw so onDraw picks up the new focus colour and thickness.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean focused = hasFocus();
        paint.setColor(focused ? primaryColor : underlineColor);
        // At density 3, a focused field gets a 6px rectangle from bottom - 6 to bottom, and an
        // unfocused one a 3px rectangle.
        int h = focused ? thick : thin;
        // Scrolling text moves the canvas; keep the line under the visible area.
        int left = getScrollX();
        int bottom = getScrollY() + getHeight();
        canvas.drawRect(left, bottom - h, left + getWidth(), bottom, paint);
    }
}
