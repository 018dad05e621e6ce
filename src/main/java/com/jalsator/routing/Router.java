/*
 * Maps URL patterns to activities, fragments or callback handlers and opens them by URL. Patterns
 * are slash-separated, and a segment starting with ':' captures the matching URL segment as a
 * string parameter. paramsForURL resolves a URL against m_routes, picks the most literal pattern
 * with the same segment count and caches the result in m_cachedRoutes. open, intentFor and
 * isCallbackURL all go through it, so they throw RouteMissingException for unknown URLs. Routes
 * with a handler run in-process; the others start an activity through an Intent.
 */
package com.jalsator.routing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class Router
{
	protected static class RouterParams {
		public Bundle openParams;
		public RouteOptions options;
	}
	
	/**
	 * Keyed by the cleaned URL, not by the pattern. map calls never clear it, so a URL resolved
	 * once keeps its match even if a more specific route is added afterwards.
	 */
	protected final Map<String, RouterParams> m_cachedRoutes;
	protected Context m_context;
	protected final Map<String, RouteOptions> m_routes;
	protected String m_rootURL;
	
	public Router() {
		m_cachedRoutes = new HashMap<String, RouterParams>();
		m_routes = new HashMap<String, RouteOptions>();
		m_rootURL = null;
	}
	
	public Router(Context context) {
		m_cachedRoutes = new HashMap<String, RouterParams>();
		m_routes = new HashMap<String, RouteOptions>();
		m_rootURL = null;
		this.setContext(context);
	}
	
	public Router(Context context, String rootURL) {
		m_cachedRoutes = new HashMap<String, RouterParams>();
		m_routes = new HashMap<String, RouteOptions>();
		this.setContext(context);
		this.setRootURL(rootURL);
	}
	
	public Router setContext(Context value) {
		m_context = value;
		return this;
	}
	
	public Context getContext() {
		return m_context;
	}
	
	public Router setRootURL(String value) {
		m_rootURL = value;
		return this;
	}
	
	public String getRootURL() {
		return m_rootURL;
	}
	
	public void map(String format, IRouteHandler callback) {
		this.map(format, callback, new RouteOptions());
	}
	
	/**
	 * The options object is changed to hold the callback; putting the same format again replaces
	 * the earlier route.
	 */
	public void map(String format, IRouteHandler callback, RouteOptions options) {
		options.setHandler(callback);
		m_routes.put(format, options);
	}
	
	public void mapActivity(String format, Class<? extends Activity> activityClass) {
		this.mapActivity(format, activityClass, null);
	}
	
	public void mapActivity(String format, Class<? extends Activity> activityClass, RouteOptions options) {
		
		if (options == null) {
			options = new RouteOptions();
		}
		
		options.setActivityClass(activityClass);
		m_routes.put(format, options);
	}
	
	public void mapFragment(String format, Class<? extends Fragment> fragmentClass, IRouteHandler handler) {
		this.mapFragment(format, fragmentClass, handler, null);
	}
	
	/**
	 * open checks for a handler before it looks at the fragment class, so with a null handler this
	 * route is treated as an activity route and the fragment class is ignored.
	 */
	public void mapFragment(String format, Class<? extends Fragment> fragmentClass, IRouteHandler handler, RouteOptions options) {
		
		if (options == null) {
			options = new RouteOptions();
		}
		
		options.setHandler(handler);
		options.setFragmentClass(fragmentClass);
		m_routes.put(format, options);
	}
	
	public void open(String url) {
		this.open(url, m_context);
	}
	
	public void open(String url, Bundle params) {
		this.open(url, params, m_context);
	}
	
	public void open(String url, Context context) {
		this.open(url, null, context);
	}
	
	public void open(String url, Bundle params, Context context) {
		if (context == null) {
			throw new ContextMissingException("You need to supply a context for Router " + this.toString());
		}
		
		RouterParams routerParams = paramsForURL(url);
		
		Bundle openParams = new Bundle();
		RouteOptions routeOptions = routerParams.options;
		// Later putAll calls overwrite earlier keys: defaults, then URL captures, then caller
		// params. With "user/:id", default id "0" and URL "user/5", the handler sees id "5",
		// as intentFor gives.
		if (routeOptions.getHandler() != null) {
			// Add default params
			if (routeOptions.getDefaultParams() != null) {
				openParams.putAll(routeOptions.getDefaultParams());
			}
			
			openParams.putAll(routerParams.openParams);
			
			if (params != null) {
				openParams.putAll(params);
			}
		
			if (routeOptions.getFragmentClass() != null) {
				
				// The fragment is built with its no-argument constructor. Any exception here,
				// including one thrown by the handler itself, is replaced by
				// FragmentCreationException, and the original cause is dropped.
				try {
					Fragment f = routeOptions.getFragmentClass().newInstance();
					f.setArguments(openParams);
					routeOptions.getHandler().run(f);
				}
				catch (Exception e) {
					throw new FragmentCreationException("Error attempting to create fragment " + this.toString());
				}
			}
			else {
				// Run the handler
				routeOptions.getHandler().run(openParams);
			}
		}
		else {
			// intentFor only returns null for handler routes, which this branch excludes. Caller
			// params are added after the default and URL extras, so they win on equal keys.
			Intent i = intentFor(context, url);
			if (i != null) {
				if (params != null) {
					i.putExtras(params);
				}
				context.startActivity(i);
			}
		}
	}
	
	public void openExternal(String URL) {
		this.openExternal(URL, m_context);
	}
	
	public void openExternal(String URL, Context context) {
		this.openExternal(URL, null, context);
	}
	
	public void openExternal(String URL, Bundle params) {
		this.openExternal(URL, params, m_context);
	}
	
	public void openExternal(String URL, Bundle params, Context context) {
		if (context == null) {
			throw new ContextMissingException("You need to supply a context for Router " + this.toString());
		}
		
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
		addFlagsToIntent(i, context);
		
		if (params != null) {
			i.putExtras(params);
		}
		
		context.startActivity(i);
	}
	
	public boolean openFromExternal(Intent i) {
		boolean isHandled = false;
		
		if (i != null) {
			// Process URL
			Uri uri = i.getData();
			
			if (uri != null) {
				Bundle params = new Bundle();
				String scheme = uri.getScheme() + "://";

				// Mark as an external route
				params.putBoolean("external_route", true);
				
				// Any failure, including a missing route or a null stored context, is swallowed
				// and reported only as a false return.
				try {
					// Handle the route
					this.open(uri.toString().replaceFirst(scheme, ""), params, m_context);
					isHandled = true;
				}
				catch (Throwable throwErr) {
					// Couldn't handle URL
				}
			}
		}
		
		return isHandled;
	}
	
	protected void addFlagsToIntent(Intent intent, Context context) {
		
		// Only the router's own stored context gets FLAG_ACTIVITY_NEW_TASK, which Android requires
		// when an activity is started from a non-Activity context; a context the caller supplies
		// is used as is.
		if (context == m_context) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}
	
	protected String cleanUrl(String url) {
		// Only one leading slash is removed: "/user/5" becomes "user/5", while "//x" becomes "/x".
		if (url.startsWith("/")) {
			url = url.substring(1,url.length());
		}
		return url;
	}
	
	/**
	 * Returns true when some position holds a parameter in the current best pattern but a literal
	 * in the candidate, e.g. current "user/:id" against candidate "user/me". The caller guarantees
	 * both arrays have equal length.
	 */
	protected boolean compareRoutersForBestMatch(String[] currentRouter, String[] newRouter) {
		
		boolean possible = false;
		for (int i=0;i<currentRouter.length;i++) {
			String currentChunk = currentRouter[i];
			String newChunk = newRouter[i];
			
			if (currentChunk.charAt(0) == ':' && newChunk.charAt(0) != ':') {
				possible = true;
				break;
			}
		}
		
		return possible;
	}
	
	public Intent intentFor(String url) {
		RouterParams routerParams = paramsForURL(url);
		RouteOptions options = routerParams.options;
		
		// Carries only extras and sets no target class. URL captures are added after the defaults
		// and so override them.
		Intent i = new Intent();
		
		// Add default params first
		if (options.getDefaultParams() != null) {
			i.putExtras(options.getDefaultParams());
		}
		
		// Add router params
		i.putExtras(routerParams.openParams);
		
		return i;
	}
	
	public boolean isCallbackURL(String URL) {
		
		RouterParams routerParams = paramsForURL(URL);
		RouteOptions options = routerParams.options;
		
		return options.getHandler() != null;
	}
	
	public Intent intentFor(Context context, String url) {
		RouterParams routerParams = paramsForURL(url);
		RouteOptions options = routerParams.options;
		
		Intent intent = null;

		// Returns null for handler routes. The URL is resolved twice here, and the second lookup
		// is served from the cache.
		if (options.getHandler() == null) {
			intent = intentFor(url);
			
			intent.setClass(context, options.getActivityClass());
			addFlagsToIntent(intent, context);
		}
		
		return intent;
	}
	
	protected RouterParams paramsForURL(String URL) {
		
		// Clean URL
		URL = cleanUrl(URL);
		RouterParams params;
		
		if (m_cachedRoutes.get(URL) != null) {
			
			// Use existing cached route as a fast path
			params = m_cachedRoutes.get(URL);
		}
		else {
			// Uncached, find the best match
			String[] givenParts = URL.split("/");
			RouteOptions routeOptions = null;
			String[] bestRouter = null;
			params = null;

			for (Map.Entry<String, RouteOptions> entry : m_routes.entrySet()) {
	
				String key = entry.getKey();
				RouteOptions currentOptions = entry.getValue();
				Bundle urlParams = null;
				
				// Test if the key matches the current URL
				String[] keyParts = key.split("/");

				// Only patterns with the same segment count are candidates: "user/:id" can match
				// "user/5" but never "user/5/edit". String.split drops trailing empty strings, so
				// "user/5/" matches the same patterns as "user/5".
				if (keyParts.length == givenParts.length) {
					urlParams = urlToParamsMap(givenParts, keyParts);

					// The first matching pattern wins unless a later one is more literal; between
					// equally specific patterns, the result depends on HashMap iteration order.
					if (urlParams != null && (bestRouter == null || compareRoutersForBestMatch(bestRouter, keyParts))) {
						bestRouter = keyParts;
						routeOptions = currentOptions;
						
						params = new RouterParams();
						params.openParams = urlParams;
						params.options = routeOptions;
					}
				}
			}

			if (routeOptions == null || params == null) {
				throw new RouteMissingException("No route found for URL " + URL);
			}
			else {
				m_cachedRoutes.put(URL, params);
			}
		}
		
		return params;
	}


	/**
	 * Returns the captured parameters, or null as soon as a literal segment differs; an empty
	 * Bundle means a full literal match. With pattern "user/:id" and URL "user/5" it returns {id:
	 * "5"}.
	 */
	protected Bundle urlToParamsMap(String[] givenURLSegments, String[] routerURLSegments) {
		Bundle urlParams = new Bundle();
		
		for (int i=0;i<routerURLSegments.length;i++) {
			
			String routerChunk = routerURLSegments[i];
			String givenChunk = givenURLSegments[i];
			
			if (routerChunk.charAt(0) == ':') {
				String paramName = routerChunk.substring(1, routerChunk.length());
				urlParams.putString(paramName, givenChunk);
			}
			else if (!routerChunk.equals(givenChunk)) {
				urlParams = null;
				break;
			}
		}
		
		return urlParams;
	}
}
