/*
 * Splits a purchase into two calls. launch gets a buy intent and starts it with the stored request
 * code, and checkResult later takes the activity's result for that code. The pending handler and
 * the product type are shared between the two calls, so only one purchase is tracked at a time,
 * and a second launch before the result replaces the first's handler.
 */
package com.jalsator.purchases.services;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.purchases.constants.PurchaseType;
import com.jalsator.purchases.data.Product;
import com.jalsator.purchases.data.Purchase;
import com.jalsator.purchases.verifiers.IPurchaseVerifier;

import org.json.JSONException;

/**
 * Starts the billing service's buy flow for a product and completes it from the activity result, which the activity
 * passes to checkResult. The purchase succeeds only when the verifier accepts its signature; without a verifier it
 * is not checked.
 */
public class PerformPurchase {
	
	public PerformPurchase(ServiceManager serviceManager, int requestCode, IPurchaseVerifier verifier) {
		m_serviceManager = serviceManager;
		m_requestCode = requestCode;
		m_verifier = verifier;
	}
	
	public void launch(Activity activity, Product product, String developerPayload, AsyncDataHandler handler) {
		
		handler.dispatchStarted();
		
		try {
			Bundle response = m_serviceManager.getPurchaseIntent(product.sku, product.type.type, developerPayload);
			// A missing RESPONSE_CODE reads as 0 and counts as success.
			int responseCode = response.getInt("RESPONSE_CODE");
			
			if (responseCode != 0) {
				handler.dispatchErrorAndFinished(ServiceException.createFromResponseCode(responseCode, "purchase(): response " + responseCode));
				return;
			}
			
			PendingIntent buyIntent = response.getParcelable("BUY_INTENT");
			
			if (buyIntent == null) {
				handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_BAD_RESPONSE, "purchase(): BUY_INTENT missing"));
				return;
			}
			
			// Held until checkResult receives the result for this request code.
			m_handler = handler;
			// The type is kept because checkResult builds the Purchase from it.
			m_type = product.type;
			
			// Control returns here without a finish dispatch; the outcome arrives only through
			// checkResult.
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), m_requestCode, new Intent(), 0, 0, 0);
		}
		catch (RemoteException e) {
			handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_REMOTE_EXCEPTION, "purchase(): " + e.getMessage()));
		}
		catch (IntentSender.SendIntentException e) {
			// m_handler was set before the send failed, so it is cleared to stop checkResult from
			// finishing this request a second time.
			m_handler = null;
			handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_SEND_INTENT_FAILED, "purchase(): " + e.getMessage()));
		}
	}
	
	/**
	 * Returns false when the result is not for a purchase launched here; otherwise finishes that purchase and returns
	 * true.
	 */
	public boolean checkResult(int requestCode, int resultCode, Intent data) {
		
		// Also returns false when no purchase is pending, for example when a result arrives after
		// one was already handled.
		if (requestCode != m_requestCode || m_handler == null)
			return false;
		
		AsyncDataHandler handler = m_handler;
		// The handler is cleared before any dispatch, so a handler that launches a new purchase
		// from its callbacks is not overwritten.
		m_handler = null;
		
		// A cancelled result is reported without reading the data, even if the data holds a
		// response code.
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_USER_CANCELLED, "purchase(): cancelled"));
			return true;
		}
		
		if (data == null) {
			handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_BAD_RESPONSE, "purchase(): no result data"));
			return true;
		}
		
		// A missing extra reads as 0, so only an explicit nonzero code fails here.
		int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
		
		if (responseCode != 0) {
			handler.dispatchErrorAndFinished(ServiceException.createFromResponseCode(responseCode, "purchase(): response " + responseCode));
			return true;
		}
		
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		
		if (purchaseData == null || signature == null) {
			handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_BAD_RESPONSE, "purchase(): purchase data or signature missing"));
			return true;
		}
		
		// Verification runs before parsing, so a rejected signature fails with
		// CODE_VERIFICATION_FAILED even when the JSON is malformed.
		if (m_verifier != null && !m_verifier.verify(purchaseData, signature)) {
			handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_VERIFICATION_FAILED, "purchase(): signature verification failed"));
			return true;
		}
		
		try {
			handler.dispatchSuccessAndFinished(new Purchase(m_type, purchaseData, signature));
		}
		catch (JSONException e) {
			handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_BAD_RESPONSE, "purchase(): " + e.getMessage()));
		}
		
		// Returns true whenever the result matched a pending purchase, whatever its outcome.
		return true;
	}
	
	protected AsyncDataHandler m_handler;
	protected IPurchaseVerifier m_verifier;
	protected int m_requestCode;
	protected ServiceManager m_serviceManager;
	protected PurchaseType m_type;
}
