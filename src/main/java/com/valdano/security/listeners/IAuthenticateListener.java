/*
 * Callbacks for the stages of an authentication attempt: started, succeeded, cancelled, completed.
 */
package com.valdano.security.listeners;

public interface IAuthenticateListener
{
    public void onAuthenticateCancelled();
    public void onAuthenticateCompleted();
    public void onAuthenticateSucceeded();
    public void onAuthenticateStarted();
}
