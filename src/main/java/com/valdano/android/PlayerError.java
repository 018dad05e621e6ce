/*
 * Holds one player error for status reporting. It stores an ErrorType code plus an optional
 * category, native code, status-report message id and parameter, video id, URL and description. It
 * also records the device model, a local IP address and the player version at construction. Each
 * constructor fills a different subset of fields and then records the device details, and toString
 * joins everything with '|' in a fixed order.
 */
package com.valdano.android;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Simple Java Bean like class to hold player error info for StatusReport
 */
public class PlayerError {
	private static String LOG_TAG = "CVP_CvpPlayer";
	
	public static String PLAYER_ERROR_CATEGORY_VIDEOXML_DOWNLOAD = "VIDEOXML_DOWNLOAD";
	public static String PLAYER_ERROR_CATEGORY_VIDEOTOKEN_DOWNLOAD = "VIDEOTOKEN_DOWNLOAD";
	public static String PLAYER_ERROR_CATEGORY_INITIALIZATION = "PLAYER_INITIALIZATION";
	public static String PLAYER_ERROR_CATEGORY_ANDROID_PLAYER = "ANDROID_PLAYER";
	public static String PLAYER_ERROR_CATEGORY_VIEW_PLAYER = "WEBVIEW_PLAYER";
	public static String PLAYER_ERROR_CATEGORY_CLOSED_CAPTION = "CLOSED CAPTION";
	public static String PLAYER_ERROR_CATEGORY_BLACKOUTSERVICE = "BLACKOUT SERVICE";
	
	/**
	 * Enumeration for defining error type and its error code.
	 *
	 */
	public enum ErrorType {
		PLAYER_APP_CONFIG_XML_ERROR("PLPChi0003"),
		/**
		 * The URL, profile and site missing errors share one report code, so getType alone cannot
		 * tell them apart; compare the enum constant when the exact cause matters.
		 */
		PLAYER_APP_CONFIG_URL_MISSING_ERROR("PLPChi0004"),
		PLAYER_APP_CONFIG_PROFILE_MISSING_ERROR("PLPChi0004"),
		PLAYER_APP_CONFIG_SITE_MISSING_ERROR("PLPChi0004"),
		PLAYER_LOAD_ERROR("PLPChi1001"),
		PLAYER_LOAD_AMR_ERROR("PLPChi1001-AMRC2343"),
		CONTENT_ENTRY_LOAD_ERROR("CTVAmd2024"),
		AD_NO_SERVER_CONFIGURED_ERROR("ADRThi4002"),
		AD_SERVER_LOAD_ERROR("ADLDhi4001"),
		AD_FW_MSG_ERROR("ADRThi4012"),
		CC_IN_XML_NOT_IN_STREAM_CC_ON_ERROR("CTCChi3000"),
		CC_IN_XML_NOT_IN_STREAM_CC_OFF_ERROR("CTCCmd3000"),
		CC_IN_STREAM_NOT_IN_XML_ERROR("CTCCmd3001"),
		CC_TRACK_NOT_IN_STREAM("CTCChi3002"),
		CC_SIDECAR_LOAD_ERROR_CC_ON("CTCChi3005"),
		CC_SIDECAR_LOAD_ERROR_CC_OFF("CTCCmd3005"),
		TOKEN_SERVICE_ERROR("ASTShi0001"),
		BLACKOUT_SERVICE_ERROR("ASBOhi0001");
		
		private String type;
		
		ErrorType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}
	
	private ErrorType errorType;
	private String playerVersion;
	private String deviceModel;
	private String ipAddress;
	/**
	 * These defaults stand for "not given": nexCode keeps this value and the two status-report
	 * ints stay -1 unless the eight-argument constructor sets them.
	 */
	private String nexCode = "0x0000";
	private String errorCategory;
	private int statusReportMsgId = -1;
	private int statusReportMsgParam = -1;
	private String videoId;
	private String videoUrl;
	private String desc;
	
