/*
 * Checks that a broadcast whose action is in DisplayOutputReceiver.hdmiActions but that carries no
 * extras reaches the callback exactly once, as false. The static action list is swapped for one
 * test action, and the finally block puts the old list back even if onReceive throws, so later
 * tests see the original list.
 */
package com.valdano.android.arm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayOutputReceiverTest
{
	@Test
	public void anHdmiBroadcastWithoutExtrasReportsTheOutputOff()
	{
		final List<Boolean> states = new ArrayList<Boolean>();
		String[] actions = DisplayOutputReceiver.hdmiActions;
		DisplayOutputReceiver.hdmiActions = new String[] { "com.example.action.HDMI_PLUGGED" };
		try
		{
			new DisplayOutputReceiver(states::add).onReceive(RuntimeEnvironment.getApplication(), new Intent("com.example.action.HDMI_PLUGGED"));
		}
		finally
		{
			DisplayOutputReceiver.hdmiActions = actions;
		}

		assertEquals(1, states.size());
		assertFalse(states.get(0));
	}
}
