/*
 * Carries a single PurchaseState, written to and read from a Parcel as the constant's name.
 */
package com.valdano.memberservices.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdano.memberservices.constants.PurchaseState;

public class PurchaseStateChangedEvent
{
	public PurchaseState purchaseState;
	
	public PurchaseStateChangedEvent(PurchaseState p_purchaseState)
	{
		purchaseState = p_purchaseState;
	}


	//---Parcelable implementation--------------------------------------------------------------------------------------
	public void writeToParcel(Parcel p_out, int p_flags) {
		// purchaseState must be non-null, because name() is called on it.
		p_out.writeString(purchaseState.name());
	}
	
	public static final Parcelable.Creator<PurchaseStateChangedEvent> CREATOR = new Parcelable.Creator<PurchaseStateChangedEvent>() {
		public PurchaseStateChangedEvent createFromParcel(Parcel p_in) {
			return new PurchaseStateChangedEvent(p_in);
		}
	
		public PurchaseStateChangedEvent[] newArray(int size) {
			return new PurchaseStateChangedEvent[size];
		}
	};
	
	protected PurchaseStateChangedEvent(Parcel p_in)
	{
		// valueOf turns the name back into the constant and throws IllegalArgumentException for a
		// name that matches none.
		purchaseState = PurchaseState.valueOf(p_in.readString());
	}
}
