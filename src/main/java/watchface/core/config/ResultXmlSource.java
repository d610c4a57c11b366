package watchface.core.config;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.resources.ids.util.Logger;

/**
 * The key/value pairs of a result file's text, in file order:
 * {@code <result><item key="character" value="character_1"/>...</result>}. Null text holds none;
 * text that does not parse holds the pairs read before the fault.
 */
public class ResultXmlSource {
    private final Map<String, String> values = new LinkedHashMap<>();

    public ResultXmlSource(String xml) {
        if (xml == null) {
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    values.put(parser.getAttributeValue(null, "key"), parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            Logger.warn("ResultXmlSource", "bad result xml: " + e);
        }
    }

    /**
     * The pairs, key to value, in file order.
     */
    public Map<String, String> getValues() {
        return Collections.unmodifiableMap(values);
    }
}
