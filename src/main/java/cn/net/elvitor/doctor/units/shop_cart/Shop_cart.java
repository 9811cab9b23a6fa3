/*
 * Describes the shopping-cart unit and opens its page so that it slides up from the bottom and
 * returns a result. The constructor sets the unit settings. open starts ShopCartActivity with this
 * object packed into the extras. The Parcelable members then rebuild the unit on the receiving
 * side, in the same field order.
 */
package cn.net.elvitor.doctor.units.shop_cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.shop_cart.page.ShopCartActivity;

/**
 * 功能描述：用户产品购物车  单元
 */
public class Shop_cart extends BaseUnit implements Parcelable {


    public Shop_cart() {
        this.containerKey = null;
        // rootstack is false here, while the portal unit sets it true; animat is true in both.
        this.rootstack = false;
        this.animat = true;

        this.construct = "Local";
        this.constructMode = "Sync";

        this.unitKey = "shop_cart";

    }


    @Override
    protected Class<?> getMainPage() {
        return ShopCartActivity.class;
    }

    /**
     * 重写open方法，以startActivityForResult方式从底部滑入打开
     */
    @Override
    protected void open(String args, Activity activity) {
        // Does not call the base open. Instead it packs this unit under the key "unit" so the
        // started page can read it back as a Parcelable, and it starts the page for a result with
        // request code 1.
        Intent intent = new Intent(activity, getMainPage());
        Bundle aBundle = new Bundle();
        aBundle.putParcelable("unit", this);
        intent.putExtras(aBundle);
        activity.startActivityForResult(intent, 1);
        // overridePendingTransition has to follow the start call directly to replace the default
        // animation for that launch.
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_stay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Mirrors writeToParcel field by field; changing the order in one without the other shifts
     * every later field.
     */
    protected Shop_cart(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Creator<Shop_cart> CREATOR = new Creator<Shop_cart>() {
        @Override
        public Shop_cart createFromParcel(Parcel in) {
            return new Shop_cart(in);
        }

        @Override
        public Shop_cart[] newArray(int size) {
            return new Shop_cart[size];
        }
    };
}
