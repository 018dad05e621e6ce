/*
 * Runs real OkHttp calls against a local server through OkHTTPCallback. Each AsyncDataHandler
 * callback is recorded together with whether it ran on the main looper. get() enqueues a request,
 * then keeps idling the main looper until two callbacks have been recorded or five seconds pass,
 * so results posted from OkHttp's threads get delivered. The tests cover a decoded success, a
 * decoder exception turned into a failure, and a refused connection.
 */
package com.jalsator.net.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.json.AbstractJSONDecoder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The services' request path: an OkHttp call, OkHTTPCallback, a decoder, results on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class OkHTTPCallbackTest
{
	/**
	 * A body with an "error" key becomes a thrown IllegalStateException carrying that message.
	 * This exercises the failure path even though the HTTP status is 200.
	 */
	static class NameDecoder extends AbstractJSONDecoder<String>
	{
		@Override
		public Object decode(JSONObject p_value) throws Throwable
		{
			if (p_value.has("error")) throw new IllegalStateException(p_value.getString("error"));
			return p_value.getString("name");
		}
	}

	static class Recorder extends AsyncDataHandler
	{
		final List<String> calls = new ArrayList<String>();

		void record(String p_call)
		{
			// A call is tagged " OFF MAIN" unless it runs on the main looper, so the string
			// comparisons below also check the thread.
			calls.add(p_call + (Looper.myLooper() == Looper.getMainLooper() ? "" : " OFF MAIN"));
		}

		@Override public void onSucceeded(Object p_response) { record("succeeded " + p_response); }
		@Override public void onFailed(Throwable p_error) { record("failed " + p_error.getClass().getSimpleName()); }
		/**
		 * succeeded is the handler's flag as it stands when onFinished runs; for example, it reads
		 * "finished false" after a decoder error.
		 */
		@Override public void onFinished() { record("finished " + succeeded); }
	}

	static Recorder get(String p_url) throws InterruptedException
	{
		Recorder handler = new Recorder();
		Request request = new Request.Builder().url(p_url).get().build();
		new OkHttpClient().newCall(request).enqueue(new OkHTTPCallback(handler, new NameDecoder()));

		// Polls every 10 ms for at most 5000 ms and stops once two calls are recorded: the result
		// callback plus onFinished. If fewer arrive in time, the list is simply shorter and the
		// assertions fail.
		for (long end = System.currentTimeMillis() + 5000; handler.calls.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(10))
		{
			shadowOf(Looper.getMainLooper()).idle();
		}
		return handler;
	}

	@Test
	public void decodedAnswersAndDecoderErrorsArriveInOrderOnTheMainLooper() throws Exception
	{
		// Port 0 lets the system choose a free port, which is read back below to build the URLs.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The query string picks the body: exactly "ok" yields a name object, and anything
			// else yields an error object.
			byte[] body = ("ok".equals(exchange.getRequestURI().getQuery()) ? "{\"name\":\"Ann\"}" : "{\"error\":\"bad\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try
		{
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

			Recorder ok = get(base + "?ok");
			assertEquals("[succeeded Ann, finished true]", ok.calls.toString());
			// data holds the decoded value itself, the string from the "name" key.
			assertEquals("Ann", ok.data);

			// A decoder reports a server error by throwing: the exception becomes the handler's data.
			Recorder failed = get(base + "?fail");
			assertEquals("[failed IllegalStateException, finished false]", failed.calls.toString());
			assertEquals("bad", ((Throwable) failed.data).getMessage());
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void aRefusedConnectionFails() throws Exception
	{
		int port;
		// A free port is bound and then closed at once, so no one listens on it when the request
		// is made.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) { port = socket.getLocalPort(); }

		Recorder handler = get("http://127.0.0.1:" + port + "/");

		assertEquals(2, handler.calls.size());
		// The first call must be the failure and must run on the main looper; the handler's data
		// is checked only as some IOException.
		assertTrue(handler.calls.get(0), handler.calls.get(0).startsWith("failed") && !handler.calls.get(0).contains("OFF MAIN"));
		assertTrue(handler.data instanceof IOException);
	}
}
