// Stand-in for PhotoView (com.github.chrisbanes.photoview): told of a tap outside the shown picture.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
