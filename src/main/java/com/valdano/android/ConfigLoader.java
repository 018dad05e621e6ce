/*
 * Keeps the player's configuration in static, process-wide state and forwards typed lookups to one
 * selected ConfigLoader2 source. setAppConfiguration() stores the app context, brand, default
 * mapping URL and app version only on its first call, and on every call picks or creates the
 * source for the given URL and player context. updateConfig() then loads ArmService and, if that
 * succeeds, asks the current source to download its config, reporting the outcome through an
 * optional callback. Until a source exists, the getters return defaults and the setters do
 * nothing. A single shared listener links AspenLogger setup to its hello handshake.
 */
package com.valdano.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.valdano.android.analytics.AnalyticContext;
import com.valdano.android.arm.ArmService;
import com.valdano.android.aspen.AspenCallback;
import com.valdano.android.aspen.AspenHelloCallback;
import com.valdano.android.aspen.AspenLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConfigLoader
{
	public interface ConfigLoaderCallback
	{
		void configLoaded(boolean configLoadedSuccess);
	}
	
	public static final String CONFIG_URL_PREFIX = "https://z.cdn.example/xslo/cvp/config/";
	public static Context context;
	/**
	 * appLabel keeps this default when the package lookup fails, while appVersionName gets its own
	 * fallback there.
	 */
	public static String appLabel = "Unknown";
	public static String appVersionName = "Unknown";
	
	private static String turnerBrand;
	private static String playerContext;
	private static String mappingUrl;
	private static ConfigLoader2 currentSource;
	/**
	 * These are the sources created so far. A source is reused when a later call has the same url
	 * and player context, and none is ever removed.
	 */
	private static List<ConfigLoader2> configSources = new ArrayList<ConfigLoader2>();
	/**
	 * Becomes true on the first successful hello and is never reset to false.
	 */
	private static boolean aspenHelloSuccess = false;
	private static AspenEventListener aspenCallback = new AspenEventListener();
	
	/**
	 * One instance serves as both the AspenLogger init callback and the hello callback, so the
	 * steps run in order: a successful config load triggers sayHello, and a successful hello posts
	 * the config event.
	 */
	private static class AspenEventListener implements AspenCallback, AspenHelloCallback
	{
		@Override
		public void onHello(OnHelloStatusCode s)
		{
			if (s == OnHelloStatusCode.SUCCESS)
			{
				ConfigLoader.aspenHelloSuccess = true;
				Map<String, String> params = new HashMap<String, String>();
				// The event carries an empty parameter map and a single verbosity entry.
				String[] verbosity = {"aspenConfigDetails"};
				AspenLogger.getInstance().postConfigEvent(PlayerConstants.APPLICATION_NAME, params, verbosity);
			}
			else if (s == OnHelloStatusCode.FAILED)
			{
			}
		}
		
		@Override
		public void onConfigLoaded(boolean success)
		{
			if (success)
			{
				AspenLogger.getInstance().sayHello(PlayerConstants.APPLICATION_NAME, PlayerConstants.PLAYER_VERSION, aspenCallback);
			}
		}
	}

	/**
	 * Synchronized on the class so two calls cannot interleave first-time setup with source
	 * selection. The String context argument is the player context, not the static Context field.
	 */
	public static synchronized void setAppConfiguration(Context appContext, String context, String brand, String containerId, String url)
	{
		// Only the first call, made while no context is stored, sets the brand and mapping URL,
		// and later calls with another brand keep the first. brand must not be null on that call,
		// or toLowerCase throws.
		if (ConfigLoader.context == null)
		{
			ConfigLoader.context = appContext;
			ConfigLoader.turnerBrand = brand;
			// For brand "News" this appends "news/mapping.xml" to the prefix. Locale.US keeps the
			// lowercasing the same whatever the device locale.
			ConfigLoader.mappingUrl = CONFIG_URL_PREFIX + brand.toLowerCase(Locale.US) + "/mapping.xml";
			
			try
			{
				PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        appVersionName = pInfo.versionName;
        appLabel = (String) appContext.getPackageManager().getApplicationLabel(pInfo.applicationInfo);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				appVersionName = "Unkonwn";
				Log.e("CVP_ConfigLoader", "setAppConfiguration|NameNotFoundException", e);
			}
 			
			// Starts AspenLogger with the shared listener, whose onConfigLoaded drives the hello
			// handshake.
			AspenLogger.initialize(appContext, brand, PlayerConstants.APPLICATION_NAME, aspenCallback);
		}

		ConfigLoader.playerContext = context;
		// Cleared first so a failed match cannot leave the previous call's source selected.
		ConfigLoader.currentSource = null;
		
		for (ConfigLoader2 source : ConfigLoader.configSources)
		{
			// Both fields are matched case-insensitively. A null url matches the source built from
			// the brand's default mapping URL.
			if ((url != null ? url.equalsIgnoreCase(source.getMappingUrl()) : source.getRootUrl() != null) && source.getContainerContext().equalsIgnoreCase(context))
			{
				ConfigLoader.currentSource = source;
				// The first matching source wins.
				break;
			}
		}
		
		// Every completed call ends with a source selected, so updateConfig() always has one to
		// download from afterwards.
		if (ConfigLoader.currentSource == null)
		{
			// A given url is used as-is; otherwise the brand's default mapping URL is used.
			if (url != null)
			{
				ConfigLoader.currentSource = new ConfigLoader2(url, false, context);
			}
			else
			{
				ConfigLoader.currentSource = new ConfigLoader2(ConfigLoader.mappingUrl, true, context);
			}
			
			// Cached so that a repeat call with the same url and context finds this source in the
			// loop above.
			ConfigLoader.configSources.add(ConfigLoader.currentSource);
		}
	}
	
	/**
	 * Sets the configuration and then starts a config update for containerId. The arguments
	 * playerContext and mappingUrl map onto context and url.
	 */
	public static void setAppConfiguration(Context context, String playerContext, String brand, String containerId, String mappingUrl, final ConfigLoaderCallback callback)
	{
		setAppConfiguration(context, playerContext, brand, containerId, mappingUrl);
		updateConfig(callback, containerId);
	}
	
	public static void updateConfig(final ConfigLoaderCallback callback, final String containerId)
	{
		// With no source selected, setAppConfiguration() has not completed yet, so the callback,
		// if given, gets false at once.
		if (ConfigLoader.currentSource == null)
		{
			if (callback != null)
			{
				callback.configLoaded(false);
			}
			return;
		}
		
		// ArmService must load successfully before any download is tried. A failed load reports
		// false without touching the source.
		ArmService.load(new ArmService.LoadListener()
		{
			@Override
			public void onLoadComplete(boolean success)
			{
				if (success)
				{
					// currentSource is read when ArmService finishes, not when updateConfig() was
					// called, so a setAppConfiguration() call in between changes which source
					// downloads.
					ConfigLoader.currentSource.downloadConfig(new ConfigLoader2.LoadCallback()
					{
						@Override
						public void onLoaded()
						{
							if (callback != null)
							{
								callback.configLoaded(true);
							}
						}

						@Override
						public void onError(Exception e)
						{
							if (callback != null)
							{
								callback.configLoaded(false);
							}
						}
					}, containerId);
				}
				else if (callback != null)
				{
					callback.configLoaded(false);
				}
			}
		});
	}
	
	public static boolean isAspenHelloSuccess()
	{
		return aspenHelloSuccess;
	}
	
	public static String getTurnerBrand()
	{
		return ConfigLoader.turnerBrand;
	}
	
	public static String getPlayerContext()
	{
		return ConfigLoader.playerContext;
	}
	
	/**
	 * True only after a completed setAppConfiguration() whose app context was not null.
	 */
	public static boolean getAppConfiguration()
	{
		return (context != null && turnerBrand != null && currentSource != null);
	}

	public static AnalyticContext getAnalyticContext()
	{
		// The getters below return null, false or 0 when no source has been set.
		return currentSource == null ? null : currentSource.getAnalyticContext();
	}

	public static String getTokenizerSrc()
	{
		return currentSource == null ? null : currentSource.getTokenizerSrc();
	}

	public static String getProfile()
	{
		return currentSource == null ? null : currentSource.getTokenProfile();
	}

	public static String getMediaSrc()
	{
		return currentSource == null ? null : currentSource.getMediaSrc();
	}

	public static String getMediaSrcPath()
	{
		return currentSource == null ? null : currentSource.getMediaPath();
	}
	
	public static String getDataSrc()
	{
		return currentSource == null ? null : currentSource.getDataSrc();
	}

	public static String getServiceUrl()
	{
		return currentSource == null ? null : currentSource.getValidationServiceUrl();
	}

	public static String getFileSelection()
	{
		return currentSource == null ? null : currentSource.getAndroidFileSelection();
	}

	/**
	 * With no source this reports false, so logging counts as on.
	 */
	public static boolean isLoggingOff()
	{
		return currentSource == null ? false : currentSource.getPlayerLoggingDisabled();
	}

	public static String getFwAdApi()
	{
		return currentSource == null ? null : currentSource.getApiUrl();
	}

	public static String getFwAdServerRootUrl()
	{
		return currentSource == null ? null : currentSource.getAdServerRootUrl();
	}

	public static String getFwAdSection()
	{
		return currentSource == null ? null : currentSource.getAdSection();
	}

	public static int getFwAdNetworkId()
	{
		return currentSource == null ? 0 : currentSource.getAdNetworkId();
	}

	public static int getFwAdVideoNetworkId()
	{
		return currentSource == null ? 0 : currentSource.getAdVideoNetworkId();
	}

	public static String getFwAdVideoAssetId()
	{
		return currentSource == null ? null : currentSource.getAdVideoAssetId();
	}

	public static String getFwRenderersUrl()
	{
		return currentSource == null ? null : currentSource.getRenderersUrl();
	}

	public static String getFwAdPlayerProfile()
	{
		return currentSource == null ? null : currentSource.getAdPlayerProfile();
	}

	public static String getFwExternalSlots()
	{
		return currentSource == null ? null : currentSource.getExternalSlots();
	}

	public static int getFwSensitiveFallbackId()
	{
		return currentSource == null ? 0 : currentSource.getSensitiveFallbackId();
	}

	public static String getFwEnableDeviceId()
	{
		return currentSource == null ? null : currentSource.getEnableDeviceId();
	}

	public static boolean isDisableFW()
	{
		return currentSource == null ? false : currentSource.getAdServerDisabled();
	}

	public static String getAuditudeDomain()
	{
		return currentSource == null ? null : currentSource.getAuditudeDomain();
	}
	public static boolean getCreativeRepackagingEnabled()
	{
		return currentSource == null ? false : currentSource.getCreativeRepackagingEnabled();
	}
	public static String getAuditudeZone()
	{
		return currentSource == null ? null : currentSource.getAuditudeZone();
	}

	public static String getAuditudeMediaId()
	{
		return currentSource == null ? null : currentSource.getAuditudeMediaId();
	}

	public static String getAuditudeTargetingParameters()
	{
		return currentSource == null ? null : currentSource.getAuditudeTargetingParameters();
	}

	public static boolean isEnableAuditute()
	{
		return currentSource == null ? false : currentSource.getAuditudeEnabled();
	}

	public static String getCcPreviewCopy()
	{
		return currentSource == null ? null : currentSource.getCcPreviewCopy();
	}

	public static String getAppId()
	{
		return currentSource == null ? null : currentSource.getNielsenAppId();
	}

	public static boolean isOcrOn()
	{
		return currentSource == null ? false : currentSource.getOcrEnabled();
	}

	public static boolean isEnableConviva()
	{
		return currentSource == null ? false : currentSource.getConvivaInsight();
	}

	public static boolean isEnableConvivaLive()
	{
		return currentSource == null ? false : currentSource.getConvivaLive();
	}

	public static boolean isEnableConvivaVod()
	{
		return currentSource == null ? false : currentSource.getConvivaVod();
	}
	
	/**
	 * Changes only the current source. With none selected the value is dropped, and switching to
	 * another source later does not carry it over.
	 */
	public static void setEnableConviva(boolean enableConviva)
	{
		if (ConfigLoader.currentSource != null)
		{
			ConfigLoader.currentSource.setConvivaInsight(enableConviva);
		}
	}

	public static String getConvivaCustomerKey()
	{
		return currentSource == null ? null : currentSource.getConvivaCustomerKey();
	}

	public static void setConvivaCustomerKey(String customerKey)
	{
		if (ConfigLoader.currentSource != null)
		{
			ConfigLoader.currentSource.setConvivaCustomerKey(customerKey);
		}
	}

	public static String getConvivaServiceUrl()
	{
		return currentSource == null ? null : currentSource.getConvivaServiceUrl();
	}

	public static void setConvivaServiceUrl(String convivaServiceUrl)
	{
		if (ConfigLoader.currentSource != null)
		{
			ConfigLoader.currentSource.setConvivaServiceUrl(convivaServiceUrl);
		}
	}
	public static boolean isConvivaEnableLogging()
	{
		return currentSource == null ? false : currentSource.getConvivaLoggingEnabled();
	}

	public static Map<String, String> getConvivaMeta()
	{
		return currentSource == null ? null : currentSource.getConvivaMetadata();
	}

	public static Map<String, String> getConvivaTag()
	{
		return currentSource == null ? null : currentSource.getConvivaTags();
	}

	/**
	 * Returns the source's string without parsing it into a number.
	 */
	public static String getMaxBitrate()
	{
		return currentSource == null ? null : currentSource.getMaxBitrate();
	}
	
}
