/*
 * Drives ConfigLoader.setAppConfiguration against a local HTTP server that serves a chain of XML
 * files. The mapping config names the player and container configs by path only, and those files
 * name further paths. The load reports through a callback into a queue; the test waits up to ten
 * seconds for true, then checks that getDataSrc kept the server's host and port. A second test
 * configures twice with no mapping URL and checks that a setting made in between survives.
 */
package com.valdano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player's config chain as CvpPlayer starts it, from a mapping URL or the brand's default. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest
{
	@Test
	public void relativeUrlsInTheConfigChainKeepTheMappingUrlsPort() throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The mapping file gives the player and container files as bare paths, so each must be
		// resolved against the mapping URL's host and port.
		serve(server, "/config.xml", "<appconfig><configUrl>/player.xml</configUrl><containerUrl>/container.xml</containerUrl></appconfig>");
		serve(server, "/player.xml", "<config><default><param name=\"dataSrc\" value=\"/media/${CONTENT_ID}.xml\"/></default></config>");
		serve(server, "/container.xml", "<container><default><param name=\"adPolicySrc\" value=\"/ad.xml\"/></default></container>");
		serve(server, "/ad.xml", "<ad/>");
		server.start();
		try
		{
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			BlockingQueue<Boolean> loaded = new LinkedBlockingQueue<Boolean>();
			// The callback's Boolean goes onto the queue, letting the test thread block on poll
			// until the load reports.
			ConfigLoader.setAppConfiguration(RuntimeEnvironment.getApplication(), "port_test", "ott", "port_test", base + "/config.xml", loaded::add);

			assertEquals(Boolean.TRUE, loaded.poll(10, TimeUnit.SECONDS));
			assertEquals(base + "/media/${CONTENT_ID}.xml", ConfigLoader.getDataSrc());
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void configuringAgainWithoutAMappingUrlKeepsTheSameSource()
	{
		Application app = RuntimeEnvironment.getApplication();
		ConfigLoader.setAppConfiguration(app, "default_test", "ott", "default_test", null);
		ConfigLoader.setEnableConviva(true);
		// The second call, with the same arguments, must not reset the flag set just before it.
		ConfigLoader.setAppConfiguration(app, "default_test", "ott", "default_test", null);

		assertTrue(ConfigLoader.isEnableConviva());
	}

	/**
	 * Answers requests under p_path with status 200 and the fixed body. The body is UTF-8 encoded
	 * once, outside the handler, and its byte length is sent as the content length.
	 */
	private static void serve(HttpServer p_server, String p_path, String p_body)
	{
		final byte[] body = p_body.getBytes(StandardCharsets.UTF_8);
		p_server.createContext(p_path, exchange ->
		{
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}
}
