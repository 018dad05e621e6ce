package com.jalsator.purchases.constants;

/**
 * Billing item types; type is the name the billing service uses.
 */
public enum PurchaseType {
	
	CONSUMABLE("inapp"),
	SUBSCRIPTION("subs");
	
	public final String type;
	
	PurchaseType(String type) {
		this.type = type;
	}
}
