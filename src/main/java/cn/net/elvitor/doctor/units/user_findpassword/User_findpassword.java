/*
 * Defines the "user_findpassword" unit. The constructor fixes its settings, getMainPage names the
 * activity to launch, and open defers to BaseUnit. Parcelable support writes eight fields and
 * reads them back in the same order, so the unit can travel inside Intents and Bundles.
 */
package cn.net.elvitor.doctor.units.user_findpassword;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_findpassword.page.UserFindpasswordActivity;

public class User_findpassword extends BaseUnit implements Parcelable{

    public User_findpassword() {
        super();
        this.unitKey = "user_findpassword";
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Server";
        this.constructMode = "Sync";
    }

    @Override
    public void open(String extra, Activity activity) {
        super.open(extra, activity);
    }

    @Override
    public Class<? > getMainPage() {
        return UserFindpasswordActivity.class;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly; each
        // boolean takes one byte, 1 for true and 0 for false.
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
     * Restores these eight fields from the parcel, not from the defaults the public constructor
     * assigns.
     */
    protected User_findpassword(Parcel in) {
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
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<User_findpassword> CREATOR = new Parcelable.Creator<User_findpassword>() {
        @Override
        public User_findpassword createFromParcel(Parcel source) {
            return new User_findpassword(source);
        }

        @Override
        public User_findpassword[] newArray(int size) {
            return new User_findpassword[size];
        }
    };
}
