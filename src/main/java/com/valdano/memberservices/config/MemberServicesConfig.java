/*
 * Holds an app ID and a set of service strings that the JSON decoder fills in, and carries them
 * between Android components as a Parcelable. clone makes a field-by-field copy. writeToParcel and
 * the private Parcel constructor must keep the same field order, because a Parcel is read back by
 * position.
 */
package com.valdano.memberservices.config;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberServicesConfig implements Parcelable
{
	//---Public methods------------------------------------------------------------------------------------------------
	public Object clone()
	{
		// Builds the copy through the public constructor rather than super.clone, so any field
		// added to the class must also be copied here; otherwise the copy holds null for it.
		MemberServicesConfig data = new MemberServicesConfig();
		data.appID = appID;
		data.getAuthToken = getAuthToken;
		data.getPurchases = getPurchases;
		data.getUUID = getUUID;
		data.login = login;
		data.logout = logout;
		data.manageAccount = manageAccount;
		data.newsletter = newsletter;
		data.registerPurchase = registerPurchase;
		data.registerUser = registerUser;
		data.sendPassword = sendPassword;
		data.subscribeToNewsletter = subscribeToNewsletter;
		data.unsubscribeToNewsletter = unsubscribeToNewsletter;
		
		return data;
	}
	
	//---Parcelable implementation--------------------------------------------------------------------------------------
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Writes all thirteen strings in a fixed order that the Parcel constructor reads back. If a
	 * field is inserted or moved here without the same change there, every later value lands in
	 * the wrong field.
	 */
	public void writeToParcel(Parcel p_out, int p_flags) {
		p_out.writeString(appID);
		p_out.writeString(getAuthToken);
		p_out.writeString(getPurchases);
		p_out.writeString(getUUID);
		p_out.writeString(login);
		p_out.writeString(logout);
		p_out.writeString(manageAccount);
		p_out.writeString(newsletter);
		p_out.writeString(registerPurchase);
		p_out.writeString(registerUser);
		p_out.writeString(sendPassword);
		p_out.writeString(subscribeToNewsletter);
		p_out.writeString(unsubscribeToNewsletter);
	}
	
	/**
	 * Android uses this to rebuild instances from a Parcel; it hands the work to the private
	 * constructor.
	 */
	public static final Parcelable.Creator<MemberServicesConfig> CREATOR = new Parcelable.Creator<MemberServicesConfig>() {
	  public MemberServicesConfig createFromParcel(Parcel p_in) {
		  return new MemberServicesConfig(p_in);
	  }

	  public MemberServicesConfig[] newArray(int size) {
		  return new MemberServicesConfig[size];
	  }
	};
	
	//---Public properties---------------------------------------------------------------------------------------------
	public String appID;
	public String getAuthToken;
	public String getPurchases;
	public String getUUID;
	public String login;
	public String logout;
	public String manageAccount;
	public String newsletter;
	public String registerPurchase;
	public String registerUser;
	public String sendPassword;
	public String subscribeToNewsletter;
	public String unsubscribeToNewsletter;
	//==================================================================================================================
	//XXX|--INITIALIZATION---------------------------------------------------------------------------------------------
	//==================================================================================================================
	//---Constructor---------------------------------------------------------------------------------------------------
	public MemberServicesConfig(){}
	
	//---Initializers--------------------------------------------------------------------------------------------------
	private MemberServicesConfig(Parcel p_in)
	{
		// Reads in exactly the order writeToParcel wrote, and readString gives back null for any
		// field that was null when written.
		this.appID = p_in.readString();
		this.getAuthToken = p_in.readString();
		this.getPurchases = p_in.readString();
		this.getUUID = p_in.readString();
		this.login = p_in.readString();
		this.logout = p_in.readString();
		this.manageAccount = p_in.readString();
		this.newsletter = p_in.readString();
		this.registerPurchase = p_in.readString();
		this.registerUser = p_in.readString();
		this.sendPassword = p_in.readString();
		this.subscribeToNewsletter = p_in.readString();
		this.unsubscribeToNewsletter = p_in.readString();
	}	
}
