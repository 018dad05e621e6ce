package com.jalsator.purchases.data;

import com.jalsator.purchases.constants.PurchaseType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the billing service describes it in its DETAILS_LIST.
 */
public class Product {
	
	public String price;
	public String sku;
	public PurchaseType type;
	
	public Product(PurchaseType type, String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		
		this.type = type;
		this.sku = o.getString("productId");
		this.price = o.optString("price", null);
	}
}
