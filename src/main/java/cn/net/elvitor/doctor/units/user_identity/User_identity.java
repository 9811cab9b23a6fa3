/*
 * Describes the user_identity unit as a BaseUnit and lets it be passed in a Parcel. The public
 * constructor sets its defaults, and getMainPage names the activity it opens. writeToParcel and
 * the Parcel constructor copy the same eight fields in one fixed order.
 */
package cn.net.elvitor.doctor.units.user_identity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_identity.page.UserIdentityShoppingGuideActivity;

public class User_identity extends BaseUnit implements Parcelable {
    /**
     * These are the defaults for a new unit. constructParam and unitDataUpdatdPack are not set
     * here, so they are written to the Parcel as BaseUnit holds them.
     */
    public User_identity(){
        this.containerKey=null;
        this.rootstack=false;
        this.animat=true;
        this.construct="Local";
        this.constructMode="Async";
        this.unitKey="user_identity";
    }

    @Override
    public Class<?> getMainPage() {
        return UserIdentityShoppingGuideActivity.class;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor, because adding or
     * moving a field on one side only shifts every later read. Each boolean is written as a single
     * byte, 1 or 0.
     */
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
     * Fields are read back in writeToParcel's order, and any nonzero byte becomes true.
     */
    protected User_identity(Parcel in) {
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
     * Android calls CREATOR to rebuild a User_identity, or an array of them, when one is read out
     * of a Parcel.
     */
    public static final Parcelable.Creator<User_identity> CREATOR = new Parcelable.Creator<User_identity>() {
        @Override
        public User_identity createFromParcel(Parcel source) {
            return new User_identity(source);
        }

        @Override
        public User_identity[] newArray(int size) {
            return new User_identity[size];
        }
    };
}
