/*
 * Configures the Guice injector for the app. configure binds the application as both Context and
 * Application, binds one shared OkHttpClient, and makes the managers singletons. The @Provides
 * methods build each network service on that same client, plus the managers that need the
 * application, other services or the loaded config. Each provided object is created on first
 * injection and then reused, so state set on it stays visible to every class that injects it.
 */
package com.cybero.apps.ott;

import android.app.Application;
import android.content.Context;

import com.cybero.apps.ott.config.services.ConfigService;
import com.cybero.apps.ott.googlecast.MediaCastManager;
import com.cybero.apps.ott.managers.ScrollManager;
import com.cybero.broadcasts.services.GetChannelGuideService;
import com.cybero.broadcasts.utils.SimulcastManager;
import com.cybero.schedule.services.GetShowAiringsService;
import com.cybero.shows.services.GetShowListService;
import com.cybero.shows.services.GetShowSectionService;
import com.cybero.time.services.GetTimeService;
import com.cybero.videos.data.Video;
import com.cybero.videos.data.decoders.VideoObjectDecoder;
import com.cybero.videos.services.GetVideoService;
import com.google.inject.AbstractModule;
import com.google.inject.MembersInjector;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.net.json.HashMapToArrayListJSONDecoder;
import com.jalsator.purchases.ProductManager;
import com.jalsator.purchases.verifiers.Base64Verifier;
import com.jalsator.routing.Router;
import com.jalsator.sound.headset.HeadsetManager;
import com.squareup.okhttp.OkHttpClient;
import com.valdano.memberservices.AccountManager;
import com.valdano.memberservices.NewsletterSubscriptionManager;
import com.valdano.memberservices.SubscriptionManager;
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
import com.valdano.video.cvp.IAuthTokenManager;
import com.valdano.video.deeplink.DeeplinkManager;
import com.valdano.video.history.VideoHistoryManager;

/**
 * The app's bindings. Every shared object is one singleton: the Configurator sets URLs and config
 * on the injected instances, and every other class reads the same ones.
 */
public class OttModule extends AbstractModule
{
	/**
	 * The application passed in by OttApplication; used as the context by the bindings and
	 * provider methods.
	 */
	protected Application m_app;

	public OttModule(Application p_app)
	{
		m_app = p_app;
	}

	@Override
	protected void configure()
	{
		// Classes asking for either Context or Application receive this same application object.
		bind(Context.class).toInstance(m_app);
		bind(Application.class).toInstance(m_app);
		// One client, created with the module, is the p_client parameter of every provider below.
		bind(OkHttpClient.class).toInstance(new OkHttpClient());

		// As a singleton, the config and flags stored on Model are seen by every class that
		// injects it.
		bind(Model.class).in(Singleton.class);
		bind(ScrollManager.class).in(Singleton.class);
		bind(TrackingManager.class).in(Singleton.class);
		bind(AccountManager.class).in(Singleton.class);
		bind(NewsletterSubscriptionManager.class).in(Singleton.class);
		bind(SimulcastManager.class).in(Singleton.class);
		bind(DeeplinkManager.class).in(Singleton.class);
		bind(SubscriptionManager.class).in(Singleton.class);
		// A linked binding: injecting IAuthTokenManager yields the same singleton
		// SubscriptionManager instance.
		bind(IAuthTokenManager.class).to(SubscriptionManager.class);
	}

