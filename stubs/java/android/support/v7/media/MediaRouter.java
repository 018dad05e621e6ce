/*
 * Stand-in for the support library's media router (android.support.v7.media.MediaRouter). Its only route is
 * the default one, this device itself: discovery looks for cast devices and none is ever found here, so no
 * route is ever added and getRoutes() holds that single route.
 */
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

public class MediaRouter
{
	public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1;

	public static class RouteInfo
	{
		protected String m_name;
		protected Bundle m_extras;

		protected RouteInfo(String p_name, Bundle p_extras)
		{
			m_name = p_name;
			m_extras = p_extras;
		}

		public Bundle getExtras()
		{
			return m_extras;
		}
	}

	public static abstract class Callback
	{
		public void onRouteAdded(MediaRouter p_router, RouteInfo p_route)
		{
		}

		public void onRouteRemoved(MediaRouter p_router, RouteInfo p_route)
		{
		}

		public void onRouteSelected(MediaRouter p_router, RouteInfo p_route)
		{
		}

		public void onRouteUnselected(MediaRouter p_router, RouteInfo p_route)
		{
		}
	}

	protected static WeakHashMap<Context, MediaRouter> k_routers = new WeakHashMap<Context, MediaRouter>();

	protected List<Callback> m_callbacks = new ArrayList<Callback>();
	protected RouteInfo m_defaultRoute;
	protected List<RouteInfo> m_routes = new ArrayList<RouteInfo>();
	protected RouteInfo m_selectedRoute;

	protected MediaRouter()
	{
		m_defaultRoute = new RouteInfo("Phone", new Bundle());
		m_routes.add(m_defaultRoute);
		m_selectedRoute = m_defaultRoute;
	}

	/**
	 * One router per application.
	 */
	public static MediaRouter getInstance(Context p_context)
	{
		Context app = p_context.getApplicationContext();
		MediaRouter router = k_routers.get(app);

		if (router == null)
		{
			router = new MediaRouter();
			k_routers.put(app, router);
		}

		return router;
	}

	public List<RouteInfo> getRoutes()
	{
		return Collections.unmodifiableList(m_routes);
	}

	/**
	 * Adds p_callback for the routes matching p_selector. With discovery requested, a scan runs for such
	 * devices; none is found, so no route is added.
	 */
	public void addCallback(MediaRouteSelector p_selector, Callback p_callback, int p_flags)
	{
		if (!m_callbacks.contains(p_callback))
			m_callbacks.add(p_callback);
	}

	public void removeCallback(Callback p_callback)
	{
		m_callbacks.remove(p_callback);
	}

	/**
	 * Goes back to the default route; callbacks hear of the route left, if it was another one.
	 */
	public void unselect(int p_reason)
	{
		RouteInfo previous = m_selectedRoute;

		if (previous != m_defaultRoute)
		{
			m_selectedRoute = m_defaultRoute;

			for (Callback callback : new ArrayList<Callback>(m_callbacks))
				callback.onRouteUnselected(this, previous);
		}
	}
}
