package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

/**
 * Installs a billing service the way the Play store would under Robolectric: the BIND intent resolves to a service
 * in the store's package, and binding to it hands out p_binder (the BillingStandIn, or a test's own binder).
 */
public class StoreBinding
{
	public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String PACKAGE = "com.android.vending";

	public static void bind(Application p_app, IBinder p_binder)
	{
		Intent intent = new Intent(ACTION);
		intent.setPackage(PACKAGE);

		ComponentName component = new ComponentName(PACKAGE, "com.android.vending.billing.InAppBillingService");

		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = component.getPackageName();
		info.serviceInfo.name = component.getClassName();

		shadowOf(p_app.getPackageManager()).addResolveInfoForIntent(intent, info);
		shadowOf(p_app).setComponentNameAndServiceForBindServiceForIntent(intent, component, p_binder);
	}
}
