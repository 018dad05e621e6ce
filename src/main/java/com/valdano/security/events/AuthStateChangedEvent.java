/*
 * Event value with final fields saying whether the user is authenticated, plus an optional payload
 * that the one-argument constructor leaves null.
 */
package com.valdano.security.events;

public class AuthStateChangedEvent
{
    public final boolean authenticated;
    public final Object data;

    public AuthStateChangedEvent(boolean p_authenticated)
    {
        this(p_authenticated, null);
    }

    public AuthStateChangedEvent(boolean p_authenticated, Object p_data)
    {
        this.authenticated = p_authenticated;
        this.data = p_data;
    }
}
