/*
 * Describes the favourites unit to the unit framework. The no-arg constructor gives it fixed
 * settings: local, synchronous, animated, not a root stack and no container. getMainPage names
 * UserFavoriteActivity as the page it opens. As a Parcelable it is written with writeToParcel and
 * rebuilt through CREATOR and the Parcel constructor, which carry the same eight inherited fields.
 */
package cn.net.elvitor.doctor.units.user_favorite;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_favorite.page.UserFavoriteActivity;

/**
 * Unit of the favourites page (no descriptor in the first commit): local unit data.
 */
public class User_favorite extends BaseUnit implements Parcelable {

    /**
     * constructParam and unitDataUpdatdPack are not set here, so they keep whatever BaseUnit
     * starts them with.
     */
    public User_favorite() {

        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Sync";
        unitKey = "user_favorite";
    }


    @Override
    public Class<?> getMainPage() {
        return UserFavoriteActivity.class;
    }

    /**
     * Android calls createFromParcel to rebuild a unit from its parcel, and newArray for typed
     * arrays of units.
     */
    public static final Parcelable.Creator<User_favorite> CREATOR = new Parcelable.Creator<User_favorite>() {
        @Override
        public User_favorite createFromParcel(Parcel source) {
            return new User_favorite(source);
        }

        @Override
        public User_favorite[] newArray(int size) {
            return new User_favorite[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in User_favorite(Parcel). Reordering or adding a
        // field on only one side shifts every later value.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean is written as a single byte, 1 or 0. The reads at 546 and 547 treat any
        // nonzero byte as true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * The no-arg constructor's defaults do not run here, so every field takes the value read from
     * the parcel.
     */
    protected User_favorite(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }
}
