package com.jalsator.widget;

/**
 * A pair of animation resource ids for the incoming and the outgoing view; -1 means none.
 */
public class Transition
{
	public int in;
	public int out;

	public Transition(int p_in, int p_out)
	{
		in = p_in;
		out = p_out;
	}
}
