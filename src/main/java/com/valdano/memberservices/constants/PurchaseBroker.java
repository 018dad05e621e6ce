/*
 * Names the store a purchase came from, each with a lowercase ID string.
 */
package com.valdano.memberservices.constants;

public enum PurchaseBroker
{
	APPLE("apple"),
	GOOGLE("google"),
	UNDEFINED("undefined");
	
	
	public final String ID;
	
	private PurchaseBroker(String p_ID)
	{
		ID = p_ID;
	}
	
	public static PurchaseBroker fromString(String p_value)
	{
		// Matching ignores case: "apple" gives APPLE, "android" gives GOOGLE, and anything else
		// gives UNDEFINED; null throws.
		return p_value.equalsIgnoreCase("apple") ? APPLE : p_value.equalsIgnoreCase("android") ? GOOGLE : UNDEFINED;
	}
}
