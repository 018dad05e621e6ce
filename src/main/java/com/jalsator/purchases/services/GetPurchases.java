/*
 * Pages through the purchase lists on the calling thread, one request per continuation token, and
 * gathers every accepted purchase into one map before a single success dispatch. Any failing page
 * discards what the earlier pages gathered and ends with an error instead.
 */
package com.jalsator.purchases.services;

import android.os.Bundle;
import android.os.RemoteException;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.purchases.constants.PurchaseType;
import com.jalsator.purchases.data.Purchase;
import com.jalsator.purchases.verifiers.IPurchaseVerifier;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the purchases the billing service reports for a type, following continuation tokens. Succeeds with a HashMap
 * of Purchase by SKU. Each purchase enters the result only when the verifier accepts its signature; without a
 * verifier none is checked.
 */
public class GetPurchases {
	
	public GetPurchases(ServiceManager serviceManager, IPurchaseVerifier verifier) {
		m_serviceManager = serviceManager;
		m_verifier = verifier;
	}
	
	public void load(PurchaseType type, AsyncDataHandler handler) {
		
		handler.dispatchStarted();
		
		HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();
		// A null token asks for the first page; each later request passes the token that the
		// previous response returned.
		String continuationToken = null;
		
		try {
			do {
				Bundle response = m_serviceManager.getPurchases(type, continuationToken);
				// Bundle.getInt gives 0 for a missing code, and 0 counts as success.
				int responseCode = response.getInt("RESPONSE_CODE");
				
				if (responseCode != 0) {
					handler.dispatchErrorAndFinished(ServiceException.createFromResponseCode(responseCode, "getPurchases(): response " + responseCode));
					return;
				}
				
				ArrayList<String> data = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = response.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				
				// Data and signatures are paired by index, so lists of unequal length are
				// rejected.
				if (data == null || signatures == null || data.size() != signatures.size()) {
					handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_BAD_RESPONSE, "getPurchases(): purchase lists missing"));
					return;
				}
				
				for (int i = 0; i < data.size(); i++) {
					// A purchase whose signature does not verify is left out.
					if (m_verifier == null || m_verifier.verify(data.get(i), signatures.get(i))) {
						Purchase purchase = new Purchase(type, data.get(i), signatures.get(i));
						// Because the map is keyed by SKU, a later purchase with the same SKU
						// replaces an earlier one, across pages as well.
						purchases.put(purchase.sku, purchase);
					}
				}
				
				// Paging stops when the token is null or empty; for example, pages returning "a"
				// and then null make two requests.
				continuationToken = response.getString("INAPP_CONTINUATION_TOKEN");
			}
			while (continuationToken != null && continuationToken.length() > 0);
			
			handler.dispatchSuccessAndFinished(purchases);
		}
		catch (RemoteException e) {
			handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_REMOTE_EXCEPTION, "getPurchases(): " + e.getMessage()));
		}
		catch (JSONException e) {
			// A JSONException from Purchase, such as a missing productId, fails the whole load.
			handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_BAD_RESPONSE, "getPurchases(): " + e.getMessage()));
		}
	}
	
	protected ServiceManager m_serviceManager;
	protected IPurchaseVerifier m_verifier;
}
