/*
 * Abstract adapter that implements every ILoginListener callback as an empty method, so a subclass
 * overrides only the outcomes it cares about.
 */
package com.valdano.memberservices.listeners;

import com.valdano.memberservices.data.User;

abstract public class LoginListener implements ILoginListener
{
	@Override
	public void onLoginSucceeded(User p_user) {}
	
	@Override
	public void onLoginCancelled() {}
	
	@Override
	public void onLoginFailed() {}
	
}