	/**
	 * Each service here gets the shared client and is built once, on its first injection.
	 */
	@Provides @Singleton ConfigService configService(OkHttpClient p_client) { return new ConfigService(p_client); }
	@Provides @Singleton GetAuthTokenService authTokenService(OkHttpClient p_client) { return new GetAuthTokenService(p_client); }
	@Provides @Singleton GetChannelGuideService channelGuideService(OkHttpClient p_client) { return new GetChannelGuideService(p_client); }
	@Provides @Singleton GetContentService contentService(OkHttpClient p_client) { return new GetContentService(p_client); }
	@Provides @Singleton GetPurchasesService purchasesService(OkHttpClient p_client) { return new GetPurchasesService(p_client); }
	@Provides @Singleton GetShowListService showListService(OkHttpClient p_client) { return new GetShowListService(p_client); }
	@Provides @Singleton GetTimeService timeService(OkHttpClient p_client) { return new GetTimeService(p_client); }
	@Provides @Singleton GetVideoService videoService(OkHttpClient p_client) { return new GetVideoService(p_client); }
	@Provides @Singleton LoginService loginService(OkHttpClient p_client) { return new LoginService(p_client); }
	@Provides @Singleton LogoutService logoutService(OkHttpClient p_client) { return new LogoutService(p_client); }
	@Provides @Singleton NewsletterSubscribeService subscribeService(OkHttpClient p_client) { return new NewsletterSubscribeService(p_client); }
	@Provides @Singleton NewsletterUnsubscribeService unsubscribeService(OkHttpClient p_client) { return new NewsletterUnsubscribeService(p_client); }
	@Provides @Singleton RegisterPurchaseService registerPurchaseService(OkHttpClient p_client) { return new RegisterPurchaseService(p_client); }
	@Provides @Singleton RegisterUserService registerUserService(OkHttpClient p_client) { return new RegisterUserService(p_client); }
	@Provides @Singleton GetSecurityTokenService securityTokenService(OkHttpClient p_client) { return new GetSecurityTokenService(p_client); }
	@Provides @Singleton SendPasswordService sendPasswordService(OkHttpClient p_client) { return new SendPasswordService(p_client); }
	@Provides @Singleton SetContentService setContentService(OkHttpClient p_client) { return new SetContentService(p_client); }
	@Provides @Singleton GetUUIDService uuidService(OkHttpClient p_client) { return new GetUUIDService(p_client); }

	@Provides @Singleton
	GetShowSectionService showSectionService(OkHttpClient p_client)
	{
		// The section service gets its own GetShowAiringsService, built here on the same client
		// rather than taken from the injector.
		return new GetShowSectionService(p_client, new GetShowAiringsService(p_client));
	}

	@Provides @Singleton
	Router router()
	{
		// Built with the application; MainActivity later sets the router's context to the
		// activity.
		return new Router(m_app);
	}

	@Provides @Singleton
	HeadsetManager headsetManager()
	{
		return new HeadsetManager(m_app);
	}

	@Provides @Singleton
	VideoHistoryManager videoHistoryManager(GetContentService p_getService, SetContentService p_setService, GetSecurityTokenService p_securityService, IAuthTokenManager p_authMgr)
	{
		// History entries are decoded by a VideoObjectDecoder wrapped in a
		// HashMapToArrayListJSONDecoder; the token manager argument resolves to the
		// SubscriptionManager singleton.
		return new VideoHistoryManager(p_getService, p_setService, new HashMapToArrayListJSONDecoder<Video>(new VideoObjectDecoder()), p_securityService, p_authMgr);
	}

	/** Built with no key: every purchase signature fails the check. */
	@Provides @Singleton
	ProductManager productManager()
	{
		return new ProductManager(m_app, new Base64Verifier());
	}

	/** First needed after the config has loaded, so its app id is known. */
	@Provides @Singleton
	MediaCastManager mediaCastManager(Model p_model, MembersInjector<MediaCastManager> p_injector)
	{
		// Reads the app id from the Model singleton's config at first injection; since the manager
		// is a singleton, later config changes do not reach this instance.
		MediaCastManager manager = new MediaCastManager(m_app, p_model.config.memberservices.appID, m_app.getString(R.string.cast_receiver_id), m_app.getString(R.string.cast_namespace));
		// Guice does not inject objects created with new in a provider method, so the manager's
		// injected members are filled here before it is returned.
		p_injector.injectMembers(manager);
		return manager;
	}
}
