/*
 * Feeds a mixed list of Objects to a recycler: String items render as blank spacer lines and
 * UserCenterBtnBean items render as buttons. A bean whose type is "logout" gets a second button
 * layout. getViewType maps each item to a type constant, and OnCreateViewHolder builds the
 * matching holder, passing the stored context only to the ordinary button holder.
 */
package cn.net.elvitor.doctor.units.user_center.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.units.user_center.model.UserCenterBtnBean;
import cn.net.elvitor.doctor.units.user_center.viewholder.BlankLineViewHolder;
import cn.net.elvitor.doctor.units.user_center.viewholder.UserCenterBtnViewHolder;
import cn.net.elvitor.doctor.units.user_center.viewholder.UserCenterBtnViewHolder2;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class UserCenterBtnAdapter extends RecyclerArrayAdapter<Object> {
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_BLANK_LINE = 1;
    public static final int TYPE_BTN = 2;
    public static final int TYPE_BTN2 = 3;
    private Context context;


    public UserCenterBtnAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getViewType(int position) {
        // Example: a String gives TYPE_BLANK_LINE (1), a bean with type "logout" gives TYPE_BTN2
        // (3), any other bean gives TYPE_BTN (2), and anything else gives TYPE_INVALID (0). A null
        // item is not an instance of either class, so it also gives 0.
        return getItem(position) instanceof String ? TYPE_BLANK_LINE : getItem(position) instanceof UserCenterBtnBean ? "logout".equals(((UserCenterBtnBean) getItem(position)).type) ? TYPE_BTN2 : TYPE_BTN : TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_BTN:
                holder = new UserCenterBtnViewHolder(parent, context);
                break;
            case TYPE_BTN2:
                holder = new UserCenterBtnViewHolder2(parent);
                break;
            case TYPE_BLANK_LINE:
                holder = new BlankLineViewHolder(parent);
                break;
            default:
                // TYPE_INVALID lands here, so putting an unsupported item in the list makes holder
                // creation throw.
                throw new InvalidParameterException();
        }
        return holder;
    }

}
