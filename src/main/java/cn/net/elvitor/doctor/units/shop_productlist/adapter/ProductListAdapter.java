/*
 * Binds product rows in a recycler list and reports cart-button taps to a listener set by the
 * page. Each holder reads the product's cart count from ShoppingcartUtil when it is bound, and
 * chooses the button icon and colour from that. On a tap it passes the opposite state to the
 * listener and then asks for the row to be rebound. The listener therefore does the cart change
 * before the rebind reads the count again.
 */
package cn.net.elvitor.doctor.units.shop_productlist.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.shop_productlist.model.ProductListBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.ShoppingcartUtil;

/**
 * Product rows: picture, name, summary, price and a cart button that adds the product when it is
 * not in the cart and takes it out when it is (the listener does the cart work).
 */
public class ProductListAdapter extends RecyclerArrayAdapter<ProductListBean> {
    /**
     * Fallback image Glide shows when a product picture fails to load. Replacing it through
     * setData affects only rows bound afterwards.
     */
    private Drawable noImg;
    private OnItemCartListener cartListener;

    public ProductListAdapter(Context context, Drawable noImg) {
        super(context);
        this.noImg = noImg;
    }

    public void setData(Drawable noImg) {
        this.noImg = noImg;
    }

    public void setOnItemCartListener(OnItemCartListener listener) {
        cartListener = listener;
    }

    public interface OnItemCartListener {
        /**
         * isCheck true: add to the cart; false: take out.
         */
        void onItemCart(View view, int position, boolean isCheck);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use the same holder and layout.
        return new ProductHolder(parent);
    }

    class ProductHolder extends BaseViewHolder<ProductListBean> {
        ImageView iv = $(R.id.iv);
        TextView tvName = $(R.id.tv_name);
        TextView tvSummary = $(R.id.tv_summary);
        TextView tvPrice = $(R.id.tv_price);
        ImageView ivCart = $(R.id.iv_cart);

        ProductHolder(ViewGroup parent) {
            super(parent, R.layout.item_product_list);
            tvName.setTextColor(Style.black1);
            tvSummary.setTextColor(Style.gray2);
            tvPrice.setTextColor(Style.themeA1);
        }

        @Override
        public void setData(final ProductListBean data) {
            tvName.setText(data.getName());
            tvSummary.setText(data.getSummary());
            tvPrice.setText(data.currency + data.getAmount());
            Glide.with(getContext()).load(data.getImg()).error(noImg).into(iv);
            // The state is captured at bind time, and the click listener uses this same value, so
            // a tap always requests the opposite of what the row showed.
            final boolean inCart = ShoppingcartUtil.getInstance().getitemcount(data.getNo()) > 0;
            // In the cart: the added icon in gray3. Otherwise: the add icon in the theme colour.
            // Both icon strings come from the bean, as set by the page.
            CommonUtil.bindImgWithColor(inCart ? data.added_shoppingcart : data.add_shoppingcart,
                    inCart ? Style.gray3 : Style.themeA1, ivCart);
            ivCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getDataPosition leaves out header rows, so it indexes the page's product
                    // list.
                    int position = getDataPosition();
                    if (cartListener != null) {
                        cartListener.onItemCart(v, position, !inCart);
                    }
                    // getAdapterPosition counts headers, as notifyItemChanged needs. The rebind
                    // re-reads the cart, so the icon shows what the listener did.
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }
    }
}
