/*
 * Renders an order's parcels as RecyclerView rows, one per DeliveryBean, each showing carrier and
 * tracking number plus a copy label shared by all rows. The label is read once from the
 * area_express JSON in the constructor. Row taps go to the listener registered through
 * setOnItemClickListener; the adapter only reports the tap, and a tap with no listener set does
 * nothing.
 */
package cn.net.elvitor.doctor.units.user_order_details.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_order_details.model.DeliveryBean;
import cn.net.elvitor.doctor.utils.JsonUtil;

/**
 * The parcels of an order: carrier, tracking number and the copy label (area_express.text_copy);
 * tapping a row reports it (the page copies its tracking number).
 */
public class DeliveryAdapter extends RecyclerView.Adapter<DeliveryAdapter.Holder> {
    private final Context context;
    private final List<DeliveryBean> list;
    private final String textCopy;
    private OnItemClickListener listener;

    public DeliveryAdapter(Context context, List<DeliveryBean> list, String areaExpress) {
        this.context = context;
        this.list = list;
        // Parsed once here, so every row shows the same label, and a later change to the page's
        // area_express text does not reach this adapter.
        textCopy = JsonUtil.getJsonData(JsonUtil.toJSONObject(areaExpress), "text_copy");
    }

    /**
     * Can be set or replaced at any time, even after rows are bound, because the click handler
     * reads this field when the tap happens rather than capturing it at bind time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_delivery, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        DeliveryBean bean = list.get(position);
        holder.tvLogistics.setText(bean.logistics);
        holder.tvLogistics.setTextColor(Style.gray1);
        holder.tvOrder.setText(bean.logistics_order);
        holder.tvOrder.setTextColor(Style.gray1);
        holder.tvCopy.setText(textCopy);
        holder.tvCopy.setTextColor(Style.themeA1);
        // A fresh listener replaces the old one on each bind, so a recycled row view never keeps
        // the handler of its previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time rather than the bound position, so a
                    // row that moved after binding reports its current index; it is
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvLogistics, tvOrder, tvCopy;

        Holder(View view) {
            super(view);
            tvLogistics = (TextView) view.findViewById(R.id.tv_logistics);
            tvOrder = (TextView) view.findViewById(R.id.tv_logistics_order);
            tvCopy = (TextView) view.findViewById(R.id.tv_copy);
        }
    }
}
