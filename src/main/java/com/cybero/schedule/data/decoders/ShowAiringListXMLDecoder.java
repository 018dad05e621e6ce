/*
 * Decodes the schedule response in one pass: each showing element becomes an Airing, then the list
 * is sorted and returned as the decoded Object.
 */
package com.cybero.schedule.data.decoders;

import com.cybero.schedule.data.Airing;
import com.jalsator.net.IStringDecoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Reads &lt;showings&gt;&lt;showing startTime="epoch seconds"/&gt;...&lt;/showings&gt; into a list of
 * airings sorted by start, earliest first.
 */
public class ShowAiringListXMLDecoder implements IStringDecoder {
    @Override
    public Object decode(String p_input) throws Throwable {
        ArrayList<Airing> data = new ArrayList<Airing>();
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();

        parser.setInput(new StringReader(p_input));

        // Walks every parse event from the document start to its end, so showing tags at any depth
        // are read.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("showing")) {
                Airing airing = new Airing();
                // Converts seconds to ms, e.g. "1400000000" gives 1400000000000; a missing
                // attribute makes parseLong throw, failing the whole decode.
                airing.startTime = new Date(Long.parseLong(parser.getAttributeValue(null, "startTime")) * 1000);
                data.add(airing);
            }
        }

        // Each Airing built above has a non-null start, so the comparison never meets a null.
        Collections.sort(data, new Comparator<Airing>() {
            @Override
            public int compare(Airing p_airing1, Airing p_airing2) {
                return p_airing1.startTime.compareTo(p_airing2.startTime);
            }
        });

        return data;
    }
}
