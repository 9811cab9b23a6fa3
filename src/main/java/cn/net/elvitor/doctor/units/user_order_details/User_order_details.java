/*
 * Defines the user order details unit: its constructor fixes the unit's settings, getMainPage
 * names UserOrderDetailsActivity as its page, and Parcelable support lets the unit travel inside
 * Intents or Bundles. writeToParcel and the Parcel constructor handle the same eight fields in the
 * same order, because a Parcel is read back sequentially and any change to one side must be
 * mirrored in the other.
 */
package cn.net.elvitor.doctor.units.user_order_details;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_order_details.page.UserOrderDetailsActivity;

/**
 * 用户订单详情页单元
 */

public class User_order_details extends BaseUnit implements Parcelable {
    /**
     * Fixed settings for this unit; constructParam and unitDataUpdatdPack keep their inherited
     * values until set elsewhere.
     */
    public User_order_details() {
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Server";
        constructMode = "Async";
        unitKey = "user_order_details";
    }

    @Override
    protected Class<?> getMainPage() {
        return UserOrderDetailsActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean takes one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_order_details(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<User_order_details> CREATOR = new Parcelable.Creator<User_order_details>() {
        @Override
        public User_order_details createFromParcel(Parcel source) {
            return new User_order_details(source);
        }

        @Override
        public User_order_details[] newArray(int size) {
            return new User_order_details[size];
        }
    };
}
