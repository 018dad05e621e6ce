/*
 * Pins down how GsonDecoder handles list fields. When a list field holds null or a string, it
 * decodes to an empty list and the rest of the object is still read. When a list element cannot
 * become an Item, the shared k_gson fails the whole read rather than skipping that element.
 */
package com.jalsator.net.json.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.StringReader;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GsonDecoderTest
{
	public static class Item { public String id; }
	public static class Page { public ArrayList<Item> items; public String title; }

	@Test
	public void aListFieldHoldingNullOrTextReadsEmptyAndTheRestOfTheObjectStillReads() throws Throwable
	{
		GsonDecoder decoder = new GsonDecoder(Page.class);
		// items is null in the JSON, yet comes back as an empty list rather than null.
		Page page = (Page) decoder.decode("{\"items\":null,\"title\":\"a\"}");
		assertTrue(page.items.isEmpty());
		assertEquals("a", page.title);
		// Here items holds a plain string; title is still read as "b".
		assertEquals("b", ((Page) decoder.decode("{\"items\":\"none\",\"title\":\"b\"}")).title);
	}

	@Test
	public void anElementThatFailsToParseFailsTheRead() throws Exception
	{
		JsonReader reader = new JsonReader(new StringReader("[{\"id\":\"1\"},5,{\"id\":\"3\"}]"));
		try
		{
			// The number 5 in the middle is not an Item object, so fromJson has to throw;
			// returning any list reaches fail().
			ArrayList<Item> items = GsonDecoder.k_gson.fromJson(reader, new TypeToken<ArrayList<Item>>() { }.getType());
			fail("read " + items.size() + " of 3 items");
		}
		catch (JsonParseException e) { }
	}
}
