/*
 * Stand-in for the support library's cast dialog factory (android.support.v7.app.MediaRouteDialogFactory),
 * which makes the controller dialog fragment a MediaRouteButton shows. The v7 media router is not served by
 * any registry.
 */
package android.support.v7.app;

public class MediaRouteDialogFactory
{
	public MediaRouteControllerDialogFragment onCreateControllerDialogFragment()
	{
		return new MediaRouteControllerDialogFragment();
	}
}
