package cn.net.elvitor.doctor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import cn.net.elvitor.doctor.utils.DensityUtil;

/**
 * A fill-in blank in text: an underline as wide as the given number of characters, with the
 * filled-in answer (if any) centred on it.
 */
public class ReplaceSpan extends ReplacementSpan {
    private final Context context;
    private final Paint paint;
    private int width;
    private String content = "";

    public ReplaceSpan(Context context, Paint paint) {
        this.context = context;
        this.paint = paint;
    }

    /**
     * @param chars    blank width in characters
     * @param textSize character size in sp
     */
    public void setDrawTextWidth(int chars, int textSize) {
        width = chars * DensityUtil.sp2px(context, textSize);
    }

    public void setDrawTextContent(String content) {
        this.content = content == null ? "" : content;
    }

    @Override
    public int getSize(Paint p, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.max(width, (int) Math.ceil(p.measureText(content)));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint p) {
        Paint line = new Paint(paint);
        line.setStrokeWidth(DensityUtil.dp2px(context, 1));
        int w = getSize(p, text, start, end, null);
        float lineY = y + line.descent() / 2;
        canvas.drawLine(x, lineY, x + w, lineY, line);
        if (!content.isEmpty()) {
            Paint textPaint = new Paint(p);
            canvas.drawText(content, x + (w - textPaint.measureText(content)) / 2, y, textPaint);
        }
    }
}
