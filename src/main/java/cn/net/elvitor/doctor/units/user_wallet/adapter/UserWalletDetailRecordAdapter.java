/*
 * Adapts a list of UserWalletDetailRecordBean items for a RecyclerView. RecyclerArrayAdapter holds
 * the items, and this class only decides which holder each row gets.
 */
package cn.net.elvitor.doctor.units.user_wallet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.units.user_wallet.model.UserWalletDetailRecordBean;
import cn.net.elvitor.doctor.units.user_wallet.viewholder.UserWalletDetailRecordViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserWalletDetailRecordAdapter extends RecyclerArrayAdapter<UserWalletDetailRecordBean> {
    public UserWalletDetailRecordAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every row uses a UserWalletDetailRecordViewHolder built against the
     * parent.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserWalletDetailRecordViewHolder(parent);


    }

}
