/*
 * Writes the start hour and minute, the end hour and minute, the zone ID and the offset to a
 * Parcel, and the Parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package com.jalsator.time;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TimeZone;

/**
 * A daily span from start to end, read in the given time zone. offset is the server's clock
 * minus the device's, in milliseconds.
 */
public class TimeBlock implements Parcelable
{
	public Time start;
	public Time end;
	public TimeZone timezone;
	/**
	 * The public constructor leaves this at 0 until it is assigned.
	 */
	public long offset;

	public TimeBlock(Time p_start, Time p_end, TimeZone p_timezone)
	{
		start = p_start;
		end = p_end;
		timezone = p_timezone;
	}

	protected TimeBlock(Parcel p_in)
	{
		start = new Time(p_in.readInt(), p_in.readInt());
		end = new Time(p_in.readInt(), p_in.readInt());
		// getTimeZone returns GMT for an unknown ID rather than failing.
		timezone = TimeZone.getTimeZone(p_in.readString());
		offset = p_in.readLong();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p_out, int p_flags)
	{
		p_out.writeInt(start.hour);
		p_out.writeInt(start.minute);
		p_out.writeInt(end.hour);
		p_out.writeInt(end.minute);
		p_out.writeString(timezone.getID());
		p_out.writeLong(offset);
	}

	public static final Creator<TimeBlock> CREATOR = new Creator<TimeBlock>()
	{
		@Override
		public TimeBlock createFromParcel(Parcel p_in)
		{
			return new TimeBlock(p_in);
		}

		@Override
		public TimeBlock[] newArray(int p_size)
		{
			return new TimeBlock[p_size];
		}
	};
}
