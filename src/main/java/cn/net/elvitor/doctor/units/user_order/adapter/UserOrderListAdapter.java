/*
 * Backs the order list by turning each UserOrderListBean into a card from item_user_order with
 * time, status, total and products. The list_info JSON passed to the constructor supplies label
 * texts, currency and the time icon. Each holder parses it when created and stores currency in the
 * adapter field that setData then puts in front of amounts. An order with several products shows a
 * horizontal nested RecyclerView fed by OrderGalleryAdapter; otherwise it shows one image and
 * name. Taps on the card or on a gallery item reach the single OnItemClickListener with the card's
 * adapter position.
 */
package cn.net.elvitor.doctor.units.user_order.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_order.model.UserOrderListBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 我的订单列表
 */
public class UserOrderListAdapter extends RecyclerArrayAdapter<UserOrderListBean> {

    /**
     * One listener shared by all holders and by every nested gallery adapter they create.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * Written by each holder constructor from the same list_info string, so every holder stores
     * the same value; setData reads it when formatting the price.
     */
    private String currency;
    private String timeUrl;
    private String list_info;

    public UserOrderListAdapter(Context context,String list_info) {
        super(context);
        this.list_info=list_info;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserOrderListHolder(parent);
    }

    /**
     * 设置item事件监听方法
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * item事件监听接口
     */
    public interface OnItemClickListener {
        /**
         * position is the order row's position in this adapter, never the product index inside a
         * gallery.
         */
        void onItemClick(View view, int position);
    }


    /**
     * Declared as an inner, non-static class so it can read list_info and write currency and
     * timeUrl on the enclosing adapter.
     */
    class UserOrderListHolder extends BaseViewHolder<UserOrderListBean>{

        ImageView iv;
        ImageView ivGoods;
        TextView tvTimeLabel;
        TextView tvTime;
        TextView tvStatus;
        TextView tvGoodsName;
        TextView tvPriceLabel;
        TextView tvPrice;
        LinearLayout llGoods;
        LinearLayout llView;
        FrameLayout flView;
        RecyclerView rvGoods;
        public UserOrderListHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_order);

            iv=$(R.id.iv);
            ivGoods=$(R.id.iv_goods);
            tvTimeLabel=$(R.id.tv_time_label);
            tvTime=$(R.id.tv_time);
            tvStatus=$(R.id.tv_status);
            tvGoodsName=$(R.id.tv_goods_name);
            tvPriceLabel=$(R.id.tv_price_label);
            tvPrice=$(R.id.tv_price);
            llGoods=$(R.id.ll_goods);
            llView=$(R.id.ll_view);
            flView=$(R.id.fl_view);
            rvGoods=$(R.id.rv_goods);

            tvTimeLabel.setTextColor(Style.gray1);
            tvTime.setTextColor(Style.gray1);
            tvPriceLabel.setTextColor(Style.gray1);

            tvStatus.setTextColor(Style.themeA1);
            tvPrice.setTextColor(Style.themeA1);

            tvTimeLabel.setTextSize(SkbApp.style.fontsize(28, false));
            tvTime.setTextSize(SkbApp.style.fontsize(32, false));
            tvStatus.setTextSize(SkbApp.style.fontsize(32, false));
            tvPrice.setTextSize(SkbApp.style.fontsize(36, false));

            // list_info is parsed again for each holder created; the keys read are text_time,
            // text_total, currency and icon_time, and a full-width colon is appended to both
            // labels.
            JSONObject listObj = JsonUtil.toJSONObject(list_info);
            tvTimeLabel.setText(listObj.getString("text_time")+"：");
            tvPriceLabel.setText(listObj.getString("text_total")+"：");
            currency=listObj.getString("currency");
            timeUrl = SkbApp.style.iconStr(listObj.getString("icon_time"));
            CommonUtil.bindImgWithColor(timeUrl, Style.gray3, iv);


            // Each holder gets its own horizontal LinearLayoutManager, because a layout manager
            // can be attached to only one RecyclerView.
            LinearLayoutManager lm = new LinearLayoutManager(getContext());
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvGoods.setLayoutManager(lm);
            rvGoods.setFocusableInTouchMode(false);
            rvGoods.requestFocus();
        }


        @Override
        public void setData(UserOrderListBean data) {
            super.setData(data);
            tvTime.setText(data.getTime());
            tvStatus.setText(data.getStatus());

            // The price is the currency string followed by the amount, so currency "¥" and amount
            // 12.50 show as "¥12.50".
            tvPrice.setText(currency+data.getAmount());

            // More than one product switches to the gallery. For example, 3 products hide llGoods
            // and show rvGoods, while 1 product shows the image and name of element 0. A new
            // OrderGalleryAdapter is built on each bind, so a recycled holder never shows the
            // previous order's products.
            if (data.getProducts().size()>1) {
                llGoods.setVisibility(View.GONE);
                rvGoods.setVisibility(View.VISIBLE);
                OrderGalleryAdapter adapter = new OrderGalleryAdapter(getContext(),data.getProducts());
                rvGoods.setAdapter(adapter);

                adapter.setOnItemClickListener(new OrderGalleryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The gallery item's own position is ignored. The outer holder's
                        // getAdapterPosition() is reported, so the listener always gets the order
                        // row.
                        mItemClickListener.onItemClick(view, getAdapterPosition());
                    }
                });
            }else  {
                llGoods.setVisibility(View.VISIBLE);
                rvGoods.setVisibility(View.GONE);
                Glide.with(getContext()).load(data.getProducts().get(0).getImg()).into(ivGoods);
                tvGoodsName.setText(data.getProducts().get(0).getName());
            }


            // getAdapterPosition() is read when the click happens, not at bind time, so the
            // reported position is still correct after rows move.
            llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

}
