/*
 * A Dialog subclass that only passes the context and theme resource on to Dialog.
 */
package com.jalsator.app;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog
{
	public BaseDialog(Context p_context, int p_themeResID)
	{
		super(p_context, p_themeResID);
	}
}
