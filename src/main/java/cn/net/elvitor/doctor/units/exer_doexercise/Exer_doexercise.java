/*
 * Describes the exer_doexercise unit for the app's BaseUnit framework and names
 * ExerDoexerciseActivity as the page it opens. The no-argument constructor fills in the default
 * settings, and the Parcelable methods let the unit be passed in an Intent or Bundle.
 * writeToParcel and the Parcel constructor must keep their eight values in the same order, because
 * a Parcel is read back by position.
 */
package cn.net.elvitor.doctor.units.exer_doexercise;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseActivity;

public class Exer_doexercise extends BaseUnit implements Parcelable{
	
	public Exer_doexercise(){
		// constructParam and unitDataUpdatdPack are not set here, so they keep whatever BaseUnit
		// initialises them to.
		this.containerKey  = null;
		this.rootstack     = false;
		this.animat		   = true;
		this.construct	   = "Server";
		this.constructMode = "Sync";			//缺省;
		this.unitKey	   = "exer_doexercise";
	}
	
	@Override
	public Class<?> getMainPage(){
		return  ExerDoexerciseActivity.class;
	}
	
	//Parcelable cannonical--------------------------------------------------------------------------------------------------------------
	@Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader below turns any
        // non-zero byte back into true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added to one method
     * must be added at the same place in the other, or every value after it shifts.
     */
    protected Exer_doexercise(Parcel in) {
        this.unitKey 		    = in.readString();
        this.containerKey 		= in.readString();
        this.rootstack 			= in.readByte() != 0;
        this.animat 			= in.readByte() != 0;
        this.construct 			= in.readString();
        this.constructParam		= in.readString();
        this.constructMode		= in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * The Parcelable machinery looks up this static CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Exer_doexercise> CREATOR = new Parcelable.Creator<Exer_doexercise>() {
        @Override
        public Exer_doexercise createFromParcel(Parcel source) {
            return new Exer_doexercise(source);
        }

        @Override
        public Exer_doexercise[] newArray(int size) {
            return new Exer_doexercise[size];
        }
    };
}
