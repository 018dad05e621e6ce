package com.valdano.memberservices;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.squareup.otto.Bus;
import com.valdano.memberservices.data.User;
import com.valdano.memberservices.events.LoginStateChangedEvent;
import com.valdano.memberservices.io.UserCookie;
import com.valdano.memberservices.services.LoginService;
import com.valdano.memberservices.services.LogoutService;
import com.valdano.memberservices.services.RegisterUserService;
import com.valdano.memberservices.services.SendPasswordService;
import com.valdano.memberservices.services.params.LoginParams;
import com.valdano.memberservices.services.params.LogoutParams;
import com.valdano.memberservices.services.params.RegisterUserParams;
import com.valdano.memberservices.services.params.SendPasswordParams;

/**
 * Holds the signed-in user and runs login, registration, logout and password requests. The user is
 * kept in a UserCookie across launches, and every change of login state is posted on this manager's
 * own bus as a LoginStateChangedEvent.
 */
public class AccountManager
{
	//---Config--------------------------------------------------------------------------------------------------------
	public static class Config
	{
		protected String m_appID;
		protected LoginService m_loginService;
		protected LogoutService m_logoutService;
		protected RegisterUserService m_registerService;
		protected SendPasswordService m_sendPasswordService;
		
		public AccountManager.Config setAppID(String p_value)
		{
			m_appID = p_value;
			
			return this;
		}
		
		public AccountManager.Config setLoginService(LoginService p_value)
		{
			m_loginService = p_value;
			
			return this;
		}
		
		public AccountManager.Config setLogoutService(LogoutService p_value)
		{
			m_logoutService = p_value;
			
			return this;
		}
		
		public AccountManager.Config setRegisterService(RegisterUserService p_value)
		{
			m_registerService = p_value;
			
			return this;
		}
		
		public AccountManager.Config setSendPasswordService(SendPasswordService p_value)
		{
			m_sendPasswordService = p_value;
			
			return this;
		}
	}
	
	//---Public methods------------------------------------------------------------------------------------------------
	/**
	 * Takes the services and app ID, and restores the user stored by an earlier session.
	 */
	public void configure(Context p_context, AccountManager.Config p_config)
	{
		m_appID = p_config.m_appID;
		m_loginService = p_config.m_loginService;
		m_logoutService = p_config.m_logoutService;
		m_registerService = p_config.m_registerService;
		m_sendPasswordService = p_config.m_sendPasswordService;
		
		m_cookie = new UserCookie(p_context);
		m_user = m_cookie.get();
	}
	
	public void addListener(Object p_listener)
	{
		m_dispatcher.register(p_listener);
	}
	
	public void removeListener(Object p_listener)
	{
		m_dispatcher.unregister(p_listener);
	}
	
	public User getUser()
	{
		return m_user;
	}
	
	public boolean isLoggedIn()
	{
		return m_user != null;
	}
	
	/**
	 * The app ID of the params is replaced by the configured one. On success the handler's data is
	 * the User, already held by this manager; on failure it is the error.
	 */
	public void login(LoginParams p_params, AsyncDataHandler p_handler)
	{
		p_params.appID = m_appID;
		m_loginService.send(p_params, new UserRequestHandler(p_handler));
	}
	
	/**
	 * Same as login: the new account is signed in before the handler runs.
	 */
	public void register(RegisterUserParams p_params, AsyncDataHandler p_handler)
	{
		p_params.appID = m_appID;
		m_registerService.send(p_params, new UserRequestHandler(p_handler));
	}
	
	public void sendPassword(SendPasswordParams p_params, AsyncDataHandler p_handler)
	{
		p_params.appID = m_appID;
		m_sendPasswordService.send(p_params, p_handler);
	}
	
	/**
	 * Signs out locally at once, then tells the service. p_handler may be null, and gets the
	 * service's answer; the local state does not depend on it.
	 */
	public void logout(AsyncDataHandler p_handler)
	{
		if(m_user == null)
		{
			if(p_handler != null) p_handler.dispatchSuccessAndFinished(null);
			return;
		}
		
		LogoutParams params = new LogoutParams(m_appID, m_user.auth);
		
		m_user = null;
		m_cookie.delete();
		m_dispatcher.post(new LoginStateChangedEvent(false));
		
		m_logoutService.send(params, p_handler);
	}
	
	//---Protected methods---------------------------------------------------------------------------------------------
	protected void setUser(User p_user)
	{
		m_user = p_user;
		m_cookie.set(p_user);
		m_dispatcher.post(new LoginStateChangedEvent(true, p_user));
	}
	
	//---Protected classes---------------------------------------------------------------------------------------------
	/**
	 * Signs in the user of a successful login or registration, then passes the outcome on.
	 */
	protected class UserRequestHandler extends AsyncDataHandler
	{
		protected AsyncDataHandler m_handler;
		
		public UserRequestHandler(AsyncDataHandler p_handler)
		{
			m_handler = p_handler;
		}
		
		@Override
		public void onSucceeded(Object p_response)
		{
			setUser((User) p_response);
			m_handler.dispatchSuccessAndFinished(p_response);
		}
		
		@Override
		public void onFailed(Throwable p_error)
		{
			m_handler.dispatchErrorAndFinished(p_error);
		}
	}
	
	//---Protected properties------------------------------------------------------------------------------------------
	protected String m_appID;
	protected UserCookie m_cookie;
	protected Bus m_dispatcher;
	protected LoginService m_loginService;
	protected LogoutService m_logoutService;
	protected RegisterUserService m_registerService;
	protected SendPasswordService m_sendPasswordService;
	protected User m_user;
	
	//==================================================================================================================
	//XXX|--INITIALIZATION---------------------------------------------------------------------------------------------
	//==================================================================================================================
	//---Constructor---------------------------------------------------------------------------------------------------
	public AccountManager()
	{
		// Each manager has its own bus: listeners hear only this manager's events.
		m_dispatcher = new Bus();
	}
}
