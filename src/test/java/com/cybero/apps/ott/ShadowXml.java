package com.cybero.apps.ott;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * The host's part: Robolectric has no native expat reader behind android.util.Xml.parse (a device
 * has), so the JDK's SAX parser does that work. Registered for every run in robolectric.properties.
 */
@Implements(Xml.class)
public class ShadowXml
{
	@Implementation
	protected static void parse(String p_xml, ContentHandler p_handler) throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(p_handler);
		reader.parse(new InputSource(new StringReader(p_xml)));
	}
}
