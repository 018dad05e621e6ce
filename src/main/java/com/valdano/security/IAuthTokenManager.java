/*
 * Contract for an object that manages member authentication. It authenticates with a Context,
 * checks the auth state, hands out auth tokens through async handlers, reports the user ID and
 * authenticated status, and keeps listeners.
 */
package com.valdano.security;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;

public interface IAuthTokenManager
{
	//--------------------------------------
	//  Public Methods
	//--------------------------------------

	public void addListener(Object p_listener);

    public void authenticate(Context p_context, AsyncDataHandler p_callback);

    public void checkAuthState(final AsyncDataHandler p_handler);

    public void getAuthToken(AsyncDataHandler p_callback);

    public String getUserID();

    public boolean isAuthenticated();

	public void removeListener(Object p_listener);
}
