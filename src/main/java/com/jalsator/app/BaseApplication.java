/*
 * Application base that sets up the Fresco image pipeline with a small bitmap memory cache, then
 * gets a Guice injector from getInjector and injects the application's own members. The base
 * getInjector returns null, so unless a subclass overrides it, setupDependencies does nothing. The
 * injector has to be assigned before setupDependencies(this) runs.
 */
package com.jalsator.app;

import android.support.multidex.MultiDexApplication;

import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.inject.Injector;

public class BaseApplication extends MultiDexApplication
{
	protected Injector m_injector;

	public void setupDependencies (Object p_value)
	{
		// Without an injector the call is silently skipped, so callers get no members injected
		// rather than an error.
		if (m_injector != null) m_injector.injectMembers(p_value);
	}

	protected Injector getInjector ()
	{
		return null;
	}

	@Override public void onCreate()
	{
		super.onCreate();

		Supplier<MemoryCacheParams> memoryCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
			public MemoryCacheParams get() {
				// Bitmap cache of 1,000,000 bytes holding at most 10 entries, an eviction queue of
				// 1,000,000 bytes with 1 entry, and a largest single entry of 1,000,000 bytes.
				return new MemoryCacheParams(1000000, 10, 1000000, 1, 1000000); //must hold at least 1 image, lets use 1MB
			}
		};
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this).setBitmapMemoryCacheParamsSupplier(memoryCacheParamsSupplier).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build();

		Fresco.initialize(this, config);

		m_injector = this.getInjector();
		this.setupDependencies(this);
	}
}
