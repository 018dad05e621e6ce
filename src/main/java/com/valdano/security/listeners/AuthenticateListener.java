/*
 * Adapter giving every IAuthenticateListener callback an empty body, so an anonymous subclass
 * overrides only the stages it needs.
 */
package com.valdano.security.listeners;

public abstract class AuthenticateListener implements IAuthenticateListener
{
    /* PUBLIC METHODS */

    @Override
    public void onAuthenticateCancelled()
    {

    }

    @Override
    public void onAuthenticateCompleted()
    {

    }

    @Override
    public void onAuthenticateStarted()
    {

    }

    @Override
    public void onAuthenticateSucceeded()
    {

    }
}
