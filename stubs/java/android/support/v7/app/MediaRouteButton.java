/*
 * Stand-in for the support library's cast button (android.support.v7.app.MediaRouteButton): a View that
 * layouts can hold, keeping the route filter and the dialog factory it opens its dialogs with. Its host shows
 * it only when a cast device is available, which never happens here.
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View
{
	protected MediaRouteDialogFactory m_dialogFactory = new MediaRouteDialogFactory();
	protected MediaRouteSelector m_selector;

	public MediaRouteButton(Context p_context)
	{
		super(p_context);
	}

	public MediaRouteButton(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs);
	}

	public void setDialogFactory(MediaRouteDialogFactory p_factory)
	{
		m_dialogFactory = p_factory;
	}

	public void setRouteSelector(MediaRouteSelector p_selector)
	{
		m_selector = p_selector;
	}
}
