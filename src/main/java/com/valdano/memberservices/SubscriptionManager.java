/*
 * Tracks whether the logged-in account holds an active subscription, runs the in-app purchase flow
 * for it, and reports the result as the authentication state of an IAuthTokenManager. A Config
 * builder supplies the account manager, product manager, backend services and SKUs, and configure
 * must run before the other methods, since almost all of them dereference those fields. The
 * purchase state is fetched from the purchases service at most once per two hours, picked from the
 * returned SKUs, and stored through setPurchaseState, which posts change events on a private Otto
 * Bus and moves the auth state with it. A purchase runs through product manager setup, a UUID
 * request, the store purchase (or a purchase the store already holds) and backend registration,
 * and each failing step hands back a SubscriptionException whose Actionable retries that step with
 * the same handler.
 */
package com.valdano.memberservices;

import android.app.Activity;
import android.content.Context;

import com.cybero.apps.ott.R;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.delegates.Actionable;
import com.jalsator.purchases.ProductManager;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.valdano.memberservices.constants.PurchaseBroker;
import com.valdano.memberservices.constants.PurchaseState;
import com.valdano.memberservices.data.Purchase;
import com.valdano.memberservices.events.LoginStateChangedEvent;
import com.valdano.memberservices.events.PurchaseRequestedEvent;
import com.valdano.memberservices.events.PurchaseStateChangedEvent;
import com.valdano.memberservices.events.PurchaseSucceededEvent;
import com.valdano.memberservices.exceptions.SubscriptionException;
import com.valdano.memberservices.services.GetAuthTokenService;
import com.valdano.memberservices.services.GetPurchasesService;
import com.valdano.memberservices.services.GetUUIDService;
import com.valdano.memberservices.services.RegisterPurchaseService;
import com.valdano.memberservices.services.params.GetAuthTokenParams;
import com.valdano.memberservices.services.params.GetPurchasesParams;
import com.valdano.memberservices.services.params.GetUUIDParams;
import com.valdano.memberservices.services.params.RegisterPurchaseParams;
import com.valdano.memberservices.services.responses.ServiceError;
import com.valdano.memberservices.utils.ServiceExceptionUtil;
import com.valdano.security.data.Token;
import com.valdano.security.events.AuthStateChangedEvent;
import com.valdano.video.cvp.IAuthTokenManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubscriptionManager implements IAuthTokenManager
{
    // Constructor

    protected Bus m_dispatcher;

    // Public

    public SubscriptionManager()
    {
        super();

        // Each manager owns its own Bus, so only objects passed to addListener receive the
        // request, state, auth and success events posted here; a default Otto Bus expects
        // register, unregister and post on the main thread.
        m_dispatcher = new Bus();
        // UNKNOWN until the first successful fetch, so isAuthenticated is false before then.
        m_purchaseState = PurchaseState.UNKNOWN;
    }

    // Config

    public static class Config
    {
        // Properties

        protected AccountManager m_accountMgr;
        /**
         * Held weakly so the manager does not keep the activity alive; getString and
         * performPurchase call get() on it.
         */
        protected WeakReference<Activity> m_activity;
        protected String m_appID;
        protected GetAuthTokenService m_authTokenService;
        protected GetPurchasesService m_getPurchasesService;
        protected ProductManager m_productMgr;
        protected RegisterPurchaseService m_registerPurchaseService;
        /**
         * The exact SKU looked up first in fetched purchases and the one bought and registered
         * with the product manager.
         */
        protected String m_subscriptionSku;
        protected GetUUIDService m_UUIDService;
        /**
         * Used with String.matches, so it is a regular expression that must match a whole SKU, not
         * just part of it.
         */
        protected String m_validSubscriptionSkuMatch;

        // Public

        public SubscriptionManager.Config setAccountManager(AccountManager p_value)
        {
            // Each setter stores its value unchecked and returns this so calls can be chained.
            m_accountMgr = p_value;

            return this;
        }

        public SubscriptionManager.Config setActivity(Activity p_value)
        {
            m_activity = new WeakReference<Activity>(p_value);

            return this;
        }

        public SubscriptionManager.Config setAppID(String p_value)
        {
            m_appID = p_value;

            return this;
        }

        public SubscriptionManager.Config setAuthTokenService(GetAuthTokenService p_value)
        {
            m_authTokenService = p_value;

            return this;
        }

        public SubscriptionManager.Config setGetPurchasesService(GetPurchasesService p_value)
        {
            m_getPurchasesService = p_value;

            return this;
        }

        public SubscriptionManager.Config setProductManager(ProductManager p_value)
        {
            m_productMgr = p_value;

            return this;
        }

        public SubscriptionManager.Config setRegisterPurchaseService(RegisterPurchaseService p_value)
        {
            m_registerPurchaseService = p_value;

            return this;
        }

        public SubscriptionManager.Config setSubscriptionSKU(String p_value)
        {
            m_subscriptionSku = p_value;

            return this;
        }

        public SubscriptionManager.Config setUUIDService(GetUUIDService p_value)
        {
            m_UUIDService = p_value;

            return this;
        }

        public SubscriptionManager.Config setValidSubscriptionSKUMatch(String p_value)
        {
            m_validSubscriptionSkuMatch = p_value;

            return this;
        }
    }

    public void configure(SubscriptionManager.Config p_config)
    {
        // Detaches from the previous account manager first, so a reconfigured instance stops
        // receiving that manager's login events.
        if (m_accountMgr != null)
        {
            m_accountMgr.removeListener(this);
        }

        // Values are copied once, so setters called on the Config afterwards do not reach this
        // manager until configure runs again.
        m_accountMgr = p_config.m_accountMgr;
        m_activity = p_config.m_activity;
        m_appID = p_config.m_appID;
        m_authTokenService = p_config.m_authTokenService;
        m_getPurchasesService = p_config.m_getPurchasesService;
        m_productMgr = p_config.m_productMgr;
        m_registerPurchaseService = p_config.m_registerPurchaseService;
        m_subscriptionSku = p_config.m_subscriptionSku;
        m_UUIDService = p_config.m_UUIDService;
        m_validSubscriptionSkuMatch = p_config.m_validSubscriptionSkuMatch;

        // Registering here is what delivers logout events to onLoginStateChanged; the config must
        // carry an account manager, as it is dereferenced without a check.
        m_accountMgr.addListener(this);
    }

    public void initialize(final AsyncDataHandler p_handler)
    {
        // A subscriber is answered true at once without touching the product manager; anyone else,
        // including a logged-out user, for whom checkAuthState succeeds with false, gets the
        // product manager set up without buying, so canPurchase becomes meaningful.
        checkAuthState(new AsyncDataHandler()
        {
            @Override
            public void onSucceeded(Object p_response)
            {
                if (isAuthenticated())
                {
                    if (p_handler != null)
                    {
                        p_handler.dispatchSuccessAndFinished(true);
                    }
                }
                else if (p_handler != null)
                {
                    // Passing false makes initProductManager finish with isAuthenticated(), which
                    // is false here, instead of starting a purchase.
                    initProductManager(false, p_handler);
                }
            }

            @Override
            public void onFailed(Throwable p_error)
            {
                if (p_handler != null)
                {
                    p_handler.dispatchErrorAndFinished(p_error);
                }
            }
        });
    }

    public void purchase(final AsyncDataHandler p_handler)
    {
        // Posted before any check, so listeners see the attempt with the state it began from even
        // when it is then rejected for a missing login.
        m_dispatcher.post(new PurchaseRequestedEvent(m_subscriptionSku, m_purchaseState));

        if (m_accountMgr.isLoggedIn())
        {
            if (!m_productMgr.isInitialized())
            {
                // Setup is lazy; the true flag makes a successful setup continue straight into
                // getUUIDAndPurchase.
                initProductManager(true, p_handler);
            }
            else if (!m_productMgr.isSubscriptionsSupported())
            {
                if (p_handler != null)
                {
                    // No Actionable is attached, so the caller gets no retry for this case.
                    p_handler.dispatchErrorAndFinished(new SubscriptionException(
                        SubscriptionException.Code.PURCHASE_MANAGER_UNINITIALIZED,
                        getString(R.string.subscription_error_purchase_unsupported),
                        null
                    ));
                }
            }
            else
            {
                getUUIDAndPurchase(p_handler);
            }
        }
        else if (p_handler != null)
        {
            // A logged-out caller gets an error with a null throwable, so handlers must accept a
            // null error.
            p_handler.dispatchErrorAndFinished(null);
        }
    }

    @Override
    public void checkAuthState(final AsyncDataHandler p_handler)
    {
        // Unlike getPurchaseState, a logged-out user is reported as a success with false rather
        // than as an error.
        if (m_accountMgr.isLoggedIn())
        {
            getPurchaseState(p_handler);
        }
        else if (p_handler != null)
        {
            p_handler.dispatchSuccessAndFinished(false);
        }
    }

    public void checkAuthStateAndPurchaseIfNeeded(final AsyncDataHandler p_handler)
    {
        // Same first step as initialize, but a non-subscriber is taken into a purchase rather than
        // only into product setup.
        checkAuthState(new AsyncDataHandler()
        {
            @Override
            public void onSucceeded(Object p_response)
            {
                if (isAuthenticated())
                {
                    if (p_handler != null)
                    {
                        p_handler.dispatchSuccessAndFinished(true);
                    }
                }
                else if (m_purchaseState == PurchaseState.EXPIRED)
                {
                    if (p_handler != null)
                    {
                        p_handler.dispatchErrorAndFinished(new SubscriptionException(
                            SubscriptionException.Code.PURCHASE_EXPIRED,
                            getString(R.string.subscription_error_expired),
                            new Actionable()
                            {
                                @Override
                                public void perform()
                                {
                                    purchase(p_handler);
                                }
                            }
                        ));
                    }
                }
                else
                {
                    // Covers NOT_PURCHASED, UNKNOWN and the logged-out case; for a logged-out user
                    // purchase ends in the null error.
                    purchase(p_handler);
                }
            }

            @Override
            public void onFailed(Throwable p_error)
            {
                if (p_handler != null)
                {
                    p_handler.dispatchErrorAndFinished(p_error);
                }
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Properties

    // Auth

    protected boolean m_authState;
    /**
     * Filled by getAuthToken and cleared when setAuthState turns false.
     */
    protected Token m_authToken;

    @Override
    public boolean isAuthenticated()
    {
        // Being logged in is not enough: only a PURCHASED state counts as authenticated.
        return m_purchaseState == PurchaseState.PURCHASED;
    }

    public boolean canManagePurchase()
    {
        // A subscription recorded under any broker other than GOOGLE cannot be managed from here,
        // even when it is active.
        return isAuthenticated() && m_broker != null && m_broker == PurchaseBroker.GOOGLE;
    }

    public boolean canPurchase()
    {
        // hasProduct reflects what the product manager loaded, so this stays false until
        // initProductManager has succeeded.
        return m_productMgr.isInitialized() &&
                m_productMgr.isSubscriptionsSupported() &&
                m_productMgr.hasProduct(m_subscriptionSku);
    }

    public PurchaseBroker getPurchaseBroker()
    {
        return m_broker;
    }

    public PurchaseState getPurchaseState()
    {
        return m_purchaseState;
    }

    @Override
    public String getUserID()
    {
        // Returns the logged-in user's auth token string, or null once logged out.
        return m_accountMgr.isLoggedIn() ? m_accountMgr.getUser().auth.token : null;
    }

    @Override
    public void addAssetParams(Map<String, Map<String, String>> p_params)
    {
        Map<String, String> __auth = new HashMap<String, String>();
        // Sets a fixed token type and replaces any map the caller already had under "tokenParams".
        __auth.put("accessTokenType", "xmlsig");

        p_params.put("tokenParams", __auth);
    }

    @Override
    public void addListener(Object p_listener)
    {
        // Otto delivers to the listener's @Subscribe methods whose parameter type matches a posted
        // event.
        m_dispatcher.register(p_listener);
    }

    @Override
    public void authenticate(Context p_context, AsyncDataHandler p_handler)
    {
        // Delegates to getAuthToken, so the same login and subscription rules apply.
        getAuthToken(p_handler);
    }

    @Override
    public void getAuthToken(final AsyncDataHandler p_handler)
    {
        // Both checks use local state; getPurchaseState then refreshes it (or reuses it within two
        // hours) before a token is requested.
        if (m_accountMgr.isLoggedIn() && isAuthenticated())
        {
            getPurchaseState(new AsyncDataHandler()
            {
                @Override
                public void onSucceeded(Object p_response)
                {
                    GetAuthTokenParams params = new GetAuthTokenParams();
                    params.appID = m_appID;
                    params.auth = SubscriptionManager.this.m_accountMgr.getUser().auth;

                    m_authTokenService.send(params, new AsyncDataHandler()
                    {
                        @Override
                        public void onSucceeded(Object p_response)
                        {
                            // Cached so the token stays on the manager until the auth state next
                            // turns false.
                            m_authToken = (Token) p_response;

                            if (p_handler != null)
                            {
                                p_handler.dispatchSuccessAndFinished(p_response);
                            }
                        }

                        @Override
                        public void onFailed(Throwable p_error)
                        {
                            if (p_handler != null)
                            {
                                p_handler.dispatchErrorAndFinished(p_error);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(Throwable p_error)
                {
                    if (p_handler != null)
                    {
                        // The handler receives null, not the error from the refresh.
                        p_handler.dispatchErrorAndFinished(null);
                    }
                }
            });
        }
        else if (p_handler != null)
        {
            // Not logged in or not subscribed; handled like a failed refresh, with a null error.
            p_handler.dispatchErrorAndFinished(null);
        }
    }

    @Override
    public void removeListener(Object p_listener)
    {
        m_dispatcher.unregister(p_listener);
    }

    protected void setAuthState(boolean p_value)
    {
        // Only a real change posts an event, so repeated calls with the same value are silent.
        if (p_value != m_authState)
        {
            m_authState = p_value;

            if (!p_value)
            {
                // Losing the subscription also drops the cached token.
                m_authToken = null;
            }

            // The event carries whatever user the account manager holds at that moment, which may
            // be null after a logout.
            m_dispatcher.post(new AuthStateChangedEvent(p_value, m_accountMgr.getUser()));
        }
    }

    // Purchase

    protected static final int k_CHECK_PURCHASE_STATE_DELAY = 1000 * 60 * 60 * 2;

    protected AccountManager m_accountMgr;
    protected String m_appID;
    protected GetAuthTokenService m_authTokenService;
    protected PurchaseBroker m_broker;
    protected GetPurchasesService m_getPurchasesService;
    protected ProductManager m_productMgr;
    protected PurchaseState m_purchaseState;
    /**
     * Zero means never checked, so the first call always queries the service; failures and logouts
     * set it back to zero to force the next call to query again.
     */
    protected long m_purchaseStateLastChecked;
    protected RegisterPurchaseService m_registerPurchaseService;
    protected String m_subscriptionSku;
    protected String m_validSubscriptionSkuMatch;
    protected GetUUIDService m_UUIDService;

    protected void getPurchaseState(final AsyncDataHandler p_handler)
    {
        if (m_accountMgr.isLoggedIn())
        {
            // The window is 1000*60*60*2 = 7,200,000 ms; checked at t=1,000,000, calls up to
            // t=8,200,000 return the cached result and one at t=8,200,001 queries again.
            if ((System.currentTimeMillis() - m_purchaseStateLastChecked) > k_CHECK_PURCHASE_STATE_DELAY)
            {
                // Stamped before the request goes out, so calls made while it is in flight take
                // the cached branch instead of sending a second request.
                m_purchaseStateLastChecked = System.currentTimeMillis();

                GetPurchasesParams params = new GetPurchasesParams();
                params.appID = m_appID;
                params.auth = SubscriptionManager.this.m_accountMgr.getUser().auth;

                m_getPurchasesService.send(params, new AsyncDataHandler()
                {
                    @Override
                    public void onFailed(Throwable p_error)
                    {
                        if (p_error instanceof com.valdano.memberservices.services.responses.ServiceException)
                        {
                            com.valdano.memberservices.services.responses.ServiceException error = (com.valdano.memberservices.services.responses.ServiceException)p_error;

                            // A first error whose message equals this text, ignoring case, means
                            // the user has no receipts; that is treated as a successful answer of
                            // NOT_PURCHASED and the timestamp is kept.
                            if (error.getErrors().size() > 0 && ((ServiceError)error.getErrors().get(0)).message.equalsIgnoreCase("Could not find any receipts for the user"))
                            {
                                setPurchaseState(PurchaseState.NOT_PURCHASED, PurchaseBroker.UNDEFINED);

                                if (p_handler != null)
                                {
                                    p_handler.dispatchSuccessAndFinished(SubscriptionManager.this.isAuthenticated());
                                }

                                return;
                            }
                        }

                        // Any other failure clears the timestamp so the next call retries at once.
                        m_purchaseStateLastChecked = 0;

                        if (p_handler != null)
                        {
                            // The error code depends on whether the failure carries an "Invalid
                            // Credentials" message; in both cases the account is logged out when a
                            // handler is present.
                            boolean hasInvalidCredentials = ServiceExceptionUtil.hasMessage("Invalid Credentials", p_error);

                            m_accountMgr.logout(null);

                            p_handler.dispatchErrorAndFinished(new SubscriptionException(
                                hasInvalidCredentials ? SubscriptionException.Code.CREDENTIALS_INVALID : SubscriptionException.Code.PURCHASE_STATE_REQUEST_FAILED,
                                null,
                                null
                            ));
                        }
                    }

                    @Override
                    public void onSucceeded(Object p_response)
                    {
                        // The service answers with purchases keyed by SKU.
                        HashMap<String, Purchase> purchases = (HashMap<String, Purchase>)p_response;
                        Purchase purchase = null;

                        // Get the exact SKU

                        if (purchases.containsKey(m_subscriptionSku))
                        {
                            purchase = purchases.get(m_subscriptionSku);
                        }

                        // If not found, see if there is a close match.

                        if (purchase == null || purchase.state != PurchaseState.PURCHASED)
                        {
                            // The fallback scans SKUs matching the pattern: the first match fills
                            // an empty slot, a PURCHASED match replaces the candidate and ends the
                            // scan, and an EXPIRED match replaces a candidate that is not EXPIRED;
                            // for example, an exact NOT_PURCHASED entry is replaced by a matching
                            // EXPIRED one, and that in turn by a matching PURCHASED one.
                            for (String sku : purchases.keySet())
                            {
                                if (sku.matches(m_validSubscriptionSkuMatch))
                                {
                                    Purchase oldPurchase = purchases.get(sku);

                                    if (purchase == null)
                                    {
                                        purchase = oldPurchase;
                                    }
                                    else if (oldPurchase.state == PurchaseState.PURCHASED)
                                    {
                                        purchase = oldPurchase;

                                        break;
                                    }
                                    else if (purchase.state != PurchaseState.EXPIRED && oldPurchase.state == PurchaseState.EXPIRED)
                                    {
                                        purchase = oldPurchase;
                                    }
                                }
                            }
                        }

                        if (purchase != null)
                        {
                            // The chosen purchase's broker is saved along with its state, which is
                            // what canManagePurchase reads.
                            setPurchaseState(purchase.state, purchase.broker);

                            if (p_handler != null)
                            {
                                p_handler.dispatchSuccessAndFinished(SubscriptionManager.this.isAuthenticated());
                            }
                        }
                        else
                        {
                            // Neither the exact SKU nor any match was found, so the user is
                            // recorded as not subscribed.
                            setPurchaseState(PurchaseState.NOT_PURCHASED, PurchaseBroker.UNDEFINED);

                            if (p_handler != null)
                            {
                                p_handler.dispatchSuccessAndFinished(SubscriptionManager.this.isAuthenticated());
                            }
                        }
                    }
                });
            }
            else if (p_handler != null)
            {
                // Within the two-hour window the cached state answers without a request.
                p_handler.dispatchSuccessAndFinished(isAuthenticated());
            }
        }
        else if (p_handler != null)
        {
            // Unlike checkAuthState, a logged-out user is an error here.
            p_handler.dispatchErrorAndFinished(new SubscriptionException(
                SubscriptionException.Code.PURCHASE_STATE_REQUEST_UNAUTHENTICATED,
                null,
                null
            ));
        }
    }

    protected void setPurchaseState(PurchaseState p_value, PurchaseBroker p_broker)
    {
        // The broker is stored only together with a state change, so a repeat of the same state
        // keeps the earlier broker.
        if (p_value != m_purchaseState)
        {
            m_purchaseState = p_value;
            m_broker = p_broker;

            // Listeners get PurchaseStateChangedEvent before the AuthStateChangedEvent posted by
            // setAuthState.
            m_dispatcher.post(new PurchaseStateChangedEvent(m_purchaseState));

            // Auth state follows the purchase state: only PURCHASED counts as authenticated.
            setAuthState(p_value == PurchaseState.PURCHASED);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Util

    protected WeakReference<Activity> m_activity;

    protected String getString(int p_resID)
    {
        // The configured activity must still be reachable whenever an error message is built.
        return m_activity.get().getResources().getString(p_resID);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Purchase Underlying

    protected void getUUIDAndPurchase(final AsyncDataHandler p_handler)
    {
        // The UUID answered by the service is what performPurchase hands to the product manager
        // with the SKU.
        m_UUIDService.send(new GetUUIDParams(m_appID), new AsyncDataHandler()
        {
            @Override
            public void onFailed(Throwable p_error)
            {
                if (p_handler != null)
                {
                    p_handler.dispatchErrorAndFinished(new SubscriptionException(
                        SubscriptionException.Code.PURCHASE_TRANSACTION_DEFINITION_FAILED,
                        getString(R.string.subscription_error_transactionid),
                        new Actionable()
                        {
                            @Override
                            public void perform()
                            {
                                // The retry requests a new UUID with the same handler.
                                getUUIDAndPurchase(p_handler);
                            }
                        }
                    ));
                }
            }

            @Override
            public void onSucceeded(Object p_response)
            {
                // If the store already holds a purchase of this SKU, it is registered with the
                // backend instead of buying again, and the new UUID goes unused.
                if (m_productMgr.hasPurchase(m_subscriptionSku))
                {
                    registerPurchase(m_productMgr.getPurchase(m_subscriptionSku), p_handler);
                }
                else
                {
                    performPurchase((String)p_response, p_handler);
                }
            }
        });
    }

    protected void initProductManager(final boolean p_purchase, final AsyncDataHandler p_handler)
    {
        ArrayList<String> consumables = new ArrayList<String>();
        ArrayList<String> subscriptions = new ArrayList<String>();

        // A SKU containing "android.test" is registered as a consumable and any other as a
        // subscription, so the SKU lands in exactly one of the two lists.
        if (m_subscriptionSku != null && m_subscriptionSku.contains("android.test"))
        {
            consumables.add(m_subscriptionSku);
        }
        else
        {
            subscriptions.add(m_subscriptionSku);
        }

        m_productMgr.initialize(consumables, subscriptions, new AsyncDataHandler()
        {
            @Override
            public void onFailed(Throwable p_error)
            {
                if (p_handler != null)
                {
                    p_handler.dispatchErrorAndFinished(new SubscriptionException(
                        SubscriptionException.Code.PURCHASE_FAILED,
                        getString(R.string.subscription_error_productmanager),
                        new Actionable()
                        {
                            @Override
                            public void perform()
                            {
                                // The retry keeps the same purchase flag, so a setup started by
                                // purchase still ends in a purchase.
                                initProductManager(p_purchase, p_handler);
                            }
                        }
                    ));
                }
            }

            @Override
            public void onSucceeded(Object p_response)
            {
                // Setup succeeding is not enough; subscriptions must be supported and the SKU
                // known before continuing.
                if (canPurchase())
                {
                    if (p_purchase)
                    {
                        getUUIDAndPurchase(p_handler);
                    }
                    else if (p_handler != null)
                    {
                        p_handler.dispatchSuccessAndFinished(isAuthenticated());
                    }
                }
                else if (p_handler != null)
                {
                    p_handler.dispatchErrorAndFinished(new SubscriptionException(
                        SubscriptionException.Code.PURCHASE_FAILED,
                        getString(
                            m_productMgr.isSubscriptionsSupported() ?
                                R.string.subscription_error_purchase_unsupported :
                                R.string.subscription_error_product_unknown
                        ),
                        null
                    ));
                }
            }
        });
    }

    protected void performPurchase(final String p_UUID, final AsyncDataHandler p_handler)
    {
        // Starts the store purchase on the configured activity with the SKU and the UUID from
        // getUUIDAndPurchase.
        m_productMgr.purchase(m_activity.get(), m_subscriptionSku, p_UUID, new AsyncDataHandler()
        {
            @Override
            public void onFailed(Throwable p_error)
            {
                if (p_error instanceof com.jalsator.purchases.services.ServiceException)
                {
                    com.jalsator.purchases.services.ServiceException error = (com.jalsator.purchases.services.ServiceException)p_error;

                    switch(error.getCode())
                    {
                        // User canceled the purchase
                        case -1014:
                            if (p_handler != null)
                            {
                                // Cancellation goes through dispatchCancel, so the caller sees
                                // neither an error nor a retry.
                                p_handler.dispatchCancel();
                            }
                            
                            return;

                        // Item is already owned
                        case -1005:
                            if (p_handler != null)
                            {
                                // The handler runs before setPurchaseState, so inside it
                                // isAuthenticated may still return false; nothing is registered
                                // with the backend in this case.
                                p_handler.dispatchSuccessAndFinished(true);
                            }
                            
                            setPurchaseState(PurchaseState.PURCHASED, PurchaseBroker.GOOGLE);

                            return;
                    }
                }

                if (p_handler != null)
                {
                    // Every other failure, including store errors with other codes, becomes
                    // PURCHASED_FAILED, and the retry reuses the same UUID.
                    p_handler.dispatchErrorAndFinished(new SubscriptionException(
                        SubscriptionException.Code.PURCHASE_FAILED,
                        getString(R.string.subscription_error_purchasing),
                        new Actionable()
                        {
                            @Override
                            public void perform()
                            {
                                performPurchase(p_UUID, p_handler);
                            }
                        }
                    ));
                }
            }

            @Override
            public void onSucceeded(Object p_response)
            {
                // A completed store purchase is not trusted locally until the backend accepts it
                // in registerPurchase.
                registerPurchase((com.jalsator.purchases.data.Purchase)p_response, p_handler);
            }
        });
    }

    protected void registerPurchase(final com.jalsator.purchases.data.Purchase p_purchase, final AsyncDataHandler p_handler)
    {
        RegisterPurchaseParams params = new RegisterPurchaseParams();
        params.appID = m_appID;
        params.auth = m_accountMgr.getUser().auth;
        // The backend receives the store's receipt JSON together with its signature.
        params.receipt = p_purchase.json;
        params.signature = p_purchase.signature;

        m_registerPurchaseService.send(params, new AsyncDataHandler()
        {
            @Override
            public void onFailed(Throwable p_error)
            {
                if (p_handler != null)
                {
                    p_handler.dispatchErrorAndFinished(new SubscriptionException(
                        SubscriptionException.Code.PURCHASE_REGISTRATION_FAILED,
                        getString(R.string.subscription_error_registering),
                        new Actionable()
                        {
                            @Override
                            public void perform()
                            {
                                // The retry resends the same store purchase, without buying again.
                                registerPurchase(p_purchase, p_handler);
                            }
                        }
                    ));
                }
            }

            @Override
            public void onSucceeded(Object p_response)
            {
                if (p_handler != null)
                {
                    // As with an owned item, the handler is told before the state is updated, so
                    // isAuthenticated may still be false inside it.
                    p_handler.dispatchSuccessAndFinished(true);
                }

                setPurchaseState(PurchaseState.PURCHASED, PurchaseBroker.GOOGLE);

                // Posted after the state and auth events, so listeners already see PURCHASED when
                // this arrives.
                m_dispatcher.post(new PurchaseSucceededEvent(p_purchase));
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Event Handlers

    @Subscribe
    public void onLoginStateChanged(LoginStateChangedEvent p_event)
    {
        // Only logouts are handled; after a login the state is fetched on the next
        // getPurchaseState call.
        if (!p_event.loggedin)
        {
            // Clearing the timestamp keeps the previous user's cached answer from being reused
            // within the two-hour window.
            m_purchaseStateLastChecked = 0;

            // Dropping from PURCHASED to UNKNOWN also turns the auth state false, which clears the
            // cached token and posts AuthStateChangedEvent.
            setPurchaseState(PurchaseState.UNKNOWN, PurchaseBroker.UNDEFINED);
        }
    }
}
