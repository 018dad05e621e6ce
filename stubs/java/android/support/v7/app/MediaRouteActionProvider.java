/*
 * Stand-in for the support library's cast menu action (android.support.v7.app.MediaRouteActionProvider): its
 * action view is a MediaRouteButton with the provider's route filter.
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.view.View;

public class MediaRouteActionProvider extends ActionProvider
{
	protected MediaRouteSelector m_selector;

	public MediaRouteActionProvider(Context p_context)
	{
		super(p_context);
	}

	public void setRouteSelector(MediaRouteSelector p_selector)
	{
		m_selector = p_selector;
	}

	@Override
	public View onCreateActionView()
	{
		MediaRouteButton button = new MediaRouteButton(getContext());
		button.setRouteSelector(m_selector);

		return button;
	}
}
