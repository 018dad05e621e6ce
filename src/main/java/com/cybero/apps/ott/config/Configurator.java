/*
 * Runs the app's startup chain of asynchronous steps and wires the loaded remote configuration
 * into the injected services and managers. The public configure either fetches the config file
 * first or starts from a supplied one. From there, loadProducts (optional), loadServerTime,
 * loadAuthState and loadVideoHistory each call the next from their callback, reporting progress to
 * the caller's handler as a step index out of STEPS. Once the server time offset is known, the
 * protected configure copies the config into the model and sets URLs and settings on the services,
 * at most once per instance. Failures in the config, product and time steps end the chain with
 * dispatchErrorAndFinished; the last step hands the config to dispatchSuccessAndFinished.
 */
package com.cybero.apps.ott.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.cybero.apps.ott.Model;
import com.cybero.apps.ott.R;
import com.cybero.apps.ott.analytics.handlers.omniture.PageViewedHandler;
import com.cybero.apps.ott.analytics.handlers.omniture.VideoHandler;
import com.cybero.apps.ott.analytics.handlers.upsight.LoginSucceededHandler;
import com.cybero.apps.ott.analytics.handlers.upsight.NavItemClickedHandler;
import com.cybero.apps.ott.analytics.handlers.upsight.RegistrationSucceededHandler;
import com.cybero.apps.ott.analytics.handlers.upsight.RenewClickedHandler;
import com.cybero.apps.ott.analytics.handlers.upsight.ShowOpenedHandler;
import com.cybero.apps.ott.analytics.handlers.upsight.SignInClickedHandler;
import com.cybero.apps.ott.analytics.handlers.upsight.StartTrialClickedHandler;
import com.cybero.apps.ott.analytics.handlers.upsight.SubscriptionCreatedHandler;
import com.cybero.apps.ott.analytics.handlers.upsight.SubscriptionExpiredHandler;
import com.cybero.apps.ott.analytics.handlers.upsight.SubscriptionProcessCancelledHandler;
import com.cybero.apps.ott.config.data.AnalyticsConfig;
import com.cybero.apps.ott.config.data.BroadcastsConfig;
import com.cybero.apps.ott.config.data.Config;
import com.cybero.apps.ott.config.data.ShowConfig;
import com.cybero.apps.ott.config.data.SimulcastConfig;
import com.cybero.apps.ott.config.data.VideoConfig;
import com.cybero.apps.ott.config.data.decoders.ConfigJSONDecoder;
import com.cybero.apps.ott.config.services.ConfigService;
import com.cybero.broadcasts.services.GetChannelGuideService;
import com.cybero.broadcasts.utils.SimulcastManager;
import com.cybero.shows.services.GetShowListService;
import com.cybero.shows.services.GetShowSectionService;
import com.cybero.time.data.ServerTime;
import com.cybero.time.services.GetTimeService;
import com.cybero.videos.services.GetVideoService;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.analytics.comscore.ComscoreTracker;
import com.jalsator.analytics.facebook.FacebookTracker;
import com.jalsator.analytics.kochava.KochavaTracker;
import com.jalsator.analytics.omniture.OmnitureTracker;
import com.jalsator.analytics.upsight.UpsightTracker;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.ioc.Actor;
import com.jalsator.net.json.JSONPlatformValueSelector;
import com.jalsator.purchases.ProductManager;
import com.jalsator.utils.AppUtil;
import com.jalsator.versioning.decoders.VersionMessageDecoder;
import com.google.inject.Inject;
import com.valdano.android.player.CvpPlayer;
import com.valdano.memberservices.AccountManager;
import com.valdano.memberservices.NewsletterSubscriptionManager;
import com.valdano.memberservices.SubscriptionManager;
import com.valdano.memberservices.config.MemberServicesConfig;
import com.valdano.memberservices.exceptions.SubscriptionException;
import com.valdano.memberservices.services.GetAuthTokenService;
import com.valdano.memberservices.services.GetPurchasesService;
import com.valdano.memberservices.services.GetUUIDService;
import com.valdano.memberservices.services.LoginService;
import com.valdano.memberservices.services.LogoutService;
import com.valdano.memberservices.services.NewsletterSubscribeService;
import com.valdano.memberservices.services.NewsletterUnsubscribeService;
import com.valdano.memberservices.services.RegisterPurchaseService;
import com.valdano.memberservices.services.RegisterUserService;
import com.valdano.memberservices.services.SendPasswordService;
import com.valdano.security.GetSecurityTokenService;
import com.valdano.storage.GetContentService;
import com.valdano.storage.SetContentService;
import com.valdano.storage.config.StorageConfig;
import com.valdano.tve.config.TVEConfigJSONDecoder;
import com.valdano.video.cvp.CVPConfig;
import com.valdano.video.cvp.CVPConfigAdapter;
import com.valdano.video.cvp.CVPConfigJSONDecoder;
import com.valdano.video.history.VideoHistoryManager;

