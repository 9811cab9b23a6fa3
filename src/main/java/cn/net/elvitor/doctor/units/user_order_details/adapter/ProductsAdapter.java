/*
 * Renders an order's products as RecyclerView rows, one per ProductsBean, each with an image
 * loaded by Glide and four text lines. The currency prefix is pulled once in the constructor from
 * the area_products JSON and put before every amount. There is no click handling.
 */
package cn.net.elvitor.doctor.units.user_order_details.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_order_details.model.ProductsBean;
import cn.net.elvitor.doctor.utils.JsonUtil;

/**
 * The products of an order: picture, name, delivery note, "x count" and currency + amount
 * (currency from area_products).
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.Holder> {
    private final Context context;
    private final List<ProductsBean> list;
    private final String currency;

    public ProductsAdapter(Context context, List<ProductsBean> list, String areaProducts) {
        this.context = context;
        this.list = list;
        // Read once at construction and shared by every row.
        currency = JsonUtil.getJsonData(JsonUtil.toJSONObject(areaProducts), "currency");
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_order_product, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProductsBean bean = list.get(position);
        holder.tvName.setText(bean.name);
        holder.tvName.setTextColor(Style.black1);
        holder.tvExpress.setText(bean.express);
        holder.tvExpress.setTextColor(Style.gray2);
        // A count of 3 shows as x3.
        holder.tvCount.setText("x" + bean.count);
        holder.tvCount.setTextColor(Style.gray2);
        // Plain concatenation: with currency ¥ and amount 12.5 the row reads ¥12.5, with no space
        // or number formatting, so the amount appears exactly as its string form.
        holder.tvAmount.setText(currency + bean.amount);
        holder.tvAmount.setTextColor(Style.themeA1);
        // Each bind starts a new Glide load into the recycled ImageView, and Glide cancels any
        // load still pending for that view, so a fast scroll does not leave an old product's
        // picture in a reused row.
        Glide.with(context).load(bean.img).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView iv;
        final TextView tvName, tvExpress, tvCount, tvAmount;

        Holder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvExpress = (TextView) view.findViewById(R.id.tv_express);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
            tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        }
    }
}
