package com.jalsator.purchases.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.purchases.constants.PurchaseType;

import java.util.List;

/**
 * Handles connection and requests to Android's billing service.
 */
public class ServiceManager implements ServiceConnection {
	
	/**
	 * This version is sent with every billing call, and onServiceConnected checks that the service
	 * accepts it.
	 */
	public static final int API_VERSION = 3;
	
	public ServiceManager(Context context) {
		m_context = context;
	}
	
	/**
	 * These request methods dereference m_service, which stays null until the service connects and
	 * again after disconnect. Call them only after initialize has reported success.
	 */
	public int consumePurchase(String purchaseToken) throws RemoteException {
		return m_service.consumePurchase(API_VERSION, m_context.getPackageName(), purchaseToken);
	}
	
	/**
	 * Returns SKU details for the passed in item type (SKU vs SUBS).
	 * 
	 * @param itemType In-app billing item type.
	 * @param requestedItems A list of SKUs to query details for.
	 * 
	 * @return Response bundle with the sku details for the given SKU values
	 */
	public Bundle getProducts(String itemType, Bundle requestedItems) throws RemoteException {
		Bundle details = m_service.getSkuDetails(API_VERSION, m_context.getPackageName(), itemType, requestedItems);
		return details;
	}
	
	/**
	 * Returns an intent for a purchase request.
	 * 
	 * @param sku Identifier of the product to be purchased.
	 * @param purchaseType Type of purchase (inapp for consumables, subs for subscriptions).
	 * @param payload Developer-specific payload.
	 * 
	 * @return Response bundle containing a pending purchase intent (or an error code).
	 */
	public Bundle getPurchaseIntent(String sku, String purchaseType, String payload) throws RemoteException {
		 return m_service.getBuyIntent(API_VERSION, m_context.getPackageName(), sku, purchaseType, payload);
	}
	
	/**
	 * Returns the purchases for the passed in item type (SKU vs SUBS).
	 * 
	 * @param purchaseType In-app billing purchase type (inapp for consumables, subs for subscriptions).
	 * @param continuationToken A token provided by the service indicating that additional purchases
	 * can be delivered following this response.
	 */
	public Bundle getPurchases(PurchaseType purchaseType, String continuationToken) throws RemoteException {
		return m_service.getPurchases(API_VERSION, m_context.getPackageName(), purchaseType.type, continuationToken);
	}
	
	/**
	 * @return True if the native Android billing service has been initialized
	 */
	public boolean isInitialized() {
		return m_initialized;
	}
	
	/**
	 * @return True if the native Android billing service supports subscriptions
	 */
	public boolean isSubscriptionsSupported() {
		return m_subscriptionsSupported;
	}
	
	/**
	 * Attempts to connect to the Android billing service.
	 */
	public void initialize(AsyncDataHandler handler) {
		
		// When already connected, this reports success at once without calling dispatchStarted.
		if (m_initialized) {
			handler.dispatchSuccessAndFinished(true);
		}
		else {
			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			
			handler.dispatchStarted();

			// Bind only if some installed service resolves the intent. With none, no connection
			// callback would ever arrive, so the handler gets CODE_BILLING_UNAVAILABLE instead.
			List<ResolveInfo> list = m_context.getPackageManager().queryIntentServices(serviceIntent, 0);
			if (null != list && !list.isEmpty()) {
				// Only one pending handler is held. A second initialize before the connection
				// arrives replaces it, and the first handler is never finished.
				m_handler = handler;
				m_context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
			}
			else {
				// No service available
				handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
			}
		}
	}
	
	/**
	 * Disconnect from the billing service.
	 */
	public void disconnect() {
		// unbindService does not trigger onServiceDisconnected, so state is reset here by hand.
		// Android rejects unbinding a connection that was never bound.
		m_context.unbindService(this);
		this.onServiceDisconnected(null);
	}

	/**
	 * Called when we successfully connect to the native billing service.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Repeat connections after a successful setup are ignored.
		if (!m_initialized) {
			
			final String packageName = m_context.getPackageName();
			m_service = IInAppBillingService.Stub.asInterface(service);
			
			// See if IAB v3 is available
			try {
				// Check if in-app billing is supported
				int response = m_service.isBillingSupported(API_VERSION, packageName, PurchaseType.CONSUMABLE.type);
				// Only 0 counts as supported. Any other value fails initialization.
				if (response != 0) {
					
					if (m_handler != null) {
						// Error determining billing support
						m_handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_BILLING_UNAVAILABLE, "Error checking for billing v3 support."));
					}
					
					// Not supported
					m_subscriptionsSupported = false;
					// Clearing the handler stops a later callback from reporting twice.
					// m_initialized stays false, so the next connection repeats the check, while
					// m_service stays set.
					m_handler = null;

					return;
				}
				else {
					// Check if in-app subscriptions are supported.
					response = m_service.isBillingSupported(API_VERSION, packageName, PurchaseType.SUBSCRIPTION.type);
					
					// Save subscriptions support response
					m_subscriptionsSupported = (response == 0) ? true : false;
					m_initialized = true;
				}
			}
			catch (RemoteException e) {
				if (m_handler != null) {
					// Error determining billing support
					m_handler.dispatchErrorAndFinished(new ServiceException(ServiceException.CODE_BILLING_UNAVAILABLE, "Error checking for billing v3 support."));
				}

				m_handler = null;
				return;
			}
			
			if (m_handler != null) {
				// Supported, notify and kill handler
				m_handler.dispatchSuccessAndFinished(true);
				m_handler = null;
			}
		}
	}

	/**
	 * Called when we disconnect from the native billing service.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		// disconnect also calls this with a null name. A pending handler is dropped without being
		// notified.
		m_initialized = false;
		m_service = null;
		m_handler = null;
	}
	
	protected boolean m_initialized;
	protected boolean m_subscriptionsSupported;
	protected AsyncDataHandler m_handler;
	protected Context m_context;
	protected IInAppBillingService m_service;
}
