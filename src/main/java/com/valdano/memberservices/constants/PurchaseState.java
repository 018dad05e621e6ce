/*
 * Lists the states a purchase can be in.
 */
package com.valdano.memberservices.constants;

public enum PurchaseState
{
	EXPIRED,
	NOT_PURCHASED,
	PURCHASED,
	UNKNOWN;
	
	//---Public static methods-----------------------------------------------------------------------------------------
	public static PurchaseState create(String p_value)
	{
		// Compares against constant names ignoring case. Any other text, including "unknown", maps
		// to NOT_PURCHASED, and null throws.
		return p_value.equalsIgnoreCase(EXPIRED.name()) ? EXPIRED : p_value.equalsIgnoreCase(PURCHASED.name()) ? PURCHASED : NOT_PURCHASED;
	}
}
