/*
 * Builds tinted drawables, pressed-state selectors, oval and rounded-rectangle shapes, and colour
 * state lists from plain colours and pixel sizes. Bitmap wrapping takes its resources from the
 * SkbApp context.
 */
package cn.net.elvitor.doctor.utils;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import cn.net.elvitor.doctor.SkbApp;

public class DrawableUtil {
    public static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate() comes before wrapping so the tint stays on this drawable and does not spread to
        // others that share its constant state.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static Drawable bitmap2drawable(Bitmap bitmap) {
        return new BitmapDrawable(SkbApp.getmContext().getResources(), bitmap);
    }

    public static Drawable newSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set matches
        // everything, so pressed must be added first or it would never show.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }

    /**
     * A filled dot of the given colour; radius in px.
     */
    public static Drawable genRoundDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        // The size is the diameter, so a radius of 5 gives a 10x10 px intrinsic size.
        drawable.setSize(radius * 2, radius * 2);
        return drawable;
    }

    public static Drawable genRoundDrawable(int radius, int fillColor, int strokeColor, int strokeWidth) {
        // This overload takes radius first, unlike the two-argument one. It reuses the filled dot
        // and adds a stroke around it.
        GradientDrawable drawable = (GradientDrawable) genRoundDrawable(fillColor, radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * A rectangle of the given colour with rounded corners.
     */
    public static Drawable generateDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static ColorStateList createColorStateList(int normal, int pressed, int disabled) {
        // The first matching row wins. Disabled comes first, so a disabled view that is pressed
        // still shows the disabled colour, and {} is the fallback. The colours array must follow
        // the same order.
        int[][] states = {{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}};
        return new ColorStateList(states, new int[]{disabled, pressed, normal});
    }

    public static ColorStateList createColorStateListSelected(int normal, int selected) {
        // Selected comes before the match-all empty set, for the same first-match reason.
        int[][] states = {{android.R.attr.state_selected}, {}};
        return new ColorStateList(states, new int[]{selected, normal});
    }

    public static ColorStateList createColorStateListChecked(int normal, int checked) {
        int[][] states = {{android.R.attr.state_checked}, {}};
        return new ColorStateList(states, new int[]{checked, normal});
    }
}
