/*
 * Describes the wallet unit for the BaseUnit machinery. An instance initializer sets fixed flags,
 * a construct source, a construct mode and the unit key, and getMainPage names UserWalletActivity
 * as the page to show. The unit can be written into a Parcel and rebuilt from one, so it can
 * travel between components. writeToParcel and the Parcel constructor must handle the same eight
 * fields in the same order, or values land in the wrong fields on the receiving side.
 */
package cn.net.elvitor.doctor.units.user_wallet;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_wallet.page.UserWalletActivity;

public class User_wallet extends BaseUnit implements Parcelable {
    {
        rootstack=false;
        animat=true;
        construct="Server";
        constructMode="Async";
        unitKey="user_wallet";
    }
    @Override
    public void open(String createContainerKey,Activity activity){
        super.open(createContainerKey,activity);
    }

    @Override
    public Class<?> getMainPage() {
        return  UserWalletActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in User_wallet(Parcel) exactly; Parcel
        // stores values by position, not by name.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean is stored as one byte, 1 for true and 0 for false, because this code writes
        // no booleans directly.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * A unit built this way keeps only the initializer's values; containerKey, constructParam and
     * unitDataUpdatdPack stay as BaseUnit leaves them.
     */
    public User_wallet() {
    }

    protected User_wallet(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Any nonzero byte reads back as true, which matches the 1/0 written by writeToParcel.
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel rebuilds the unit through the
     * Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Creator<User_wallet> CREATOR = new Creator<User_wallet>() {
        @Override
        public User_wallet createFromParcel(Parcel source) {
            return new User_wallet(source);
        }

        @Override
        public User_wallet[] newArray(int size) {
            return new User_wallet[size];
        }
    };
}
