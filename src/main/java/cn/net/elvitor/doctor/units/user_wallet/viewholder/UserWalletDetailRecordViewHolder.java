/*
 * Binds one wallet record to a list row. The constructor inflates the row layout, finds the title,
 * amount and time views and gives them fixed colours and font sizes. setData then fills those
 * views from a record bean, formatting the amount to two decimals and colouring it by its sign.
 */
package cn.net.elvitor.doctor.units.user_wallet.viewholder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_wallet.model.UserWalletDetailRecordBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserWalletDetailRecordViewHolder extends BaseViewHolder<UserWalletDetailRecordBean> {

    private final TextView tv_title;
    private final TextView tv_money;
    private final TextView tv_time;

    public UserWalletDetailRecordViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_wallet_detail_record);
        LinearLayout ll_container = $(R.id.ll_container);
        tv_title = $(R.id.tv_title);
        tv_money = $(R.id.tv_money);
        tv_time = $(R.id.tv_time);

        ll_container.setBackgroundColor(Style.white1);
        tv_title.setTextColor(Style.black1);
        tv_time.setTextColor(Style.gray2);

        tv_title.setTextSize(SkbApp.style.fontsize(30, false));
        tv_money.setTextSize(SkbApp.style.fontsize(30, false));
        tv_time.setTextSize(SkbApp.style.fontsize(24, false));
    }

    @Override
    public void setData(UserWalletDetailRecordBean data) {
        tv_title.setText(data.description);
        // The amount arrives as text and must be numeric; parseFloat throws on null or non-numeric
        // text before any view is updated except the title.
        float amount = Float.parseFloat(data.amount);
        String s = String.format("%.2f", amount).toString();
        // A negative value already carries its minus sign from the format, so only zero and
        // positive values get a "+": "-3.456" shows "-3.46" in red, while "12" shows "+12.00" in
        // green.
        if(amount < 0){
            tv_money.setText(""+s);
            tv_money.setTextColor(Style.red1);
        }else {
            tv_money.setText("+"+s);
            tv_money.setTextColor(Style.green1);
        }
        tv_time.setText(data.created);
    }
}
