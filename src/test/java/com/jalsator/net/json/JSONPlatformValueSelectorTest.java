/*
 * Checks how JSONPlatformValueSelector picks a value for a screen type. It takes the key named by
 * the type when present, then the "default" key, and otherwise returns the value unchanged,
 * including when the value is not a JSONObject at all. With a decoder, the chosen value is decoded
 * instead; here a JSONArray becomes an ArrayList of VersionMessage, and a non-JSON value gives
 * null.
 */
package com.jalsator.net.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalsator.versioning.data.VersionMessage;
import com.jalsator.versioning.decoders.VersionMessageDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONPlatformValueSelectorTest
{
	@Test
	public void picksTheScreenTypeThenDefaultThenTheValueItself() throws Exception
	{
		JSONObject both = new JSONObject("{\"phone\":\"p\",\"tablet\":\"t\",\"default\":\"d\"}");
		JSONObject defaultOnly = new JSONObject("{\"default\":\"d\"}");
		JSONObject neither = new JSONObject("{\"x\":1}");

		assertEquals("t", new JSONPlatformValueSelector("tablet").get(both));
		assertEquals("p", new JSONPlatformValueSelector("phone").get(both));
		assertEquals("d", new JSONPlatformValueSelector("tablet").get(defaultOnly));
		// With no screen type given, "default" is chosen even though "phone" and "tablet" keys
		// exist.
		assertEquals("d", new JSONPlatformValueSelector().get(both));
		// An object with neither a matching key nor "default" comes back as the same object.
		assertEquals(neither, new JSONPlatformValueSelector("phone").get(neither));
		assertEquals("plain", new JSONPlatformValueSelector("phone").get("plain"));
	}

	@Test
	public void decodesTheSelectedValue() throws Exception
	{
		JSONObject messages = new JSONObject()
				.put("phone", new JSONArray("[{\"build\":7,\"text\":\"update\",\"operator\":\"\",\"actions\":[]}]"))
				.put("default", new JSONArray());
		JSONPlatformValueSelector selector = new JSONPlatformValueSelector("phone", new VersionMessageDecoder());

		ArrayList<?> phone = (ArrayList<?>) selector.get(messages);
		assertEquals(1, phone.size());
		assertEquals("update", ((VersionMessage) phone.get(0)).text);
		// There is no "tablet" key, so the empty "default" array is used and decodes to an empty
		// list.
		assertEquals(0, ((ArrayList<?>) new JSONPlatformValueSelector("tablet", new VersionMessageDecoder()).get(messages)).size());
		assertNull(selector.get("not json"));
	}
}
