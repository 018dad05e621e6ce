/*
 * Stand-in for the Play store's billing service (the binder the store hands out for
 * com.android.vending.billing.InAppBillingService.BIND). It answers for a user who has paid nothing: billing is
 * supported, the product list holds the app's subscription SKU (the string resource product_id) with a price, there
 * are no purchases, and every buy is refused. It never grants anything.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BillingStandIn extends IInAppBillingService.Stub
{
	public static final String PRICE = "$4.99";

	private static final String TAG = "BillingStandIn";

	protected String m_sku;

	public BillingStandIn(Context context)
	{
		Resources res = context.getResources();
		int id = res.getIdentifier("product_id", "string", context.getPackageName());

		m_sku = (id != 0) ? res.getString(id) : null;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		Log.d(TAG, "isBillingSupported(" + apiVersion + ", " + packageName + ", " + type + ")");

		return ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
	}

	/**
	 * Lists the subscription SKU when it is asked for with the type "subs"; any other SKU is unknown.
	 */
	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		Log.d(TAG, "getSkuDetails(" + apiVersion + ", " + packageName + ", " + type + ", " + skusBundle + ")");

		ArrayList<String> requested = skusBundle.getStringArrayList("ITEM_ID_LIST");
		ArrayList<String> details = new ArrayList<String>();

		if (m_sku != null && "subs".equals(type) && requested != null && requested.contains(m_sku)) {
			try {
				JSONObject product = new JSONObject();
				product.put("productId", m_sku);
				product.put("type", type);
				product.put("price", PRICE);
				product.put("title", m_sku);
				details.add(product.toString());
			}
			catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}

		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("DETAILS_LIST", details);

		return result;
	}

	/**
	 * Every buy is refused with RESPONSE_CODE 3 (billing unavailable).
	 */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Log.d(TAG, "getBuyIntent(" + apiVersion + ", " + packageName + ", " + sku + ", " + type + ", " + developerPayload + ") refused");

		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 3);

		return result;
	}

	/**
	 * Nothing has been bought: the lists are empty.
	 */
	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		Log.d(TAG, "getPurchases(" + apiVersion + ", " + packageName + ", " + type + ", " + continuationToken + ")");

		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());

		return result;
	}

	/**
	 * Nothing is owned, so nothing can be consumed: RESPONSE_CODE 8 (item not owned).
	 */
	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		Log.d(TAG, "consumePurchase(" + apiVersion + ", " + packageName + ", " + purchaseToken + ")");

		return 8;
	}
}
