/*
 * Describes the registration unit, whose key is user_reg and whose main page is UserRegActivity,
 * and makes it Parcelable. The no-argument constructor sets the defaults, while writeToParcel and
 * the Parcel constructor copy eight fields. Those two methods must use the same field order.
 */
package cn.net.elvitor.doctor.units.user_reg;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_reg.page.UserRegActivity;

public class User_reg extends BaseUnit implements Parcelable{

	public User_reg() {
		super();

		// constructParam and unitDataUpdatdPack are not set here, so they keep whatever BaseUnit
		// gives them.
		containerKey=null;

		rootstack=false;
		animat=true;

		construct="Server";
		constructMode="Async";

		unitKey="user_reg";
	}

	@Override
	public Class<?> getMainPage() {
		return UserRegActivity.class;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean is stored as one byte, 1 or 0, and read back as true when it is nonzero.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * This reads the fields in exactly the order writeToParcel wrote them. Reordering or adding a
     * field on only one side shifts every later value.
     */
    protected User_reg(Parcel in) {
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
     * The Parcelable mechanism uses CREATOR to rebuild instances through the Parcel constructor.
     */
    public static final Creator<User_reg> CREATOR = new Creator<User_reg>() {
        @Override
        public User_reg createFromParcel(Parcel source) {
            return new User_reg(source);
        }

        @Override
        public User_reg[] newArray(int size) {
            return new User_reg[size];
        }
    };
}
