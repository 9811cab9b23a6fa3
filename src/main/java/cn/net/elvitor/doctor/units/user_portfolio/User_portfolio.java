/*
 * Describes the user_portfolio unit, whose main page is UserPortfolioActivity. The constructor
 * sets its launch settings, and the Parcelable methods carry all eight fields across a Parcel in
 * one fixed order.
 */
package cn.net.elvitor.doctor.units.user_portfolio;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_portfolio.page.UserPortfolioActivity;

public class User_portfolio extends BaseUnit implements Parcelable {

    /**
     * No container, not a stack root, animated, built locally and asynchronously; constructParam
     * and unitDataUpdatdPack keep their inherited values.
     */
    public User_portfolio(){
        containerKey = null;
        rootstack = false;
        animat = true;
        construct ="Local";
        constructMode = "Async";
        unitKey="user_portfolio";
    }

    @Override
    public Class<?> getMainPage() {
        return UserPortfolioActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Booleans go out as byte 1 or 0, and the parcel constructor reads any nonzero byte as
        // true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a field added in one
     * place must be added at the same position in the other.
     */
    protected User_portfolio(Parcel in) {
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
     * Parcelable looks up a public static field named CREATOR to rebuild instances through the
     * protected constructor.
     */
    public static final Creator<User_portfolio> CREATOR = new Creator<User_portfolio>() {
        @Override
        public User_portfolio createFromParcel(Parcel source) {
            return new User_portfolio(source);
        }

        @Override
        public User_portfolio[] newArray(int size) {
            return new User_portfolio[size];
        }
    };
}
