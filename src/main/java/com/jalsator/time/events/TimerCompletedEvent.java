package com.jalsator.time.events;

/**
 * Posted by a Timer once its runs are done.
 */
public class TimerCompletedEvent
{
}
