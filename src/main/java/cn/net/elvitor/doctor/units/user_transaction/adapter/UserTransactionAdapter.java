/*
 * Shows a mixed list of payment rows: a String item becomes a BlankLine2ViewHolder separator and
 * any other item a UserTransactionViewHolder. Each area holder's coupon tap is checked against the
 * tapped item and forwarded to the listener set with setOnItemCouponListener only for a coupon row
 * that allows coupons.
 */
package cn.net.elvitor.doctor.units.user_transaction.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import cn.net.elvitor.doctor.units.user_transaction.model.UserTransactionAreaBean;
import cn.net.elvitor.doctor.units.user_transaction.viewholder.BlankLine2ViewHolder;
import cn.net.elvitor.doctor.units.user_transaction.viewholder.UserTransactionViewHolder;

/**
 * Rows of the transaction area: a String is the dashed separator, a UserTransactionAreaBean a
 * product, money or coupon row. Tapping the amount of a usable coupon row asks for a coupon.
 */
public class UserTransactionAdapter extends RecyclerArrayAdapter<Object> {
    /**
     * View types chosen by item class in getViewType.
     */
    private static final int BLANK = 0, AREA = 1;
    private OnItemCouponListener couponListener;

    public UserTransactionAdapter(Context context) {
        super(context);
    }

    public void setOnItemCouponListener(OnItemCouponListener listener) {
        couponListener = listener;
    }

    public interface OnItemCouponListener {
        void onItemDisc(String curid);
    }

    @Override
    public int getViewType(int position) {
        // Any item that is not a String counts as an area row and is later cast to
        // UserTransactionAreaBean.
        return getItem(position) instanceof String ? BLANK : AREA;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BLANK) {
            return new BlankLine2ViewHolder(parent);
        }
        final UserTransactionViewHolder holder = new UserTransactionViewHolder(parent);
        holder.setOnItemCouponListener(new UserTransactionViewHolder.OnItemCouponListener() {
            @Override
            public void onItemDisc(String discount) {
                // The position is looked up at tap time, so the check uses the row's current item
                // rather than the one it was created for.
                Object item = getItem(holder.getAdapterPosition());
                UserTransactionAreaBean bean = (UserTransactionAreaBean) item;
                // Only rows of type coupon with canCoupon set pass; the constant is on the left,
                // so a null type is simply no match. Taps on product or money rows, or with no
                // listener set, are dropped.
                if ("coupon".equals(bean.type) && bean.canCoupon && couponListener != null) {
                    couponListener.onItemDisc(discount);
                }
            }
        });
        return holder;
    }
}
