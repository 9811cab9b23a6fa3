/*
 * Draws a circular percentage indicator that fits inside the view. Each setter clamps or converts
 * its input, stores it and invalidates. onDraw then recomputes the ring rectangle and the text
 * position from the current size on every pass. Colours default to values from Style, the stroke
 * is 3dp wide, and the view measures 40dp square when unconstrained.
 */
package cn.net.elvitor.doctor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.DensityUtil;

/**
 * Ring progress (0-100): the unfinished ring, the finished arc from 12 o'clock clockwise, and the
 * value with a "%" suffix in the middle. Text sizes are in sp.
 */
public class DonutProgress extends View {
    /**
     * The progress scale; the sweep is progress * 360 / MAX.
     */
    private static final int MAX = 100;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int finishedColor = Style.themeA1;
    private int unfinishedColor = Style.gray5;
    private int textColor = Style.themeA1;
    private float textSize;
    private float suffixTextSize;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtil.dp2px(context, 3));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textSize = DensityUtil.sp2px(context, 10);
        suffixTextSize = DensityUtil.sp2px(context, 7);
    }

    public void setProgress(int progress) {
        // Clamps to 0..MAX, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * Takes sp and stores pixels; onDraw uses the pixel value directly.
     */
    public void setTextSize(float sp) {
        textSize = DensityUtil.sp2px(getContext(), sp);
        invalidate();
    }

    public void setSuffixTextSize(float sp) {
        suffixTextSize = DensityUtil.sp2px(getContext(), sp);
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedColor = color;
        invalidate();
    }

    /**
     * Asks for 40dp on each side. resolveSize keeps an EXACTLY size and caps the request at an
     * AT_MOST limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = DensityUtil.dp2px(getContext(), 40);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The ring fits the smaller side and is centred. It is inset by half the stroke because
        // the stroke is drawn centred on the path. For example, a 100x60 view with a 6px stroke
        // gives an oval from (23,3) to (77,57).
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        ringPaint.setColor(unfinishedColor);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(finishedColor);
        // -90 degrees is 12 o'clock, and the sweep is clockwise, so progress 75 sweeps 270
        // degrees.
        canvas.drawArc(oval, -90, progress * 360f / MAX, false, ringPaint);

        String value = String.valueOf(progress);
        String suffix = "%";
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        float valueWidth = textPaint.measureText(value);
        // The baseline that centres text vertically, computed at the value's size; the smaller
        // suffix shares it so both sit on one line.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setTextSize(suffixTextSize);
        // Centres the combined width of value and suffix. The suffix is measured at its own size,
        // so that size is set before measuring.
        float x = (getWidth() - valueWidth - textPaint.measureText(suffix)) / 2;
        canvas.drawText(suffix, x + valueWidth, baseline, textPaint);
        // Restores the value size, because the paint was left at the suffix size.
        textPaint.setTextSize(textSize);
        canvas.drawText(value, x, baseline, textPaint);
    }
}
