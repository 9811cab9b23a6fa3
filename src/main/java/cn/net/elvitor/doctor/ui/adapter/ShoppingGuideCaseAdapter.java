/*
 * Shows ShoppingGuideCaseBean rows in an easyrecyclerview RecyclerArrayAdapter. Every
 * UserQuestionSetSGHolder it creates gets the same icon and currency strings received at
 * construction.
 */
package cn.net.elvitor.doctor.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.model.ShoppingGuideCaseBean;
import cn.net.elvitor.doctor.ui.viewholder.UserQuestionSetSGHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ShoppingGuideCaseAdapter extends RecyclerArrayAdapter<ShoppingGuideCaseBean> {

    private String area_case_icon ;
    private String area_case_currency;
    public ShoppingGuideCaseAdapter(Context context, String area_case_icon, String area_case_currency) {
        super(context);
        this.area_case_icon = area_case_icon;
        this.area_case_currency = area_case_currency;
    }


    /**
     * viewType is ignored, so every row gets the same holder class and the same two strings.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserQuestionSetSGHolder(parent,
                area_case_icon,
                area_case_currency);
    }



}
