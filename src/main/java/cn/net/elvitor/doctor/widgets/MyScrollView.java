/*
 * A ScrollView with no behaviour of its own; only the inflation constructor is provided.
 */
package cn.net.elvitor.doctor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The product page's scroll view.
 */
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
