/*
 * Callback contract for the three outcomes of a login attempt.
 */
package com.valdano.memberservices.listeners;

import com.valdano.memberservices.data.User;

public interface ILoginListener
{
	void onLoginSucceeded(User p_user);
	void onLoginCancelled();
	void onLoginFailed();
	
	
	
}
