/*
 * Keeps an in-memory catalogue of billing products and purchases keyed by SKU, and runs billing
 * actions against it through service objects built on one ServiceManager. Loading is a chain of
 * asynchronous steps (consumable products, consumable purchases, subscription products, then
 * subscription purchases), and each later step starts from the previous step's success callback.
 * The m_processing flag stops initialize and refresh from starting a second chain while one runs,
 * and m_initialized becomes true only when a chain finishes. Purchase and consume first check that
 * the service is initialized and that the SKU is a loaded product, then update m_purchases from
 * their results.
 */
package com.jalsator.purchases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.purchases.constants.PurchaseType;
import com.jalsator.purchases.data.Product;
import com.jalsator.purchases.data.Purchase;
import com.jalsator.purchases.services.ConsumePurchase;
import com.jalsator.purchases.services.GetProducts;
import com.jalsator.purchases.services.GetPurchases;
import com.jalsator.purchases.services.PerformPurchase;
import com.jalsator.purchases.services.ServiceException;
import com.jalsator.purchases.services.ServiceManager;
import com.jalsator.purchases.verifiers.IPurchaseVerifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductManager
{
	protected ConsumePurchase m_consumeService;
	protected GetProducts m_getProductsService;
	protected GetPurchases m_getPurchasesService;
	protected PerformPurchase m_performPurchaseService;
	protected ServiceManager m_serviceMgr;
	
	/**
	 * SKU lists used by refresh(handler); initialize and refresh store the caller's lists by
	 * reference, not as copies.
	 */
	protected ArrayList<String> m_consumableSkus;
	protected HashMap<String, Product> m_products;
	protected HashMap<String, Purchase> m_purchases;
	protected ArrayList<String> m_subscriptionSkus;
	
	/**
	 * m_initialized is set only when a full load chain succeeds and is cleared by disconnect;
	 * m_processing is true from the start of a chain until its success or the failure of any step.
	 */
	protected boolean m_initialized;
	protected boolean m_processing;

	public ProductManager( Context p_context )
	{
		// 10001 is the default request code passed to PerformPurchase, whose checkResult receives
		// activity results.
		this( p_context, 10001, null );
	}
	
	public ProductManager( Context p_context, int p_resultCode )
	{
		this( p_context, p_resultCode, null );
	}
	
	public ProductManager( Context p_context, IPurchaseVerifier p_purchaseVerifier )
	{
		this( p_context, 10001, p_purchaseVerifier );
	}
	
	public ProductManager( Context p_context, int p_resultCode, IPurchaseVerifier p_purchaseVerifier )
	{
		m_serviceMgr = new ServiceManager( p_context );
		m_consumeService = new ConsumePurchase( m_serviceMgr );
		m_getProductsService = new GetProducts( m_serviceMgr );
		m_getPurchasesService = new GetPurchases( m_serviceMgr, p_purchaseVerifier );
		m_performPurchaseService = new PerformPurchase( m_serviceMgr, p_resultCode, p_purchaseVerifier );
		
		m_consumableSkus = new ArrayList<String>();
		m_products = new HashMap<String, Product>();
		m_purchases = new HashMap<String, Purchase>();
		m_subscriptionSkus = new ArrayList<String>();
	}
	
	public boolean isInitialized()
	{
		return m_initialized;
	}
	
	public boolean isSubscriptionsSupported()
	{
		return m_serviceMgr.isSubscriptionsSupported();
	}
	
	public boolean hasProduct( String p_sku )
	{
		return m_products.containsKey( p_sku );	
	}
	
	@SuppressWarnings("unchecked")
	public Product getProduct( String p_sku )
	{
		return m_products.get( p_sku );
	}
	
	@SuppressWarnings("unchecked")
	public HashMap<String,Product> getProducts()
	{
		// HashMap.clone is shallow: callers may add or remove entries freely, but the Product
		// objects are the same ones this manager holds.
		return (HashMap<String, Product>) m_products.clone();
	}
	
	public boolean hasPurchase( String p_sku )
	{
		return m_purchases.containsKey( p_sku );	
	}
	
	public Purchase getPurchase( String p_sku )
	{
		return m_purchases.get( p_sku );
	}
	
	@SuppressWarnings("unchecked")
	public HashMap<String,Purchase> getPurchases()
	{
		return (HashMap<String, Purchase>) m_purchases.clone();
	}
	
	public List<String> getPurchasedSkus()
	{
		return new ArrayList<String>( m_purchases.keySet() );
	}
	
	/**
	 * Filters on each purchase's own type field; the order follows HashMap iteration, so it is
	 * unspecified.
	 */
	public List<String> getPurchasedSkus( PurchaseType p_type )
	{
		List<String> result = new ArrayList<String>();
		
		for( Purchase p : m_purchases.values() )
			if( p.type == p_type )
				result.add( p.sku );
		
		return result;
	}
	
	/**
	 * Forwards the request code, result code and Intent of an activity result to the purchase
	 * service and returns its answer.
	 */
	public boolean checkResult( int p_requestCode, int p_resultCode, Intent p_intent )
	{
		return m_performPurchaseService.checkResult( p_requestCode, p_resultCode, p_intent );
	}
	
	public void consume( final String p_sku, final AsyncDataHandler p_handler )
	{
		if( this.verifyActionCanBePerformed( p_sku, "consume", p_handler) )
			m_consumeService.consume( this.getPurchase( p_sku ), new AsyncDataHandler() 
			{
				@Override
				public void onFailed( Throwable p_error)
				{
					p_handler.dispatchErrorAndFinished( p_error );
				}
				
				@Override
				public void onSucceeded( Object p_response)
				{
					// remove returns the Purchase that was stored for the SKU, so the handler
					// receives the consumed purchase, or null if none was held.
					p_handler.dispatchSuccessAndFinished( m_purchases.remove( p_sku ) );
				}
			} );
	}
	
	public void disconnect()
	{
		// Because of this guard, a manager that never finished loading does not call disconnect on
		// the service.
		if( m_initialized )
		{
			m_serviceMgr.disconnect();
			m_initialized = false;
		}
	}

	public void initialize( final ArrayList<String> p_consumableSkus, final ArrayList<String> p_subscriptionSkus, final AsyncDataHandler p_handler )
	{
		// Both flags are checked: if m_initialized is true but the service reports not
		// initialized, the call falls through and reconnects. When both are true, success is
		// dispatched without a preceding dispatchStarted. While a chain is running, the call does
		// nothing and its handler is never notified.
		if( m_initialized && m_serviceMgr.isInitialized() )
			p_handler.dispatchSuccessAndFinished( true );
		else if( ! m_processing )
		{
			m_processing = true;
			// A null list keeps the list from the previous call, so later calls can omit it.
			m_consumableSkus 	= (p_consumableSkus == null) 	? this.m_consumableSkus 	: p_consumableSkus;
			m_subscriptionSkus 	= (p_subscriptionSkus == null) 	? this.m_subscriptionSkus 	: p_subscriptionSkus;
			
			p_handler.dispatchStarted();
			
			m_serviceMgr.initialize( new AsyncDataHandler() 
			{
				@Override
				public void onSucceeded( Object p_response )
				{
					// The flag must be cleared before calling refresh, which returns at once while
					// m_processing is true.
					ProductManager.this.m_processing = false;
					
					refresh( p_handler );
				}
				
				@Override
				public void onFailed( Throwable p_error)
				{
					ProductManager.this.m_processing = false;
					
					p_handler.dispatchErrorAndFinished( p_error );
				}
			} );
		}
	}
	
	public void purchase( Activity p_activity, String p_sku, final AsyncDataHandler p_handler )
	{
		this.purchase( p_activity, p_sku, null, p_handler );
	}
	
	public void purchase( Activity p_activity, final String p_sku, String p_developerPayload, final AsyncDataHandler p_handler )
	{
		if( this.verifyActionCanBePerformed( p_sku, "purchase", p_handler) )
		{
			m_performPurchaseService.launch( p_activity, getProduct( p_sku ), p_developerPayload, new AsyncDataHandler() 
			{
				@Override
				public void onFailed( Throwable p_error )
				{
					p_handler.dispatchErrorAndFinished( p_error );
				}
				
				@Override
				public void onSucceeded(Object p_response)
				{
					Purchase purchase = (Purchase)p_response;
					
					// Stored under the SKU carried by the returned purchase, so getPurchase and
					// consume see it immediately.
					ProductManager.this.m_purchases.put( purchase.sku, purchase );
					
					p_handler.dispatchSuccessAndFinished( p_response );
				}
			} );
		}
	}
	
	public void refresh( AsyncDataHandler p_handler )
	{
		if( ! m_processing )
		{
			if( m_serviceMgr.isInitialized() )
				refresh( this.m_consumableSkus, this.m_subscriptionSkus, p_handler );
			else
			{
				m_processing = false;
				
				p_handler.dispatchStarted();
				// Example: if this is called before the service is initialized, the handler gets
				// dispatchStarted, then a ServiceException with code -1002 and the message
				// "refresh(): Billing unavailable". While a chain runs, refresh does nothing.
				p_handler.dispatchErrorAndFinished( new ServiceException( -1002, "refresh(): Billing unavailable" ) );
			}
		}
	}
	
	public void refresh( final ArrayList<String> p_consumableSkus, final ArrayList<String> p_subscriptionSkus, final AsyncDataHandler p_handler )
	{
		if( ! m_processing )
		{
			m_processing 		= true;
			m_consumableSkus 	= (p_consumableSkus == null) 	? this.m_consumableSkus 	: p_consumableSkus;
			m_subscriptionSkus 	= (p_subscriptionSkus == null) 	? this.m_subscriptionSkus 	: p_subscriptionSkus;
			
			// With no consumable SKUs, the consumable steps are skipped and the chain starts at
			// subscription products.
			if( m_consumableSkus.size() > 0 )
				loadConsumableProducts( p_handler );
			else
				loadSubscriptionProducts( p_handler );
		}
	}
	
	protected void loadConsumableProducts( final AsyncDataHandler p_handler )
	{
		m_getProductsService.load( PurchaseType.CONSUMABLE, m_consumableSkus, new AsyncDataHandler() 
		{
			@Override
			public void onFailed( Throwable p_error )
			{
				// Every failure callback in the chain clears m_processing so that a later
				// initialize or refresh can run; m_initialized and the results of earlier steps
				// are left as they were.
				m_processing = false;
				
				p_handler.dispatchErrorAndFinished( p_error );
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSucceeded(Object p_response)
			{
				// putAll merges: products loaded earlier but missing from this response stay in
				// the map.
				m_products.putAll( (HashMap<String,Product>)p_response );
				
				loadConsumablePurchases( p_handler );
			}
		} );
	}
	
	protected void loadConsumablePurchases( final AsyncDataHandler p_handler )
	{
		m_getPurchasesService.load( PurchaseType.CONSUMABLE, new AsyncDataHandler() 
		{
			@Override
			public void onFailed( Throwable p_error )
			{
				m_processing = false;
				
				p_handler.dispatchErrorAndFinished( p_error );
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSucceeded(Object p_response)
			{
				// The same merge rule applies to purchases: entries not returned this time are
				// kept.
				m_purchases.putAll( (HashMap<String,Purchase>)p_response );
				
				loadSubscriptionProducts( p_handler );
			}
		} );
	}
	
	protected void loadSubscriptionProducts( final AsyncDataHandler p_handler )
	{
		// An empty subscription list ends the chain here, so subscription purchases are not
		// queried at all.
		if( m_subscriptionSkus.size() == 0 )
		{
			this.m_processing = false;
			this.m_initialized = true;
			p_handler.dispatchSuccessAndFinished( true );
		}
		else
		{
			m_getProductsService.load( PurchaseType.SUBSCRIPTION, m_subscriptionSkus, new AsyncDataHandler() 
			{
				@Override
				public void onFailed( Throwable p_error )
				{
					m_processing = false;
					
					p_handler.dispatchErrorAndFinished( p_error );
				}
				
				@SuppressWarnings("unchecked")
				@Override
				public void onSucceeded(Object p_response)
				{
					m_products.putAll( (HashMap<String,Product>)p_response );
					
					loadSubscriptionPurchases( p_handler );
				}
			} );
		}
	}
	
	protected void loadSubscriptionPurchases( final AsyncDataHandler p_handler )
	{
		m_getPurchasesService.load( PurchaseType.SUBSCRIPTION, new AsyncDataHandler() 
		{
			@Override
			public void onFailed( Throwable p_error )
			{
				m_processing = false;
				
				p_handler.dispatchErrorAndFinished( p_error );
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSucceeded(Object p_response)
			{
				m_purchases.putAll( (HashMap<String,Purchase>)p_response );
				// This is the last step: the chain is complete, so loading is finished and the
				// manager counts as initialized.
				m_processing = false;
				m_initialized = true;
				
				p_handler.dispatchSuccessAndFinished( true );
			}
		} );
	}
	
	protected boolean verifyActionCanBePerformed( String p_sku, String p_action, AsyncDataHandler p_handler )
	{
		// Returns true only when both checks pass. On false, the handler has already received
		// started and an error; for example, purchasing an unknown SKU yields code -1007 with
		// "purchase(): product doesn't exist in product manager."
		boolean canBePerformed = false;
		
		if( ! m_serviceMgr.isInitialized() )
		{
			p_handler.dispatchStarted();
			p_handler.dispatchErrorAndFinished( new ServiceException( -1002, p_action + "(): Billing unavailable" ) );
		}
		else if( ! hasProduct( p_sku ) )
		{
			p_handler.dispatchStarted();
			p_handler.dispatchErrorAndFinished( new ServiceException( -1007, p_action + "(): product doesn't exist in product manager." ) );
		}
		else
			canBePerformed = true;
		
		return canBePerformed;
	}
}
