/*
 * Describes the exam unit: the constructor sets construct Server, constructMode Async, animat
 * true, rootstack false and unitKey exam_doexam, and getMainPage opens ExamCoverActivity. The
 * parcel methods carry the eight unit fields in a fixed order.
 */
package cn.net.elvitor.doctor.units.exam_doexam;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.exam_doexam.page.activity.ExamCoverActivity;

/**
 * An exam (constructParam seid: a special exam, qv_no: a volume of a question set): its cover
 * with score and ranking, from which the exam and its parse open.
 */
public class Exam_doexam extends BaseUnit implements Parcelable {
    public Exam_doexam() {
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Server";
        this.constructMode = "Async";
        this.unitKey = "exam_doexam";
    }

    @Override
    public Class<?> getMainPage() {
        return ExamCoverActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order exactly, because a mismatch
     * shifts every later field.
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

    protected Exam_doexam(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Parcelable requires this field to rebuild the unit, for example from the unit extra another
     * screen reads.
     */
    public static final Parcelable.Creator<Exam_doexam> CREATOR = new Parcelable.Creator<Exam_doexam>() {
        @Override
        public Exam_doexam createFromParcel(Parcel source) {
            return new Exam_doexam(source);
        }

        @Override
        public Exam_doexam[] newArray(int size) {
            return new Exam_doexam[size];
        }
    };
}
