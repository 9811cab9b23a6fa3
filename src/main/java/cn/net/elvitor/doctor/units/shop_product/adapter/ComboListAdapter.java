/*
 * Shows the items of a package product as a numbered list. The adapter creates one ComboListHolder
 * per row, and each holder fills its three text views from a PackageContentBean, putting the
 * currency string given at construction in front of the amount.
 */
package cn.net.elvitor.doctor.units.shop_product.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.shop_productlist.model.ProductListBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ComboListAdapter extends RecyclerArrayAdapter<ProductListBean.PackageContentBean> {
    private String currency;

    public ComboListAdapter(Context context, String currency) {
        super(context);
        this.currency = currency;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ComboListHolder(parent);
    }

    class ComboListHolder extends BaseViewHolder<ProductListBean.PackageContentBean>{

        /**
         * Field initialisers run after BaseViewHolder's constructor has inflated item_combo_list,
         * so these lookups find the row's own views.
         */
        TextView tv_position = (TextView) $(R.id.tv_position);
        TextView tv_name = (TextView) $(R.id.tv_name);
        TextView tv_price = (TextView) $(R.id.tv_price);

        public ComboListHolder(ViewGroup parent) {
            super(parent, R.layout.item_combo_list);
            tv_price.setTextColor(Style.gray1);
            tv_position.setTextColor(Style.gray1);
            tv_name.setTextColor(Style.gray1);
        }

        @Override
        public void setData(ProductListBean.PackageContentBean data) {
            super.setData(data);
            // Numbering is 1-based: the item at data position 0 shows as "1、", position 4 as "5、".
            tv_position.setText((getDataPosition()+1)+"、");
            tv_name.setText(data.getName());
            // Plain string concatenation, e.g. currency "¥" and amount 99 give "¥99".
            tv_price.setText(currency+data.getAmount());
        }
    }
}
