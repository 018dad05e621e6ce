/*
 * Carries a sku string and a PurchaseState in plain mutable public fields; the no-argument
 * constructor leaves both null.
 */
package com.valdano.memberservices.events;

import com.valdano.memberservices.constants.PurchaseState;

public class PurchaseRequestedEvent
{
	public String sku;
	public PurchaseState state;
	
	public PurchaseRequestedEvent(){}
	
	public PurchaseRequestedEvent(String p_sku, PurchaseState p_state)
	{
		sku = p_sku;
		state = p_state;
	}

}