	/**
	 * This constructor leaves errorCategory and desc null. It repeats initDeviceInfo inline.
	 */
	public PlayerError(ErrorType errorType){
		this.errorType = errorType;
		deviceModel = android.os.Build.MODEL;
		ipAddress = getLocalIpAddress();
		playerVersion = PlayerConstants.PLAYER_VERSION;
	}
	
	/**
	 * The category doubles as the description, so desc is null here only when the category is.
	 */
	public PlayerError(ErrorType errorType, String errorCategory) {
		this.errorType = errorType;
		this.errorCategory = errorCategory;
		this.desc = errorCategory;
		initDeviceInfo();
	}

	public PlayerError(ErrorType errorType, String errorCategory, String desc) {
		this.errorType = errorType;
		this.errorCategory = errorCategory;
		this.desc = desc;
		initDeviceInfo();
	}

	/**
	 * This is the only constructor that sets nexCode, statusReportMsgId and statusReportMsgParam.
	 */
	public PlayerError(ErrorType errorType, String nexCode, String errorCategory, int statusReportMsgId, int statusReportMsgParam, String videoId, String videoUrl, String desc) {
		this.errorType = errorType;
		this.nexCode = nexCode;
		this.errorCategory = errorCategory;
		this.statusReportMsgId = statusReportMsgId;
		this.statusReportMsgParam = statusReportMsgParam;
		this.videoId = videoId;
		this.videoUrl = videoUrl;
		this.desc = desc;
		initDeviceInfo();
	}

	public PlayerError(ErrorType errorType, String errorCategory, String videoId, String videoUrl, String desc) {
		this.errorType = errorType;
		this.errorCategory = errorCategory;
		this.videoId = videoId;
		this.videoUrl = videoUrl;
		this.desc = desc;
		initDeviceInfo();
	}

	/**
	 * Every constructor but the one-argument one calls this after assigning its own fields. Each
	 * construction therefore queries the device's network interfaces for the IP address.
	 */
	private void initDeviceInfo() {
		this.deviceModel = android.os.Build.MODEL;
		this.ipAddress = getLocalIpAddress();
		this.playerVersion = PlayerConstants.PLAYER_VERSION;
	}

	@Override
	public String toString() {
		// Fields are joined in a fixed order: type code, version, model, IP, nexCode, category,
		// message id, message parameter, video id, URL, description. Null fields print as "null",
		// so a one-argument error ends in |0x0000|null|-1|-1|null|null|null.
		StringBuffer debugErrorMsg = new StringBuffer();
		debugErrorMsg.append(getType()).append("|").append(
			playerVersion).append("|").append(
			deviceModel).append("|").append(
			ipAddress).append("|").append(
			nexCode).append("|").append(
			errorCategory).append("|").append(
			statusReportMsgId).append("|").append(
			statusReportMsgParam).append("|").append(
			videoId).append("|").append(
			videoUrl).append("|").append(
			desc);
		return debugErrorMsg.toString();
	}
	
	public String getType(){
		return errorType.getType();
	}
	
	public String getNexCode() {
		return nexCode;
	}

	public int getStatusReportMsgId() {
		return statusReportMsgId;
	}
	
	public int getStatusReportMsgParam() {
		return statusReportMsgParam;
	}
	
	public String getVideoId() {
		return videoId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getDesc() {
		return desc;
	}

	public String getPlayerVersion() {
		return playerVersion;
	}

	public String getErrorCategory() {
		return this.errorCategory;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
	 * address as text, which may be IPv4 or IPv6 depending on which comes first. It returns null
	 * when none is found or when a SocketException is thrown and logged.
	 */
	private String getLocalIpAddress() {
		try {
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress()) {
	                    return inetAddress.getHostAddress();
	                }
	            }
	        }
	    } catch (SocketException ex) {
	    	android.util.Log.e(LOG_TAG, ex.toString());
	    }
	    return null;
	}
}
