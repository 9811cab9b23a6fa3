/*
 * Draws a progress value clamped to 0 to 100 as a thin bar with its percentage label riding at the
 * reached end. The width left after the label and its two gaps is split by progress. The reached
 * part is drawn first, the label follows it, and the unreached bar fills what remains up to the
 * right padding. Setters store the value and invalidate, with no animation.
 */
package cn.net.elvitor.doctor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.DensityUtil;

/**
 * Horizontal progress (0-100): the reached bar, the "n%" text in the reached colour, then the
 * unreached bar.
 */
public class NumberProgressBar extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textOffset;
    private int progress;
    private int reachedColor = Style.themeA1;
    private int unreachedColor = Style.gray5;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DensityUtil.sp2px(context, 10));
        barHeight = DensityUtil.dp2px(context, 2);
        textOffset = DensityUtil.dp2px(context, 3);
    }

    public void setReachedBarColor(int color) {
        reachedColor = color;
        invalidate();
    }

    public void setUnreachedBarColor(int color) {
        unreachedColor = color;
        invalidate();
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped: -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the taller of the label and the bar, plus vertical padding; width takes
        // whatever size the parent offers.
        int textHeight = (int) Math.ceil(paint.descent() - paint.ascent());
        int h = Math.max(textHeight, (int) barHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        // Example: 300px between paddings, a 30px label and a 3px offset give available 264; at 50
        // the reached bar ends at left plus 132.
        float available = right - left - textWidth - textOffset * 2;
        float reachedEnd = left + available * progress / MAX;

        paint.setColor(reachedColor);
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, paint);
        }
        // At 0 no reached bar is drawn and the label starts at the left padding.
        float textX = progress > 0 ? reachedEnd + textOffset : left;
        // Subtracting half of descent plus ascent centres the glyphs vertically on centerY.
        canvas.drawText(text, textX, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        float unreachedStart = textX + textWidth + textOffset;
        // At 100 unreachedStart works out to exactly right, so the empty bar is skipped.
        if (unreachedStart < right) {
            paint.setColor(unreachedColor);
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, paint);
        }
    }
}
