/*
 * Describes the startup_first unit to the BaseUnit machinery. The constructor fixes how the unit
 * is opened: as a stack root, animated, built by "Server" in "Async" mode. getMainPage names
 * StartupFirstActivity as its screen, and the Parcelable members carry the unit's fields across a
 * Parcel. writeToParcel and the Parcel constructor must handle the same eight fields in the same
 * order.
 */
package cn.net.elvitor.doctor.units.startup_first;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.startup_first.page.StartupFirstActivity;

public class Startup_first extends BaseUnit implements Parcelable {
    /**
     * Defaults for a unit created directly; the Parcel constructor instead takes every one of
     * these values from the stream.
     */
    public Startup_first() {
        this.containerKey = null;
        this.rootstack = true;
        this.animat = true;
        this.construct = "Server";
        this.constructMode = "Async";
        this.unitKey = "startup_first";
    }


    @Override
    public void open(String unitData,Activity fromPage) {
        super.open(unitData, fromPage);
    }
    @Override
    public Class<?> getMainPage() {
        return StartupFirstActivity.class;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is a contract with Startup_first(Parcel): two strings, two booleans packed as
        // byte 1 or 0, then four strings. Adding or moving a field means changing both methods.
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
     * Framework hook for rebuilding instances from a Parcel; it delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Startup_first> CREATOR = new Parcelable.Creator<Startup_first>() {
        @Override
        public Startup_first createFromParcel(Parcel source) {
            return new Startup_first(source);
        }

        @Override
        public Startup_first[] newArray(int size) {
            return new Startup_first[size];
        }
    };

    /**
     * Reads in write order; any nonzero byte becomes true, so a flag written as 1 comes back true.
     */
    protected Startup_first(Parcel in) {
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
