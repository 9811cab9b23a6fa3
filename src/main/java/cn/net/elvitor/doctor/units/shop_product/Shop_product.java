/*
 * Describes the shop product unit. The no-argument constructor sets its default routing fields and
 * its unitKey. getMainPage names ShopProductActivity as the page to open. The Parcelable members
 * copy eight fields to and from a Parcel so the unit can be passed between Android components, and
 * the Parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package cn.net.elvitor.doctor.units.shop_product;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.shop_product.page.ShopProductActivity;

public class Shop_product extends BaseUnit implements Parcelable {
    public Shop_product(){
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Async";

        unitKey = "shop_product";
    }

    @Override
    protected Class<?> getMainPage() {
        return ShopProductActivity.class;
    }

    /**
     * Mirrors writeToParcel field by field; adding, removing or reordering a field in one method
     * without the other shifts every later read.
     */
    protected Shop_product(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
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
        dest.writeByte(rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte((byte) (animat ? 1 : 0));
        dest.writeString(construct);
        dest.writeString(constructParam);
        dest.writeString(constructMode);
        dest.writeString(unitDataUpdatdPack);
    }

    public static final Creator<Shop_product> CREATOR = new Creator<Shop_product>() {
        @Override
        public Shop_product createFromParcel(Parcel in) {
            return new Shop_product(in);
        }

        @Override
        public Shop_product[] newArray(int size) {
            return new Shop_product[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
