package com.jalsator.sound.headset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.squareup.otto.Bus;

/**
 * Posts a HeadsetChangedEvent on its own bus, on the main thread, each time a headset is plugged
 * in or out. The sticky broadcast delivered on registration tells the current state, not a
 * change, and is ignored.
 */
public class HeadsetManager
{
	protected Context m_context;
	protected Bus m_dispatcher;
	protected BroadcastReceiver m_receiver;

	public HeadsetManager(Context p_context)
	{
		m_context = p_context.getApplicationContext();
		m_dispatcher = new Bus();

		m_receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context p_context, Intent p_intent)
			{
				if (isInitialStickyBroadcast()) return;

				m_dispatcher.post(new HeadsetChangedEvent(p_intent.getIntExtra("state", 0) == 1));
			}
		};

		m_context.registerReceiver(m_receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}

	public void addListener(Object p_listener)
	{
		m_dispatcher.register(p_listener);
	}

	public void removeListener(Object p_listener)
	{
		m_dispatcher.unregister(p_listener);
	}
}
