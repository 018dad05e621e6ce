package com.jalsator.purchases.data;

import com.jalsator.purchases.constants.PurchaseType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it: the signed JSON, its signature and the fields read from the JSON.
 */
public class Purchase {
	
	public String json;
	public String signature;
	public String sku;
	public String token;
	public PurchaseType type;
	
	public Purchase(PurchaseType type, String json, String signature) throws JSONException {
		JSONObject o = new JSONObject(json);
		
		this.type = type;
		this.json = json;
		this.signature = signature;
		this.sku = o.getString("productId");
		this.token = o.optString("purchaseToken", null);
	}
}
