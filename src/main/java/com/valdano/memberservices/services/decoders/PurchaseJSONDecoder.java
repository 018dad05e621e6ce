/*
 * Decodes a member-services purchase response into a map from product ID to Purchase. A failed
 * response throws a ServiceException built from its "errors" array. Otherwise each entry of
 * "products" becomes one Purchase, with its broker and state parsed from text.
 */
package com.valdano.memberservices.services.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.memberservices.constants.PurchaseBroker;
import com.valdano.memberservices.constants.PurchaseState;
import com.valdano.memberservices.data.Purchase;
import com.valdano.memberservices.services.responses.ServiceError;
import com.valdano.memberservices.services.responses.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseJSONDecoder extends AbstractJSONDecoder<HashMap<String, Purchase>>
{
	//--------------------------------------
	//  Protected Properties
	//--------------------------------------

	protected ServiceErrorJSONDecoder m_errorDecoder;

	//--------------------------------------
	//  Constructor
	//--------------------------------------

	public PurchaseJSONDecoder()
	{
		this.m_errorDecoder = new ServiceErrorJSONDecoder();
	}

	//--------------------------------------
	//  Public Methods
	//--------------------------------------

	@Override
	public HashMap<String, Purchase> decode(JSONObject p_input) throws Throwable
	{
		try
		{
			// The same success check as the other decoders: a missing flag counts as failure.
			if (!p_input.optBoolean("success", false))
				throw new ServiceException((ArrayList<ServiceError>) m_errorDecoder.decode(p_input.getJSONArray("errors")));

			// Keyed by product ID, so entries for the same product collapse into one. For example,
			// entries A pending, A purchased, A pending leave A as purchased.
			HashMap<String, Purchase> purchases = new HashMap<String,Purchase>();
			// A response that succeeds but has no "products" array makes getJSONArray throw, and
			// the whole decode fails.
			JSONArray productNodes = p_input.getJSONArray("products");

			for (int i = 0; i < productNodes.length(); i++)
			{
                // An entry that fails to parse is dropped, and the loop goes on with the remaining
                // entries.
                try
                {
                    Purchase data = new Purchase();

                    JSONObject node = productNodes.getJSONObject(i);

                    data.ID = node.optString("productId");
                    data.broker = PurchaseBroker.fromString(node.optString("platform"));
                    // A missing "state" reaches PurchaseState.create as an empty string rather
                    // than null.
                    data.state = PurchaseState.create(node.optString("state", ""));

                    // an entry already marked as purchased is not replaced by a later one
                    if (!purchases.containsKey(data.ID) || purchases.get(data.ID).state != PurchaseState.PURCHASED)
                        purchases.put(data.ID, data);
                }
                catch (Throwable p_error) { }
			}

			return purchases;
		}
		catch (Throwable p_error)
		{
			throw p_error;
		}
	}
}
