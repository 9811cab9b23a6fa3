/*
 * Binds each coupon JSONObject of a JSONArray to one item_coupon row. The constructor reads the
 * row texts from the activity's unit object once. onBindViewHolder picks the amount, condition,
 * colours and use label from the coupon's status and type. Taps go to two optional listeners: a
 * tap on the row reports its adapter position, and a tap on the use label of a usable experience
 * coupon reports its curid. setData swaps the array and redraws all rows.
 */
package cn.net.elvitor.doctor.units.coupon_my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.coupon_my.page.MyCouponActivity;
import cn.net.elvitor.doctor.utils.JsonUtil;

/**
 * The coupon rows of the coupon pages (texts from data.pages.main.area_list.item). A usable
 * experience coupon has a use button; used and expired ones are grey and show their state.
 */
public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponAdapter.Holder> {
    /**
     * Holds currency, text_experience, text_preq, text_expiry, text_use, text_used and
     * text_expired. It is an empty object when the path is missing, so lookups give null rather
     * than reading from a null object.
     */
    private final JSONObject texts;
    /**
     * May be null, in which case getItemCount reports 0.
     */
    private JSONArray coupons;
    private OnItemClickListener clickListener;
    private OnItemDiscListener discListener;

    public MyCouponAdapter(MyCouponActivity activity, JSONArray coupons) {
        this.coupons = coupons;
        JSONObject item = JsonUtil.toJSONObject(JsonUtil.getJsonData(activity.unitObject, "data.pages.main.area_list.item"));
        texts = item == null ? new JSONObject() : item;
    }

    public void setData(JSONArray coupons) {
        this.coupons = coupons;
        // Every row is redrawn, because the array may be a new one or the same one refilled in
        // place, as MyCouponModel returns it.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemDiscListener(OnItemDiscListener listener) {
        discListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemDiscListener {
        void onItemDisc(String curid);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final JSONObject coupon = coupons.getJSONObject(position);
        boolean usable = "usable".equals(coupon.getString("status"));
        boolean experience = "experience".equals(coupon.getString("type"));
        // An experience coupon shows a fixed label instead of an amount. Any other coupon shows
        // currency followed by amount, e.g. currency "$" and amount "20" give "$20".
        holder.tvAmount.setText(experience ? texts.getString("text_experience") : texts.getString("currency") + coupon.getString("amount"));
        holder.tvName.setText(coupon.getString("name"));
        String preq = coupon.getString("preq");
        // A missing preq, or one that parses to 0 such as "0.00", shows the coupon's own text.
        // Otherwise [preq] in text_preq is replaced by the raw string, e.g. preq "100" turns "over
        // [preq]" into "over 100".
        holder.tvCondition.setText(preq == null || Float.parseFloat(preq) == 0 ? coupon.getString("text")
                : texts.getString("text_preq").replace("[preq]", preq));
        holder.tvExpiry.setText(texts.getString("text_expiry") + coupon.getString("expiry"));
        // Usable rows take the theme colours and all others take grey. Condition and expiry stay
        // gray2 in both cases.
        int color = usable ? Style.themeA1 : Style.gray3;
        holder.tvAmount.setTextColor(color);
        holder.tvName.setTextColor(usable ? Style.black1 : Style.gray3);
        holder.tvCondition.setTextColor(Style.gray2);
        holder.tvExpiry.setTextColor(Style.gray2);
        holder.itemView.setBackgroundColor(usable ? Style.themeA5 : Style.gray5);
        // Rows are recycled, so each branch sets tvUse's visibility, text and click listener. If
        // one were left out, a row would show the label or action of the coupon it showed before.
        if (!usable) {
            holder.tvUse.setVisibility(View.VISIBLE);
            // Any non-usable status other than "used" gets text_expired.
            holder.tvUse.setText(texts.getString("used".equals(coupon.getString("status")) ? "text_used" : "text_expired"));
            holder.tvUse.setTextColor(Style.gray3);
            // Clears a listener that a recycled usable row may still carry.
            holder.tvUse.setOnClickListener(null);
        } else if (experience) {
            holder.tvUse.setVisibility(View.VISIBLE);
            holder.tvUse.setText(texts.getString("text_use"));
            holder.tvUse.setTextColor(Style.themeA1);
            holder.tvUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (discListener != null) {
                        // coupon is captured at bind time, so the tap reports the curid of the
                        // coupon this row was bound to.
                        discListener.onItemDisc(coupon.getString("curid"));
                    }
                }
            });
        } else {
            // A usable coupon that is not an experience coupon has no use label.
            holder.tvUse.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time, so it stays correct after rows move. It
                    // can be RecyclerView.NO_POSITION (-1) while the layout is changing.
                    clickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Looks up the five text views of one inflated row once, so binding does not search the view
     * tree again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvAmount, tvName, tvCondition, tvExpiry, tvUse;

        Holder(View view) {
            super(view);
            tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvCondition = (TextView) view.findViewById(R.id.tv_condition);
            tvExpiry = (TextView) view.findViewById(R.id.tv_expiry);
            tvUse = (TextView) view.findViewById(R.id.tv_use);
        }
    }
}
