/*
 * Carries a member's credentials, email, name and password across Android parcels, with the nested
 * Authentication written as a parcelable of its own. writeToParcel and the Parcel constructor must
 * write and read the four values in the same order (auth, email, name, password), since a Parcel
 * holds no keys. CREATOR is how Android rebuilds a User from that stream.
 */
package com.valdano.memberservices.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in member. Plain fields only, so that UserCookie can store it through Gson.
 */
public class User implements Parcelable
{
	//---Parcelable implementation--------------------------------------------------------------------------------------
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel p_out, int p_flags) {
		// A null auth is written as a null marker, and readParcelable then gives null back.
		p_out.writeParcelable(auth, p_flags);
		p_out.writeString(email);
		p_out.writeString(name);
		p_out.writeString(password);
	}
	
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		public User createFromParcel(Parcel p_in) {
			return new User(p_in);
		}
		
		public User[] newArray(int size) {
			return new User[size];
		}
	};
	
	//---Public properties---------------------------------------------------------------------------------------------
	public Authentication auth;
	public String email;
	public String name;
	public String password;
	//==================================================================================================================
	//XXX|--INITIALIZATION---------------------------------------------------------------------------------------------
	//==================================================================================================================
	//---Constructor---------------------------------------------------------------------------------------------------
	public User(){}
	
	//---Initializers--------------------------------------------------------------------------------------------------
	protected User(Parcel p_in)
	{
		// Authentication's class loader is passed so the nested type's CREATOR can be found when
		// reading.
		auth = p_in.readParcelable(Authentication.class.getClassLoader());
		email = p_in.readString();
		name = p_in.readString();
		password = p_in.readString();
	}
}
