/*
 * Defines a checked exception that carries a negative error code, from -1001 to -1015, plus a
 * fixed readable description looked up from that code when the exception is built. Callers either
 * pass one of the CODE_ constants directly or turn a numeric billing response into one through
 * createFromResponseCode. getCode and getDescription read the stored values, while getMessage
 * keeps the caller's own text.
 */
package com.jalsator.purchases.services;

public class ServiceException extends Exception {

	public static final int CODE_BAD_RESPONSE = -1001;
	public static final int CODE_BILLING_UNAVAILABLE = -1002;
	public static final int CODE_DEVELOPER_ERROR = -1003;
	public static final int CODE_INVALID_CONSUMPTION = -1004;
	public static final int CODE_ITEM_ALREADY_OWNED = -1005;
	public static final int CODE_ITEM_NOT_OWNED = -1006;
	public static final int CODE_ITEM_UNAVAILABLE = -1007;
	public static final int CODE_MISSING_TOKEN = -1008;
	public static final int CODE_REMOTE_EXCEPTION = -1009;
	public static final int CODE_SEND_INTENT_FAILED = -1010;
	public static final int CODE_SUBSCRIPTIONS_NOT_AVAILABLE = -1011;
	public static final int CODE_UNKNOWN_ERROR = -1012;
	public static final int CODE_UNKNOWN_PURCHASE_RESPONSE = -1013;
	public static final int CODE_USER_CANCELLED = -1014;
	public static final int CODE_VERIFICATION_FAILED = -1015;
	
	/**
	 * m_code must be assigned before setDescription runs, since the lookup switches on it; the
	 * description is computed once here and is not refreshed if m_code changes later.
	 */
	public ServiceException(int code, String message) {
		super(message);
		m_code = code;
		m_description = this.setDescription();
	}
	
	public int getCode() {
		return m_code;	
	}
	
	public String getDescription() {
		return m_description;
	}

	protected int m_code;
	protected String m_description;
	
	/**
	 * Despite its name, this returns the description rather than storing it. Codes outside the
	 * listed constants, such as 0 or -2000, fall through to the default shared with
	 * CODE_UNKNOWN_ERROR and yield "Unknown error".
	 */
	protected String setDescription() {
		String description;
		
		switch (m_code) {
		case CODE_BAD_RESPONSE:
			description = "Bad response received";
			break;
		case CODE_BILLING_UNAVAILABLE:
			description = "Billing Unavailable";
			break;
		case CODE_DEVELOPER_ERROR:
			description = "Developer Error";
			break;
		case CODE_INVALID_CONSUMPTION:
			description = "Invalid consumption attempt";
			break;
		case CODE_ITEM_ALREADY_OWNED:
			description = "Item Already Owned";
			break;
		case CODE_ITEM_NOT_OWNED:
			description = "Item not owned";
			break;
		case CODE_ITEM_UNAVAILABLE:
			description = "Item unavailable";
			break;
		case CODE_MISSING_TOKEN:
			description = "Missing token";
			break;
		case CODE_REMOTE_EXCEPTION:
			description = "Remote request failed";
			break;
		case CODE_SEND_INTENT_FAILED:
			description = "Send intent failed";
			break;
		case CODE_SUBSCRIPTIONS_NOT_AVAILABLE:
			description = "Subscriptions not available";
			break;
		case CODE_UNKNOWN_PURCHASE_RESPONSE:
			description = "Unknown purchase response";
			break;
		case CODE_USER_CANCELLED:
			description = "User cancelled";
			break;
		case CODE_VERIFICATION_FAILED:
			description = "Purchase signature verification failed";
			break;
		case CODE_UNKNOWN_ERROR:
		default:
			description = "Unknown error";
		}
		
		return description;
	}
	
	/**
	 * Maps a raw billing response number onto this class's codes: 1 becomes CODE_USER_CANCELLED, 3
	 * billing unavailable, 4 item unavailable, 5 developer error, 7 already owned and 8 not owned.
	 * The message is passed through unchanged.
	 */
	public static ServiceException createFromResponseCode(int responseCode, String message) {
		
		ServiceException e;
		
		switch (responseCode) {
		case 1:
			e = new ServiceException(ServiceException.CODE_USER_CANCELLED, message);
			break;
		case 3:
			e = new ServiceException(ServiceException.CODE_BILLING_UNAVAILABLE, message);
			break;
		case 4:
			e = new ServiceException(ServiceException.CODE_ITEM_UNAVAILABLE, message);
			break;
		case 5:
			e = new ServiceException(ServiceException.CODE_DEVELOPER_ERROR, message);
			break;
		case 7:
			e = new ServiceException(ServiceException.CODE_ITEM_ALREADY_OWNED, message);
			break;
		case 8:
			e = new ServiceException(ServiceException.CODE_ITEM_NOT_OWNED, message);
			break;
		// Every other value, 0, 2 and 6 included, becomes CODE_UNKNOWN_PURCHASE_RESPONSE rather
		// than CODE_UNKNOWN_ERROR.
		default:
			e = new ServiceException(ServiceException.CODE_UNKNOWN_PURCHASE_RESPONSE, message);
			break;
		}
		
		return e;
	}
}
