/*
 * Describes the shop_productlist unit: its defaults, its main page ProductSearchActivity, and how
 * it is written to and read back from a Parcel. The no-argument constructor sets a non-root,
 * animated unit with construct Local and constructMode Async. The Parcel constructor and
 * writeToParcel handle the same eight fields in the same order, because Parcel values are read
 * back by position. Adding a field means adding it at the same place in both.
 */
package cn.net.elvitor.doctor.units.shop_productlist;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.shop_productlist.page.ProductSearchActivity;

public class Shop_productlist extends BaseUnit implements Parcelable {
    public Shop_productlist() {
        // No container key and not a root of the stack. construct and constructMode are plain
        // strings for the base unit to read.
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Async";

        unitKey = "shop_productlist";
    }

    @Override
    protected Class<?> getMainPage() {
        return ProductSearchActivity.class;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Shop_productlist(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitKey);
        dest.writeString(containerKey);
        // Booleans travel as single bytes: 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(animat ? (byte) 1 : (byte) 0);
        dest.writeString(construct);
        dest.writeString(constructParam);
        dest.writeString(constructMode);
        dest.writeString(unitDataUpdatdPack);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel, or to make
     * typed arrays of them.
     */
    public static final Creator<Shop_productlist> CREATOR = new Creator<Shop_productlist>() {
        @Override
        public Shop_productlist createFromParcel(Parcel in) {
            return new Shop_productlist(in);
        }

        @Override
        public Shop_productlist[] newArray(int size) {
            return new Shop_productlist[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }
}
