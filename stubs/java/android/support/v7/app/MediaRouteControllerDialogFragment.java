/*
 * Stand-in for the support library's cast controller dialog fragment
 * (android.support.v7.app.MediaRouteControllerDialogFragment): its dialog is the controller dialog.
 */
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class MediaRouteControllerDialogFragment extends DialogFragment
{
	public MediaRouteControllerDialog onCreateControllerDialog(Context p_context, Bundle p_savedInstanceState)
	{
		return new MediaRouteControllerDialog(p_context);
	}

	@Override
	public Dialog onCreateDialog(Bundle p_savedInstanceState)
	{
		return onCreateControllerDialog(getActivity(), p_savedInstanceState);
	}
}
