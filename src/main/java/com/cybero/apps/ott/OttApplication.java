/*
 * Supplies BaseApplication with a Guice injector built from OttModule for this application.
 */
package com.cybero.apps.ott;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.jalsator.app.BaseApplication;

public class OttApplication extends BaseApplication
{
	@Override
	protected Injector getInjector()
	{
		return Guice.createInjector(new OttModule(this));
	}
}
