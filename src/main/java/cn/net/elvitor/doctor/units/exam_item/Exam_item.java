/*
 * Describes the exam_item unit: the constructor fixes its settings (no container, not a root
 * stack, animated, local asynchronous construction) and getMainPage names ExamItemActivity. The
 * Parcelable methods write and read eight fields so the unit can be parceled.
 */
package cn.net.elvitor.doctor.units.exam_item;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.exam_item.page.ExamItemActivity;

/**
 * An exam item (p.exam_items.<ei_id>) and the special exams it lists.
 */
public class Exam_item extends BaseUnit implements Parcelable {
    public Exam_item() {
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Async";
        this.unitKey = "exam_item";
    }

    @Override
    public Class<?> getMainPage() {
        return ExamItemActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly; a new field has to be added
        // at the same position in both.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Booleans go out as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected Exam_item(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Parcelable.Creator<Exam_item> CREATOR = new Parcelable.Creator<Exam_item>() {
        @Override
        public Exam_item createFromParcel(Parcel source) {
            return new Exam_item(source);
        }

        @Override
        public Exam_item[] newArray(int size) {
            return new Exam_item[size];
        }
    };
}
