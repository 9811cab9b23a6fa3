/*
 * Feeds a RecyclerView with the products of one order. Each row shows the product's picture,
 * loaded by Glide, and its name. A tap goes to the listener set through setOnItemClickListener,
 * with the row's current adapter position. The product list is kept as given and never changed
 * here, so its size is the item count.
 */
package cn.net.elvitor.doctor.units.user_order.adapter;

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
import cn.net.elvitor.doctor.units.user_order.model.UserOrderListBean;

/**
 * The products of an order with several of them, side by side: picture and name.
 */
public class OrderGalleryAdapter extends RecyclerView.Adapter<OrderGalleryAdapter.Holder> {
    private final Context context;
    private final List<UserOrderListBean.ProductsBean> products;
    /**
     * Optional; taps made before it is set, or after it is set to null, are ignored.
     */
    private OnItemClickListener listener;

    public OrderGalleryAdapter(Context context, List<UserOrderListBean.ProductsBean> products) {
        this.context = context;
        this.products = products;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_order_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        UserOrderListBean.ProductsBean product = products.get(position);
        holder.tvName.setText(product.getName());
        holder.tvName.setTextColor(Style.gray1);
        // Glide.with(context) ties the request to that context; rebinding a reused row loads the
        // new product into the same ImageView and replaces the earlier request.
        Glide.with(context).load(product.getImg()).into(holder.iv);
        // A new listener is set on every bind. It asks for the position at tap time, so a row that
        // has moved since binding reports where it is now. A row tapped while being removed can
        // report RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Holds the two views, found once per inflated row, so that binds don't search the row again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView iv;
        final TextView tvName;

        Holder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
