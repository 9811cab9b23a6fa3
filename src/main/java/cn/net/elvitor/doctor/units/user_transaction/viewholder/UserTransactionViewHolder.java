/*
 * Displays one row of a transaction summary list: a label, an optional subtitle and an amount,
 * with colors taken from the row's bean. Rows of type "coupon" show the coupon money if set, or
 * one of two texts depending on whether a coupon can be applied. Tapping the amount notifies an
 * externally set listener.
 */
package cn.net.elvitor.doctor.units.user_transaction.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_transaction.model.UserTransactionAreaBean;

import com.alibaba.fastjson.JSONArray;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserTransactionViewHolder extends BaseViewHolder<UserTransactionAreaBean> {

  private final TextView tv_label;
  private final TextView tv_subtitle;
  private final TextView tv_amount;
  /**
   * Must be set before the amount can be tapped, because the click handler calls it directly.
   */
  private OnItemCouponListener mItemCouponListener;

  private JSONArray dataArray ;

  public void setOnItemCouponListener(OnItemCouponListener listener) {
    mItemCouponListener = listener;
  }

  @Override
  public void setData(UserTransactionAreaBean data) {
    tv_label.setText(data.label);
    // The listener is re-attached on each bind because holders are recycled. It always passes an
    // empty string.
    tv_amount.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            mItemCouponListener.onItemDisc("");
          }
        });

    if (data.subtitle != null) {
      tv_subtitle.setVisibility(View.VISIBLE);
      tv_subtitle.setText(data.subtitle);
    } else {
      // INVISIBLE rather than GONE keeps the subtitle's space, so rows keep the same layout.
      tv_subtitle.setVisibility(View.INVISIBLE);
    }

    if (data.color != null) {
      // The bean's color is resolved through Pdu.dp.str first. Color.parseColor throws
      // IllegalArgumentException if the result is not a valid color string.
      String colorStr = Pdu.dp.str(data.color);
      int color = Color.parseColor(colorStr);
      tv_amount.setTextColor(color);
      // The label turns red only when the amount color equals Style.red1 exactly. Any other color
      // leaves the label gray.
      if (Style.red1 == color) {
        tv_label.setTextColor(Style.red1);
      } else {
        tv_label.setTextColor(Style.gray1);
      }
    } else {
      tv_amount.setTextColor(Style.black1);
      tv_label.setTextColor(Style.gray1);
    }

    // Both type and, for coupon rows, couponMoney must be non-null. For example, with type
    // "coupon", couponMoney "" and canCoupon false, the amount shows text1 in black1, overriding
    // the color set above.
    if (data.type.equals("coupon")) {
      if (data.couponMoney.equals("")) {
        if (data.canCoupon) {
          tv_amount.setText(data.text2);
        } else {
          tv_amount.setText(data.text1);
          tv_amount.setTextColor(Style.black1);
        }
      } else {
        tv_amount.setText(data.couponMoney);
      }
    } else {
      tv_amount.setText(data.amount);
      tv_amount.setTextColor(Style.black1);
    }
  }

  public UserTransactionViewHolder(ViewGroup parent) {
    super(parent, R.layout.item_user_transaction);
    tv_label = $(R.id.tv_label);
    tv_subtitle = $(R.id.tv_subtitle);
    tv_amount = $(R.id.tv_amount);
    // One size from the app style is used for all three texts. setTextSize reads the value as sp.
    int sp = SkbApp.style.fontsize(28, false);
    tv_label.setTextSize(sp);
    tv_subtitle.setTextSize(sp);
    tv_amount.setTextSize(sp);
    dataArray = Pdu.dp.getJsonArray("p.user.coupon");
  }

  public interface OnItemCouponListener {
    void onItemDisc(String discount);
  }
}
