/*
 * Picks which version message to show the running app and remembers which one was shown. The
 * constructor reads the app's version code and opens a private preferences store; check sorts the
 * candidates by build and returns the first one match accepts; record stores the app version and
 * the message's build, after which match rejects that build and every lower one. If record is not
 * called after showing a returned message, check keeps returning it.
 */
package com.jalsator.versioning;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsator.versioning.data.VersionMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VersionManager {
	
	//////////////////////////////
	// PROTECTED PROPERTIES
	//////////////////////////////

	protected int m_appVersion;
	
	protected SharedPreferences m_settings;
	
	//////////////////////////////
	// PROTECTED CONSTANTS
	//////////////////////////////

	protected static final String k_MESSAGE_LAST_VIEWED_KEY = "message_last_viewed";
			
	protected static final String k_VERSION_LAST_VIEWED_KEY = "version_last_viewed";
	
	protected static final String k_VERSION_PREFS_KEY = "com_jalsator_versioning";
	
	//////////////////////////////
	// CONSTRUCTOR
	//////////////////////////////
	
	public VersionManager(Context p_context)
	{
		try {
			
			m_appVersion = p_context.getPackageManager().getPackageInfo(p_context.getPackageName(), 0).versionCode;
		}
		catch (Exception e){
			
			// With MAX_VALUE, LESS_THAN never matches, and EQUAL_TO and LESS_THAN_EQUAL_TO match
			// only a build of MAX_VALUE.
			m_appVersion = Integer.MAX_VALUE;
		}

		m_settings = p_context.getSharedPreferences(k_VERSION_PREFS_KEY, Context.MODE_PRIVATE);
	}
	
	//////////////////////////////
	// PUBLIC METHODS
	//////////////////////////////
	
	public VersionMessage check(ArrayList<VersionMessage> p_messages)
	{
		// Sorts the caller's list in place, lowest build first, so the lowest matching build wins;
		// builds 12, 5, 9 are tried as 5, 9, 12.
		Collections.sort(p_messages, new Comparator<VersionMessage>() {
			
			@Override
			public int compare(VersionMessage p_msg1, VersionMessage p_msg2) {
				
				return p_msg1.build > p_msg2.build ? 1 : (p_msg1.build < p_msg2.build ? -1 : 0);
			}
		});
		
		for (VersionMessage msg : p_messages) {
			
			if (this.match(msg)) {

				return msg;
			}
		}

		return null;
	}
	
	public boolean match(VersionMessage p_msg)
	{
		int lastViewedMessage = m_settings.getInt(k_MESSAGE_LAST_VIEWED_KEY, 0);
		int lastViewedVersion = m_settings.getInt(k_VERSION_LAST_VIEWED_KEY, 0);
		
		// Nothing stored reads as 0, so a build of 0 or less is always rejected; after record at
		// app version 7 with message build 5, every build up to 7 is rejected.
		if (lastViewedMessage >= p_msg.build || lastViewedVersion >= p_msg.build)
		{
			return false;
		}
		
		boolean result = false;
		
		switch(p_msg.operator)
		{
			case EQUAL_TO:
				
				result = p_msg.build == m_appVersion;
				break;
				
			case LESS_THAN:
				
				result = m_appVersion < p_msg.build;
				break;
				
			case LESS_THAN_EQUAL_TO:
				
				result = m_appVersion <= p_msg.build;
				break;
			
			// NONE, which the operator decoder returns for unknown symbols, never matches.
			default:
					
				break;
		}
		
		return result;
	}
	
	public void record(VersionMessage p_message)
	{
		SharedPreferences.Editor editor = m_settings.edit();
		
		editor.putInt(k_VERSION_LAST_VIEWED_KEY, m_appVersion);
		editor.putInt(k_MESSAGE_LAST_VIEWED_KEY, p_message.build);
		
		// commit writes synchronously, so the values are stored before record returns.
		editor.commit();
	}
}
