/*
 * Shared constants for the player: identity and version strings, numeric codes for state, ad
 * position and log level, names of config and play-config entries, caption formats, a log tag
 * prefix and two enums. ConfigLoader passes APPLICATION_NAME and PLAYER_VERSION to AspenLogger.
 */
package com.valdano.android;

public class PlayerConstants
{
	public static final String PLAYER_NAME = "Android CVP Player";
	public static final String APPLICATION_NAME = "cvp";
	public static final String PLAYER_VERSION = "1.3.13.0";
	public static final String PRIMETIME_VERSION = "1.4.16.1454a";
	public static final String NEXPLAYER_VERSION = "6.42.6.459";
	
	/**
	 * The state codes are all distinct: NONE is 0, closed, stop, play and pause run from 1 to 4,
	 * and buffering begin and end are 5 and 6.
	 */
	public static final int PLAYER_STATE_CLOSED = 1;
	public static final int PLAYER_STATE_STOP   = 2;
	public static final int PLAYER_STATE_PLAY   = 3;	
	public static final int PLAYER_STATE_PAUSE  = 4;
	
	public static final int PLAYER_STATE_BUFFERING_BEGIN = 5;
	public static final int PLAYER_STATE_BUFFERING_END   = 6;
	public static final int PLAYER_STATE_NONE = 0;
	
	public static final String AD_TYPE_PREROLL = "preroll";
	public static final String AD_TYPE_MIDROLL = "midroll";
	public static final String AD_TYPE_POSTROLL = "postroll";
	
	/**
	 * Positions 10 to 12 sit apart from the state codes and follow the same preroll, midroll,
	 * postroll order as the names above.
	 */
	public static final int ADS_POSITION_PREROLL = 10;
	public static final int ADS_POSITION_MIDROLL = 11;
	public static final int ADS_POSITION_POSTROLL = 12;
	
	/**
	 * Levels run from NONE at -1 through STANDARD at 0 up to 4.
	 */
	public static final int NEXPLAYER_LOG_NONE     = -1;
	public static final int NEXPLAYER_LOG_STANDARD =  0;
	public static final int NEXPLAYER_LOG_LEVEL_1  =  1;
	public static final int NEXPLAYER_LOG_LEVEL_2  =  2;
	public static final int NEXPLAYER_LOG_LEVEL_3  =  3;
	public static final int NEXPLAYER_LOG_LEVEL_4  =  4;
	
	public static final String PLAYER_VIDEO_META_NAME_IS_LIVE = "isLive";
	
	public static final String PLAYER_CONFIG_VIDEO_SRC = "videoSrc";
	public static final String PLAYER_CONFIG_DATA_SRC = "dataSrc";
	public static final String PLAYER_CONFIG_SEEK = "seek";
	
	public static final String PLAYER_CONFIG_MVPD_ID = "mvpdId";
	
	public static final String PLAYER_CONFIG_DATA_SRC_FILE_SELECTION = "androidFileSelection";
	
	public static final String PLAYER_CONFIG_DISABLE_PREROLL = "disablePreroll";
	public static final String PLAYER_CONFIG_CC_PREVIEW_COPY = "ccPreviewCopy";
	
	public static final String PLAYER_CONFIG_FW_AD_SECTION = "adSection";
	public static final String PLAYER_CONFIG_FW_AD_VIDEO_ASSET_ID = "adVideoAssetId";
	
	public static final String PLAYER_CONFIG_PLUGINS ="plugins";
	public static final String PLAYER_CONFIG_MAX_BITRATE ="maxBitrate";
	
	// play config
	public static final String PLAY_CONFIG_TOKEN_PARAMS = "tokenParams";
	public static final String PLAY_CONFIG_CONVIVA_TAGS = "playConfigConvivaTags";
	
	public static final String PLAY_CONFIG_OVERRIDES = "playConfigOverrides";
	

	public static final String CAPTION_FORMAT_608 = "608";
	public static final String CAPTION_FORMAT_WEBVTT = "webvtt";
	
	
	/**
	 * ConfigLoader's log tag CVP_ConfigLoader spells out this same prefix literally.
	 */
	public static final String TAG_PREFIX = "CVP_";
	

	/**
	 * Declared from largest to smallest with unknown last, so ordinal 0 is xlarge.
	 */
	public static enum ScreenSize 
	{ 
		xlarge, 
		large, 
		normal, 
		small, 
		unknown;
	}
	
	public static enum PlayerType
	{ 
		NEXSTREAM, 
		PRIMETIME;
	}
}
