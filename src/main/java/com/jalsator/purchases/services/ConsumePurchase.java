/*
 * Runs one consume call on the calling thread: it dispatches started, then one success or one
 * error to the handler.
 */
package com.jalsator.purchases.services;

import android.os.RemoteException;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.purchases.data.Purchase;

/**
 * Consumes a purchase by its token. Succeeds with the purchase when the billing service answers 0.
 */
public class ConsumePurchase {
	
	public ConsumePurchase(ServiceManager serviceManager) {
		m_serviceManager = serviceManager;
	}
	
	public void consume(Purchase purchase, AsyncDataHandler handler) {
		
		handler.dispatchStarted();
		
		// A null purchase or an empty token fails before the service is called.
		if (purchase == null || purchase.token == null || purchase.token.length() == 0) {
			handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_MISSING_TOKEN, "consume(): purchase token missing"));
			return;
		}
		
		try {
			int responseCode = m_serviceManager.consumePurchase(purchase.token);
			
			// Any nonzero code becomes an error; for example, 7 gives createFromResponseCode(7,
			// "consume(): response 7").
			if (responseCode == 0)
				handler.dispatchSuccessAndFinished(purchase);
			else
				handler.dispatchErrorAndFinished(ServiceException.createFromResponseCode(responseCode, "consume(): response " + responseCode));
		}
		catch (RemoteException e) {
			// A RemoteException from the call is reported to the handler as an error instead of
			// being thrown.
			handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_REMOTE_EXCEPTION, "consume(): " + e.getMessage()));
		}
	}
	
	protected ServiceManager m_serviceManager;
}
