/*
 * Describes the portal unit: the constructor fills in the unit settings, getMainPage names
 * PortalActivity as the page to show, and the Parcelable members carry those settings through an
 * Intent or Bundle. writeToParcel and the Parcel constructor must list the fields in the same
 * order, because a Parcel is read back by position.
 */
package cn.net.elvitor.doctor.units.portal;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.portal.page.PortalActivity;

/**
 * 功能描述：入口 单元
 */
public class Portal extends BaseUnit implements Parcelable {

    public Portal() {
        this.containerKey = null;
        this.rootstack = true;
        this.animat = true;

        // Unlike the cart unit, which uses Local and Sync, this unit is built from Server data in
        // Async mode.
        this.construct = "Server";
        this.constructMode = "Async";

        this.unitKey = "portal";

    }

    @Override
    public void open(String args, Activity activity) {
        super.open(args, activity);
    }

    @Override
    public Class<?> getMainPage() {
        return PortalActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
     * Reads the fields in exactly the order writeToParcel wrote them. Each boolean comes back from
     * a single byte, and any non-zero byte counts as true.
     */
    protected Portal(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Creator<Portal> CREATOR = new Creator<Portal>() {
        @Override
        public Portal createFromParcel(Parcel source) {
            return new Portal(source);
        }

        @Override
        public Portal[] newArray(int size) {
            return new Portal[size];
        }
    };

}
