/*
 * A mutable holder for one route's settings: a handler, an activity class, a fragment class and a
 * Bundle of default parameters. Every field starts null, and each getter returns exactly what its
 * setter last stored. Nothing checks that the settings agree with each other or that any is set.
 */
package com.jalsator.routing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class RouteOptions
{
	protected IRouteHandler m_handler;
	protected Class<? extends Activity> m_activityClass;
	protected Class<? extends Fragment> m_fragmentClass;
	protected Bundle m_defaultParams;

	public IRouteHandler getHandler() { return m_handler; }
	public void setHandler(IRouteHandler value) { m_handler = value; }

	public Class<? extends Activity> getActivityClass() { return m_activityClass; }
	public void setActivityClass(Class<? extends Activity> value) { m_activityClass = value; }

	public Class<? extends Fragment> getFragmentClass() { return m_fragmentClass; }
	public void setFragmentClass(Class<? extends Fragment> value) { m_fragmentClass = value; }

	public Bundle getDefaultParams() { return m_defaultParams; }
	public void setDefaultParams(Bundle value) { m_defaultParams = value; }
}
