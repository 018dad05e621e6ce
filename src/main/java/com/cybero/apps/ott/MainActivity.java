/*
 * Builds the app's single screen and gates its content on authentication. onCreate injects
 * dependencies, maps route patterns to handlers over one tabbed fragment stack, and puts a
 * full-screen preloader on top. When the preloader completes, the activity subscribes to
 * SubscriptionManager and either routes to the latest section or shows the subscription dialog.
 * Later auth changes dismiss or reshow that dialog, and m_contentStarted keeps the first routing,
 * with any pending deep link, to a single run.
 */
package com.cybero.apps.ott;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.apps.ott.constants.Section;
import com.cybero.apps.ott.managers.ScrollManager;
import com.cybero.apps.ott.memberservices.subscription.UISubscriptionDialog;
import com.cybero.apps.ott.nav.NavAnimator;
import com.cybero.apps.ott.nav.UINav;
import com.cybero.apps.ott.preloader.UIPreloader;
import com.cybero.apps.ott.routing.handlers.BroadcastRouteHandler;
import com.cybero.apps.ott.routing.handlers.MainRouteHandler;
import com.cybero.apps.ott.routing.handlers.SettingsRouteHandler;
import com.cybero.apps.ott.routing.handlers.ShowRouteHandler;
import com.cybero.apps.ott.routing.handlers.VideoRouteHandler;
import com.cybero.apps.ott.routing.utils.RoutingUtil;
import com.google.inject.Inject;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.BaseFragment;
import com.jalsator.delegates.CompletedHandler;
import com.jalsator.purchases.ProductManager;
import com.jalsator.routing.Router;
import com.jalsator.utils.DependencyUtil;
import com.jalsator.widget.FragmentStack;
import com.jalsator.widget.FragmentStackDefaults;
import com.jalsator.widget.TabbedFragmentStack;
import com.squareup.otto.Subscribe;
import com.valdano.memberservices.SubscriptionManager;
import com.valdano.security.events.AuthStateChangedEvent;
import com.valdano.video.deeplink.DeeplinkManager;

/**
 * The one screen: the nav and the tabbed fragment stacks under the preloader, then the
 * subscription gate, which stays up until the user is authenticated.
 */
public class MainActivity extends FragmentActivity
{
	/**
	 * Filled by DependencyUtil.inject in onCreate; null before that call.
	 */
	@Inject protected DeeplinkManager m_deeplinkMgr;
	@Inject protected Model m_model;
	@Inject protected ProductManager m_productMgr;
	@Inject protected Router m_router;
	@Inject protected ScrollManager m_scrollMgr;
	@Inject protected SubscriptionManager m_subscriptionMgr;
	@Inject protected TrackingManager m_trackingMgr;

	protected TabbedFragmentStack m_stack;
	protected NavAnimator m_navAnimator;
	protected UINav m_uiNav;
	protected UIPreloader m_uiPreloader;
	protected UISubscriptionDialog m_uiSubscription;
	/**
	 * Set once by startContent and never cleared; auth and intent events check it to decide
	 * whether to route now or leave it to startContent.
	 */
	protected boolean m_contentStarted;
	/**
	 * True only after this activity was added as a SubscriptionManager listener, so onDestroy
	 * removes only a registration that exists, e.g. when the activity is destroyed while the
	 * preloader is still up.
	 */
	protected boolean m_listening;

