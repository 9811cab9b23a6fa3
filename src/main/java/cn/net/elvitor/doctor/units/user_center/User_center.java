/*
 * Describes the user-centre unit: the no-argument constructor fixes its keys and flags, and
 * getMainPage returns MainPage as its screen class. Parcelable support lets the unit travel in a
 * Parcel and be rebuilt through CREATOR. writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package cn.net.elvitor.doctor.units.user_center;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;

public class User_center extends BaseUnit implements Parcelable {
    public User_center() {
        containerKey = "main";
        rootstack = true;
        animat = true;
        construct = "Local";
        constructMode = "Async";
        unitKey =   "user_center";
    }

    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }


    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean is written as one byte, 1 for true and 0 for false. On reading, any
        // non-zero byte counts as true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so reordering either side
     * would put strings into the wrong fields. Unlike the public constructor, it takes every value
     * from the parcel, including constructParam and unitDataUpdatdPack.
     */
    protected User_center(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Parcelable.Creator<User_center> CREATOR = new Parcelable.Creator<User_center>() {
        @Override
        public User_center createFromParcel(Parcel source) {
            return new User_center(source);
        }

        @Override
        public User_center[] newArray(int size) {
            return new User_center[size];
        }
    };
}
