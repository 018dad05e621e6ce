package com.cybero;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalsator.data.AsyncDataHandler;

import java.util.function.Consumer;

/**
 * Runs a request and idles the main looper, where its answer arrives, until it finishes (10 s at
 * most).
 */
public final class Await
{
	public static AsyncDataHandler finish(Consumer<AsyncDataHandler> p_request) throws InterruptedException
	{
		AsyncDataHandler handler = new AsyncDataHandler();
		p_request.accept(handler);
		for (long end = System.currentTimeMillis() + 10000; handler.data == null && System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("no answer within 10 s", handler.data);
		return handler;
	}

	/** The answer's data; a failure fails the test with its error. */
	public static Object success(Consumer<AsyncDataHandler> p_request) throws InterruptedException
	{
		AsyncDataHandler handler = finish(p_request);
		if (!handler.succeeded)
			throw new AssertionError("request failed", (Throwable) handler.data);
		return handler.data;
	}
}
