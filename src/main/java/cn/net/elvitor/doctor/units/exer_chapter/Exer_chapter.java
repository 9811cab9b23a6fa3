/*
 * Describes the chapter-exercise unit: the constructor fixes its key, local async construction
 * with animation, and no root-stack flag. getMainPage opens ExerChapterActivity. The unit is
 * Parcelable, so writeToParcel and the Parcel constructor must handle the same eight fields in the
 * same order.
 */
package cn.net.elvitor.doctor.units.exer_chapter;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.exer_chapter.page.ExerChapterActivity;

public class Exer_chapter extends BaseUnit implements Parcelable {
    /**
     * constructParam and unitDataUpdatdPack are left unset here and are only filled in by other
     * code or from a parcel.
     */
    public Exer_chapter(){
        containerKey = null;
        rootstack=  false;
        animat = true;
        construct = "Local";
        constructMode = "Async";
        unitKey = "exer_chapter";
    }

    @Override
    public Class<?> getMainPage() {
        return ExerChapterActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as single bytes, 1 for true and 0 for false, because Parcel is used
        // here without a boolean write.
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
     * Reads must follow the write order exactly; swapping two reads would put one field's value
     * into another.
     */
    protected Exer_chapter(Parcel in) {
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
     * Android looks up this static CREATOR to rebuild the unit from a parcel.
     */
    public static final Parcelable.Creator<Exer_chapter> CREATOR = new Parcelable.Creator<Exer_chapter>() {
        @Override
        public Exer_chapter createFromParcel(Parcel source) {
            return new Exer_chapter(source);
        }

        @Override
        public Exer_chapter[] newArray(int size) {
            return new Exer_chapter[size];
        }
    };
}
