/*
 * Describes the my-downloads unit: the no-argument constructor sets rootstack false, animat true,
 * construct Local, constructMode Async and unitKey download_my, getMainPage names
 * MyDownLoadActivity as its screen, and the Parcelable members carry the unit between screens.
 */
package cn.net.elvitor.doctor.units.download_my;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.download_my.page.MyDownLoadActivity;

/**
 * Unit descriptor of "my downloads": the downloaded lessons by type, and the way to the queue.
 */
public class Download_my extends BaseUnit implements Parcelable {
    public Download_my() {
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Async";
        unitKey = "download_my";
    }

    @Override
    public Class<?> getMainPage() {
        return MyDownLoadActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the contract with the Parcel constructor below, so a BaseUnit field
     * added to one must be written and read at the same position in both. Booleans travel as one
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

    protected Download_my(Parcel in) {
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
     * Android looks this field up by name to rebuild the unit from a parcel.
     */
    public static final Parcelable.Creator<Download_my> CREATOR = new Parcelable.Creator<Download_my>() {
        @Override
        public Download_my createFromParcel(Parcel source) {
            return new Download_my(source);
        }

        @Override
        public Download_my[] newArray(int size) {
            return new Download_my[size];
        }
    };
}