import java.util.ArrayList;

/**
 * The constructor writes to m_configService right after super(p_context), so the injected fields
 * have to be populated by the time the constructor body runs.
 */
public class Configurator extends Actor
{
	/* Constants */
	public static final int STEPS = 4;
	
	/* Enums */
	public enum ConfigurationStep
	{
		/**
		 * Progress positions reported to the caller, each passed as dispatchProgress(index, STEPS,
		 * null); STEPS equals the largest index, so SERVER_TIME reports 2 of 4 and HISTORY reports
		 * 4 of 4.
		 */
		CONFIG_FILE(1),
		SERVER_TIME(2),
		AUTHMANAGER(3),
		HISTORY(4);
		
		/* Interface */
		public int index;
		
		/* Initialization */
		ConfigurationStep(int p_index)
		{
			index = p_index;
		}
	}
	
	
	/* Constants */
	protected static final String k_TAG = Configurator.class.getName();
	
	
	/* Injects */
	@Inject protected AccountManager m_accountMgr;
	@Inject protected GetAuthTokenService m_authTokenService;
	@Inject protected GetChannelGuideService m_broadcastService;
	@Inject protected ConfigService m_configService;
	@Inject protected GetContentService m_getContentService;
	@Inject protected GetPurchasesService m_getPurchasesService;
	@Inject protected GetShowSectionService m_getShowDetailsService;
	@Inject protected GetShowListService m_getShowsService;
	@Inject protected GetTimeService m_getTimeService;
	@Inject protected GetVideoService m_getVideoService;
	@Inject protected VideoHistoryManager m_historyMgr;
	@Inject protected LoginService m_loginService;
	@Inject protected LogoutService m_logoutService;
	@Inject protected Model m_model;
	@Inject protected NewsletterSubscriptionManager m_newsletterMgr;
	@Inject protected NewsletterSubscribeService m_newsletterSubscribeService;
	@Inject protected NewsletterUnsubscribeService m_newsletterUnsubscribeService;
	@Inject protected ProductManager m_productMgr;
	@Inject protected RegisterPurchaseService m_registerPurchaseService;
	@Inject protected RegisterUserService m_registerUserService;
	@Inject protected GetSecurityTokenService m_securityTokenService;
	@Inject protected SendPasswordService m_sendPassService;
	@Inject protected SetContentService m_setContentService;
	@Inject protected SimulcastManager m_simulcastMgr;
	@Inject protected SubscriptionManager m_subscriptionMgr;
	@Inject protected TrackingManager m_trackingMgr;
	@Inject protected GetUUIDService m_uuidService;
	
	
	/* Properties */
	protected boolean m_configured;
	/**
	 * Server clock offset from the time service; it stays 0 until loadServerTime succeeds and is
	 * copied into both simulcast feeds by configureBroadcasts, which is why configure only runs
	 * after it is set.
	 */
	protected long m_serverTimeOffset;
	
	
	/* Initialization */
	public Configurator(Context p_context)
	{
		/* Super */
		super(p_context);
		
		/* Configure selectors */
		JSONPlatformValueSelector valueSelector = new JSONPlatformValueSelector(AppUtil.getScreenType(p_context));
		// The decoders get static default selectors keyed on the screen type, set here so they are
		// in place before loadConfig decodes any JSON and shared by every later decode that uses
		// the defaults.
		CVPConfigJSONDecoder.defaultValueSelector = valueSelector;
		TVEConfigJSONDecoder.defaultValueSelector = valueSelector;
		// Messages are decoded by a VersionMessageDecoder wrapped in a selector for the same
		// screen type.
		ConfigJSONDecoder.defaultMessagesDecoder = new JSONPlatformValueSelector(AppUtil.getScreenType(p_context), new VersionMessageDecoder());
		
		/* Configure service */
		m_configService.url = p_context.getResources().getString(R.string.config_url);
		
		/* Initialize properties */
		m_serverTimeOffset = 0L;
	}
	
	
	/* Interface */
	public void configure(Activity p_context, Config p_config, AsyncDataHandler p_handler)
	{
		// Without a config, the caller is told the process has started and the file is fetched.
		// With one, the fetch, the started event, the step-1 progress and the product check are
		// all skipped, and the chain begins at the server time.
		if (p_config == null)
		{
			p_handler.dispatchStarted();
			this.loadConfig(p_context, p_handler);
		}
		else
		{
			this.loadServerTime(p_context, p_config, p_handler);
		}

	}

	
	/* Methods */
	protected void configure(Activity p_context, Config p_config)
	{
		// m_configured makes this run at most once per instance; a later chain, for example one
		// started with a new config, leaves the model and services as first set while still
		// reloading auth state and history.
		if (!m_configured)
		{
			/* Update state */
			m_configured = true;
			
			/* Update model */
			m_model.config = p_config;
			m_model.initialized = true;
			
			/* Configure core functionality */
			this.configureAnalytics(p_context, p_config.analytics);
			// configureBroadcasts reads m_serverTimeOffset, which loadServerTime sets just before
			// calling this method.
			this.configureBroadcasts(p_config.broadcasts);
			this.configureAccountManager(p_context, p_config.memberservices);
			this.configureNewsletterManager(p_context, p_config.memberservices);
			this.configureShows(p_config.show);
			// Runs after configureAccountManager, and the subscription config is handed that same
			// account manager.
			this.configureSubscription(p_context, p_config.memberservices);
			this.configureStorageAPI(p_config.storage);
			this.configureVideo(p_context, p_config.video);
		}
	}
	
