// Stand-in for MZBannerView (com.zhouwei.mzbanner): the banner view; the app only uses it as a type.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MZBannerView extends RelativeLayout {

    public MZBannerView(Context context) {
        super(context);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
