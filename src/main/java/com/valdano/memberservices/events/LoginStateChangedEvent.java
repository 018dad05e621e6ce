/*
 * Reports a login state, optionally with a User, and can be written to and rebuilt from a Parcel.
 * Both fields are final and set once by a constructor. The Parcel form is an int flag followed by
 * the user.
 */
package com.valdano.memberservices.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdano.memberservices.data.User;

public class LoginStateChangedEvent
{
	//---Parcelable implementation--------------------------------------------------------------------------------------
	public void writeToParcel(Parcel p_out, int p_flags) {
		// The boolean is stored as 1 or 0 because Parcel gets an int; on reading, only 1 counts as
		// true.
		p_out.writeInt(loggedin ? 1 : 0);
		// writeParcelable accepts null, so an event built without a user comes back with user
		// still null.
		p_out.writeParcelable(user, p_flags);
	}
	
	public static final Parcelable.Creator<LoginStateChangedEvent> CREATOR = new Parcelable.Creator<LoginStateChangedEvent>() {
	  public LoginStateChangedEvent createFromParcel(Parcel p_in) {
	  	return new LoginStateChangedEvent(p_in);
	  }
	
	  public LoginStateChangedEvent[] newArray(int size) {
	  	return new LoginStateChangedEvent[size];
	  }
	};
	
	//---Public properties---------------------------------------------------------------------------------------------
	public final boolean loggedin;
	public final User user;
	//==================================================================================================================
	//XXX|--INITIALIZATION---------------------------------------------------------------------------------------------
	//==================================================================================================================
	//---Constructor---------------------------------------------------------------------------------------------------
	public LoginStateChangedEvent(boolean p_loggedin)
	{
		// Leaves user null.
		this(p_loggedin, null);
	}
	
	public LoginStateChangedEvent(boolean p_loggedin, User p_user)
	{
		loggedin = p_loggedin;
		user = p_user;
	}
	
	//---Initializers--------------------------------------------------------------------------------------------------
	protected LoginStateChangedEvent(Parcel p_in)
	{
		loggedin = p_in.readInt() == 1;
		// User's class loader is passed so the Parcel can find the User class when rebuilding it.
		user = p_in.readParcelable(User.class.getClassLoader());
	}
}