	protected void configureAccountManager(Context p_context, MemberServicesConfig p_config)
	{
		/* Configure AccountManager */
		m_loginService.url = p_config.login;
		m_logoutService.url = p_config.logout;
		m_sendPassService.url = p_config.sendPassword;
		m_registerUserService.url = p_config.registerUser;
		m_accountMgr.configure(p_context, new AccountManager.Config()
			.setAppID(p_config.appID)
			.setLoginService(m_loginService)
			.setLogoutService(m_logoutService)
			.setRegisterService(m_registerUserService)
			.setSendPasswordService(m_sendPassService)
		);
	}
	
	protected void configureNewsletterManager(Context p_context, MemberServicesConfig p_config)
	{
		/* Configure newsletter */
		m_newsletterSubscribeService.url = p_config.subscribeToNewsletter;
		m_newsletterUnsubscribeService.url = p_config.unsubscribeToNewsletter;
		m_newsletterMgr.configure(new NewsletterSubscriptionManager.Config()
			.setAppID(p_config.appID)
			.setSubscribeService(m_newsletterSubscribeService)
			.setUnsubscribeService(m_newsletterUnsubscribeService)
			.setName(p_config.newsletter)
		);
	}
	
	protected void configureAnalytics(Context p_context, AnalyticsConfig p_config)
	{
		/* Locals */
		ComscoreTracker comscoreTracker = new ComscoreTracker();
		OmnitureTracker omniTracker = new OmnitureTracker();
		UpsightTracker upsightTracker = new UpsightTracker();
		KochavaTracker kochavaTracker = new KochavaTracker();
		
		/* Configure trackers */
		omniTracker.config = p_config.omniture;
		// omniTracker.config is the very object held in p_config.omniture, so these persistent
		// context entries are written into the loaded config as well.
		omniTracker.config.persistentContext.put("appname", p_context.getString(R.string.omniture_app_name));
		omniTracker.config.persistentContext.put("businessunit", p_context.getString(R.string.omniture_business_unit));
		// sdkversion joins the tracker's version and the app's versionName with a colon; a tracker
		// version of 4.5 and a versionName of 2.1 give 4.5:2.1.
		omniTracker.config.persistentContext.put("sdkversion", omniTracker.getVersion()+":"+AppUtil.getPackageInfo(p_context).versionName);
		// Handlers are keyed by event name per tracker, so the same name, such as video, gets a
		// different handler class in Omniture, Upsight and Kochava.
		omniTracker.addHandler("pageViewed", new PageViewedHandler(p_context));
		omniTracker.addHandler("video", new VideoHandler(p_context));
		
		upsightTracker.config = p_config.upsight;
		upsightTracker.config.apiKey = p_context.getString(R.string.kontagent_apikey);
		upsightTracker.addHandler("LoginSucceeded", new LoginSucceededHandler());
		upsightTracker.addHandler("navItemClicked", new NavItemClickedHandler());
		upsightTracker.addHandler("RegistrationSucceeded", new RegistrationSucceededHandler());
		upsightTracker.addHandler("renewClicked", new RenewClickedHandler());
		upsightTracker.addHandler("signInClicked", new SignInClickedHandler());
		upsightTracker.addHandler("ShowViewedTrack", new ShowOpenedHandler());
		upsightTracker.addHandler("startTrialClicked", new StartTrialClickedHandler());
		upsightTracker.addHandler("subscriptionCreated", new SubscriptionCreatedHandler());
		upsightTracker.addHandler("SubscriptionProcessCancelledTrack", new SubscriptionProcessCancelledHandler());
		upsightTracker.addHandler("SubscriptionExpired", new SubscriptionExpiredHandler());
		upsightTracker.addHandler("video", new com.cybero.apps.ott.analytics.handlers.upsight.VideoHandler());
		
		// Comscore and Kochava keep their own default config objects and take values only from
		// string resources, not from the loaded analytics config.
		comscoreTracker.config.appName = p_context.getString(R.string.comscore_app_name);
		
		kochavaTracker.config.appID = p_context.getString(R.string.kochava_id);
		kochavaTracker.addHandler("video", new com.cybero.apps.ott.analytics.handlers.kochava.VideoHandler());
		kochavaTracker.addHandler("subscriptionCreated", new com.cybero.apps.ott.analytics.handlers.kochava.SubscriptionCreatedHandler());
		
		/* Configure manager */
		m_trackingMgr.enabled(p_config.enabled);
		m_trackingMgr.addTracker("OmnitureTracker", omniTracker);
		m_trackingMgr.addTracker("ComscoreTracker", comscoreTracker);
		m_trackingMgr.addTracker("UpsightTracker", upsightTracker);
		m_trackingMgr.addTracker("KochavaTracker", kochavaTracker);
		m_trackingMgr.addTracker("FacebookTracker", new FacebookTracker());
	}
	