	@Override
	protected void onCreate(Bundle p_savedInstanceState)
	{
		super.onCreate(p_savedInstanceState);
		// Must run before anything below, which uses the injected router and scroll manager.
		DependencyUtil.inject(this, this);

		View root = getLayoutInflater().inflate(R.layout.main, null);
		setContentView(root);

		m_uiNav = (UINav) findViewById(R.id.menu);
		m_stack = new TabbedFragmentStack(this, R.id.content);

		// Replaces the application context the router was built with by this activity.
		m_router.setContext(this);
		VideoRouteHandler videoHandler = new VideoRouteHandler(m_stack, m_uiNav);
		m_router.map(":section", new MainRouteHandler(m_stack, m_uiNav));
		m_router.map("shows/:show_id", new ShowRouteHandler(m_stack, m_uiNav));
		m_router.map("shows/:show_id/:video_id", videoHandler);
		m_router.map("video/:video_id", videoHandler);
		m_router.map("streams/:video_id", new BroadcastRouteHandler(m_stack, m_uiNav));
		m_router.map("settings/:section", new SettingsRouteHandler(m_stack, m_uiNav));

		m_navAnimator = new NavAnimator(root);
		m_scrollMgr.setScrollManagerListener(m_navAnimator);

		m_uiPreloader = new UIPreloader(this);
		// Added after the main layout, so it sits above the nav and content and covers them until
		// removed.
		addContentView(m_uiPreloader, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		m_uiPreloader.setCompletedHandler(new CompletedHandler()
		{
			@Override
			public void onCompleted()
			{
				onPreloaderCompleted();
			}
		});
		m_uiPreloader.start(this, null);
	}

	protected void onPreloaderCompleted()
	{
		m_uiPreloader.remove();
		// Registered before the auth state is read, so a change posted after this check still
		// reaches onAuthStateChanged.
		m_subscriptionMgr.addListener(this);
		m_listening = true;

		if (m_subscriptionMgr.isAuthenticated())
		{
			startContent();
		}
		else
		{
			showSubscription();
		}
	}

	protected void startContent()
	{
		// A second call, e.g. from an auth event after content has started, does nothing.
		if (m_contentStarted) return;
		m_contentStarted = true;

		m_router.open(Section.LATEST.route());
		// Routed after the default section, so a pending deep link is opened last.
		RoutingUtil.routeDeeplink(this, m_router, m_deeplinkMgr);
	}

	protected void showSubscription()
	{
		// A non-null field means a dialog is already showing; the dismiss listener below clears it
		// so a later call can show a new one.
		if (m_uiSubscription != null) return;

		m_uiSubscription = new UISubscriptionDialog(this);
		m_uiSubscription.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface p_dialog)
			{
				m_uiSubscription = null;
			}
		});
		m_uiSubscription.show();
	}

	@Subscribe
	public void onAuthStateChanged(AuthStateChangedEvent p_event)
	{
		// Authenticated: drop the gate and show content, resetting the stack if content was
		// already running. Not authenticated: reshow the gate only once content has started, since
		// before that onPreloaderCompleted decides.
		if (p_event.authenticated)
		{
			if (m_uiSubscription != null)
			{
				// Dismissing runs the listener set in showSubscription, which nulls
				// m_uiSubscription.
				m_uiSubscription.dismiss();
			}

			if (m_contentStarted)
			{
				// Content is already up, so the latest section is reopened with
				// clearStackCompletely set to true.
				Bundle params = new Bundle();
				params.putBoolean("clearStackCompletely", true);
				m_router.open(Section.LATEST.route(), params);
			}
			else
			{
				startContent();
			}
		}
		else if (m_contentStarted)
		{
			showSubscription();
		}
	}

	@Override
	protected void onNewIntent(Intent p_intent)
	{
		super.onNewIntent(p_intent);
		// Makes getIntent return this intent from now on.
		setIntent(p_intent);

		// Before content starts, the deep link waits; startContent routes it.
		if (m_contentStarted)
		{
			RoutingUtil.routeDeeplink(this, m_router, m_deeplinkMgr);
		}
	}

	@Override
	public void onBackPressed()
	{
		FragmentStack stack = m_stack.getSelected();
		Fragment current = (stack != null) ? stack.current() : null;

		// The current fragment of the selected tab gets the first chance to consume the press.
		if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed())
		{
			return;
		}

		// Index 0 is the tab's root: above it the top entry is popped, e.g. index 2 removes entry
		// 2. At the root, or with no selected stack, the default handling runs.
		if (stack != null && stack.index() > 0)
		{
			stack.remove(stack.index(), FragmentStackDefaults.defaultPopTransition);
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int p_requestCode, int p_resultCode, Intent p_data)
	{
		super.onActivityResult(p_requestCode, p_resultCode, p_data);
		// Every result, whatever its request code, is passed to ProductManager.
		m_productMgr.checkResult(p_requestCode, p_resultCode, p_data);
	}

	@Override
	public void onConfigurationChanged(Configuration p_config)
	{
		super.onConfigurationChanged(p_config);
		// The nav is hidden in landscape and shown in every other orientation.
		m_navAnimator.setNavVisibile(p_config.orientation != Configuration.ORIENTATION_LANDSCAPE);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		m_trackingMgr.setActivityState(this, ActivityLifeCycleState.STARTED);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_trackingMgr.setActivityState(this, ActivityLifeCycleState.RESUMED);
	}

	@Override
	protected void onPause()
	{
		// Pause, stop and destroy are reported before super; start and resume are reported after
		// it.
		m_trackingMgr.setActivityState(this, ActivityLifeCycleState.PAUSED);
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		m_trackingMgr.setActivityState(this, ActivityLifeCycleState.STOPPED);
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		m_trackingMgr.setActivityState(this, ActivityLifeCycleState.DESTROYED);

		if (m_listening)
		{
			m_subscriptionMgr.removeListener(this);
		}

		super.onDestroy();
	}
}
