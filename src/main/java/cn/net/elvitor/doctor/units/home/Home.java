/*
 * Describes the home unit for the page container: the no-argument constructor fixes its settings,
 * getMainPage names MainPage as the page to show, and the Parcelable methods copy the eight
 * inherited fields into and out of a Parcel. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order.
 */
package cn.net.elvitor.doctor.units.home;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;

/**
 * 首页
 */
public class Home extends BaseUnit implements Parcelable {

    /**
     * constructParam and unitDataUpdatdPack are not set here, so they keep whatever BaseUnit gives
     * them.
     */
    public Home() {
        this.containerKey = "main";
        this.rootstack = true;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Async";
        this.unitKey = "home";
    }

    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean travels as one byte, 1 or 0; a new field has to be added at the same place
        // in the reading constructor.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);

    }

    protected Home(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Creator<Home> CREATOR = new Creator<Home>() {
        @Override
        public Home createFromParcel(Parcel source) {
            return new Home(source);
        }

        @Override
        public Home[] newArray(int size) {
            return new Home[size];
        }
    };
}
