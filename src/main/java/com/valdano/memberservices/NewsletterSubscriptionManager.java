/*
 * Stores newsletter settings taken from a builder-style Config and sends a subscribe request for a
 * user with them. Each Config setter stores one value and returns the same Config, so calls can
 * chain. configure copies the app ID, name and both services into the manager's own fields.
 * subscribe builds NewsletterParams from the stored app ID and name plus the user, so configure
 * must run first or the subscribe service is still null.
 */
package com.valdano.memberservices;

import com.valdano.memberservices.data.User;
import com.valdano.memberservices.services.NewsletterSubscribeService;
import com.valdano.memberservices.services.NewsletterUnsubscribeService;
import com.valdano.memberservices.services.params.NewsletterParams;

/**
 * Subscribes a signed-in user to the configured newsletter.
 */
public class NewsletterSubscriptionManager
{
	//---Config--------------------------------------------------------------------------------------------------------
	public static class Config
	{
		protected String m_appID;
		protected String m_name;
		protected NewsletterSubscribeService m_subscribeService;
		protected NewsletterUnsubscribeService m_unsubscribeService;
		
		/**
		 * Returning this lets a Config be built in one chained expression before it is handed to
		 * configure.
		 */
		public NewsletterSubscriptionManager.Config setAppID(String p_value)
		{
			m_appID = p_value;
			
			return this;
		}
		
		public NewsletterSubscriptionManager.Config setName(String p_value)
		{
			m_name = p_value;
			
			return this;
		}
		
		public NewsletterSubscriptionManager.Config setSubscribeService(NewsletterSubscribeService p_value)
		{
			m_subscribeService = p_value;
			
			return this;
		}
		
		public NewsletterSubscriptionManager.Config setUnsubscribeService(NewsletterUnsubscribeService p_value)
		{
			m_unsubscribeService = p_value;
			
			return this;
		}
	}
	
	//---Public methods------------------------------------------------------------------------------------------------
	public void configure(NewsletterSubscriptionManager.Config p_config)
	{
		// Fields are copied, not the Config kept, so later setter calls on the same Config change
		// nothing here until configure is called again.
		m_appID = p_config.m_appID;
		m_name = p_config.m_name;
		m_subscribeService = p_config.m_subscribeService;
		m_unsubscribeService = p_config.m_unsubscribeService;
	}
	
	/**
	 * p_user must be signed in: its auth is sent. The answer is not awaited.
	 */
	public void subscribe(User p_user)
	{
		// The null second argument is the answer handler, so no callback receives the result or an
		// error.
		m_subscribeService.send(new NewsletterParams(m_appID, m_name, p_user), null);
	}
	
	//---Protected properties------------------------------------------------------------------------------------------
	protected String m_appID;
	protected String m_name;
	protected NewsletterSubscribeService m_subscribeService;
	protected NewsletterUnsubscribeService m_unsubscribeService;
}
