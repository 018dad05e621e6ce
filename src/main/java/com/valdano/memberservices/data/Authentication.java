package com.valdano.memberservices.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The session credentials the member services hand out at login or registration. Sent back as
 * authid, authpass and tid; the token also serves as the user ID for storage.
 */
public class Authentication implements Parcelable
{
	//---Parcelable implementation--------------------------------------------------------------------------------------
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel p_out, int p_flags) {
		p_out.writeString(ID);
		p_out.writeString(pass);
		p_out.writeString(token);
	}
	
	public static final Parcelable.Creator<Authentication> CREATOR = new Parcelable.Creator<Authentication>() {
		public Authentication createFromParcel(Parcel p_in) {
			return new Authentication(p_in);
		}
		
		public Authentication[] newArray(int size) {
			return new Authentication[size];
		}
	};
	
	//---Public properties---------------------------------------------------------------------------------------------
	public String ID;
	public String pass;
	public String token;
	//==================================================================================================================
	//XXX|--INITIALIZATION---------------------------------------------------------------------------------------------
	//==================================================================================================================
	//---Constructor---------------------------------------------------------------------------------------------------
	public Authentication(){}
	
	//---Initializers--------------------------------------------------------------------------------------------------
	protected Authentication(Parcel p_in)
	{
		ID = p_in.readString();
		pass = p_in.readString();
		token = p_in.readString();
	}
}
