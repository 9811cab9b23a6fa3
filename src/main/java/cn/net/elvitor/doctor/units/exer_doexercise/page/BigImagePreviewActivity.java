/*
 * Full-screen preview of one image. The URL arrives in the imageUrl intent extra, Glide loads it
 * into a zoomable PhotoView, and tapping outside the picture closes the screen.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.page;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.elvitor.doctor.R;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

public class BigImagePreviewActivity extends AppCompatActivity {
    @BindView(R.id.iv_pic)
    PhotoView ivPic;
    @BindView(R.id.activity_big_image_preview)
    RelativeLayout activityBigImagePreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image_preview);
        ButterKnife.bind(this);
        String imageUrl = getIntent().getStringExtra("imageUrl");
        // Glide is bound to this activity, so the load is tied to this activity's
        // lifecycle.
        Glide.with(this).load(imageUrl).into(ivPic);
        // Taps on the view that miss the image bounds finish the activity and act as a dismiss
        // gesture; taps on the image itself are left to PhotoView.
        ivPic.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView imageView) {
                finish();
            }
        });
    }
}