	protected void configureBroadcasts(BroadcastsConfig p_config)
	{
		/* Locals */
		SimulcastConfig simulcast = p_config.simulcast;
		
		/* Configure broadcast service and simulcast manager */
		m_broadcastService.url = p_config.dataURL;
		// Both simulcast feeds get the offset measured in loadServerTime before the simulcast
		// manager receives them.
		simulcast.east.offset = m_serverTimeOffset;
		simulcast.west.offset = m_serverTimeOffset;
		m_simulcastMgr.configure(simulcast.east, simulcast.west);
	}
	
	protected void configureShows(ShowConfig p_config)
	{
		/* Configure shows */
		m_getShowDetailsService.url = p_config.detailsURL;
		m_getShowsService.url = p_config.listURL;
	}
	
	protected void configureStorageAPI(StorageConfig p_config)
	{
		m_getContentService.url = p_config.getURL;
		m_setContentService.url = p_config.setURL;
		m_securityTokenService.url = p_config.tokenURL;
	}
	
	protected void configureSubscription(Activity p_activity, MemberServicesConfig p_config)
	{
		/* Locals */
		SubscriptionManager.Config config;

		Resources res = p_activity.getResources();
		
		/* Configure services */
		m_authTokenService.url = p_config.getAuthToken;
		m_getPurchasesService.url = p_config.getPurchases;
		m_registerPurchaseService.url = p_config.registerPurchase;
		m_uuidService.url = p_config.getUUID;
		
		/* Configure manager */
		config = new SubscriptionManager.Config()
			.setAccountManager(m_accountMgr)
			.setActivity(p_activity)
			.setAppID(p_config.appID)
			.setAuthTokenService(m_authTokenService)
			.setGetPurchasesService(m_getPurchasesService)
			.setProductManager(m_productMgr)
			.setRegisterPurchaseService(m_registerPurchaseService)
			.setSubscriptionSKU(res.getString(R.string.product_id))
			.setUUIDService(m_uuidService)
			.setValidSubscriptionSKUMatch(res.getString(R.string.product_id_match));
		// The subscription SKU and the pattern that valid SKUs must match come from string
		// resources, while the service URLs and app ID come from the loaded config.
		m_subscriptionMgr.configure(config);
	}
	
