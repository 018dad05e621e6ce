package com.cybero.apps.ott;

import com.cybero.apps.ott.config.data.Config;

/**
 * App state shared through injection. One instance is bound for the whole app; Configurator fills
 * it once the config is loaded.
 */
public class Model
{
	public Config config;
	public boolean initialized;
	// The store's display price of the subscription, e.g. "$4.99"; null until products are loaded.
	public String price;

	public Model()
	{
		super();
	}
}
