/*
 * Keeps the DraweeSpans in the view's text attached while the view is on a window, and turns a
 * press and release on one of them into an ImageClickListener call. setContent detaches the old
 * text's spans, replaces the text, then attaches the new ones. The window attach and detach
 * callbacks repeat the same calls. Touches are claimed only when a listener is set and the down
 * lands on a span. The up must land on that same span, and then every span's URL is passed along
 * with the tapped span's index.
 */
package cn.net.elvitor.doctor.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * TextView for text holding DraweeSpan images: it has the spans load their images and reports a
 * tap on an image to its ImageClickListener.
 */
public class DraweeTextView extends AppCompatTextView {
    /**
     * While null, touches go straight to the TextView and no span hit-testing happens.
     */
    private ImageClickListener imageClickListener;
    /**
     * Span under the last ACTION_DOWN; cleared on up or cancel, and while non-null the other
     * events of the gesture are consumed.
     */
    private DraweeSpan pressedSpan;

    public interface ImageClickListener {
        void onImageClick(View widget, String imageUrl, String[] imageUrls, int position);
    }

    public DraweeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(CharSequence text) {
        // Detaching must come before setText, since images() reads whatever getText currently
        // returns.
        for (DraweeSpan span : images()) {
            span.onDetach();
        }
        setText(text);
        // Attach runs right away whether or not the view is on a window yet; onAttachedToWindow
        // calls onAttach again later.
        for (DraweeSpan span : images()) {
            span.onAttach(this);
        }
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        imageClickListener = listener;
    }

    /**
     * All DraweeSpans over the whole text; unspanned text yields an empty array, so every loop
     * over it does nothing.
     */
    private DraweeSpan[] images() {
        CharSequence text = getText();
        if (text instanceof Spanned) {
            return ((Spanned) text).getSpans(0, text.length(), DraweeSpan.class);
        }
        return new DraweeSpan[0];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (DraweeSpan span : images()) {
            span.onAttach(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (DraweeSpan span : images()) {
            span.onDetach();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageClickListener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true claims the gesture so the later ACTION_UP reaches this view;
                    // a down off any image falls through to the TextView's own handling.
                    pressedSpan = spanAt(event.getX(), event.getY());
                    if (pressedSpan != null) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    DraweeSpan span = pressedSpan;
                    pressedSpan = null;
                    // Lifting the finger off the pressed image, or onto a different one, drops the
                    // click; spans are compared by identity.
                    if (span != null && span == spanAt(event.getX(), event.getY())) {
                        DraweeSpan[] spans = images();
                        String[] urls = new String[spans.length];
                        int position = 0;
                        // Example: three images with the second tapped give urls of length 3 and
                        // position 1; position stays 0 if the tapped span is no longer in the
                        // text.
                        for (int i = 0; i < spans.length; i++) {
                            urls[i] = spans[i].getImageUrl();
                            if (spans[i] == span) {
                                position = i;
                            }
                        }
                        imageClickListener.onImageClick(this, span.getImageUrl(), urls, position);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pressedSpan = null;
                    break;
                // Moves and other events of a gesture that began on an image are swallowed so the
                // TextView does not act on them.
                default:
                    if (pressedSpan != null) {
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The image drawn under the point (view coordinates), or null.
     */
    private DraweeSpan spanAt(float x, float y) {
        // Before the first layout pass there is no Layout, so nothing can be hit.
        Layout layout = getLayout();
        if (layout == null || !(getText() instanceof Spanned)) {
            return null;
        }
        Spanned text = (Spanned) getText();
        // Converts view coordinates to layout coordinates by removing padding and adding the
        // current scroll offset.
        float tx = x - getTotalPaddingLeft() + getScrollX();
        float ty = y - getTotalPaddingTop() + getScrollY();
        for (DraweeSpan span : images()) {
            int start = text.getSpanStart(span);
            int line = layout.getLineForOffset(start);
            float left = layout.getPrimaryHorizontal(start) + span.getMarginLeft();
            int baseline = layout.getLineBaseline(line);
            // The hit box sits on the line's baseline: horizontally from left to left plus width,
            // vertically from height above the baseline down to it (baseline 100, height 40
            // accepts ty 60 to 100); the first span that matches wins.
            if (tx >= left && tx <= left + span.getWidth() && ty >= baseline - span.getHeight() && ty <= baseline) {
                return span;
            }
        }
        return null;
    }
}