	protected void configureVideo(Context p_context, VideoConfig p_config)
	{
		/* Locals */
		CVPConfig cvp = p_config.cvp;
		
		/* Configure CVP globals */
		if (cvp.config != null)
		{
			// The extra configuration argument is passed only when the CVP config carries one;
			// otherwise the single-argument form is used.
			CvpPlayer.setAppConfiguration(new CVPConfigAdapter(cvp, p_context), cvp.config);
		}
		else
		{
			CvpPlayer.setAppConfiguration(new CVPConfigAdapter(cvp, p_context));
		}
		
		/* Configure VOD globals */
		m_getVideoService.url = p_config.dataURL;
	}
	
	/**
	 * Step 3 initializes the subscription manager, which configureSubscription set up earlier in
	 * the chain, then moves on to the history step. Only onFinished is overridden, so the chain
	 * continues without any separate handling of failure.
	 */
	protected void loadAuthState(final Context p_context, final Config p_config, final AsyncDataHandler p_handler)
	{
		/* Load stored account */
		m_subscriptionMgr.initialize(new AsyncDataHandler()
		{
			@Override
			public void onFinished()
			{
				p_handler.dispatchProgress(ConfigurationStep.AUTHMANAGER.index, STEPS, null);
				loadVideoHistory(p_context, p_config, p_handler);
			}
		});
	}
	
	/**
	 * Step 1 fetches and decodes the config file from the URL set in the constructor. A failure
	 * ends the chain. On success, the product step runs only when the product_load_price resource
	 * is true; otherwise the chain goes straight to the server time.
	 */
	protected void loadConfig(final Activity p_context, final AsyncDataHandler p_handler)
	{
		/* Load configuration file */
		m_configService.send(new AsyncDataHandler()
		{
			@Override
			public void onFailed(Throwable p_error)
			{
				p_handler.dispatchErrorAndFinished(p_error);
			}
			
			@Override
			public void onSucceeded(Object p_response)
			{
				/* Locals */
				Config config = (Config)p_response;
				
				/* Dispatch progress */
				p_handler.dispatchProgress(ConfigurationStep.CONFIG_FILE.index, STEPS, null);
				
				/* Check for product */
				if (p_context.getResources().getBoolean(R.bool.product_load_price))
				{
					loadProducts(p_context, config, p_handler);
				}
				else
				{
					loadServerTime(p_context, config, p_handler);
				}
			}
		});
	}
	
