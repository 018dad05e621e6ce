/*
 * Contract for an object whose authenticated flag can be set from outside.
 */
package com.valdano.security;

public interface IAuthenticatable
{
	//--------------------------------------
	//  Public Methods
	//--------------------------------------

    public void setAuthenticated(boolean p_authenticated);
}
