/*
 * Stand-in for the support library's cast controller dialog (android.support.v7.app.MediaRouteControllerDialog):
 * a dialog showing the media control view of the selected route, with or without a volume control.
 */
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class MediaRouteControllerDialog extends Dialog
{
	protected boolean m_volumeControlEnabled = true;

	public MediaRouteControllerDialog(Context p_context)
	{
		super(p_context);
	}

	public MediaRouteControllerDialog(Context p_context, int p_theme)
	{
		super(p_context, p_theme);
	}

	/**
	 * The view with the route's media controls; none by default.
	 */
	public View onCreateMediaControlView(Bundle p_savedInstanceState)
	{
		return null;
	}

	public void setVolumeControlEnabled(boolean p_enabled)
	{
		m_volumeControlEnabled = p_enabled;
	}

	@Override
	protected void onCreate(Bundle p_savedInstanceState)
	{
		super.onCreate(p_savedInstanceState);

		View controls = onCreateMediaControlView(p_savedInstanceState);

		if (controls != null)
			setContentView(controls);
	}
}
