/*
 * Turns a list of Objects into setting rows: each String is shown as a blank separator line and
 * each UserCenterBtnBean as a row made by UserCenterSettingAndInfoViewHolder with the stored
 * context. Items of any other class, or null, map to TYPE_INVALID and cause
 * InvalidParameterException when a holder is created.
 */
package cn.net.elvitor.doctor.units.user_center.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.units.user_center.model.UserCenterBtnBean;
import cn.net.elvitor.doctor.units.user_center.viewholder.BlankLineViewHolder;
import cn.net.elvitor.doctor.units.user_center.viewholder.UserCenterSettingAndInfoViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class UserCenterSettingAdapter extends RecyclerArrayAdapter<Object> {
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_BLANK_LINE = 1;
    public static final int TYPE_BTN = 2;
    private Context context;


    public UserCenterSettingAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getViewType(int position) {
        // The type test checks String before UserCenterBtnBean, and only the item's class decides
        // the row kind, never its fields.
        return getItem(position) instanceof String ? TYPE_BLANK_LINE : getItem(position) instanceof UserCenterBtnBean ? TYPE_BTN : TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_BTN:
                holder = new UserCenterSettingAndInfoViewHolder(parent, context);
                break;
            case TYPE_BLANK_LINE:
                holder = new BlankLineViewHolder(parent);
                break;
            default:
                throw new InvalidParameterException();
        }
        return holder;
    }

}
