/*
 * Label and value pair carried by a version message. It can be written to a Parcel and rebuilt
 * from one through CREATOR, which calls the private Parcel constructor. The write and read sides
 * must keep the same order, label then value, or the fields come back swapped.
 */
package com.jalsator.versioning.data;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionAction implements Parcelable {

	//////////////////////////////
	// PUBLIC PROPERTIES
	//////////////////////////////

	public String label;
	
	public String value;
	
	//////////////////////////////
	// CONSTRUCTORS
	//////////////////////////////
	
	public VersionAction() {}
	
	//////////////////////////////
	// PUBLIC METHODS
	//////////////////////////////
	
	@Override
	public Object clone() {
		
		// Builds a new instance and copies both references rather than calling super.clone.
		VersionAction data = new VersionAction();
		
		data.label = label;
		data.value = value;
		
		return data;
	}
	
	//////////////////////////////
	// OVERRIDDEN METHODS
	//////////////////////////////

	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p_out, int p_flags) {
		
		// Read back in this same order by the private Parcel constructor.
		p_out.writeString(label);
		p_out.writeString(value);
	}

	//////////////////////////////
	// CONSTRUCTOR
	//////////////////////////////
	
	private VersionAction(Parcel p_in) {
		
		label = p_in.readString();
		value = p_in.readString();
	}
	
	public static final Parcelable.Creator<VersionAction> CREATOR = new Parcelable.Creator<VersionAction>() {

		@Override
		public VersionAction createFromParcel(Parcel in) {
			
			return new VersionAction(in);
		}

		@Override
		public VersionAction[] newArray(int size) {
			
			return new VersionAction[size];
		}
	};
}
