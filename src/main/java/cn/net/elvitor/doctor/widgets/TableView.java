/*
 * Lays out rows of fixed 36dp height and paints them in one pass. The pass draws a header-coloured
 * band behind row 0, centred and ellipsized text in each cell, a line at the top of every row plus
 * one at the bottom, and vertical lines at each column boundary. The column count is the longest
 * row's length, and cell width is the inner width divided by it, so shorter rows leave their
 * trailing cells empty. Height depends only on the number of rows; width follows the parent.
 */
package cn.net.elvitor.doctor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.DensityUtil;

/**
 * A grid of text cells with lines around every cell. Row 0 is the header, drawn on the header
 * colour. Columns share the width equally; each row is as wide as its number of cells allows.
 */
public class TableView extends View {
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint headerPaint = new Paint();
    private final int rowHeight;
    private final int lineWidth;
    private final int cellPadding;
    private List<String[]> rows = new ArrayList<>();
    private int textColor = Style.gray1;

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(DensityUtil.sp2px(context, 13));
        textPaint.setTextAlign(Paint.Align.CENTER);
        rowHeight = DensityUtil.dp2px(context, 36);
        // Half a dp can round to zero on low-density screens, so lines are kept at least 1px
        // thick.
        lineWidth = Math.max(1, DensityUtil.dp2px(context, 0.5f));
        cellPadding = DensityUtil.dp2px(context, 4);
        linePaint.setColor(Style.gray4);
        headerPaint.setColor(Style.gray6);
    }

    /**
     * The rows to show, header first; each row holds its cells' texts.
     */
    public void setData(List<String[]> rows) {
        // Null becomes an empty table; requestLayout is needed because the height depends on the
        // row count.
        this.rows = rows == null ? new ArrayList<String[]>() : rows;
        requestLayout();
        invalidate();
    }

    public void setColors(int textColor, int lineColor, int headerColor) {
        this.textColor = textColor;
        linePaint.setColor(lineColor);
        headerPaint.setColor(headerColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with rowHeight 72px and lineWidth 1px, 3 rows measure 217px plus padding, the
        // extra line closing the bottom border.
        int height = rows.isEmpty() ? 0 : rows.size() * rowHeight + lineWidth;
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rows.isEmpty()) {
            return;
        }
        int columns = 0;
        for (String[] row : rows) {
            columns = Math.max(columns, row.length);
        }
        // Rows that are all empty arrays leave nothing to draw.
        if (columns == 0) {
            return;
        }
        float left = getPaddingLeft();
        // lineWidth is kept out of the cell width so the last vertical line still fits inside the
        // padding: 401px inner width, 4 columns and a 1px line give cellWidth 100.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - lineWidth;
        float cellWidth = width / columns;
        float top = getPaddingTop();
        float bottom = top + rows.size() * rowHeight;
        textPaint.setColor(textColor);
        // This baseline shift centres the text vertically on the row's middle.
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawRect(left, top, left + width, top + rowHeight, headerPaint);
        for (int r = 0; r < rows.size(); r++) {
            float rowTop = top + r * rowHeight;
            // Only the header row is bold; the flag is set again for every row.
            textPaint.setFakeBoldText(r == 0);
            String[] row = rows.get(r);
            for (int c = 0; c < row.length; c++) {
                String text = row[c] == null ? "" : row[c];
                // Text is cut with an ellipsis to fit the cell minus padding on both sides; null
                // cells draw as empty.
                CharSequence shown = TextUtils.ellipsize(text, textPaint, cellWidth - cellPadding * 2, TextUtils.TruncateAt.END);
                canvas.drawText(shown, 0, shown.length(), left + cellWidth * c + cellWidth / 2,
                        rowTop + rowHeight / 2f + textOffset, textPaint);
            }
            // Each row draws only its own top line; the closing bottom line comes after the loop.
            canvas.drawRect(left, rowTop, left + width + lineWidth, rowTop + lineWidth, linePaint);
        }
        canvas.drawRect(left, bottom, left + width + lineWidth, bottom + lineWidth, linePaint);
        // Draws columns plus 1 vertical lines: one at the left edge, one between each pair of
        // columns and one at the right edge.
        for (int c = 0; c <= columns; c++) {
            float x = left + cellWidth * c;
            canvas.drawRect(x, top, x + lineWidth, bottom + lineWidth, linePaint);
        }
    }
}
