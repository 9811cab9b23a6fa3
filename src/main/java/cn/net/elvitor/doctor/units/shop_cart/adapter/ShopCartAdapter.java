/*
 * Binds cart items, each a ProductListBean, to rows with a name, price, quantity, image and add,
 * reduce and delete controls. Taps are not handled here. Each row forwards its data position, and
 * for add and reduce its current count, to one of four listeners that the owner sets through the
 * setters. The add and reduce icons come from the first item in the list. Product images load with
 * a placeholder fetched from the string built in the constructor.
 */
package cn.net.elvitor.doctor.units.shop_cart.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.shop_productlist.model.ProductListBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * 功能描述：购物车列表适配器
 */
public class ShopCartAdapter extends RecyclerArrayAdapter<ProductListBean> {

    /**
     * Each listener has to be set before its row control is tapped, because the click handlers
     * call it directly.
     */
    private OnItemAddListener mItemAddListener;
    private OnItemRedeceListener mItemRedeceListener;
    private OnItemDeleteListener mItemDeleteListener;
    private OnClickListener mClickListener;
    String noImgUrl;
    /**
     * Shared by all rows and replaced each time a row's placeholder bitmap finishes loading.
     */
    private Drawable NoImgDrawable;

    public ShopCartAdapter(Context context, String noimg) {
        super(context);
        // 加载图标
        noImgUrl = SkbApp.style.iconStr(noimg);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductAddHolder(parent);
    }

    public void setOnItemAddListener(OnItemAddListener itemAddListener) {
        this.mItemAddListener = itemAddListener;
    }

    public void setOnItemRedeceListener(OnItemRedeceListener itemRedeceListener) {
        this.mItemRedeceListener = itemRedeceListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        this.mItemDeleteListener = itemDeleteListener;
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * 条目增加
     */
    public interface OnItemAddListener {
        void onItemAdd(View view, int position, int count);
    }

    /**
     * 条目减少
     */
    public interface OnItemRedeceListener {
        void onItemRedece(View view, int position, int count);
    }

    /**
     * 条目删除
     */
    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }

    /**
     * 点击
     */
    public interface OnClickListener {
        void onClick(View view, int position);
    }

    class ProductAddHolder extends BaseViewHolder<ProductListBean> {
        /**
         * These field initializers run after the super constructor returns, so $ finds the views
         * in the item_product_cart layout it inflated.
         */
        TextView tv_num = $(R.id.tv_num);
        TextView tv_name = $(R.id.tv_name);
        TextView tv_price = $(R.id.tv_price);

        ImageView iv_add = $(R.id.iv_add);
        ImageView iv_redece = $(R.id.iv_redece);
        ImageView iv = $(R.id.iv);

        LinearLayout ll_delete = $(R.id.ll_delete);

        RelativeLayout rl_view = $(R.id.rl_view);

        FrameLayout fl_add = $(R.id.fl_add);
        FrameLayout fl_redece = $(R.id.fl_redece);

        public ProductAddHolder(ViewGroup parent) {
            super(parent, R.layout.item_product_cart);
            // The add icon is read from the first item's addNum, so the adapter must already hold
            // at least one item when a row is created.
            List<ProductListBean> productListBeen = getAllData();
            CommonUtil.bindImgWithColor(productListBeen.get(0).addNum, Style.black1, iv_add);

            tv_price.setTextColor(Style.themeA1);
            tv_price.setTextSize(SkbApp.style.fontsize(32,false));
            tv_num.setTextSize(SkbApp.style.fontsize(30,false));
            tv_num.setTextColor(Style.black1);
        }

        @Override
        public void setData(final ProductListBean data) {
            super.setData(data);
            tv_name.setText(data.getName());
            // Currency and amount are joined with no separator; for example, "¥" and "12.50" give
            // "¥12.50".
            tv_price.setText(data.currency + data.getAmount());
            tv_num.setText(String.valueOf(data.count));

            // The placeholder bitmap loads first, and the product image request starts only in its
            // callback, so the placeholder can be passed to error(). The placeholder is cached on
            // disk in its source form.
            Glide.with(getContext()).load(noImgUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    NoImgDrawable = DrawableUtil.bitmap2drawable(bitmap);
                    Glide.with(SkbApp.getmContext()).load(data.getImg()).error(NoImgDrawable).into(iv);
                }
            });
            // A count of 1 shows the reduce icon in gray2, while larger counts show it in black1.
            // Both read the icon from the first item's redeceNum.
            if (data.count == 1){

                CommonUtil.bindImgWithColor(getAllData().get(0).redeceNum,Style.gray2, iv_redece);
            }else {

                CommonUtil.bindImgWithColor(getAllData().get(0).redeceNum,Style.black1, iv_redece);
            }

            fl_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data and its count are captured when the row is bound, while getDataPosition
                    // is read at tap time. For example, a row bound with count 2 reports 2 until
                    // it is bound again.
                    mItemAddListener.onItemAdd(v, getDataPosition(),data.count);
                }
            });
            fl_redece.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemRedeceListener.onItemRedece(v, getDataPosition(),data.count);
                }
            });
            ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemDeleteListener.onItemDelete(v, getDataPosition());
                }
            });
            rl_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onClick(v, getDataPosition());
                }
            });
        }
    }

}
