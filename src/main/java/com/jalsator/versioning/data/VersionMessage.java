/*
 * Holds one message for certain app builds: its text, the build number, the operator
 * VersionManager compares that build with, and a list of actions. A new instance starts with an
 * empty action list and operator NONE. It can be cloned, and written to and rebuilt from a Parcel
 * through CREATOR; the write and read sides must keep the same field order: actions, build,
 * operator, text.
 */
package com.jalsator.versioning.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.utils.ICloneable;
import com.jalsator.versioning.constants.VersionOperator;

import java.util.ArrayList;

public class VersionMessage implements Parcelable, ICloneable {
	
	//////////////////////////////
	// PUBLIC PROPERTIES
	//////////////////////////////
	
	public ArrayList<VersionAction> actions;
	
	public int build;
	
	public VersionOperator operator;
	
	public String text;
	
	//////////////////////////////
	// CONSTRUCTORS
	//////////////////////////////
	
	public VersionMessage()
	{
		actions = new ArrayList<VersionAction>();
		// Starting at NONE keeps operator non-null on a fresh instance, so operator.name() in
		// writeToParcel does not throw.
		operator = VersionOperator.NONE;
	}
	
	//////////////////////////////
	// PUBLIC METHODS
	//////////////////////////////
	
	@Override
	public Object clone() {
		
		VersionMessage data = new VersionMessage();
		
		// The copy gets its own actions list, holding the same actions.
		data.actions = new ArrayList<VersionAction>(actions);
		data.build = build;
		data.operator = operator;
		data.text = text;
		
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
		
		p_out.writeList(actions);
		p_out.writeInt(build);
		// Stored as the constant's name and restored with valueOf, so a name unknown to the enum
		// makes reading throw IllegalArgumentException.
		p_out.writeString(operator.name());
		p_out.writeString(text);
	}

	//////////////////////////////
	// CONSTRUCTOR
	//////////////////////////////
	
	private VersionMessage(Parcel p_in) {
		
		// The class loader of VersionAction is needed to rebuild the list's parcelable elements.
		actions = p_in.readArrayList(VersionAction.class.getClassLoader());
		build = p_in.readInt();
		operator = VersionOperator.valueOf(p_in.readString());
		text = p_in.readString();
	}
	
	public static final Parcelable.Creator<VersionMessage> CREATOR = new Parcelable.Creator<VersionMessage>() {

		@Override
		public VersionMessage createFromParcel(Parcel in) {
			
			return new VersionMessage(in);
		}

		@Override
		public VersionMessage[] newArray(int size) {
			
			return new VersionMessage[size];
		}
	};
}
