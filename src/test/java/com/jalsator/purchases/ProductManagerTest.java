/*
 * Runs ProductManager against billing stores bound through StoreBinding, always with a
 * Base64Verifier built without a key. initialize() binds the store, builds the manager,
 * initializes it with an empty first list and the SKU in the second, and idles the main looper
 * before returning. The first test uses BillingStandIn as is. The second overrides it to report
 * the SKU as owned and to hand out a buy intent. Neither the owned-items list nor a completed buy
 * ever makes hasPurchase true.
 */
package com.jalsator.purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.BillingStandIn;
import com.android.vending.billing.StoreBinding;
import com.cybero.apps.ott.R;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.purchases.services.ServiceException;
import com.jalsator.purchases.verifiers.Base64Verifier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * ProductManager as the app builds it (a Base64Verifier with no key) against the billing stand-in, and against a
 * test-side store that reports the subscription as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductManagerTest
{
	/**
	 * A fixed Base64 value is used as the signature for every reported purchase; with a keyless
	 * verifier, no value can pass.
	 */
	private static final String SIGNATURE = "c2lnbmVkIGJ5IG5vYm9keQ==";

	private Application m_app;
	private Activity m_activity;
	private String m_sku;

	@Before
	public void setUp()
	{
		m_app = RuntimeEnvironment.getApplication();
		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The SKU comes from the app's product_id resource, so the tests use the same product the
		// app asks for.
		m_sku = m_app.getString(R.string.product_id);
	}

	@Test
	public void standInListsThePriceAndRefusesEveryBuy()
	{
		ProductManager mgr = initialize(new BillingStandIn(m_app));

		// The price equals BillingStandIn.PRICE, showing the product details came from the bound
		// store.
		assertEquals(BillingStandIn.PRICE, mgr.getProduct(m_sku).price);
		assertFalse(mgr.hasPurchase(m_sku));

		AsyncDataHandler buy = new AsyncDataHandler();
		// No looper idling follows: the refusal is already in buy when purchase returns.
		mgr.purchase(m_activity, m_sku, "payload", buy);

		assertFalse(buy.succeeded);
		assertEquals(ServiceException.CODE_BILLING_UNAVAILABLE, ((ServiceException) buy.data).getCode());
		assertFalse(mgr.hasPurchase(m_sku));
	}

	@Test
	public void purchaseReportedPaidFailsTheSignatureCheck() throws Exception
	{
		final String json = new JSONObject().put("productId", m_sku).put("purchaseToken", "token-1").toString();

		ProductManager mgr = initialize(new BillingStandIn(m_app)
		{
			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			{
				// Starts from the parent's answer and adds owned items only for the "subs" query;
				// other purchase types keep the parent's response.
				Bundle result = super.getPurchases(apiVersion, packageName, type, continuationToken);
				if ("subs".equals(type))
				{
					// The three lists line up by index: SKU, purchase JSON, and that purchase's
					// signature.
					result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(Arrays.asList(m_sku)));
					result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(Arrays.asList(json)));
					result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(Arrays.asList(SIGNATURE)));
				}
				return result;
			}

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			{
				Bundle result = new Bundle();
				// A response code of 0 plus a buy intent lets purchase go on to wait for
				// checkResult.
				result.putInt("RESPONSE_CODE", 0);
				result.putParcelable("BUY_INTENT", PendingIntent.getActivity(m_app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
				return result;
			}
		});

		// The store's list of owned items does not count.
		assertFalse(mgr.hasPurchase(m_sku));

		// Nor does a buy the store reports as completed.
		AsyncDataHandler buy = new AsyncDataHandler();
		mgr.purchase(m_activity, m_sku, "payload", buy);

		Intent result = new Intent()
			.putExtra("RESPONSE_CODE", 0)
			.putExtra("INAPP_PURCHASE_DATA", json)
			.putExtra("INAPP_DATA_SIGNATURE", SIGNATURE);

		// checkResult returns true, meaning it took this result for the pending buy, yet the buy
		// is still refused at verification.
		assertTrue(mgr.checkResult(10001, Activity.RESULT_OK, result));
		assertFalse(buy.succeeded);
		assertEquals(ServiceException.CODE_VERIFICATION_FAILED, ((ServiceException) buy.data).getCode());
		assertFalse(mgr.hasPurchase(m_sku));
	}

	/**
	 * The store is bound before the manager is built, so initialize queries this store.
	 */
	private ProductManager initialize(IBinder p_store)
	{
		StoreBinding.bind(m_app, p_store);

		ProductManager mgr = new ProductManager(m_app, new Base64Verifier());
		AsyncDataHandler handler = new AsyncDataHandler();

		mgr.initialize(new ArrayList<String>(), new ArrayList<String>(Arrays.asList(m_sku)), handler);
		// The main looper is drained so initialize's result has reached handler before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();

		// handler.data goes into the message, so a failed setup shows its error.
		assertTrue("initialize: " + handler.data, handler.succeeded);
		return mgr;
	}
}
