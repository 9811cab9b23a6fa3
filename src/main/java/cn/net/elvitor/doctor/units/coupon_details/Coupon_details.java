/*
 * A unit descriptor for coupon details that opens CouponDetailsActivity as its page. Its defaults
 * are no container, animated, and built locally and asynchronously. It can travel in a Parcel.
 */
package cn.net.elvitor.doctor.units.coupon_details;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.coupon_details.page.CouponDetailsActivity;

public class Coupon_details extends BaseUnit implements Parcelable {
    /**
     * Defaults for a new unit; constructParam and unitDataUpdatdPack keep their inherited values.
     */
    public Coupon_details() {
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Async";

        unitKey = "coupon_details";
    }

    @Override
    protected Class<?> getMainPage() {
        return CouponDetailsActivity.class;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Coupon_details(Parcel in) {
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
        // The order must match the Parcel constructor: eight values, with each boolean written as
        // one byte, 1 for true.
        dest.writeString(unitKey);
        dest.writeString(containerKey);
        dest.writeByte(rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(animat ? (byte) 1 : (byte) 0);
        dest.writeString(construct);
        dest.writeString(constructParam);
        dest.writeString(constructMode);
        dest.writeString(unitDataUpdatdPack);
    }

    /**
     * Android uses CREATOR to rebuild the unit from a Parcel, for example after it is passed in an
     * Intent.
     */
    public static final Creator<Coupon_details> CREATOR = new Creator<Coupon_details>() {
        @Override
        public Coupon_details createFromParcel(Parcel in) {
            return new Coupon_details(in);
        }

        @Override
        public Coupon_details[] newArray(int size) {
            return new Coupon_details[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are returned.
        return 0;
    }
}
