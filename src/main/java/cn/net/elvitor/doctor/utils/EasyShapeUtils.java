package cn.net.elvitor.doctor.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class EasyShapeUtils {
    /**
     * Gives the view a background of the colour with rounded corners (radius in px).
     */
    public static void setShapeCorner_Color(View view, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }
}
