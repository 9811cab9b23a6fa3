/*
 * Fills the home banner carousel from stored advertising data, keeping only banners whose sg_key
 * matches the user's subject group. Two static fields carry state between calls: banner is the
 * last banner view bound and oldBanner the last list shown, so a rebind with the same view and the
 * same images skips the page rebuild. compare decides sameness, and BannerViewHolder loads each
 * page image with Glide.
 */
package cn.net.elvitor.doctor.units.home.blocks;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.ADBannerBean;
import cn.net.elvitor.doctor.units.home.viewholder.HomeHolder;
import cn.net.elvitor.doctor.units.home.widght.MZBannerView;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Adavertis {
    public static List<ADBannerBean> oldBanner = null;
    public static MZBannerView banner;

    public static boolean setUI(HomeHolder.AdvertisViewHolder holder, final Activity context) {


        boolean visiable = false;
        // True whenever the holder brings a banner view other than the one bound last, such as on
        // the first call or with a different recycled holder.
        boolean newView = banner != holder.banner;
        banner = holder.banner;
        // Keeps a 345:163 width to height ratio at full screen width; for a 1080 px wide screen
        // the height comes to about 510 px.
        float radio = (DensityUtil.dp2px(context, 345) * 1.0f) / (DensityUtil.dp2px(context, 163));
        int mScreenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        float height = mScreenWidth / radio;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params.height = (int) height;
        banner.setLayoutParams(params);


        JSONObject bannerJsonObj = Pdu.dp.getJsonObject("p.advertising.home_banner");
        // With no advertising object the banner's visibility is left as it was and false is
        // returned.
        if (bannerJsonObj != null) {

            String subjectGroupKey2 = Pdu.dp.get("p.user.setting.subjectgroup");

            // keep only the banners of the current subject group
            List<ADBannerBean> bannerDatas = bannerJsonObj.getJSONArray("datas").toJavaList(ADBannerBean.class);
            for (int i = 0; i < bannerDatas.size(); i++) {
                String sg_key = bannerDatas.get(i).sg_key;
                if (!subjectGroupKey2.equals(sg_key)) {
                    // Removing shifts later items down one place, so i steps back to read the item
                    // now at this index.
                    bannerDatas.remove(i);
                    i--;
                }
            }

            if (oldBanner == null) {
                oldBanner = new ArrayList<>();
            }
            // The banner is rebuilt only when the filtered list differs from the last one shown,
            // or when the holder brings a new banner view. When neither, the rebuild is skipped
            // and visiable stays false.
            if (newView || !compare(bannerDatas, oldBanner)) {
                // The filtered list is kept even when empty, so an empty list next time compares
                // equal and nothing is redone.
                oldBanner = bannerDatas;
                if (bannerDatas.size() > 0) {
                    visiable = true;
                    List<String> imagelist = new ArrayList<>();
                    for (int i = 0; i < bannerDatas.size(); i++) {
                        imagelist.add(bannerDatas.get(i).home_img);
                    }


                    // The click handler indexes this filtered list, so page i maps to the i-th
                    // banner shown; nothing happens when a banner has no click.
                    final List<ADBannerBean> finalBannerDatas = bannerDatas;
                    banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                        @Override
                        public void onPageClick(View view, int i) {
                            ADBannerBean homeBannerBean = finalBannerDatas.get(i);
                            if (homeBannerBean.click != null) {
                                String cmdType = homeBannerBean.click.cmdType;
                                String unitKey = homeBannerBean.click.param.unitKey;

                                String action = homeBannerBean.click.param.action;
                                Object options = homeBannerBean.click.param.options;

                                String param = CommonUtil.genClickEventJson(unitKey, options, action);
                                Pdu.cmd.run(context, cmdType, param);
                            }

                        }
                    });

                    // A single page neither loops nor shows dots; two or more loop with a delay of
                    // 6000 and the point indicator.
                    if (imagelist.size() == 1) {
                        banner.CanLoop(false);
                        banner.setIndicatorVisible(false);
                    } else {
                        banner.CanLoop(true);
                        banner.setDelayedTime(6000);
                        banner.setIndicatorRes(R.drawable.banner_point_normal, R.drawable.banner_point_focus);
                        banner.setIndicatorVisible(true);
                    }

                    banner.setVisibility(View.VISIBLE);
                    banner.setPages(imagelist, new MZHolderCreator<BannerViewHolder>() {
                        @Override
                        public BannerViewHolder createViewHolder() {
                            return new BannerViewHolder();
                        }
                    });

                } else {
                    visiable = false;
                    banner.setVisibility(View.GONE);
                }
            }
            // start runs whenever advertising data is found, whether or not the pages were
            // rebuilt.
            banner.start();
        }
        return visiable;
    }


    /**
     * Equal only when sizes match and each position has the same img; home_img, which is what gets
     * displayed, and the click data are not compared.
     */
    public static boolean compare(List<ADBannerBean> a, List<ADBannerBean> b) {
        if (a.size() == b.size()) {

            for (int i = 0; i < a.size(); i++) {
                if (!a.get(i).img.equals(b.get(i).img)) {
                    return false;
                }
            }

            return true;

        } else {
            return false;
        }

    }


    /**
     * Inflates one page and loads the image URL into it, using the application context for Glide.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            Glide.with(SkbApp.getmContext()).load(data).into(mImageView);
        }
    }
}
