/*
 * Draws a dashed horizontal line through the vertical centre, between the left and right padding,
 * with a 1dp stroke and 4dp dashes separated by 4dp gaps.
 */
package cn.net.elvitor.doctor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.DensityUtil;

/**
 * A horizontal dashed line across the view's middle.
 */
public class MyDividLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public MyDividLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dash and gap share one length; the pattern array reads on, then off.
        float dash = DensityUtil.dp2px(context, 4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 1));
        paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The colour is read from Style.gray4 on every draw rather than once in the constructor.
        paint.setColor(Style.gray4);
        float y = getHeight() / 2f;
        // The shared path is reset on each draw so segments from earlier frames don't pile up.
        path.reset();
        path.moveTo(getPaddingLeft(), y);
        path.lineTo(getWidth() - getPaddingRight(), y);
        canvas.drawPath(path, paint);
    }
}
