/*
 * A set of strings that Android can pass between components as a Parcelable, written to the parcel
 * as a list and read back the same way. The add, addAll and remove methods return the instance, so
 * calls can be chained.
 */
package com.jalsator.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;

public class StringSet implements Parcelable
{
	protected HashSet<String> m_tags;
	
	public StringSet()
	{
		m_tags = new HashSet<String>();
	}
	
	/**
	 * Keeps the given set itself rather than a copy, so changes made through either reference show
	 * in both.
	 */
	public StringSet(HashSet<String> p_set)
	{
		m_tags = p_set;
	}
	
	public StringSet(ArrayList<String> p_set)
	{
		m_tags = new HashSet<String>(p_set);
	}
	
	@SuppressWarnings("unchecked")
	protected StringSet(Parcel p_in)
	{
        ArrayList<String> list = p_in.readArrayList(String.class.getClassLoader());
        // A null list from the parcel yields an empty set rather than a null field.
        m_tags = list != null ? new HashSet<String>(list) : new HashSet<String>();
	}

    @SuppressWarnings("unchecked")
	public static final Parcelable.Creator<StringSet> CREATOR = new Parcelable.Creator()
    {
        public StringSet createFromParcel(Parcel in)
        {
        	return new StringSet(in);	
        }

        public StringSet[] newArray(int size)
        {
            return new StringSet[size];
        }
    };
	
	public StringSet add(String p_value)
	{
		m_tags.add(p_value);
		
		return this;
	}
	
	public StringSet addAll(ArrayList<String> p_list)
	{
		m_tags.addAll(p_list);
		
		return this;
	}
	
	public boolean contains(String p_value)
	{
		return m_tags.contains(p_value);
	}
	
	public StringSet remove(String p_value)
	{
		m_tags.remove(p_value);
		
		return this;
	}
	
	public int size()
	{
		return m_tags.size();
	}
	
	@SuppressWarnings("unchecked")
	public HashSet<String> toHashSet()
	{
		return (HashSet<String>) m_tags.clone();
	}
	
	@Override
	public String toString()
	{
		// A set holding a and b prints as [a, b] and becomes a,b; element order follows the hash
		// set's iteration.
		return m_tags.toString().replaceAll("\\[|\\]", "").replace(", ", ",");
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p_out, int p_flags)
	{
		p_out.writeList(new ArrayList<String>(m_tags));	
	}
}
