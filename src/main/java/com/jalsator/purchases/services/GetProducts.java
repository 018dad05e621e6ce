/*
 * Makes one details request on the calling thread for a type and a SKU list, then parses each
 * returned JSON string into a Product. Started is dispatched first and one success or error
 * follows. A bad code, a missing list, a remote failure or an unparsable entry each end the load
 * with a ServiceException.
 */
package com.jalsator.purchases.services;

import android.os.Bundle;
import android.os.RemoteException;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.purchases.constants.PurchaseType;
import com.jalsator.purchases.data.Product;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the billing service's details for a list of SKUs. Succeeds with a HashMap of Product by SKU; a SKU the
 * service does not know is simply absent.
 */
public class GetProducts {
	
	public GetProducts(ServiceManager serviceManager) {
		m_serviceManager = serviceManager;
	}
	
	public void load(PurchaseType type, ArrayList<String> skus, AsyncDataHandler handler) {
		
		handler.dispatchStarted();
		
		Bundle request = new Bundle();
		request.putStringArrayList("ITEM_ID_LIST", skus);
		
		try {
			Bundle response = m_serviceManager.getProducts(type.type, request);
			// Bundle.getInt gives 0 when RESPONSE_CODE is absent, so a response without it counts
			// as success.
			int responseCode = response.getInt("RESPONSE_CODE");
			
			if (responseCode != 0) {
				handler.dispatchErrorAndFinished(ServiceException.createFromResponseCode(responseCode, "getProducts(): response " + responseCode));
				return;
			}
			
			ArrayList<String> details = response.getStringArrayList("DETAILS_LIST");
			
			if (details == null) {
				handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_BAD_RESPONSE, "getProducts(): DETAILS_LIST missing"));
				return;
			}
			
			HashMap<String, Product> products = new HashMap<String, Product>();
			
			// Product throws JSONException for an entry without productId, which aborts the whole
			// load as CODE_BAD_RESPONSE; if a SKU repeats, the later entry is kept.
			for (String json : details) {
				Product product = new Product(type, json);
				products.put(product.sku, product);
			}
			
			handler.dispatchSuccessAndFinished(products);
		}
		catch (RemoteException e) {
			handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_REMOTE_EXCEPTION, "getProducts(): " + e.getMessage()));
		}
		catch (JSONException e) {
			handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_BAD_RESPONSE, "getProducts(): " + e.getMessage()));
		}
	}
	
	protected ServiceManager m_serviceManager;
}
