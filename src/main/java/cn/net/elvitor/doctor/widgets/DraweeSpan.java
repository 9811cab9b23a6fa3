/*
 * Puts an image inline in text. The Builder collects the URL, size and margins. The view passed to
 * onAttach gets a single Glide load started, and onDetach releases that view when it leaves the
 * window. getSize reserves the box and draw paints it. The Glide callback and the attach/detach
 * calls share state through drawable, host and loading.
 */
package cn.net.elvitor.doctor.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import cn.net.elvitor.doctor.pdu.utils.Style;

/**
 * An image in text: it takes the laid-out size plus margins, sits on the baseline, and draws a
 * grey box until Glide has loaded the image, then redraws its DraweeTextView.
 */
public class DraweeSpan extends ReplacementSpan {
    private final String url;
    private final boolean alwaysVisible;
    private final int width;
    private final int height;
    private final int marginLeft;
    private final int marginTop;
    private final int marginRight;
    private final Paint placeholderPaint = new Paint();
    /**
     * Null until the bitmap arrives; onDetach clears it unless alwaysVisible is set.
     */
    private Drawable drawable;
    /**
     * The view to redraw. It is null while detached, so a late result is discarded instead of
     * invalidating a view that is gone.
     */
    private View host;
    /**
     * Set while a request is in flight so repeated attaches do not start a second load.
     */
    private boolean loading;

    private DraweeSpan(Builder b) {
        url = b.url;
        alwaysVisible = b.alwaysVisible;
        width = b.width;
        height = b.height;
        marginLeft = b.marginLeft;
        marginTop = b.marginTop;
        marginRight = b.marginRight;
    }

    public String getImageUrl() {
        return url;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    int getMarginLeft() {
        return marginLeft;
    }

    /**
     * Starts loading the image for the given view (once) and redraws the view when it arrives.
     */
    void onAttach(View view) {
        host = view;
        // If an image is already loaded or loading, a repeat attach only updates the view to
        // redraw.
        if (drawable != null || loading) {
            return;
        }
        loading = true;
        // Uses the application context, so the request follows the application's lifecycle rather
        // than an activity's. SimpleTarget asks Glide for a bitmap of the layout size.
        Glide.with(view.getContext().getApplicationContext()).load(url).asBitmap()
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        loading = false;
                        // If detached before arrival, the bitmap is dropped; loading is already
                        // false, so the next attach loads again.
                        if (host == null) {
                            return;
                        }
                        drawable = new BitmapDrawable(host.getResources(), resource);
                        // The bounds match the layout box, so draw only needs to translate the
                        // canvas.
                        drawable.setBounds(0, 0, width, height);
                        host.invalidate();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Clearing the flag lets the next onAttach retry, and the grey box stays
                        // meanwhile.
                        loading = false;
                    }
                });
    }

    /**
     * The view left the window: forget it, and drop the image unless it is always visible.
     */
    void onDetach() {
        host = null;
        if (!alwaysVisible) {
            drawable = null;
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // The span sits on the baseline: the ascent is raised by height plus top margin and
            // nothing hangs below, so the line grows to fit. For example, height 100 with
            // marginTop 10 gives an ascent of -110.
            fm.ascent = -(height + marginTop);
            fm.top = fm.ascent;
            fm.descent = 0;
            fm.bottom = 0;
        }
        // The advance width, for example 5 + 100 + 5 = 110 px with 5 px side margins.
        return marginLeft + width + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // Moves the canvas so the image's bottom edge rests on baseline y. marginTop only adds
        // line space above the image and is not used in drawing.
        canvas.translate(x + marginLeft, y - height);
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            placeholderPaint.setColor(Style.gray6);
            canvas.drawRect(0, 0, width, height, placeholderPaint);
        }
        canvas.restore();
    }

    public static class Builder {
        private final String url;
        private final boolean alwaysVisible;
        /**
         * Default box is 100x100 px until setLayout is called.
         */
        private int width = 100;
        private int height = 100;
        private int marginLeft;
        private int marginTop;
        private int marginRight;

        /**
         * @param alwaysVisible keep the loaded image while the text view is off the window
         */
        public Builder(String url, boolean alwaysVisible) {
            this.url = url;
            this.alwaysVisible = alwaysVisible;
        }

        public Builder setLayout(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setMargin(int left, int top, int right) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            return this;
        }

        public DraweeSpan build() {
            return new DraweeSpan(this);
        }
    }
}
