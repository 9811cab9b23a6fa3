/*
 * Describes the user_order unit and lets it be passed between components as a Parcelable. The
 * default constructor fills the BaseUnit settings, and getMainPage names UserOrderActivity as the
 * page to open. writeToParcel and the Parcel constructor copy the same eight fields in one fixed
 * order.
 */
package cn.net.elvitor.doctor.units.user_order;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_order.page.UserOrderActivity;

/**
 * 我的订单
 */
public class User_order extends BaseUnit implements Parcelable {
    public User_order() {
        containerKey = null;
        rootstack = false;
        animat = true;
        // The construct and constructMode strings are the unit's build settings held in BaseUnit
        // fields; constructParam and unitDataUpdatdPack are not assigned in this constructor.
        construct = "Server";
        constructMode = "Async";
        unitKey = "user_order";
    }

    @Override
    protected Class<?> getMainPage() {
        return UserOrderActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_order(Parcel in) {
        // Reads must follow the write order exactly: unitKey, containerKey, rootstack, animat,
        // construct, constructParam, constructMode, unitDataUpdatdPack. A new field has to be
        // added at the same place on both sides, or every later value is read into the wrong
        // field.
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Parcelable.Creator<User_order> CREATOR = new Parcelable.Creator<User_order>() {
        @Override
        public User_order createFromParcel(Parcel source) {
            return new User_order(source);
        }

        @Override
        public User_order[] newArray(int size) {
            return new User_order[size];
        }
    };
}