	/**
	 * Optional step between the config and the server time: the product manager is initialized
	 * with one subscription SKU and no consumables. A failed initialization, or a missing SKU
	 * afterwards, ends the chain with a SubscriptionException carrying the matching code.
	 * Otherwise the product's price is stored in the model before the chain continues.
	 */
	protected void loadProducts(final Activity p_context, final Config p_config, final AsyncDataHandler p_handler)
	{
		/* Locals */
		ArrayList<String> consumableSkus = new ArrayList<String>();
		ArrayList<String> subscriptionSkus = new ArrayList<String>();
		final String sku = p_context.getString(R.string.product_id);
		
		/* Initialize products */
		subscriptionSkus.add(sku);
		m_productMgr.initialize(consumableSkus, subscriptionSkus, new AsyncDataHandler()
		{
			@Override
			public void onFailed(Throwable p_error)
			{
				p_handler.dispatchErrorAndFinished(new SubscriptionException
				(
					SubscriptionException.Code.PURCHASE_MANAGER_UNINITIALIZED,
					p_context.getString(R.string.subscription_error_productmanager),
					null
				));
			}
			
			@Override
			public void onSucceeded(Object p_response)
			{
				if (m_productMgr.hasProduct(sku))
				{
					m_model.price = m_productMgr.getProduct(sku).price;
					loadServerTime(p_context, p_config, p_handler);
				}
				else
				{
					p_handler.dispatchErrorAndFinished(new SubscriptionException
					(
						SubscriptionException.Code.PURCHASE_UNSUPPORTED,
						p_context.getString(R.string.subscription_error_product_unknown),
						null
					));
				}
			}
		});
	}
	
	/**
	 * Step 4 configures the history manager with the storage site ID; when it finishes, it reports
	 * 4 of 4 and returns the config to the caller as the chain's result.
	 */
	protected void loadVideoHistory(final Context p_context, final Config p_config, final AsyncDataHandler p_handler)
	{
		/* Configure and load history */
		m_historyMgr.configure(p_config.storage.siteID, new AsyncDataHandler()
		{
			@Override
			public void onFinished()
			{
				p_handler.dispatchProgress(ConfigurationStep.HISTORY.index, STEPS, null);
				p_handler.dispatchSuccessAndFinished(p_config);
			}
		});
	}
	
	/**
	 * Step 2 takes the time service URL from the config, so it can only run once a config exists.
	 * On success the offset is stored first, because configure reads it for the simulcast feeds.
	 * configure then runs before loadAuthState, so the subscription manager is configured before
	 * it is initialized.
	 */
	protected void loadServerTime(final Activity p_context, final Config p_config, final AsyncDataHandler p_handler)
	{
		/* Configure service */
		m_getTimeService.url = p_config.utils.time;
		m_getTimeService.get(new AsyncDataHandler()
		{
			@Override
			public void onFailed(Throwable p_error)
			{
				// A failed time request ends the chain before anything has been configured.
				p_handler.dispatchErrorAndFinished(p_error);
			}
			
			@Override
			public void onSucceeded(Object p_data)
			{
				/* Offset time */
				m_serverTimeOffset = ((ServerTime)p_data).offset;
				
				/* Dispatch step */
				p_handler.dispatchProgress(ConfigurationStep.SERVER_TIME.index, STEPS, null);
				
				/* Start configuration */
				configure(p_context, p_config);
				loadAuthState(p_context, p_config, p_handler);
			}
		});
	}
}
