/*
 * Wraps a Purchase of the imported library type, not this package's own Purchase class; the
 * no-argument constructor leaves it null.
 */
package com.valdano.memberservices.events;

import com.jalsator.purchases.data.Purchase;

public class PurchaseSucceededEvent
{
	public Purchase purchase;
	
	public PurchaseSucceededEvent()
	{
	}

	public PurchaseSucceededEvent(Purchase p_purchase)
	{
		purchase = p_purchase;
	}
}
