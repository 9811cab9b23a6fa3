/*
 * Shows one saved address as a list row and opens the address editor when the row's right-hand
 * area is tapped. The constructor reads the left and right icon names from a JSON string and sets
 * fixed colors and text sizes. setData then fills the row and keeps the bean, so that onClick can
 * send it as JSON together with the edit configuration. The host activity receives the editor's
 * result.
 */
package cn.net.elvitor.doctor.units.user_address.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.AddressBean;
import cn.net.elvitor.doctor.pdu.utils.BaseUnitActivity;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_address.page.AddressEditActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

    public class AddressViewHolder extends BaseViewHolder<AddressBean> implements View.OnClickListener{
    private final LinearLayout itemAddress;
    private final FrameLayout flRight;
    private final ImageView ivAlter;
    private final TextView tvTitle;
    private final TextView tvSubtitle;
    /**
     * The cast needs the row's context to be a BaseUnitActivity, or building the holder throws
     * ClassCastException. It runs after the super constructor, so getContext() is already usable.
     */
    private final BaseUnitActivity baseUnitActivity = (BaseUnitActivity)getContext();//root activity

    private String icon_left;
    private String icon_right;
    private String editData;
    private AddressBean data;

    public AddressViewHolder(ViewGroup parent, String ervIconData, String editData) {
        super(parent, R.layout.item_address);
        this.editData = editData;

        itemAddress = (LinearLayout) $(R.id.item_address);
        flRight = (FrameLayout) $(R.id.fl_right);
        ivAlter = (ImageView) $(R.id.iv_alter);
        tvTitle = (TextView) $(R.id.tv_title);
        tvSubtitle = (TextView) $(R.id.tv_subtitle);

        //icon
        JSONObject jsonObject = JsonUtil.toJSONObject(ervIconData);
        icon_left = jsonObject.getString("icon_left");
        icon_left = SkbApp.style.iconStr(icon_left);
        icon_right = jsonObject.getString("icon_right");
        icon_right = SkbApp.style.iconStr(icon_right);

        itemAddress.setBackgroundColor(Style.white1);
        tvTitle.setTextColor(Style.gray1);
        tvTitle.setTextSize(SkbApp.style.fontsize(28, false));
        tvSubtitle.setTextColor(Style.gray2);
        tvSubtitle.setTextSize(SkbApp.style.fontsize(24, false));

        // Only the right-hand frame gets this listener, so onClick handles only that id.
        flRight.setOnClickListener(this);
    }

    @Override
    public void setData(AddressBean data) {
        super.setData(data);
        this.data = data;

        // Both branches set a color because holders are recycled; without the else, a reused row
        // would keep the selected row's theme color.
        if(data.select){
            tvTitle.setTextColor(Style.themeA1);
        }else{
            tvTitle.setTextColor(Style.gray1);
        }

        CommonUtil.bindImgWithColor(icon_right, Style.gray2, ivAlter);
        tvTitle.setText(data.consignee + "  " + data.phone);
        // Commas in text are removed and address is added with no separator. For example, text
        // "A,B,C" and address "Road 1" give "ABCRoad 1".
        tvSubtitle.setText( data.text.replace(",", "") + data.address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_right:
                Intent intent = new Intent(getContext(), AddressEditActivity.class);
                intent.putExtra("unit", baseUnitActivity.unit);
                intent.putExtra("type", 2);
                intent.putExtra("editData", editData);
                // Sends the bean last bound by setData, so the editor receives the data of the row
                // that was tapped.
                intent.putExtra("curData", JSON.toJSONString(data));
                // The activity, not this holder, receives the result, and its onActivityResult
                // must handle request code 15.
                baseUnitActivity.startActivityForResult(intent, 15);
                break;
        }
    }


}
