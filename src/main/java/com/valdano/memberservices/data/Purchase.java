/*
 * Describes one purchase by broker, ID and state, with Parcel write and read code and a CREATOR to
 * rebuild it. Both enums travel as their constant names and come back through valueOf, so the
 * write order and the read order must both stay broker, ID, state.
 */
package com.valdano.memberservices.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdano.memberservices.constants.PurchaseBroker;
import com.valdano.memberservices.constants.PurchaseState;

public class Purchase
{
  //---Public methods------------------------------------------------------------------------------------------------
  @Override
  public String toString()
  {
    return "Purchase(ID:" + ID + ", broker:" + broker + " state:" + state + ")";
  }

  //---Parcelable implementation--------------------------------------------------------------------------------------
  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel p_out, int p_flags) {
    // broker and state must be non-null here, because name() is called on them.
    p_out.writeString(broker.name());
    p_out.writeString(ID);
    p_out.writeString(state.name());
  }

  public static final Parcelable.Creator<Purchase> CREATOR = new Parcelable.Creator<Purchase>() {
    public Purchase createFromParcel(Parcel p_in) {
      return new Purchase(p_in);
    }

    public Purchase[] newArray(int size) {
      return new Purchase[size];
    }
  };

  //---Public properties---------------------------------------------------------------------------------------------
  public PurchaseBroker broker;

  /**
   * May be null, and a null ID comes back as null after a Parcel round trip.
   */
  public String ID;

  public PurchaseState state;
  //==================================================================================================================
  //XXX|--INITIALIZATION---------------------------------------------------------------------------------------------
  //==================================================================================================================
  //---Constructor---------------------------------------------------------------------------------------------------
  public Purchase(){}

  //---Initializers--------------------------------------------------------------------------------------------------
  private Purchase(Parcel p_in)
  {
    // valueOf throws IllegalArgumentException if the stored name matches no constant, for example
    // after a constant has been renamed between writing and reading.
    broker = PurchaseBroker.valueOf(p_in.readString());
    ID = p_in.readString();
    state = PurchaseState.valueOf(p_in.readString());
  }
}
